/*
 * Shows a warning screen for one scan result, an AppInfo passed as the serializable extra
 * "RealScanResult". It fills in the icon, name, status text from the score, virus name, and the
 * version and size looked up through PackageManager. The action button saves the AppInfo's c value
 * and the current time to PreferenceStore, launches the system uninstaller for that package and
 * closes. The clean button and Back close the screen without a transition animation.
 */
package com.drarilia.avsantivirus.antivirus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MaterialRippleLayoutNowShrink;
import com.trustlook.sdk.data.AppInfo;

import java.io.File;

import unnamed.AppUtils;
import unnamed.ClickThrottle;
import unnamed.LogUtils;
import unnamed.PackageUtil;
import unnamed.PreferenceStore;

public class AntiVirusInstallActivity extends Activity {
    /**
     * Set once in onCreate before any listener or view reads it, so the screen requires the
     * "RealScanResult" extra to be present.
     */
    AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_virus_install);

        appInfo = (AppInfo) getIntent().getSerializableExtra("RealScanResult");

        MaterialRippleLayoutNowShrink clearButton = (MaterialRippleLayoutNowShrink) findViewById(R.id.ripple_clean_button);
        clearButton.setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, 0);
        });

        MaterialRippleLayoutNowShrink actionButton = (MaterialRippleLayoutNowShrink) findViewById(R.id.ripple_action_button);
        actionButton.setOnClickListener(view -> {
            // Returns early when ClickThrottle.isDuplicate reports this view id, so throttled taps
            // neither overwrite the saved values nor start another uninstaller.
            if (ClickThrottle.isDuplicate(view.getId())) {
                return;
            }

            // The value and its timestamp in milliseconds are written together before the
            // uninstaller starts, since this activity finishes immediately afterwards.
            PreferenceStore.getInstance().putString("install_is_virus_packagename", appInfo.c);
            PreferenceStore.getInstance().putLong("install_is_virus_packagename_time", System.currentTimeMillis());
            Uri packageURI = Uri.fromParts("package", appInfo.c, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivityForResult(uninstallIntent, 1134);

            // Finishing right after startActivityForResult means this screen does not stay to
            // receive the uninstall outcome.
            finish();
            overridePendingTransition(0, 0);

        });


        ImageView imageView = (ImageView) findViewById(R.id.item_icon);
        TextView nameTextView = (TextView) findViewById(R.id.tv_name);
        TextView statusTextView = (TextView) findViewById(R.id.tv_status);
        TextView virusNameTextView = (TextView) findViewById(R.id.tv_virus_name);
        TextView textView3 = (TextView) findViewById(R.id.tv_version);
        TextView textView2 = (TextView) findViewById(R.id.tv_size);


        imageView.setImageDrawable(PackageUtil.getAppIcon(appInfo.c));
        // The name view shows the raw appInfo.c value, while the icon is looked up from that same
        // value.
        nameTextView.setText(appInfo.c);
        statusTextView.setText(AppUtils.getStatusText(appInfo.i));
        virusNameTextView.setText(appInfo.k);


        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            // If the package is not found, the exception is only logged and the version and size
            // views keep whatever text the layout gives them.
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.c, 0);
            String appVersion = "" + packageInfo.versionCode;
            long packageSize = new File(packageInfo.applicationInfo.publicSourceDir).length();
            String appSize = Formatter.formatFileSize(MyApplication.getInstance(), packageSize);

            if (!TextUtils.isEmpty(appSize)) {
                textView2.setText(getResources().getString(R.string.str_size) + ":" + appSize);
            } else {
                textView2.setText("");
            }

            if (!TextUtils.isEmpty(appVersion)) {
                textView3.setText(getResources().getString(R.string.str_version) + appVersion);
            } else {
                textView3.setText("");
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        }

    }

    /**
     * 返回键直接关闭页面（无过渡动画）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(0, 0);
        }

        return false;
    }
}
