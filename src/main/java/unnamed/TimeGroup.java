/*
 * One run of photos with close dateTaken values; photos is the caller's list, which grouping
 * appends to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TimeGroup {

    List<ImageItem> photos = new ArrayList<>();
    private String time;

    public TimeGroup(String time, List<ImageItem> photos) {
        this.time = time;
        this.photos = photos;
    }
}
