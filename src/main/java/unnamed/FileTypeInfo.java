/*
 * Classifies a File by its lowercased extension into one of the integer TYPE constants and stores
 * the result in type, next to the file and a selected flag. Matching runs as an if-else chain, so
 * the first category that lists an extension wins, and anything unmatched becomes TYPE_OTHER.
 */
package unnamed;

import java.io.File;

/**
 * 存储文件信息
 */
public final class FileTypeInfo {

    public File file;
    public boolean selected;
    public int type;
    /**
     * The TYPE values are instance fields, not static, so callers compare type against them
     * through an instance.
     */
    public final int TYPE_OTHER = 0;
    public final int TYPE_IMAGE = 1;
    public final int TYPE_AUDIO = 2;
    public final int TYPE_VIDEO = 3;
    public final int TYPE_DOCUMENT = 4;
    public final int TYPE_PSD = 5;
    public final int TYPE_PDF = 6;
    public final int TYPE_ARCHIVE = 7;
    public final int TYPE_APK = 8;

    public FileTypeInfo(File f) {

        file = f;

        // This takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
        // name is used. Example: "README" becomes "readme" and then TYPE_OTHER, while "photo.JPG"
        // becomes "jpg" and then TYPE_IMAGE.
        String suffix = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1, file.getName().length())
                .toLowerCase();

        if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("jpeg") || suffix.equals("gif") || suffix.equals("GIF")) {
            type = TYPE_IMAGE;
        } else if (suffix.equals("mp3") || suffix.equals("wma") || suffix.equals("wav") || suffix.equals("ape") || suffix.equals("cd")) {
            type = TYPE_AUDIO;
        } else if (suffix.equals("avi") || suffix.equals("wma") || suffix.equals("rmvb") || suffix.equals("3gp") || suffix.equals("rm") || suffix.equals("mp4") || suffix.equals("mov")) {
            type = TYPE_VIDEO;
        } else if (suffix.equals("txt") || suffix.equals("doc") || suffix.equals("docx")) {
            type = TYPE_DOCUMENT;
        } else if (suffix.equals("psd")) {
            type = TYPE_PSD;
        } else if (suffix.equals("zip")) {
            type = TYPE_ARCHIVE;
        } else if (suffix.equals("pdf")) {
            type = TYPE_PDF;
        } else if (suffix.equals("apk")) {
            type = TYPE_APK;
        } else type = TYPE_OTHER;
    }
}
