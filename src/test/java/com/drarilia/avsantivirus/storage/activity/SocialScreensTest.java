/*
 * Drives the social-app cleaner screens under Robolectric against a fake external storage tree of
 * zero-filled files with known sizes. setUp grants storage write, installs the fake media store,
 * mounts storage, registers three packages and writes files under WhatsApp, Twitter and Snapchat
 * folders. Each test then starts SocialActivity and polls its static scanFinished flag before
 * reading totals from the activity's static maps (appResults, imageFilesByApp, imageCountByApp,
 * imageSizeByApp). Those statics are shared by every screen, so the summary, gallery and reopened
 * screens all read and change what the scan left. One test also deletes a cache file and a photo
 * and re-checks the static counts.
 */
package com.drarilia.avsantivirus.storage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.storage.FakeMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.ClickThrottle;
import unnamed.SocialItem;

@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    private Application app;
    private File root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        ClickThrottle.isDuplicate(0);
        // Tasks that earlier tests left running hold the shared AsyncTask pool: give the scan its own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Cleared before each test so the polling loops wait for this test's scan instead of
        // stopping at once on a flag a previous test left true.
        SocialActivity.scanFinished = false;
        install("com.whatsapp", "WhatsApp");
        install("com.twitter.android", "Twitter");
        install("com.snapchat.android", "Snapchat");
        // Sizes keep every expected sum distinct: WhatsApp photos 1000 + 400, video 3000, cache
        // file 2000.
        file("WhatsApp/Media/a.jpg", 1000);
        file("WhatsApp/Media/b.jpg", 400);
        file("WhatsApp/Media/v.mp4", 3000);
        file("Android/data/com.whatsapp/cache/c.bin", 2000);
        file("Pictures/Twitter/t.png", 500);
        file("Android/data/com.snapchat.android/app.log", 300);
    }

    /**
     * Registers a package with the shadow package manager; nonLocalizedLabel gives it a display
     * label without any string resource.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Writes size zero bytes, so File.length() reports exactly size; the parent folders are
     * created first because every setUp path is nested.
     */
    private void file(String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Carries the packageName and name extras that point a detail screen at WhatsApp.
     */
    private static Intent of(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packageName", "com.whatsapp").putExtra("name", "WhatsApp");
    }

    @Test
    public void socialAppsCountedThenCacheAndPhotosCleaned() throws Exception {
        Robolectric.buildActivity(SocialActivity.class).setup();
        // At most 100 idle rounds, ending early once the flag is set; if the scan never ends, the
        // lookups below fail on missing or partial results.
        for (int i = 0; i < 100 && !SocialActivity.scanFinished; i++) MediaScreensTest.idle();
        SocialItem whatsapp = SocialActivity.appResults.get("com.whatsapp");
        // Two photos, one video and one cache file: 4 files.
        assertEquals(2 + 1 + 1, whatsapp.fileCount);
        // 1400 is the two photos (1000 + 400), plus the 3000 video and the 2000 cache file: 6400
        // bytes.
        assertEquals(1400 + 3000 + 2000, whatsapp.cacheSize);
        assertEquals(500, SocialActivity.appResults.get("com.twitter.android").cacheSize);
        // No rule names Snapchat: its data folder is still searched for logs.
        assertEquals(300, SocialActivity.appResults.get("com.snapchat.android").cacheSize);

        // The summary: its clean deletes the cache entries only; its video row opens the videos.
        SocialOneActivity one = Robolectric.buildActivity(SocialOneActivity.class, of(SocialOneActivity.class)).setup().get();
        // The assertions after this click expect the cache file gone, the photo kept and the
        // shared item's dataSize reset to 0.
        one.findViewById(R.id.button_clean).performClick();
        assertFalse(new File(root, "Android/data/com.whatsapp/cache/c.bin").exists());
        assertTrue(new File(root, "WhatsApp/Media/a.jpg").exists());
        assertEquals(0, whatsapp.dataSize);
        one.findViewById(R.id.video_container).performClick();
        // getNextStartedActivity returns the intent the video row's click started, so its
        // component names the target screen.
        assertEquals(SocialGalleryVideoActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());

        // The photos: the selected one goes, the other stays.
        SocialGalleryActivity gallery = Robolectric.buildActivity(SocialGalleryActivity.class, of(SocialGalleryActivity.class)).setup().get();
        // The scanned list's order isn't fixed by the test, so the first two entries are searched
        // for a.jpg and its row is taken at that index; if neither matches, a stays null and the
        // click below throws.
        View a = null;
        for (int i = 0; i < 2; i++) {
            if (SocialActivity.imageFilesByApp.get("com.whatsapp").get(i).file.getName().equals("a.jpg")) {
                a = MediaScreensTest.row(gallery, R.id.rv_content, i).itemView.findViewById(R.id.image_view_iz);
            }
        }
        // Tapping the thumbnail selects that photo for the delete button.
        a.performClick();
        View delete = gallery.findViewById(R.id.button_delete);
        long now = SystemClock.uptimeMillis();
        // Delete is pressed as a real down/up touch pair, 50 ms apart, rather than performClick;
        // after the release the button carries the animation read below.
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0));
        Animation release = delete.getAnimation();
        long t = AnimationUtils.currentAnimationTimeMillis();
        // Sampling the animation at its start and then one millisecond past its duration runs it
        // to its end; the deletion checks below expect it only after that.
        release.getTransformation(t, new Transformation());
        release.getTransformation(t + release.getDuration() + 1, new Transformation());
        assertFalse(new File(root, "WhatsApp/Media/a.jpg").exists());
        assertTrue(new File(root, "WhatsApp/Media/b.jpg").exists());
        // Only b.jpg remains, so the per-app photo count is 1 and its size 400.
        assertEquals(1, (int) SocialActivity.imageCountByApp.get("com.whatsapp"));
        assertEquals(400L, (long) SocialActivity.imageSizeByApp.get("com.whatsapp"));
    }

    @Test
    public void reopenedScreenKeepsTheScannedTotals() throws Exception {
        // The first screen's scan fills the static results.
        Robolectric.buildActivity(SocialActivity.class).setup();
        for (int i = 0; i < 100 && !SocialActivity.scanFinished; i++) MediaScreensTest.idle();
        assertEquals(1400 + 3000 + 2000, SocialActivity.appResults.get("com.whatsapp").cacheSize);

        // The second screen takes the cached path and must show the same totals.
        Robolectric.buildActivity(SocialActivity.class).setup();
        // Read after the second setup, so a screen that rebuilt or cleared the map would fail the
        // checks below.
        SocialItem whatsapp = SocialActivity.appResults.get("com.whatsapp");
        assertEquals(2 + 1 + 1, whatsapp.fileCount);
        assertEquals(1400 + 3000 + 2000, whatsapp.cacheSize);
    }
}
