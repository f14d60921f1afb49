/*
 * Keeps the process-wide state of a similar-photo scan in static fields and acts on it. startScan
 * runs SimilarFinder on a background thread, stores its groups and calls selectDuplicates, which
 * marks one keeper per group and selects the rest. clearSelection undoes the selection, and
 * deleteSelected deletes the selected files from each group in visibleGroups and updates the
 * counters. visibleGroups holds a copy of groups made by selectDuplicates, so deletion reaches
 * only the groups present there.
 */
package unnamed;

import com.drarilia.avsantivirus.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class DuplicateManager {
    public static int duplicateCount;
    public static long duplicateSize;
    public static long selectedCount;
    public static List<SimilarGroup> groups = new ArrayList();
    public static boolean grouped;
    public static boolean scanning;
    public static int scanState = 0;
    public static List<SimilarGroup> visibleGroups = new ArrayList();
    public static int scanLimit = 10000;
    public static int fileCount = 0;
    public static long totalSize = 0L;
    public static boolean selecting = false;
    public static String lastPath = "";

    public static void startScan() {
        // The scanning flag stops a second scan from starting while one runs, and it is cleared
        // only when the worker thread ends.
        if (!scanning) {
            scanning = true;
            scanState = 0;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    DuplicateManager.groups.clear();
                    DuplicateManager.visibleGroups.clear();
                    DuplicateManager.fileCount = 0;
                    DuplicateManager.scanState = 0;
                    DuplicateManager.totalSize = 0;
                    // scanLimit is passed through as SimilarFinder's limit; a null result leaves
                    // an empty list and scanState 2, and any other result gives scanState 1.
                    List<SimilarGroup> found = SimilarFinder.findSimilar(DuplicateManager.scanLimit);
                    if (found == null) {
                        DuplicateManager.groups = new ArrayList();
                        DuplicateManager.scanState = 2;
                    } else {
                        DuplicateManager.groups = found;
                        DuplicateManager.selectDuplicates();
                        DuplicateManager.scanState = 1;
                    }
                    MainActivity.scanRequested = false;
                    DuplicateManager.scanning = false;
                }
            }).start();
        }
    }

    // Keeps the largest photo of each group and selects the others
    public static void selectDuplicates() {
        grouped = true;
        duplicateCount = 0;
        selectedCount = 0;
        duplicateSize = 0;
        for (int i = 0; i < groups.size(); i++) {
            SimilarGroup d = groups.get(i);
            List<ImageItem> values = d.photos;
            // Sorts by size from largest to smallest: sizes 3, 5 and 1 MB become 5, 3, 1, so the 5
            // MB photo is kept and the other two add 2 to duplicateCount and 4 MB to
            // duplicateSize. Equal sizes keep their order because Collections.sort is stable.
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
                    duplicateCount += 1;
                    selectedCount++;
                    duplicateSize += ((ImageItem) values.get(j)).size;
                    ((ImageItem) values.get(j)).selected = true;
                    ((ImageItem) values.get(j)).keeper = false;
                }
            }
        }
        visibleGroups.clear();
        visibleGroups.addAll(groups);
    }

    public static void clearSelection() {
        selectedCount = 0;
        duplicateSize = 0;
        // Emptying visibleGroups here means a later deleteSelected finds no groups and deletes
        // nothing until selectDuplicates fills it again.
        visibleGroups.clear();
        for (int i = 0; i < groups.size(); i++) {
            SimilarGroup d = groups.get(i);
            List<ImageItem> values = d.photos;
            for (int j = 0; j < values.size(); j++) {
                d.added = false;
                values.get(j).selected = false;
            }
        }
    }

    public static void deleteSelected() {
        Iterator<SimilarGroup> groupIterator = visibleGroups.iterator();
        while (groupIterator.hasNext()) {
            SimilarGroup d = groupIterator.next();
            List<ImageItem> values = d.photos;
            // The group is taken out of groups and is put back at this same index only if it still
            // has two or more photos afterwards.
            int indexOf = groups.indexOf(d);
            groups.remove(d);
            Iterator<ImageItem> it = values.iterator();
            while (it.hasNext()) {
                ImageItem exifItem = it.next();
                if (exifItem.selected) {
                    fileCount--;
                    totalSize -= exifItem.size;
                    duplicateCount--;
                    selectedCount--;
                    duplicateSize -= exifItem.size;
                    MediaFileDeleter.deleteByPath(exifItem.path);
                    it.remove();
                }
            }
            // A group left with one photo is no longer a duplicate set, so it is dropped and its
            // last photo leaves fileCount and totalSize as well.
            if (values.size() == 1) {
                totalSize -= values.get(0).size;
                fileCount--;
                groups.remove(d);
            } else if (values.size() == 0) {
                groups.remove(d);
            } else {
                d.added = false;
                groups.add(indexOf, d);
            }
            // Removing through the iterator empties visibleGroups as the loop goes, so each group
            // is handled once.
            groupIterator.remove();
        }
    }
}
