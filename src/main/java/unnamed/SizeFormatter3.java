package unnamed;

import android.widget.TextView;

public final class SizeFormatter3 {

    /**
     * Sizes under 1024 KB print in KB, under 1024 MB in MB, and otherwise in GB, with one decimal in
     * the default locale. Negatives give "0 KB". For example, 5,242,880 bytes gives "5.0 MB".
     */
    public static String formatSize(long sizeInBytes) {
        float fltSize = sizeInBytes * 1.0f / 1024f;
        float mega = fltSize / 1024;
        float giga = mega / 1024;
        String retVal = "0";
        String type = "MB";
        if (fltSize < 0) {
            type = "KB";
        } else if (fltSize < 1024) {
            type = "KB";
            retVal =  String.format("%.1f", fltSize);
        } else if (mega < 1024) {
            type = "MB";
            retVal = String.format("%.1f", mega);
        } else {
            type = "GB";
            retVal = String.format("%.1f", giga);
        }

        return retVal + " " + type;
    }

    public static void setMemoryText(long memory, TextView textView) {
        // Shows whole megabytes, truncated; for example, 157,286,400 bytes shows 150.
        textView.setText(String.valueOf((int) (memory / (1024 * 1024))));
    }

}
