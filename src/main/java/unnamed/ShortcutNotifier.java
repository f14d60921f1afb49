/*
 * showNotification has to run before any update method, because it fills the static notifications,
 * managers and base views that those methods read. Boolean preferences, one per action key, decide
 * which toggle buttons are wired and shown. The int preference screen_shot_number decides whether
 * the toggle notification is built at all. Icon updates go through refreshScreenshotViews, which
 * starts each time from a fresh clone of the base view and re-applies both remembered icons, so a
 * wifi update doesn't undo a bluetooth one. Every PendingIntent here uses request code 0.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.appmanager.AppManagerActivity;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.boost.activity.BTActivity;
import com.drarilia.avsantivirus.cooler.activity.CoolerTransferActivity;
import com.drarilia.avsantivirus.junk.activity.JTActivity;
import com.drarilia.avsantivirus.notificationtoggle.NotificationReceiver;
import com.drarilia.avsantivirus.notificationtoggle.activity.NotificationToggleActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.ScreenPermissionActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.TorchActivity;

/**
 * Builds and updates two ongoing notifications: id 3154 holds the shortcut buttons and id 3155 the
 * toggle buttons. Both are kept in static fields, so later icon updates rebuild their
 * RemoteViews from the ones built here and repost them under the same id.
 */
public final class ShortcutNotifier {

    public static String receiverTag = "NotificationReceiver";
    /**
     * Manager for id 3154; updateTorchIcon and updateWifiIcon treat null here as not shown yet.
     */
    public static NotificationManager notificationManager;
    /**
     * Manager for id 3155, assigned only after the toggle notification has been built.
     */
    public static NotificationManager secondaryNotificationManager;
    public static Notification screenshotNotification;
    public static Notification torchNotification;
    /**
     * Template views kept so each update clones them instead of adding more actions to the posted
     * copy.
     */
    private static RemoteViews torchBaseView;
    private static RemoteViews screenshotBaseView;
    /**
     * Wifi and bluetooth icon overrides; 0 means keep whatever icon the base view already holds.
     */
    private static int wifiIconRes;
    private static int bluetoothIconRes;

    public ShortcutNotifier() {

    }

    @TargetApi(16)
    public static void showNotification(Context ctx) {
        // The builder takes the application context, while the views and PendingIntents use ctx.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
        // Ongoing plus maximum priority keeps the bar from being swiped away and ranks it high on
        // versions that honour priority.
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // This layout carries the five fixed shortcut buttons and is posted as 3154;
        // notification_layout below carries the preference-driven toggles for 3155.
        RemoteViews torchRemoteView = new RemoteViews(ctx.getPackageName(), R.layout.shortcut_torch_custom);
        RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.notification_layout);

