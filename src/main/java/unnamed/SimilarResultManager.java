/*
 * Runs keep-largest selection, clearing and deletion over groups and counters held as static
 * fields of SimilarSDKActivity. selectDuplicates marks one keeper per group, selects the rest and
 * fills cachedGroups with a copy of resultGroups. clearSelection empties cachedGroups, and
 * deleteSelected walks only cachedGroups, deleting each selected file and updating the counters.
 */
package unnamed;

import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class SimilarResultManager {
    public static List<SimilarGroup> groups;
    public static String lastPath;
    public static int scanLimit = 10000;
    public static int scanState = 0;
    public static boolean selecting;
    public static List<SimilarGroup> visibleGroups;

    // Keeps the largest photo of each group and selects the others
    public static void selectDuplicates() {
        // allChecked is set and the counters restart at zero before the groups are walked.
        SimilarSDKActivity.allChecked = true;
        SimilarSDKActivity.selectedSize = 0;
        SimilarSDKActivity.totalSize = 0;
        SimilarSDKActivity.selectableCount = 0;
        for (int i = 0; i < SimilarSDKActivity.resultGroups.size(); i++) {
            GroupModel d = SimilarSDKActivity.resultGroups.get(i);
            List<ImageItem> values = d.photos;
            // Largest first: sizes 2, 4 and 4 MB become 4, 4, 2, the first 4 MB photo is kept, and
            // the other two raise selectableCount and selectedSize by 2 and totalSize by 6 MB.
            Collections.sort(values, new Comparator() {
                @Override
                public final int compare(Object o, Object o2) {
                    ImageItem exifItem = (ImageItem) o;
                    ImageItem exifItem2 = (ImageItem) o2;
                    if (exifItem.size > exifItem2.size) {
                        return -1;
                    }
                    return exifItem.size == exifItem2.size ? 0 : 1;
                }
            });
            for (int j = 0; j < values.size(); j++) {
                if (j == 0) {
                    ((ImageItem) values.get(j)).selected = false;
                    ((ImageItem) values.get(j)).keeper = true;
                } else {
                    d.added = true;
                    SimilarSDKActivity.selectableCount++;
                    // selectedSize rises by one per photo here, so it counts selected photos,
                    // while totalSize adds their bytes.
                    SimilarSDKActivity.selectedSize++;
                    SimilarSDKActivity.totalSize += ((ImageItem) values.get(j)).size;
                    ((ImageItem) values.get(j)).selected = true;
                    ((ImageItem) values.get(j)).keeper = false;
                }
            }
        }
        SimilarSDKActivity.cachedGroups.clear();
        SimilarSDKActivity.cachedGroups.addAll(SimilarSDKActivity.resultGroups);
    }

    public static void clearSelection() {
        SimilarSDKActivity.selectedSize = 0;
        SimilarSDKActivity.totalSize = 0;
        // Emptying cachedGroups here leaves deleteSelected with nothing to walk until
        // selectDuplicates runs again.
        SimilarSDKActivity.cachedGroups.clear();
        for (int i = 0; i < SimilarSDKActivity.resultGroups.size(); i++) {
            GroupModel d = SimilarSDKActivity.resultGroups.get(i);
            List<ImageItem> values = d.photos;
            for (int j = 0; j < values.size(); j++) {
                d.added = false;
                values.get(j).selected = false;
            }
        }
    }

    public static void deleteSelected() {
        Iterator<GroupModel> it = SimilarSDKActivity.cachedGroups.iterator();
        while (it.hasNext()) {
            GroupModel d = it.next();
            List<ImageItem> values = d.photos;
            // The group is removed from resultGroups and is put back at this index only if two or
            // more photos remain.
            int indexOf = SimilarSDKActivity.resultGroups.indexOf(d);
            SimilarSDKActivity.resultGroups.remove(d);
            Iterator<ImageItem> it2 = values.iterator();
            while (it2.hasNext()) {
                ImageItem exifItem = it2.next();
                // Each selected photo is deleted through MediaFileDeleter and subtracted from the
                // overall itemCount and itemsSize as well as from the selection counters.
                if (exifItem.selected) {
                    SimilarSDKActivity.itemsSize -= exifItem.size;
                    SimilarSDKActivity.selectableCount--;
                    SimilarSDKActivity.selectedSize--;
                    SimilarSDKActivity.itemCount--;
                    SimilarSDKActivity.totalSize -= exifItem.size;
                    MediaFileDeleter.deleteByPath(exifItem.path);
                    it2.remove();
                }
            }
            // A single photo left is no longer a set, so the group is dropped and that photo
            // leaves itemCount and itemsSize too.
            if (values.size() == 1) {
                SimilarSDKActivity.itemsSize -= values.get(0).size;
                SimilarSDKActivity.itemCount--;
                SimilarSDKActivity.resultGroups.remove(d);
            } else if (values.size() == 0) {
                SimilarSDKActivity.resultGroups.remove(d);
            } else {
                d.added = false;
                SimilarSDKActivity.resultGroups.add(indexOf, d);
            }
            // Removing through the iterator drains cachedGroups as the loop runs.
            it.remove();
        }
    }

    static {
        groups = new ArrayList();
        selecting = false;
        lastPath = "";
        visibleGroups = new ArrayList();
    }
}
