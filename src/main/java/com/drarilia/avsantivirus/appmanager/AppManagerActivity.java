/*
 * Shows the app uninstall screen as a fragment once external storage write permission is
 * available, and asks for it otherwise. The permission is requested at creation when missing. The
 * result returns through onRequestPermissionsResult to PermissionHelper, with this activity as the
 * callback. onPermissionsGranted and onStoragePermissionGranted add the fragment. A denial either
 * closes the screen or, when permanently denied, opens an app-settings dialog whose result is
 * checked in onActivityResult. onResume refreshes the fragment while permission is held.
 */
package com.drarilia.avsantivirus.appmanager;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.easypermissions.AppSettingsDialog;

import java.util.List;

import unnamed.AppUninstallFragment;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.PermissionHelper;
import unnamed.StatusBarHelper;

public class AppManagerActivity extends BaseActivity implements PermissionHelper.PermissionCallback {

    /**
     * Set after the first grant; onResume uses it to ask again only when a previously granted
     * permission is now missing.
     */
    boolean fragmentShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onStoragePermissionGranted();
            } else {
                // Request code 123 marks this request; the reply arrives in
                // onRequestPermissionsResult.
                PermissionHelper.requestPermissions(this, getResources().getString(R.string.perms_storage)
                        , 123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
        setContentView(R.layout.activity_app_manager);
        // Only on API 19 is the status bar made translucent; later versions colour it instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Translucent status bar with a placeholder view of the status bar's height
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = findViewById(R.id.status_place_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(this));
            view.setLayoutParams(layoutParams);
        } else {
            setStatusBarColor(getResources().getColor(R.color.main_progress));
        }
    }

    /**
     * Runs on every resume while the permission is held and on every grant path; each run puts a
     * fresh list in place of the shown one, so apps removed meanwhile are gone from it.
     */
    private void addFragment() {
        AppUninstallFragment appUninstallFragment = new AppUninstallFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, appUninstallFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When permission was already held at launch, onCreate adds nothing and this call shows
        // the list.
        if (PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            addFragment();
        } else if (fragmentShown) {
            PermissionHelper.requestPermissions(this, getResources().getString(R.string.perms_storage)
                    , 123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // An exception from saving state is logged and swallowed rather than crashing the
        // activity.
        try {
            super.onSaveInstanceState(outState, outPersistentState);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public final void onPermissionsGranted() {
        onStoragePermissionGranted();
    }

    private void onStoragePermissionGranted() {
        addFragment();
        fragmentShown = true;
    }

    @Override
    public final void onPermissionsDenied(List<String> perms) {
        // A permanent denial cannot be re-asked in-app, so the user is sent toward system
        // settings; otherwise the screen simply closes.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding with this activity as the callback is what routes the outcome to
        // onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code are handled; the screen proceeds if external read
        // permission is now held and closes otherwise.
        if(requestCode==16061){
            if (PermissionHelper.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                onStoragePermissionGranted();
            }else {
                finish();
            }
        }
    }
}
