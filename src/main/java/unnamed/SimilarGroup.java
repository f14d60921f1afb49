/*
 * One cluster of similar photos; photos is the given list itself, and added is set on the first
 * selection of one of its photos.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SimilarGroup {
    private String time;
    public List<ImageItem> photos = new ArrayList<>();
    public boolean added = false;
    long hash = 0;
    private int count = 0;

    public SimilarGroup(String time, List<ImageItem> photos) {
        this.photos = photos;
        this.time = time;
    }
}
