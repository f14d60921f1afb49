/*
 * Drives the video, music and two gallery screens over FakeMediaStore. It checks listing, totals,
 * selection and confirmed deletion against both the files on disk and the store's row count. Each
 * test adds files, builds the activity and lets its loading finish with idle. It then selects rows
 * through view holders from row and deletes with deleteConfirmed, which replays a tap, ends the
 * button's release animation and clicks the dialog's confirm view. The last test checks
 * SizeFormatter3's units on its own.
 */
package com.drarilia.avsantivirus.storage.activity;

import com.drarilia.avsantivirus.storage.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ClickThrottle;
import unnamed.SizeFormatter3;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    private File root;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering anew gives an empty table and an empty refused set for each test.
        FakeMediaStore.install();
        root = Environment.getExternalStorageDirectory();
        ClickThrottle.isDuplicate(0); // the throttle is static: a press in an earlier test is no repeat
    }

    /**
     * Thirty rounds of a 10 ms real sleep and 100 ms of main-looper time, about 300 ms real and 3
     * s looper time, so loading threads can finish and their posted results run.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A RecyclerView makes no view holders until laid out, so the list is measured and laid out at
     * 1080 by 4000 pixels first; a position that does not fit comes back null.
     */
    static RecyclerView.ViewHolder row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Presses and releases the button, then confirms the dialog that opens after the release. */
    static void deleteConfirmed(View button, int okId) throws InterruptedException {
        // DOWN and UP share one down time, with UP 50 ms later, so the pair reads as one tap at
        // (1,1) inside the view.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        // The release animation ends on a frame: draw its first frame and one after its end.
        Animation release = button.getAnimation();
        long t = AnimationUtils.currentAnimationTimeMillis();
        release.getTransformation(t, new Transformation());
        release.getTransformation(t + release.getDuration() + 1, new Transformation());
        // The looper is idled before the latest dialog is fetched; okId is the confirm view inside
        // it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(okId).performClick();
        idle();
    }

    @Test
    public void videosListedAndOnlySelectedDeleted() throws Exception {
        File dir = new File(root, "Movies");
        // The list must show a.mp4 at position 0 and c.mp4 at position 2, which the checks after
        // deletion rely on.
        FakeMediaStore.add(dir, "a.mp4", "video/mp4", 3000, 3);
        FakeMediaStore.add(dir, "b.mp4", "video/mp4", 2000, 2);
        FakeMediaStore.add(dir, "c.mp4", "video/mp4", 1000, 1);
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        idle();
        assertEquals("3 videos", ((TextView) a.findViewById(R.id.fileCount)).getText().toString());
        // totalSize sums the listed sizes, 3000 + 2000 + 1000 = 6000; after a and c go, only b's
        // 2000 remains.
        assertEquals(6000, a.totalSize);
        row(a, R.id.recycler, 0).itemView.findViewById(R.id.check_video_v).performClick();
        row(a, R.id.recycler, 2).itemView.findViewById(R.id.check_video_v).performClick();
        deleteConfirmed(a.findViewById(R.id.delete), R.id.tv_ok);
        assertFalse(new File(dir, "a.mp4").exists());
        assertFalse(new File(dir, "c.mp4").exists());
        assertTrue(new File(dir, "b.mp4").exists());
        assertEquals(1, FakeMediaStore.count());
        assertEquals(2000, a.totalSize);
        assertEquals("1 videos", ((TextView) a.findViewById(R.id.fileCount)).getText().toString());
        // With no selection left the delete button is disabled.
        assertFalse(a.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void audiosDeletedOnceAndListPruned() throws Exception {
        File dir = new File(root, "Music");
        FakeMediaStore.add(dir, "a.mp3", "audio/mpeg", 300, 3);
        FakeMediaStore.add(dir, "b.mp3", "audio/mpeg", 200, 2);
        FakeMediaStore.add(dir, "c.mp3", "audio/mpeg", 100, 1);
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        assertEquals(600, a.totalSize);
        // Positions 0 and 1 are selected; with one row left and a total of 100, only c.mp3
        // remains: 600 - 300 - 200 = 100.
        row(a, R.id.multimedia_file_list, 0).itemView.findViewById(R.id.check_audio_v).performClick();
        row(a, R.id.multimedia_file_list, 1).itemView.findViewById(R.id.check_audio_v).performClick();
        deleteConfirmed(a.findViewById(R.id.cleanButton), R.id.tv_ok);
        assertTrue(new File(dir, "c.mp3").exists());
        assertFalse(new File(dir, "a.mp3").exists());
        assertEquals(1, FakeMediaStore.count());
        // The adapter drops deleted rows and the selection set is emptied, so nothing is left for
        // a second delete.
        assertEquals(1, a.adapter.getItemCount());
        assertEquals(100, a.totalSize);
        assertTrue(a.selectedFiles.isEmpty());
        assertFalse(a.findViewById(R.id.cleanButton).isEnabled());
    }

    @Test
    public void anAudioTheStoreRefusesStaysListedAndTheRestIsDeleted() throws Exception {
        File dir = new File(root, "Music");
        FakeMediaStore.add(dir, "a.mp3", "audio/mpeg", 300, 3);
        FakeMediaStore.add(dir, "b.mp3", "audio/mpeg", 200, 2);
        FakeMediaStore.add(dir, "c.mp3", "audio/mpeg", 100, 1);
        // The store throws SecurityException for a.mp3, and the screen must keep it listed while
        // still deleting b.mp3.
        FakeMediaStore.refused.add(new File(dir, "a.mp3").getPath());
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        row(a, R.id.multimedia_file_list, 0).itemView.findViewById(R.id.check_audio_v).performClick();
        row(a, R.id.multimedia_file_list, 1).itemView.findViewById(R.id.check_audio_v).performClick();
        deleteConfirmed(a.findViewById(R.id.cleanButton), R.id.tv_ok);
        assertTrue(new File(dir, "a.mp3").exists());
        assertFalse(new File(dir, "b.mp3").exists());
        assertEquals(2, a.adapter.getItemCount());
        // a.mp3 at 300 stays and c.mp3 at 100 was never selected, so the total is 400 over two
        // rows.
        assertEquals(400, a.totalSize);
    }

    @Test
    public void photosGroupedByDayAndSelectedDeleted() throws Exception {
        File dir = new File(root, "DCIM");
        // date_added values of 10 and 20 days in seconds put old.jpg on one day and both new
        // photos on another, 5 seconds apart.
        FakeMediaStore.add(dir, "old.jpg", "image/jpeg", 400, 86400L * 10);
        FakeMediaStore.add(dir, "new1.jpg", "image/jpeg", 200, 86400L * 20);
        FakeMediaStore.add(dir, "new2.jpg", "image/jpeg", 100, 86400L * 20 + 5);
        GalleryRecyclerviewActivity a = Robolectric.buildActivity(GalleryRecyclerviewActivity.class).setup().get();
        idle();
        assertEquals(700, a.totalSize);
        int headers = 0;
        for (int i = 0; i < a.items.size(); i++) {
            // Items whose position field is 1 are counted as headers. Those with 3 carry an
            // imageFile and are clicked unless they are new2.jpg, so old.jpg and new1.jpg get
            // selected.
            if (a.items.get(i).position == 1) headers++;
            if (a.items.get(i).position == 3 && !a.items.get(i).imageFile.path.endsWith("new2.jpg")) {
                row(a, R.id.feed_list_recycler_view, i).itemView.findViewById(R.id.story_hero_view).performClick();
            }
        }
        assertEquals(2, headers);
        assertEquals("2 files", ((TextView) a.findViewById(R.id.content_count_text)).getText().toString());
        deleteConfirmed(a.findViewById(R.id.cleanButton), R.id.tv_ok);
        assertTrue(new File(dir, "new2.jpg").exists());
        assertFalse(new File(dir, "old.jpg").exists());
        assertFalse(new File(dir, "new1.jpg").exists());
        assertEquals(1, FakeMediaStore.count());
        // 700 - 400 - 200 leaves new2.jpg's 100.
        assertEquals(100, a.totalSize);
        // The emptied day goes with its header and footer: one header, one photo, one footer.
        assertEquals(3, a.items.size());
    }

    @Test
    public void dayGridsReportTheSelection() throws Exception {
        File dir = new File(root, "DCIM");
        FakeMediaStore.add(dir, "old.jpg", "image/jpeg", 400, 86400L * 10);
        FakeMediaStore.add(dir, "new.jpg", "image/jpeg", 200, 86400L * 20);
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        // old.jpg and new.jpg fall 10 days apart, so groups holds two entries.
        assertEquals(2, a.groups.size());
        ViewGroup grid = row(a, R.id.feed_list_recycler_view, 0).itemView.findViewById(R.id.thumbnailGrid);
        idle();
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second child of the grid's first child selects one photo, and the screen's
        // count text reports it.
        assertEquals("1 files", ((TextView) a.findViewById(R.id.content_count_text)).getText().toString());
    }

    @Test
    public void sizeFormatterUnits() {
        // String.format uses the default locale, so the expected text has the same decimal
        // separator as the formatter's. 512 KiB gives 512.0 KB, 50 MiB gives 50.0 MB and 2560 MiB
        // gives 2.5 GB, showing the units step by 1024.
        assertEquals(String.format("%.1f KB", 512f), SizeFormatter3.formatSize(512 * 1024));
        assertEquals(String.format("%.1f MB", 50f), SizeFormatter3.formatSize(50L * 1024 * 1024));
        assertEquals(String.format("%.1f GB", 2.5f), SizeFormatter3.formatSize(2560L * 1024 * 1024));
    }
}