        final Intent bt_intent = new Intent(ctx,
                BTActivity.class);
        bt_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Activity PendingIntents that share request code 0 stay distinct because each targets a
        // different component; FLAG_UPDATE_CURRENT reuses an existing match.
        torchRemoteView.setOnClickPendingIntent(R.id.btn_speedUp, PendingIntent
                .getActivity(ctx, 0, bt_intent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Intent jt_intent = new Intent(ctx,
                JTActivity.class);
        jt_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        torchRemoteView.setOnClickPendingIntent(R.id.btn_clean, PendingIntent
                .getActivity(ctx, 0, jt_intent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Intent torchIntent = new Intent(ctx,
                TorchActivity.class);
        torchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Among the shortcut buttons only the flash one uses FLAG_CANCEL_CURRENT, so each rebuild
        // voids the TorchActivity PendingIntent handed out before and issues a new one.
        torchRemoteView.setOnClickPendingIntent(R.id.btn_flash, PendingIntent
                .getActivity(ctx, 0, torchIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        final Intent cooler_intent = new Intent(ctx,
                CoolerTransferActivity.class);
        cooler_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        torchRemoteView.setOnClickPendingIntent(R.id.btn_cpu_cooler, PendingIntent
                .getActivity(ctx, 0, cooler_intent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Intent txt_typography_intent = new Intent(ctx,
                NotificationToggleActivity.class);
        txt_typography_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        torchRemoteView.setOnClickPendingIntent(R.id.btn_txt_typography, PendingIntent
                .getActivity(ctx, 0, txt_typography_intent, PendingIntent.FLAG_UPDATE_CURRENT));


        // Thirteen keys, checked in this order; each enabled key wires only its own button, so the
        // order doesn't change the result. The bluetooth key has a different prefix and is reused
        // verbatim as its broadcast action and in the icon check further down.
        String[] notification_names = new String[]{"com.drarilia.avsantivirus.notification_torch",
                "com.drarilia.avsantivirus.notification_wifi", "com.drarilia.avsantivirus.notification_screenshot",
                "com.good.notification_bluetooth", "com.drarilia.avsantivirus.notification_camera",
                "com.drarilia.avsantivirus.notification_clock", "com.drarilia.avsantivirus.notification_calendar",
                "com.drarilia.avsantivirus.notification_apps", "com.drarilia.avsantivirus.notification_file",
                "com.drarilia.avsantivirus.notification_browser", "com.drarilia.avsantivirus.notification_picture",
                "com.drarilia.avsantivirus.notification_weather", "com.drarilia.avsantivirus.notification_data"};

        PreferenceStore store = PreferenceStore.getInstance();

        for (int i = 0; i < notification_names.length; i++) {
            // A key stored as false, or never stored, leaves its button as the layout defines it.
            if (store.getBoolean(notification_names[i], false)) {
                switch (notification_names[i]) {

                    // The torch key wires nothing here; the flash button above is wired whatever
                    // this preference holds.
                    case "com.drarilia.avsantivirus.notification_torch": {

                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_wifi": {
                        final Intent wifi_intent = new Intent(ctx,
                                NotificationReceiver.class);
                        // Every broadcast goes to the same receiver with request code 0, so only
                        // the action string keeps the wifi, bluetooth, clock and data
                        // PendingIntents apart. FLAG_CANCEL_CURRENT voids any earlier one with the
                        // same action.
                        wifi_intent.setAction("com.drarilia.avsantivirus.notification_wifi");
                        PendingIntent pi2 = PendingIntent.getBroadcast(ctx, 0, wifi_intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        remoteViews.setViewVisibility(R.id.bt_wifi, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_wifi, pi2);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_screenshot": {
                        final Intent screenshot_intent = new Intent(ctx,
                                ScreenPermissionActivity.class);
                        screenshot_intent.addCategory(Intent.CATEGORY_DEFAULT);
                        screenshot_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pi7 = PendingIntent.getActivity(ctx, 0, screenshot_intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        remoteViews.setViewVisibility(R.id.bt_screenshot, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_screenshot, pi7);
                    }
                    break;

                    case "com.good.notification_bluetooth":
                    {
                        final Intent bt_intent2 = new Intent(ctx, NotificationReceiver.class);
                        bt_intent2.setAction("com.good.notification_bluetooth");
                        PendingIntent pi2 = PendingIntent.getBroadcast(ctx, 0, bt_intent2, PendingIntent.FLAG_CANCEL_CURRENT);

                        remoteViews.setViewVisibility(R.id.bt_bluetooth, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_bluetooth, pi2);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_camera":
                    {
                        final Intent camera_intent = new Intent();
                        // An implicit image-capture intent, so whichever camera app resolves it
                        // handles the click.
                        camera_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        camera_intent.addCategory(Intent.CATEGORY_DEFAULT);
                        camera_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pi3 = PendingIntent.getActivity(ctx, 0, camera_intent, PendingIntent.FLAG_CANCEL_CURRENT);

                        remoteViews.setViewVisibility(R.id.bt_camera, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_camera, pi3);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_clock": {
                        final Intent clock_intent = new Intent(ctx, NotificationReceiver.class);
                        clock_intent.setAction("com.drarilia.avsantivirus.notification_clock");
                        PendingIntent pi4 = PendingIntent.getBroadcast(ctx, 0, clock_intent, PendingIntent
                                .FLAG_CANCEL_CURRENT);

                        remoteViews.setViewVisibility(R.id.bt_clock, View.VISIBLE);

                        remoteViews.setOnClickPendingIntent(R.id.bt_clock, pi4);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_calendar":
                    {
                        try {
                            // Tries one calendar package, then a second; if neither has a launch
                            // intent the button is not made visible. Lookup errors are swallowed
                            // so the rest of the bar still builds.
                            Intent calendar_intent = ctx.getPackageManager().getLaunchIntentForPackage("com.android.calendar");
                            if (calendar_intent != null) {
                                PendingIntent pi5 = PendingIntent.getActivity(ctx, 0, calendar_intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                remoteViews.setViewVisibility(R.id.bt_calendar, View.VISIBLE);
                                remoteViews.setOnClickPendingIntent(R.id.bt_calendar, pi5);
                            } else {
                                Intent googleCalendar_intent = ctx.getPackageManager().getLaunchIntentForPackage("com.google.android.calendar");
                                if (googleCalendar_intent != null) {
                                    PendingIntent pi5 = PendingIntent.getActivity(ctx, 0, googleCalendar_intent, PendingIntent.FLAG_CANCEL_CURRENT);

                                    remoteViews.setViewVisibility(R.id.bt_calendar, View.VISIBLE);
                                    remoteViews.setOnClickPendingIntent(R.id.bt_calendar, pi5);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    break;

                    case "com.drarilia.avsantivirus.notification_apps":
                    {
                        final Intent apps_intent = new Intent(ctx,
                                AppManagerActivity.class);
                        apps_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pi6 = PendingIntent.getActivity(ctx, 0, apps_intent, PendingIntent
                                .FLAG_UPDATE_CURRENT);

                        remoteViews.setViewVisibility(R.id.bt_apps, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_apps, pi6);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_file":
                    {
                        Intent intent = new Intent(
                                Intent.ACTION_GET_CONTENT,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("file/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        PendingIntent pi8 = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        remoteViews.setViewVisibility(R.id.bt_gallery, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_gallery, pi8);
                    }

                    break;

                    case "com.drarilia.avsantivirus.notification_browser":
                    {
                        Uri uri = Uri.parse("http://www.google.com");
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                uri);

                        PendingIntent pi9 = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        remoteViews.setViewVisibility(R.id.bt_browser, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_browser, pi9);
                    }
                    break;

                    case "com.drarilia.avsantivirus.notification_picture":
                    {
                        Intent gallery_intent = new Intent(Intent.ACTION_PICK, null);
                        gallery_intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        gallery_intent.setAction(Intent.ACTION_GET_CONTENT);

                        PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, 0, gallery_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        remoteViews.setViewVisibility(R.id.bt_not_anim_img, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_not_anim_img, mPendingIntent);
                    }
                    break;

                    // Weather has no button; the key is read but nothing is wired.
                    case "com.drarilia.avsantivirus.notification_weather":
                        break;

                    case "com.drarilia.avsantivirus.notification_data": {
                        final Intent data_intent = new Intent(ctx,
                                NotificationReceiver.class);
                        data_intent.setAction("com.drarilia.avsantivirus.notification_data");
                        PendingIntent pi2 = PendingIntent.getBroadcast(ctx, 0, data_intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        remoteViews.setViewVisibility(R.id.bt_mobile, View.VISIBLE);
                        remoteViews.setOnClickPendingIntent(R.id.bt_mobile, pi2);
                    }
                    break;
                }
            }
        }

        builder.setSmallIcon(R.drawable.icon_toggle);
        // build is called again below for the toggle notification, so the two are separate
        // Notification objects that share the builder's settings.
        torchNotification = builder.build();
        // The views are assigned after build, so the collapsed and expanded forms both show the
        // same shortcut layout.
        torchNotification.bigContentView = torchRemoteView;
        torchNotification.contentView = torchRemoteView;
        // Stored as the template that updateTorchIcon clones.
        torchBaseView = torchRemoteView;
        notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under a fixed id replaces any earlier shortcut notification instead of adding
        // another.
        notificationManager.notify(3154, torchNotification);

        // With screen_shot_number at 0 the toggle notification is skipped entirely: nothing is
        // posted as 3155 and its static fields keep whatever they held before.
        if (store.getInt("screen_shot_number", 0) != 0) {
            screenshotNotification = builder.build();
            try {


                // Expanded views exist only from API 16, matching the TargetApi annotation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    screenshotNotification.bigContentView = remoteViews;
                }
                screenshotNotification.contentView = remoteViews;
                // This is the same object as contentView, so the initial icons set below also land
                // in the base view and every later clone inherits them.
                screenshotBaseView = remoteViews;
                // Clearing the overrides makes the next refresh keep the build-time icon for any
                // toggle that hasn't been updated since.
                wifiIconRes = bluetoothIconRes = 0;


                if (screenshotNotification.contentView != null) {

                    if (store.getBoolean("com.drarilia.avsantivirus.notification_wifi", false)) {
                        // Any failure reading the wifi state, including a missing service, falls
                        // back to the off icon and is logged.
                        try {
                            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);


                            if (wifiManager.isWifiEnabled()) {
                                screenshotNotification.contentView.setImageViewResource(R.id.img_wifi, R.drawable
                                        .wifi_on_white);
                            } else {
                                screenshotNotification.contentView.setImageViewResource(R.id.img_wifi, R.drawable
                                        .wifi_off_white);
                            }
                        } catch (Exception e) {
                            screenshotNotification.contentView.setImageViewResource(R.id.img_wifi, R.drawable
                                    .wifi_off_white);
                            try {
                                ErrorLogger.logException(e);
                            } catch (Exception e1) {
                            }
                        }
                    }

                    if (store.getBoolean("com.good.notification_bluetooth", false)) {
                        if (BluetoothUtil.isEnabled()) {
                            screenshotNotification.contentView.setImageViewResource(R.id.img_bluetooth, R.drawable
                                    .bluetooth_blue);
                        } else {
                            screenshotNotification.contentView.setImageViewResource(R.id.img_bluetooth, R.drawable
                                    .bluetooth_white);
                        }
                    }
                }
                // Posted only after the icons are set, so the first display already shows the
                // current states.
                secondaryNotificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context
                        .NOTIFICATION_SERVICE);
                secondaryNotificationManager.notify(3155, screenshotNotification);
            } catch (Exception e) {
                try {
                    // A failure here skips 3155, but the shortcut notification posted above stays.
                    ErrorLogger.logException(e);
                } catch (Exception e1) {
                }
            }
        }
    }

    public static void updateTorchIcon(boolean value) {
        try {
            // Skips a notification that was never shown; a null torchNotification itself throws,
            // and the empty catch ends the call quietly.
            if (torchNotification.contentView != null && notificationManager != null) {
                // Cloning the base each time keeps the posted views from gathering one image
                // action per toggle; both view slots then share the new clone.
                torchNotification.contentView = torchBaseView.clone();
                torchNotification.bigContentView = torchNotification.contentView;
                if (value) {
                    torchNotification.contentView.setImageViewResource(R.id.img_flash, R.drawable.flash_on);
                    notificationManager.notify(3154, torchNotification);
                } else {

                    torchNotification.contentView.setImageViewResource(R.id.img_flash, R.drawable.flash_off);
                    notificationManager.notify(3154, torchNotification);

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requires the toggle notification to have been built: there is no null check or catch here,
     * so an earlier call throws to the caller. For example, true stores bluetooth_blue, then the
     * refresh applies it together with any stored wifi icon.
     */
    public static void updateBluetoothIcon(boolean value) {

        if (value) {
            bluetoothIconRes = R.drawable.bluetooth_blue;
            refreshScreenshotViews();
            secondaryNotificationManager.notify(3155, screenshotNotification);

        } else {
            bluetoothIconRes = R.drawable.bluetooth_white;
            refreshScreenshotViews();
            secondaryNotificationManager.notify(3155, screenshotNotification);

        }
    }

    public static void updateWifiIcon(final boolean status) {

        try {
            PreferenceStore store = PreferenceStore.getInstance();
            // Nothing happens while the wifi toggle is disabled, so no icon is drawn for a button
            // that isn't shown.
            if (store.getBoolean("com.drarilia.avsantivirus.notification_wifi", false)) {
                if (screenshotNotification != null && screenshotNotification.contentView != null && notificationManager != null) {
                    if (status) {
                        wifiIconRes = R.drawable.wifi_on_white;
                        refreshScreenshotViews();
                        secondaryNotificationManager.notify(3155, screenshotNotification);

                    } else {
                        wifiIconRes = R.drawable.wifi_off_white;
                        refreshScreenshotViews();
                        secondaryNotificationManager.notify(3155, screenshotNotification);

                    }
                }
            }
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Example: after updateWifiIcon(true) and before any bluetooth update, wifiIconRes is
     * wifi_on_white and bluetoothIconRes is 0. The clone gets the new wifi icon and keeps the
     * bluetooth icon from build time.
     */
    private static void refreshScreenshotViews() {
        RemoteViews views = screenshotBaseView.clone();
        if (wifiIconRes != 0) {
            views.setImageViewResource(R.id.img_wifi, wifiIconRes);
        }
        if (bluetoothIconRes != 0) {
            views.setImageViewResource(R.id.img_bluetooth, bluetoothIconRes);
        }
        // Same API 16 rule as at build time; older versions get the collapsed view only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            screenshotNotification.bigContentView = views;
        }
        screenshotNotification.contentView = views;
    }

    /**
     * Cancels by id, for example 3154 or 3155. The static fields stay set, so a later icon update
     * posts the notification again under the same id.
     */
    public static void cancelNotification(Context context, int notifyId) {
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
            mNotificationManager.cancel(notifyId);
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {
            }
        }
    }

}
