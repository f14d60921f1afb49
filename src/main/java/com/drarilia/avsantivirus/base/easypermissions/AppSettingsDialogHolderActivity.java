/*
 * Shows a non-cancelable dialog, described by an AppSettingsDialog carried in the launching
 * intent, that sends the user to this app's system settings page. The positive button opens the
 * settings screen for a result and then forwards that result to the caller; the negative button
 * returns RESULT_CANCELED. Either way the activity finishes, so it only relays between its caller
 * and the settings screen.
 */
package com.drarilia.avsantivirus.base.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import unnamed.BaseActivity;

/**
 * Activity which holds the AlertDialog provided in {@link AppSettingsDialog}.
 */
public class AppSettingsDialogHolderActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private AlertDialog alertDialog;

    /**
     * Packs the dialog under the extra_app_settings key of an intent that targets this activity.
     */
    public static Intent createIntent(Context context,
            AppSettingsDialog dialog) {
        return new Intent(context, AppSettingsDialogHolderActivity.class)
                .putExtra("extra_app_settings", dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build the dialog that sends the user to the app settings
        AppSettingsDialog dialog = AppSettingsDialog.fromIntent(getIntent(), this);
        AlertDialog.Builder builder;
        // A themeResId of 0 or less means no theme was given, so the builder's default theme is
        // used.
        if (dialog.themeResId > 0) {
            builder = new AlertDialog.Builder(dialog.context, dialog.themeResId);
        } else {
            builder = new AlertDialog.Builder(dialog.context);
        }
        // Not cancelable, so back presses and outside taps cannot close it, and only the two
        // buttons end the activity.
        alertDialog = builder.setCancelable(false)
                .setTitle(dialog.title)
                .setMessage(dialog.message)
                .setPositiveButton(dialog.positiveButtonText, this)
                .setNegativeButton(dialog.negativeButtonText, this)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window, for example
        // across a rotation.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive button
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivityForResult(new Intent()
                    .setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null)), 7534);
        }
        // Negative button
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Only the two buttons set in onCreate use this listener, so any other value is
            // treated as a programming error.
            throw new IllegalStateException("Unknown button type: " + which);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the settings screen's result code and data through unchanged, whatever the
        // request code.
        setResult(resultCode, data);
        finish();
    }
}
