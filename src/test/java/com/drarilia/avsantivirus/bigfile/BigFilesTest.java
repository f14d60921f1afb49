/*
 * Writes files of chosen lengths under the shadow external storage and checks the big-file screen
 * and scanner. The tests poll and read static state on BigFilesSDKActivity and FileScanner:
 * scanFinished, files and totalSize on one, and scanning, scanState and foundFiles on the other.
 * For that reason, set-up clears scanFinished, and each scanner test sets scanState to -2 before
 * startScan. One test covers the screen's list, its total and deleting a checked row through a
 * confirm dialog. The others cover the size bound across every folder, unmounted storage, and a
 * root that cannot be listed.
 */
package com.drarilia.avsantivirus.bigfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CheckableFileItem;
import unnamed.FileScanner;
import unnamed.FileTypeInfo;

/** The big-file scan over files the test writes on shared storage. */
@RunWith(RobolectricTestRunner.class)
public class BigFilesTest {
    /**
     * 1,048,576 bytes; every size below is a multiple of it or just off one.
     */
    private static final long MB = 1024 * 1024;
    private File root;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // Cleared before each test so the polling loop waits for this test's scan and not a flag
        // left from an earlier one.
        BigFilesSDKActivity.scanFinished = false;
    }

    private File file(String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // setLength gives the file its full length without writing any data. mkdirs has already
        // made nested folders such as Movies/trip.
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(size);
        out.close();
        return file;
    }

    @Test
    public void listsTheBigFilesAndDeletesTheCheckedOne() throws Exception {
        // At 5 MB, small is under the bound; 15 and 50 MB are over it, so only movie and archive
        // are expected, for a total of 65 MB.
        File small = file("Download/small.bin", 5 * MB);
        File movie = file("Movies/trip/movie.mp4", 15 * MB);
        File archive = file("backup.zip", 50 * MB);

        BigFilesSDKActivity activity = Robolectric.buildActivity(BigFilesSDKActivity.class).setup().get();
        // Up to 300 rounds of a 10 ms real sleep plus 100 ms of looper time wait for the scan. The
        // extra second after it lets posted screen updates land.
        for (int i = 0; i < 300 && !BigFilesSDKActivity.scanFinished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<String> listed = new ArrayList<>();
        for (CheckableFileItem item : BigFilesSDKActivity.files) listed.add(item.path);
        // Sorted because the scan order is not fixed. Root + "/Movies…" sorts before root +
        // "/backup.zip" since 'M' (77) is below 'b' (98).
        Collections.sort(listed);
        assertEquals(Arrays.asList(movie.getPath(), archive.getPath()), listed);
        // (15 + 50) MB divided by MB is exactly 65.
        assertEquals(65, BigFilesSDKActivity.totalSize / MB);

        RecyclerView list = activity.findViewById(R.id.listView);
        // The movie's row is found from the list itself, because the scan order decides whether it
        // is row 0 or 1.
        int row = BigFilesSDKActivity.files.get(0).path.equals(movie.getPath()) ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_linear_layout).performClick();
        // The delete button gets a raw ACTION_UP touch event, not a click. A second of looper time
        // then lets the confirm dialog appear before its ok view is clicked.
        activity.findViewById(R.id.buttonDelete).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the checked file goes. small was never listed and archive was not checked, so the
        // list shrinks to archive alone.
        assertFalse(movie.exists());
        assertTrue(archive.exists() && small.exists());
        assertEquals(1, BigFilesSDKActivity.files.size());
        assertEquals(archive.getPath(), BigFilesSDKActivity.files.get(0).path);
    }

    /** Files over 10 MB only (whole MB), from the root and every folder; an unmounted storage ends the scan. */
    @Test
    public void scanKeepsEveryBatchAndTheTenMegabyteBound() throws Exception {
        // Integer division gives 11 MB − 1 byte as 10 whole MB, which is not over the bound, while
        // exactly 11 MB gives 11 and is kept.
        file("a/edge.bin", 11 * MB - 1);
        file("b/c/over.bin", 11 * MB);
        file("d/one.bin", 12 * MB);
        file("e/two.bin", 13 * MB);
        file("root.bin", 14 * MB);
        FileScanner.scanState = -2;
        FileScanner.startScan();
        // Waits up to five seconds of real time without idling the looper, so the scan must fill
        // foundFiles off the main thread.
        for (int i = 0; i < 500 && FileScanner.scanning; i++) Thread.sleep(10);
        List<String> names = new ArrayList<>();
        for (FileTypeInfo info : FileScanner.foundFiles) names.add(info.file.getName());
        Collections.sort(names);
        assertEquals("[one.bin, over.bin, root.bin, two.bin]", names.toString());

        // With storage removed, startScan is expected to give up at once: no wait, scanning false
        // and scanState -1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FileScanner.scanState = -2;
        FileScanner.startScan();
        assertFalse(FileScanner.scanning);
        assertEquals(-1, FileScanner.scanState);
    }

    /** A storage root that cannot be listed ends the scan, so a later scan can start. */
    @Test
    public void aFailedListingOfTheRootEndsTheScan() throws Exception {
        File notADirectory = file("not-a-directory", 1);
        // Points the storage root at a one-byte regular file, so listing the root yields no folder
        // contents.
        ShadowEnvironment.setExternalStorageDirectory(notADirectory.toPath());
        FileScanner.scanState = -2;
        FileScanner.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FileScanner.scanning);
        assertEquals(-1, FileScanner.scanState);
    }
}
