/*
 * Flips the camera torch on or off each time the activity is opened, then closes. The on/off state
 * lives in the static torchOn, so it persists between launches within the process, and
 * ShortcutNotifier is told each new state for its icon. Without camera permission, the activity
 * asks first and toggles only after the permission arrives, either from the request or after
 * returning under 16061.
 */
package com.drarilia.avsantivirus.notificationtoggle.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialog;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.CameraTorchController;
import unnamed.PermissionHelper;
import unnamed.ShortcutNotifier;

public class TorchActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    private CameraTorchController torchController;
    /**
     * Shared across launches. Each launch flips it once, and toggleTorch sets it only after
     * switching the torch.
     */
    public static boolean torchOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torchactivity);
        if(PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)){
            toggleTorch();
            finish();
        }else{
            PermissionHelper.requestPermissions(TorchActivity.this,  getResources().getString(R.string.permission_rationale), 8999, Manifest.permission.CAMERA);
        }
    }

    /**
     * Each launch is a new instance with a null controller, so every toggle first fetches the
     * controller and opens the camera before turning it on or off.
     */
    private void toggleTorch() {
        if (torchOn) {
            if (torchController == null) {
                torchController = CameraTorchController.getInstance();
                CameraTorchController.openCamera();
            }
            torchController.turnOff();
            torchOn = false;
            ShortcutNotifier.updateTorchIcon(false);
        } else {
            if (torchController == null) {
                torchController = CameraTorchController.getInstance();
                CameraTorchController.openCamera();
            }
            torchController.turnOn();
            torchOn = true;
            ShortcutNotifier.updateTorchIcon(true);
        }
    }

    @Override
    public final void onPermissionsGranted() {
        // finish only schedules the close, so toggleTorch still runs in this call.
        finish();
        toggleTorch();
    }

    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {
        if (PermissionHelper.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Under 16061 the torch is toggled only if camera permission is now held. Any other
        // request code just closes the activity.
        if (requestCode == 16061) {
            if (!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
                finish();
            } else {
                toggleTorch();
                finish();
            }
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper with this activity as the callback.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
