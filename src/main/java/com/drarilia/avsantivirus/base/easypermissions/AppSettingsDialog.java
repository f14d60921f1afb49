/*
 * A Parcelable set of dialog texts that travels in an Intent: show starts the holder activity for
 * a result, and fromIntent rebuilds the dialog there and reattaches the activity, which the parcel
 * does not carry.
 */
package com.drarilia.avsantivirus.base.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarilia.avsantivirus.R;

/**
 * Asks the user to grant, in the app's settings, a permission that was denied for good. It is
 * shown by {@link AppSettingsDialogHolderActivity}; the calling activity gets the settings' result
 * in onActivityResult under {@link #DEFAULT_SETTINGS_REQ_CODE}.
 */
public class AppSettingsDialog implements Parcelable {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    int themeResId;
    String title;
    String message;
    String positiveButtonText;
    String negativeButtonText;
    Context context;
    private Activity activity;

    /**
     * Defaults come from string resources, the settings title and rationale and the platform's OK
     * and Cancel labels; themeResId stays 0.
     */
    AppSettingsDialog(Activity activity) {
        this.activity = activity;
        this.context = activity;
        title = activity.getString(R.string.title_settings_dialog);
        message = activity.getString(R.string.rationale_ask_again);
        positiveButtonText = activity.getString(android.R.string.ok);
        negativeButtonText = activity.getString(android.R.string.cancel);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    private AppSettingsDialog(Parcel in) {
        themeResId = in.readInt();
        title = in.readString();
        message = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
    }

    static AppSettingsDialog fromIntent(Intent intent, Activity activity) {
        // The intent must carry the dialog under extra_app_settings, or dialog is null here.
        AppSettingsDialog dialog = intent.getParcelableExtra("extra_app_settings");
        dialog.activity = activity;
        dialog.context = activity;
        return dialog;
    }

    public void show() {
        activity.startActivityForResult(AppSettingsDialogHolderActivity.createIntent(activity, this),
                DEFAULT_SETTINGS_REQ_CODE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeResId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
    }

    public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel in) {
            return new AppSettingsDialog(in);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The builder takes no options, so build always yields the default texts.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
