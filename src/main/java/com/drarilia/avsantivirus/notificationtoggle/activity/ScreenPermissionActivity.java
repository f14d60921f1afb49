/*
 * Collects the two grants a screen capture needs, write access to storage and the user's consent
 * to capture, before starting ScreenCaptureService. onCreate launches both requests at once. Each
 * answer is stored in storageState or captureState as 0 (no answer), stateDenied or stateGranted,
 * and then maybeStartCapture is called. That method starts the service once both are granted and
 * closes the activity once both are answered. The static ScreenCaptureService.capturing flag is
 * set on entry, so a second launch while one is pending just finishes. It is cleared again on
 * denial or when maybeStartCapture closes the activity.
 */
package com.drarilia.avsantivirus.notificationtoggle.activity;

import android.Manifest;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialog;
import com.drarilia.avsantivirus.notificationtoggle.screencapture.ScreenCaptureService;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ActivityNavigator;
import unnamed.ErrorLogger;
import unnamed.PermissionHelper;

public class ScreenPermissionActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * The two states are 1 and 2, while the field default of 0 in the two fields below means no
     * answer has arrived yet.
     */
    private int stateDenied = 1, stateGranted = 2;
    private int captureState;
    private int storageState;
    /**
     * Result data from the consent screen, handed to the service through setProjectionIntent
     * before startService.
     */
    private Intent captureIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ActivityNavigator.setStatusBarColor(this, getResources().getColor(R.color.main_primary_dark));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }
        if (!ScreenCaptureService.capturing) {
            ScreenCaptureService.capturing = true;
            if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                storageState = stateGranted;
                maybeStartCapture();
            } else {
                PermissionHelper.requestPermissions(ScreenPermissionActivity.this,
                        getResources().getString(R.string.permission_rationale),
                        2345, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The consent request is launched whatever the storage outcome, so both requests can
            // be pending together; its answer returns under 2333.
            MediaProjectionManager projectionManager =
                    (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 2333);
        } else {
            finish();
        }
    }

    @Override
    public final void onPermissionsGranted() {
        storageState = stateGranted;
        maybeStartCapture();
    }

    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {
        // When the permission is permanently denied, the settings dialog is shown and storageState
        // stays 0, so the activity stays open waiting for an answer.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            ScreenCaptureService.capturing = false;
            storageState = stateDenied;
            maybeStartCapture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2345:
                PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // Under 16061 the storage permission is checked again, and either outcome is recorded
            // as an answer.
            case 16061:
                if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storageState = stateGranted;
                    maybeStartCapture();
                } else {
                    storageState = stateDenied;
                    maybeStartCapture();
                }
                break;
            case 2333:
                // A cancelled consent screen, or one that returns no data, counts as denied.
                if (resultCode == RESULT_OK && data != null) {
                    captureState = stateGranted;
                    captureIntent = data;
                    maybeStartCapture();
                } else {
                    captureState = stateDenied;
                    ScreenCaptureService.capturing = false;
                    maybeStartCapture();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Example: storage 2 and capture 0 does nothing. When capture then becomes 2, the service
     * starts, both states are non-zero, and the activity finishes. Storage 1 with capture 2 starts
     * no service but still finishes.
     */
    private void maybeStartCapture() {
        new StringBuilder().append(storageState).append("}}}}").append(captureState);
        if (storageState == stateGranted && captureState == stateGranted) {
            ScreenCaptureService.setProjectionIntent(captureIntent);
            Intent service = new Intent(getApplicationContext(), ScreenCaptureService.class);
            startService(service);
        }
        if (storageState != 0 && captureState != 0) {
            ScreenCaptureService.capturing = false;
            finish();
        }
        if (storageState == stateDenied && captureState == stateDenied) {
            ScreenCaptureService.capturing = false;
            finish();
        }
    }
}
