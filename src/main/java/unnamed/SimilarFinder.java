/*
 * Finds clusters of visually similar gallery photos. findSimilar queries the images and splits
 * them into runs of photos whose dateTaken values lie close together. It then gives each photo a
 * 64-bit average hash of its thumbnail and, within each run, chains together photos whose hashes
 * differ in at most 18 bits. While it works it writes the current path to
 * DuplicateManager.lastPath, and it adds every clustered photo to DuplicateManager.fileCount and
 * totalSize. It returns null when the query gives null or grouping by date throws.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.drarilia.avsantivirus.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class SimilarFinder {
    /**
     * Keeps the most recently queried photo list in a static field.
     */
    private static List<ImageItem> photos;

    // we first group the photos into groups with shooting time.
    // then we group the photos taken within the time limit of each other.
    // we then compute hashes for each small group.
    private static boolean scanning = false;

    /**
     * durationLimit is compared directly with differences of dateTaken values, so it uses the same
     * units.
     */
    public static List<SimilarGroup> findSimilar(int durationLimit) {
        List<SimilarGroup> result = null;
        photos = GalleryImageScanner.queryImages();

        scanning = true;
        List<TimeGroup> groups;
        try {
            // An exception here, for example from a non-numeric dateTaken, makes findSimilar
            // return null.
            groups = groupByDate(photos, durationLimit);
        } catch (Exception e) {
            groups = null;
            try {
                ErrorLogger.log("FindSimilarPhoto 46lines");
            } catch (Exception exception) {
            }
        }
        if (groups != null) {
            computeHashes(groups);
            result = groupByHash(groups);
        }
        return result;
    }

    private static List<TimeGroup> groupByDate(List<ImageItem> photos, int timeLimit) {
        if (photos == null) {
            return null;
        }
        List<TimeGroup> groups = new ArrayList<>();
        // Starting from 0 means a first photo whose time is within timeLimit of 0 opens no group;
        // a null dateTaken counts as time 0.
        long currentTime = 0;
        int selectedPos = -1;
        long time;
        for (int i = 0; i < photos.size(); i++) {
            // put consecutive photos whose time diff is at most timeLimit together
            final ImageItem item = photos.get(i);

            if (item.dateTaken == null) {
                time = 0;
            } else {
                time = Long.valueOf(item.dateTaken);
            }
            // The gap is measured from the previous photo, not from the start of the group.
            // Example with limit 3000: times 10000, 12000, 14500 and 20000 give one group of three
            // spanning 4500, then a new group starts because 20000 - 14500 = 5500. A smaller or
            // earlier time also joins the current group.
            if (time - currentTime > timeLimit) {
                List<ImageItem> imagesOfGroups = new ArrayList<>();
                imagesOfGroups.add(item);
                currentTime = time;
                TimeGroup timeGroup = new TimeGroup(item.dateTaken, imagesOfGroups);
                selectedPos += 1;
                groups.add(timeGroup);
            } else {
                if (selectedPos >= 0) {
                    groups.get(selectedPos).photos.add(item);
                    currentTime = time;
                } else {
                    currentTime = time;
                    try {
                        ErrorLogger.log("BigFileAdapter lines 71");
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Runs of a single photo are removed; walking backward keeps removal from shifting indices
        // not yet visited.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).photos.size() == 1)
                groups.remove(i);
        }
        return groups;
    }

    /**
     * Repeatedly takes the last remaining photo as a seed and scans the others backward, each
     * match moving into the cluster. Only seeds with at least one match form a SimilarGroup, and
     * the seed is appended after its matches.
     */
    private static List<SimilarGroup> groupByHash(List<TimeGroup> groups) {
        List<SimilarGroup> g = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<ImageItem> photos = new ArrayList<>(groups.get(i).photos);
            if (photos.size() == 1) continue;
            while (!(photos.size() <= 0)) {
                int lastIndex = photos.size() - 1;
                ImageItem item = photos.get(lastIndex);
                DuplicateManager.lastPath = item.path;
                photos.remove(lastIndex);
                List<ImageItem> list = new ArrayList<>();
                long hash = item.hash;

                // Scanning backward lets remove(j) run without skipping the next photo.
                for (int j = photos.size() - 1; j >= 0; j--) {
                    long cmpHash = (photos.get(j)).hash;
                    if (hammingDistance(hash, cmpHash) <= 18) {
                        // Each grouped photo adds one to fileCount and its own size.
                        DuplicateManager.fileCount += 1;
                        DuplicateManager.totalSize += photos.get(j).size;
                        list.add(photos.get(j));
                        photos.remove(j);
                        // further photos are compared with the last matched one
                        hash = cmpHash;
                    }
                }
                if (list.size() > 0) {
                    list.add(item);
                    DuplicateManager.fileCount += 1;
                    DuplicateManager.totalSize += item.size;

                    SimilarGroup group = new SimilarGroup(item.dateTaken, list);
                    // The group keeps the hash of the last photo matched, not the seed's hash.
                    group.hash = hash;
                    g.add(group);
                }
            }
        }
        return g;
    }

    private static void computeHashes(List<TimeGroup> groups) {
        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).photos.size(); j++) {
                // Photos that already carry a hash skip the thumbnail load.
                if (groups.get(i).photos.get(j).hashed) continue;
                try {
                    DuplicateManager.lastPath = groups.get(i).photos.get(j).path;
                    // If no thumbnail is returned, the photo keeps its current hash and hashed
                    // flag but is still compared in groupByHash.
                    Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, groups.get(i).photos.get(j).id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    if (bitmap != null) {
                        // Scales the thumbnail to exactly 8 by 8, e.g. 512 by 384 gives factors
                        // 8/512 and 8/384.
                        final float scaleWidth = ((float) 8 / bitmap.getWidth());
                        final float scaleHeight = ((float) 8 / bitmap.getHeight());
                        // CREATE A MATRIX FOR THE MANIPULATION
                        Matrix matrix = new Matrix();
                        // RESIZE THE BIT MAP
                        matrix.postScale(scaleWidth, scaleHeight);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        computeHash(bitmap, groups.get(i).photos.get(j));
                    }
                } catch (Exception e) {
                    try {
                        ErrorLogger.logException(e);
                    } catch (Exception ee) {
                    }

                }
            }
        }
    }

    // average hash of an 8x8 grayscale thumbnail
    private static void computeHash(Bitmap bitmap, ImageItem photo) {
        // Uses luminance weights of 0.3 for red, 0.59 for green and 0.11 for blue, storing x-major
        // at index y + x * 8. The bit loop walks the same index order, so bit n reflects pix[n].
        // Example: a uniform gray thumbnail puts every value at the average, which sets all 64
        // bits, giving -1.
        int width = 8;
        int height = 8;
        int[] pix = new int[width * height];
        int sum = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bitmap.getPixel(i, j);
                int blue = pixel & 0xFF;
                int green = (pixel >> 8) & 0xFF;
                int red = (pixel >> 16) & 0xFF;
                pix[j + (i * 8)] = (int) (green * 0.59 + red * 0.3 + blue * 0.11);
                sum += pix[j + (i * 8)];
            }
        }
        // Integer division truncates the average, so a value equal to the truncated average sets
        // its bit.
        int av = sum / (width * height);
        long hash1 = 0;
        long hash2 = 0;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = j + (i * 8);
                if (pix[index] >= av) {
                    if (index < 32)
                        hash1 += (long) 1 << index;
                    else hash2 += (long) 1 << (index - 32);
                } else {
                    if (index < 32)
                        hash1 += (long) 0 << index; // which is always 0
                    else hash2 += (long) 0 << (index - 32);
                }
            }
        }
        // hash1 stays below 2^32, so adding it to the shifted hash2 merges the two halves without
        // carries.
        long hash = (hash2 << 32) + hash1;
        photo.hash = hash;
        photo.hashed = true;
    }

    /**
     * Counts the zero bits of the XOR and subtracts them from 64, which leaves the number of
     * differing bits. Example: 0b1011 against 0b0001 gives XOR 0b1010, 62 zeros, distance 2.
     */
    private static int hammingDistance(long left, long right) {
        int disctance = 0;
        long result = left ^ right;
        for (int i = 0; i < 64; i++) {
            long pos = (long) 1 << i;
            long bitResult = pos & result;
            if (bitResult == 0) disctance++;
        }
        return 64 - disctance;
    }
}
