package unnamed;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.storage.filter.entity.AudioFile;
import com.drarilia.avsantivirus.storage.filter.entity.BaseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class AudioDeleter
{
    /**
     * 删除音频文件
     * @param files 文件列表
     */
    public static long deleteAudioFiles (ArrayList<AudioFile> files)
    {
        long freedSpace = 0;
        try
        {
            Iterator<AudioFile> iterator = files.iterator();
            while (iterator.hasNext())
            {
                BaseFile file = iterator.next();
                ContentResolver mediaResolver = MyApplication.getInstance().getContentResolver();
                int num = 0;
                try
                {
                    num = mediaResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=" + (file.mediaId + ""), null);
                }
                catch(Exception e)
                {
                    // A refused delete leaves the file as a row that was not found does, and the
                    // rest of the list is still deleted.
                }
                if (num > 0)
                {
                    // 已成功删除了媒体库中的纪录
                    // The media store usually deletes the file with its record already.
                    File f = new File(file.path);
                    f.delete();
                    freedSpace += file.size;
                }
                else
                {
                    // A file that stays on disk stays in the list too.
                    file.checked = false;
                    iterator.remove();
                }
            }
        }
        catch(Exception e)
        {}
        return freedSpace;
    }
}
