/*
 * Base activity that opens the camera only through the CAMERA runtime permission.
 * requestCameraPermission calls the subclass's openCamera when the permission is held, or else
 * asks PermissionHelper to request it with an explanation string. The system's answer is forwarded
 * to PermissionHelper, which calls back into the granted and denied methods here.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialog;

import java.util.List;

public abstract class CameraPermissionActivity extends BaseActivity implements PermissionHelper.PermissionCallback {

    private static final String logTag = CameraPermissionActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions from the superclass setup are logged, not rethrown; a failure inside the
        // logger is dropped too.
        try {
            super.onCreate(savedInstanceState);

        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback, which is how the result reaches
        // onPermissionsGranted and onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected abstract void openCamera();

    public final void requestCameraPermission() {
        if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            String explainText = getResources().getString(R.string.camera_scan_permission_explain);
            PermissionHelper.requestPermissions(this, explainText, 7766, new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public final void onPermissionsGranted() {
        openCamera();
    }

    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {
        // A plain denial does nothing; only a permanent one, for which the system won't prompt
        // again, opens the settings dialog.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // On code 16061 the permission is checked again rather than assumed, and the camera opens
        // only if it is now held.
        switch (reqCode) {
            case 16061:
                if (PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
                    openCamera();
                }
                break;
        }
    }
}
