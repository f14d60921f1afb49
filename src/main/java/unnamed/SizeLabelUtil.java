package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.drarilia.avsantivirus.base.MyApplication;

public final class SizeLabelUtil {

    /** The size of the shared storage that the junk scan looks through. */
    public static String getLabel() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatShortFileSize(MyApplication.getInstance(), stat.getTotalBytes());
    }
}
