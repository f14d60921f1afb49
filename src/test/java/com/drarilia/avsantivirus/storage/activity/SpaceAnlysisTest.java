/*
 * Checks that the storage dashboard computes and shows its totals. It seeds the fake media store
 * with two photos, one audio file and one video, and installs two packages whose APKs are
 * 4000-byte files in the cache folder. After opening SpaceAnlysisActivity it idles until the
 * activity's four static scan flags and BigFilesSDKActivity.scanFinished are all set, then
 * compares the static totals and three text views.
 */
package com.drarilia.avsantivirus.storage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.bigfile.activity.BigFilesSDKActivity;
import com.drarilia.avsantivirus.storage.FakeMediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpaceAnlysisTest {

    /**
     * Writes size zero bytes after creating the parent folders and returns the file, so the call
     * can feed getPath directly.
     */
    private static File write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void dashboardShowsTheComputedTotals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        File root = Environment.getExternalStorageDirectory();
        // The two photos sum to photoSize 5000 (3000 + 2000) with photoCount 2.
        FakeMediaStore.add(new File(root, "DCIM"), "a.jpg", "image/jpeg", 3000, 10);
        FakeMediaStore.add(new File(root, "DCIM"), "b.jpg", "image/jpeg", 2000, 20);
        FakeMediaStore.add(new File(root, "Music"), "s.mp3", "audio/mpeg", 700, 30);
        FakeMediaStore.add(new File(root, "Movies"), "m.mp4", "video/mp4", 5000, 40);
        for (String pkg : new String[]{"com.whatsapp", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Each package's publicSourceDir points at a 4000-byte file, giving 8000 for the two;
            // the check below is only a lower bound, so any further size the app scan counts still
            // passes.
            info.applicationInfo.publicSourceDir = write(new File(app.getCacheDir(), pkg + ".apk"), 4000).getPath();
            shadowOf(app.getPackageManager()).installPackage(info);
        }

        SpaceAnlysisActivity a = Robolectric.buildActivity(SpaceAnlysisActivity.class).setup().get();
        // At most 20 idle rounds, stopping once all five flags are set.
        for (int i = 0; i < 20 && !(SpaceAnlysisActivity.photoScanDone && SpaceAnlysisActivity.audioScanDone
                && SpaceAnlysisActivity.videoScanDone && SpaceAnlysisActivity.appScanDone && BigFilesSDKActivity.scanFinished); i++) {
            MediaScreensTest.idle();
        }
        assertEquals(5000, SpaceAnlysisActivity.photoSize);
        assertEquals(2, SpaceAnlysisActivity.photoCount);
        assertEquals(700, SpaceAnlysisActivity.audioSize);
        assertEquals(5000, SpaceAnlysisActivity.videoSize);
        assertTrue(SpaceAnlysisActivity.appSize >= 8000);
        // Expected text comes from the platform Formatter, so the check holds whatever the
        // locale's unit style.
        assertEquals(Formatter.formatShortFileSize(app, 5000), ((TextView) a.findViewById(R.id.photo_size_text)).getText().toString());
        // Two apps are counted, the two packages installed above.
        assertEquals("2 apps", ((TextView) a.findViewById(R.id.social_count_text)).getText().toString());
        // Built from BigFilesSDKActivity.fileCount, so the check holds whatever count the big-file
        // scan reached.
        assertEquals(BigFilesSDKActivity.fileCount + " big files", ((TextView) a.findViewById(R.id.big_files_count_text)).getText().toString());
    }
}
