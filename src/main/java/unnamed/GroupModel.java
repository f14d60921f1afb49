package unnamed;

import java.util.List;

/**
 * One group of similar photos as the cleaner engine's group scan reports it. photos and items are
 * the same list.
 */
public final class GroupModel {
    public final List<ImageItem> photos;
    public final List<ImageItem> items;
    public boolean added;

    GroupModel(List<ImageItem> photos) {
        this.photos = photos;
        this.items = photos;
    }
}
