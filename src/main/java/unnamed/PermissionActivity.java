/*
 * Base activity that gates content loading on the external-storage write permission. onCreate
 * calls loadContent at once if the permission is held; otherwise it requests it with request code
 * 123. Permission results are forwarded to PermissionHelper with this activity as the callback.
 * onPermissionsGranted loads the content. onPermissionsDenied shows the app-settings dialog when
 * the denial is permanent and otherwise finishes. Coming back from settings with request code
 * 16061 loads the content only if read storage permission is now held. Subclasses supply
 * loadContent.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialog;

import java.util.List;

/**
 * 权限相关
 *
 */
public abstract class PermissionActivity extends BaseActivity implements PermissionHelper.PermissionCallback {

    private static final String TAG = PermissionActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否包含权限
        if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadContent();
        } else {
            PermissionHelper.requestPermissions(this, getResources().getString(R.string.perms_file), 123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted() {
        loadContent();
    }

    @Override
    public final void onPermissionsDenied(List<String> perms) {
        // A permanent denial cannot be asked for again in-app, so the user is sent to the settings
        // dialog. Otherwise the activity closes, since its content needs the permission.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(PermissionActivity.this).build().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16061) {
            // This branch checks READ_EXTERNAL_STORAGE, while onCreate checked
            // WRITE_EXTERNAL_STORAGE.
            if (PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadContent();
            } else {
                finish();
            }
        }
    }

    /**
     * Opens settings through ActivityNavigator with the given code. A failure is passed to
     * ErrorLogger, and a failure while logging is swallowed, so no Exception escapes this method.
     */
    public final void onSettingsReturned(int requestCode) {
        try {
            ActivityNavigator.openSettings(this, requestCode);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The back view is looked up on every resume, after the subclass has set its layout.
        // Layouts without R.id.back are skipped by the null check.
        View button = findViewById(R.id.back);

        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionActivity.this.finish();
                }
            });
        }
    }

    protected abstract void loadContent();

}
