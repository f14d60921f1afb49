/*
 * Tests PermissionActivity's storage gate through a subclass whose loadContent only counts calls.
 * With storage granted, the content loads during setup. Without it the activity requests with code
 * 123, and a denial either opens the app-settings holder activity, when no rationale is to be
 * shown, or finishes the screen, when one is. Coming back from settings with a storage permission
 * granted loads the content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Counts loadContent calls, so a test can tell whether and how often the gate let the content
     * load.
     */
    public static class Screen extends PermissionActivity {
        int loads;

        @Override
        protected void loadContent() {
            loads++;
        }
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void loadsAtOnceWhenStorageIsHeld() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, screen.loads);
    }

    @Test
    public void refusedForGoodSendsToTheSettingsAndLoadsOnReturn() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(0, screen.loads);
        // 123 is the request code the activity asked with; the results below are sent back under
        // the same code.
        assertEquals(123, shadowOf(screen).getLastRequestedPermission().requestCode);

        // "Don't ask again": no rationale any more, so the settings dialog is opened.
        screen.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The screen stays open while the user is in the settings dialog.
        assertFalse(screen.isFinishing());

        // Only READ_EXTERNAL_STORAGE is granted before the result returns, and the assertion still
        // expects exactly one load.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(1, screen.loads);
    }

    @Test
    public void refusedWithoutSettingsClosesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // With a rationale available the denial isn't permanent, so the screen closes rather than
        // sending the user to settings.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        screen.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
    }
}
