/*
 * Checks PermissionHelper's static methods with a minimal Activity that implements its callback,
 * counting grants and keeping the last denied list. One test feeds results straight in: denied
 * entries reach onPermissionsDenied with only those permissions, an all-granted result calls
 * onPermissionsGranted, and empty arrays call neither. The other test covers requests. Without a
 * rationale the system request goes out at once with the given code; once a rationale is due, an
 * AlertDialog with the message comes first, and its negative button reports the permission denied.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    static class Screen extends Activity implements PermissionHelper.PermissionCallback {
        int granted;
        List<String> denied;

        @Override
        public void onPermissionsGranted() {
            granted++;
        }

        @Override
        public void onPermissionsDenied(List<String> deniedPermissions) {
            denied = deniedPermissions;
        }
    }

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void resultsGoToTheCallback() {
        // A plain instance is enough here: the results path only calls the two callback methods.
        Screen screen = new Screen();
        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;

        // CAMERA granted and STORAGE denied: only STORAGE reaches the denied list, and no grant is
        // counted.
        PermissionHelper.onRequestPermissionsResult(1, new String[]{CAMERA, STORAGE}, new int[]{g, d}, screen);
        assertEquals(Arrays.asList(STORAGE), screen.denied);
        assertEquals(0, screen.granted);

        PermissionHelper.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{g}, screen);
        assertEquals(1, screen.granted);

        // An interrupted request answers nothing.
        PermissionHelper.onRequestPermissionsResult(1, new String[0], new int[0], screen);
        assertEquals(1, screen.granted);
    }

    @Test
    public void asksAtOnceOrExplainsFirst() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(PermissionHelper.hasPermission(screen, CAMERA));

        PermissionHelper.requestPermissions(screen, "why", 7766, CAMERA);
        assertEquals(7766, shadowOf(screen).getLastRequestedPermission().requestCode);
        // No rationale is due yet, so no dialog is shown before the request.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Refused before: the rationale comes first, and declining it is a denial.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionHelper.requestPermissions(screen, "why", 8999, CAMERA);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("why", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog click posted to the main looper before the callback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CAMERA), screen.denied);
        // The rationale is still due, so the denial doesn't count as permanent.
        assertFalse(PermissionHelper.somePermissionPermanentlyDenied(screen, screen.denied));

        shadowOf(screen.getApplication()).grantPermissions(CAMERA);
        assertTrue(PermissionHelper.hasPermission(screen, CAMERA));
    }
}
