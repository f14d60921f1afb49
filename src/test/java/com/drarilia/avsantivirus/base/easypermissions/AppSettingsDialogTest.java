/*
 * Follows the permission settings dialog through its activities. show() starts a holder activity
 * for result, and the holder shows the rationale dialog. The dialog's positive button starts the
 * app details settings screen for result, and a result from that screen finishes the holder with
 * RESULT_OK. Since Robolectric only records started activities, the test builds the holder itself
 * from the recorded intent and feeds the settings result back by hand.
 */
package com.drarilia.avsantivirus.base.easypermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsDialogTest {

    @Test
    public void positiveButtonOpensTheAppSettingsAndReportsBack() {
        // A bare platform Activity serves as the caller, so the dialog needs nothing from the
        // app's own screens.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new AppSettingsDialog.Builder(caller).build().show();
        // show() draws nothing on the caller; what it leaves is a start-for-result under the
        // default request code.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, request.requestCode);

        ActivityController<AppSettingsDialogHolderActivity> controller =
                Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, request.intent).setup();
        // The holder's setup is what shows this dialog, so it is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(caller.getString(com.drarilia.avsantivirus.R.string.rationale_ask_again),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the holder's recorded starts are read.
        shadowOf(Looper.getMainLooper()).idle();
        AppSettingsDialogHolderActivity holder = controller.get();
        ShadowActivity.IntentForResult settings = shadowOf(holder).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for this app's own package, as a package URI.
        assertEquals(Uri.fromParts("package", holder.getPackageName(), null), settings.intent.getData());

        // Delivers the result as if the settings screen had returned, matched to the holder's
        // request by its intent.
        shadowOf(holder).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(holder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(holder).getResultCode());
    }
}
