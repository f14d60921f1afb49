package unnamed;

/**
 * One photo of the media store as the similar-photo scan reads it: its file, dates and size, the
 * average hash of its thumbnail, and its place in a group (kept or selected for deletion).
 */
public final class ImageItem {
    public String path;
    public String dateAdded;
    public String dateTaken;
    public long id;
    public long size;
    public long hash;
    public boolean hashed;
    public boolean selected;
    public boolean keeper;
    public boolean favorite;

    public ImageItem(String path, String dateAdded, String dateTaken, long id, long size) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateTaken = dateTaken;
        this.id = id;
        this.size = size;
    }
}
