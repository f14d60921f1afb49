/*
 * Reads the image rows of the external media store in order of capture time and turns those whose
 * album is DCIM or camera into ImageItem objects holding path, dates, id and byte size. The query
 * uses the column list built in the static block, and the cursor is walked from its first row to
 * its last.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drarilia.avsantivirus.base.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class GalleryImageScanner {
    private static final String[] dimensionColumns;
    private static final String[] imageColumns;
    private static DecimalFormat sizeFormat;

    public static List<ImageItem> queryImages() {
        // The content resolver comes from the application instance, so this can run without an
        // Activity.
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri thumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        // Sorting on datetaken ascending puts the returned list in order of capture time, oldest
        // first.
        Cursor queryCursor = contentResolver.query(contentUri, imageColumns, null, null, "datetaken asc");
        List<ImageItem> mediaList = new ArrayList();
        try {
        // A null, closed or empty cursor yields an empty list rather than an error.
        if (queryCursor != null && !queryCursor.isClosed() && queryCursor.moveToFirst()) {
            do {
                // The album name is matched without regard to case, so "Camera" and "CAMERA" both
                // pass, and rows with no album name are skipped.
                String buketDisplayName = queryCursor.getString(queryCursor.getColumnIndex("bucket_display_name"));
                // Only camera photos are scanned
                if (!TextUtils.isEmpty(buketDisplayName) && (buketDisplayName.equalsIgnoreCase("DCIM") || buketDisplayName.equalsIgnoreCase("camera"))) {
                    String imagePath = queryCursor.getString(queryCursor.getColumnIndex("_data"));
                    String imageName = queryCursor.getString(queryCursor.getColumnIndex("_display_name"));
                    if (imageName != null) {
                        int lastIndexOf;
                        if (TextUtils.isEmpty(imageName)) {
                            imageName = "";
                        } else {
                            if (imageName.endsWith("/")) {
                                lastIndexOf = imageName.lastIndexOf("/");
                                if (lastIndexOf >= 0 || lastIndexOf < imageName.length()) {
                                    imageName = imageName.substring(0, lastIndexOf);
                                }
                            }
                            lastIndexOf = imageName.lastIndexOf("/");
                            if (lastIndexOf != -1) {
                                imageName = imageName.substring(lastIndexOf + 1);
                            }
                        }
                        lastIndexOf = imageName.lastIndexOf(".");
                        if (lastIndexOf > 0) {
                            imageName = imageName.substring(0, lastIndexOf);
                        }
                    }
                    Long valueOf = Long.valueOf(queryCursor.getLong(queryCursor.getColumnIndex("_size")));
                    if (valueOf.longValue() > 0) {
                        String unit = "B";
                        if (valueOf.longValue() >= 1024) {
                            double d = (double) valueOf.longValue();
                            if (d >= 1024.0d) {
                                unit = "KB";
                                d /= 1024.0d;
                                if (d >= 1024.0d) {
                                    unit = "MB";
                                    d /= 1024.0d;
                                }
                                if (d >= 1024.0d) {
                                    unit = "GB";
                                    d /= 1024.0d;
                                }
                            }
                            String sizeText;
                            if (unit.equals("MB") || unit.equals("GB")) {
                                sizeText = sizeFormat.format(d);
                            } else {
                                sizeText = Integer.toString((int) d);
                            }
                            new StringBuilder().append(sizeText).append(unit);
                        }
                    }
                    // Each column read by name must be among imageColumns, since getColumnIndex
                    // returns -1 for any other.
                    String mimeType = queryCursor.getString(queryCursor.getColumnIndex("mime_type"));
                    String dateCreated = queryCursor.getString(queryCursor.getColumnIndex("date_added"));
                    String dateModified = queryCursor.getString(queryCursor.getColumnIndex("date_modified"));
                    String dateTaken = queryCursor.getString(queryCursor.getColumnIndex("datetaken"));
                    String albumName = queryCursor.getString(queryCursor.getColumnIndex("bucket_display_name"));
                    String albumID = String.valueOf(queryCursor.getLong(queryCursor.getColumnIndex("bucket_id")));
                    // The numeric _ID is turned into a string first so that its digit count can be
                    // checked.
                    String idd = String.valueOf(queryCursor.getLong(queryCursor.getColumnIndex(BaseColumns._ID)));
                    long id = 0;
                    // Only ids of fewer than 18 digits are parsed and logged; a longer one leaves
                    // id at 0, and the row is still added.
                    if (idd.length() < 18) {
                        id = Long.parseLong(idd);
                        String s = "picutillll" + idd;
                        // Any exception thrown while logging is swallowed, so one row cannot stop
                        // the scan.
                        try {
                            ErrorLogger.log(s);
                        } catch (Exception e) {
                        }
                    }
                    new StringBuilder().append(imagePath);
                    // Each kept row becomes one ImageItem built from its path, date added, date
                    // taken, id and size in bytes.
                    mediaList.add(new ImageItem(imagePath, dateCreated, dateTaken, id, valueOf.longValue()));
                }
            } while (queryCursor.moveToNext());
        }
        } finally {
            // The cursor is closed once the rows are read, or when a row read fails.
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return mediaList;
    }

    static {
        sizeFormat = new DecimalFormat("#.##");
        // Projection for the image query; it must list every column that queryImages reads by
        // name.
        imageColumns = new String[]{"_display_name", "_data", BaseColumns._ID, "bucket_id", "bucket_display_name", "_size", "mime_type", "date_added", "date_modified", "datetaken", "width", "height"};
        dimensionColumns = new String[]{"height", "width"};
    }
}
