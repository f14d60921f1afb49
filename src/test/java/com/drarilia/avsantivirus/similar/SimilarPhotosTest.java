/*
 * Tests the similar-photo scan against PNG photos written to DCIM/Camera on external storage.
 * Media, registered for the media authority, serves them as rows, and the Thumbnails shadow
 * decodes each file as its own thumbnail. The static rows list is shared by both, and Media.delete
 * removes entries from it; setUp clears it along with scanFinished before each test. The tests
 * wait for scans by polling static fields such as SimilarSDKActivity.scanFinished or
 * DuplicateManager.scanning. The last test calls DuplicateManager's selection directly on
 * hand-built groups.
 */
package com.drarilia.avsantivirus.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.main.MainActivity;
import com.drarilia.avsantivirus.similar.activity.Similar4Activity;
import com.drarilia.avsantivirus.similar.activity.SimilarSDKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DuplicateManager;
import unnamed.GroupModel;
import unnamed.ImageItem;
import unnamed.SimilarGroup;

/** The similar-photo scan over photos the test writes: two near-identical pairs and one unlike photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SimilarPhotosTest.Thumbnails.class)
public class SimilarPhotosTest {
    /**
     * Each row follows Media.COLUMNS in order; index 0 is the id as a long, index 2 the file path
     * and index 9 datetaken, stored as a string.
     */
    static final List<Object[]> rows = new ArrayList<>();

    /** The device's media store: the test's photos, each removed with its file. */
    public static class Media extends ContentProvider {
        /**
         * query looks up each requested projection name here to find its index in a row, so a name
         * not listed gives index -1 and an ArrayIndexOutOfBoundsException.
         */
        static final String[] COLUMNS = {"_id", "_display_name", "_data", "bucket_id", "bucket_display_name", "_size",
                "mime_type", "date_added", "date_modified", "datetaken", "width", "height"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // The selection text is ignored; when arguments are given, only a row whose path
                // equals the first argument is returned, so any query with arguments acts as a
                // lookup by path.
                if (args != null && !args[0].equals(row[2])) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            for (Object[] row : rows) {
                // The id is taken from the URI's last segment and compared as text. Only the first
                // match is removed, with its file, returning 1; the method returns 0 when no row
                // has that id.
                if (String.valueOf(row[0]).equals(uri.getLastPathSegment())) {
                    new File((String) row[2]).delete();
                    rows.remove(row);
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** The media store's thumbnailer: the photo itself, decoded. */
    @Implements(MediaStore.Images.Thumbnails.class)
    public static class Thumbnails {
        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long id, int kind, BitmapFactory.Options options) throws Exception {
            for (Object[] row : rows) {
                // kind and options are ignored; the thumbnail is the whole decoded photo at full
                // size, or null when no row has the id.
                if ((Long) row[0] != id) continue;
                byte[] data = Files.readAllBytes(new File((String) row[2]).toPath());
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return null;
        }
    }

    private File camera;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Media for the media authority, so MediaStore URIs resolve to it.
        Robolectric.setupContentProvider(Media.class, "media");
        rows.clear();
        // The flag is static, so a true left over from an earlier test would end idleUntilFinished
        // at once.
        SimilarSDKActivity.scanFinished = false;
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
    }

    /** Writes a photo: dark left half (or top half, vertical=false), or a checkerboard. */
    private String photo(String name, int size, String pattern, long taken) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                boolean dark = pattern.equals("left") ? x < size / 2
                        : pattern.equals("top") ? y < size / 2 : ((x * 4 / size) + (y * 4 / size)) % 2 == 0;
                bitmap.setPixel(x, y, dark ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(camera, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Appends size times 10 zero bytes after the PNG data, 640 for size 64 and 320 for 32, so
        // a photo with more pixels is also the larger file.
        out.write(new byte[size * 10]);
        out.close();
        // The id is the row count plus one, so ids run 1, 2, 3 in the order photos are written.
        // _size is read after the padding is written, and datetaken is a string so a test can
        // overwrite it with text.
        rows.add(new Object[]{(long) rows.size() + 1, name, file.getPath(), 1L, "Camera", file.length(), "image/png",
                1500000000L, 1500000000L, String.valueOf(taken), size, size});
        return file.getPath();
    }

    /**
     * Polls up to 300 rounds, each a 10 ms real sleep for the background scan plus 100 ms of
     * main-looper time for its posted updates. The final second of idling flushes work posted
     * after the flag turns true.
     */
    private static void idleUntilFinished() throws Exception {
        for (int i = 0; i < 300 && !SimilarSDKActivity.scanFinished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void findsTheTwoGroupsPreselectsTheSmallerAndDeletesThem() throws Exception {
        // Each pattern pair comes at 64 and 32 pixels, so each pair should form one group, while
        // the checkerboard matches neither.
        String bigLeft = photo("a1.png", 64, "left", 1000000);
        String smallLeft = photo("a2.png", 32, "left", 1001000);
        String bigTop = photo("b1.png", 64, "top", 1002000);
        String smallTop = photo("b2.png", 32, "top", 1003000);
        String unlike = photo("c.png", 64, "checker", 1004000);

        SimilarSDKActivity activity = Robolectric.buildActivity(SimilarSDKActivity.class).setup().get();
        idleUntilFinished();
        assertTrue(SimilarSDKActivity.scanFinished);
        assertEquals(2, SimilarSDKActivity.resultGroups.size());
        List<String> selected = new ArrayList<>();
        for (GroupModel group : SimilarSDKActivity.resultGroups) {
            assertEquals(2, group.items.size());
            for (ImageItem item : group.photos) {
                // In each group the keeper is the only photo not selected.
                assertEquals(!item.keeper, item.selected);
                if (item.selected) selected.add(item.path);
            }
        }
        // Paths come in result order, the top pair's group first; from each group its smaller
        // photo is selected.
        assertEquals(Arrays.asList(smallTop, smallLeft), selected);
        assertEquals(2, SimilarSDKActivity.selectedSize);
        assertTrue(activity.cleanButton.isEnabled());

        // The clean button gets an ACTION_UP touch rather than performClick, and the dialog is
        // looked up only after a second of looper time.
        activity.cleanButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button_ripple_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(smallLeft).exists());
        assertFalse(new File(smallTop).exists());
        for (String kept : new String[]{bigLeft, bigTop, unlike}) assertTrue(kept, new File(kept).exists());
        // Both groups leave the results after their duplicates are deleted, and with nothing
        // selected the button is disabled.
        assertEquals(0, SimilarSDKActivity.resultGroups.size());
        assertFalse(activity.cleanButton.isEnabled());
    }

    /** A photo whose datetaken is not a number ends the scan empty, and a later scan still runs. */
    @Test
    public void scanOfAnUnreadableDateFinishesAndCanRunAgain() throws Exception {
        photo("a1.png", 64, "left", 1000000);
        // Replaces the only row's datetaken with text.
        rows.get(0)[9] = "abc";
        for (int run = 0; run < 2; run++) {
            // Two runs show that the failed first scan leaves scanning cleared, so a second
            // request still starts and finishes.
            MainActivity.scanRequested = true;
            Robolectric.buildActivity(Similar4Activity.class).setup();
            // A real-time wait of up to 3 seconds, since the scan runs off the main thread and
            // nothing here idles the looper.
            for (int i = 0; i < 300 && DuplicateManager.scanning; i++) Thread.sleep(10);
            assertFalse("scan " + (run + 1) + " still running", DuplicateManager.scanning);
            assertEquals(2, DuplicateManager.scanState);
        }
    }

    /** Keep the largest of each group; a second select-all counts each duplicate once. */
    @Test
    public void selectionKeepsTheLargestAndCountsOnce() {
        // The fifth argument is the size: the item with 30 is kept, and the other two give
        // duplicateSize 10 + 20 = 30.
        ImageItem small = new ImageItem("/s", "1", "1", 1, 10);
        ImageItem large = new ImageItem("/l", "1", "1", 2, 30);
        ImageItem middle = new ImageItem("/m", "1", "1", 3, 20);
        DuplicateManager.groups = new ArrayList<>(Arrays.asList(new SimilarGroup("1", new ArrayList<>(Arrays.asList(small, large, middle)))));
        DuplicateManager.selectDuplicates();
        // Called twice, the count and size must stay at 2 and 30 rather than doubling to 4 and 60.
        DuplicateManager.selectDuplicates();
        assertTrue(large.keeper);
        assertFalse(large.selected);
        assertTrue(small.selected && middle.selected);
        assertEquals(2, DuplicateManager.duplicateCount);
        assertEquals(30, DuplicateManager.duplicateSize);
    }
}
