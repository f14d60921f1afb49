/*
 * Catches notifications that other apps post while a stored switch is on. Each new clearable one
 * is saved through NotificationInfoSave and then removed from the status bar. One ongoing summary
 * notification shows up to four app icons and the number of saved entries. onCreate reloads the
 * saved entries and rebuilds the summary, and onNotificationPosted adds to savedNotifications and
 * cleanedPackages before calling updateNotification. cleanedPackages is a set, so each package
 * gets at most one icon, while the count comes from savedNotifications; buildCleanerIntent makes
 * the summary open NotificationListActivity when tapped.
 */
package com.drarilia.avsantivirus.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.notification.activity.NotificationListActivity;
import com.drarilia.avsantivirus.notification.bean.NotificationInfoSave;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.LogUtils;
import unnamed.NotificationIgnoreStore;
import unnamed.NotificationInfoLoader;
import unnamed.PreferenceStore;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class JunkOk8Yanjun extends NotificationListenerService {

    /**
     * Used both to post and to cancel the summary; posting again under the same id replaces the
     * shown summary instead of adding a second one.
     */
    private static final int NOTIFY__ID = 200;
    public NotificationManager notificationManager;
    public RemoteViews notificationView;
    public Notification cleanerNotification;

    /**
     * Its size is the number written into the summary, so it must hold every saved entry, not just
     * the ones seen since this service started.
     */
    public ArrayList<NotificationInfoSave> savedNotifications = new ArrayList<NotificationInfoSave>();
    /**
     * Filled in onCreate from the store and only added to afterwards; HashSet order is
     * unspecified, so which packages land in the first icon slots is not fixed.
     */
    public HashSet<String> cleanedPackages = new HashSet<String>();
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        savedNotifications =
                (ArrayList<NotificationInfoSave>) NotificationInfoLoader.loadAll();
        // With an empty store nothing is posted here, so a service start with no saved entries
        // shows no summary.
        if(savedNotifications.size()>0 ){
            for(int i=0;i<savedNotifications.size();i++){
                cleanedPackages.add(savedNotifications.get(i).getPackename());
            }
            updateNotification();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cancel is guarded so a failure does not stop teardown.
        try{
            notificationManager.cancel(NOTIFY__ID);
        }catch(Exception e){
            LogUtils.printDebugStackTrace(e);
        }
        // With the manager null, a later updateNotification that has icons to show skips posting,
        // while its empty branch fetches a new manager just to cancel.
        notificationManager = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
      //检测有没有通知  有的话进行处理
        try {
            // NotificationGuideActivity sets this key to true; while it is false every post is
            // left untouched.
            boolean isNotificationOpen = PreferenceStore.getInstance().getBoolean(
                    "notification_cleaner_switch_key", false);
            if (isNotificationOpen) {
                // The list is reloaded from the store on every post, and a saved post is added
                // to it, so the count shown by updateNotification matches what is stored.
                savedNotifications =
                        (ArrayList<NotificationInfoSave>) NotificationInfoLoader.loadAll();
                // Called with the application context before getIgnoredSet is read; its return
                // value is not used.
                NotificationIgnoreStore.getInstance(getApplicationContext());
                Set<String> setIgnored = NotificationIgnoreStore.getIgnoredSet();
                // A null set is treated as empty, so no package is skipped.
                if(setIgnored == null) {
                    setIgnored = new HashSet<String>();
                }
                // Posts from ignored packages return here before anything is saved or cancelled.
                if(setIgnored != null && setIgnored.contains(sbn.getPackageName())){
                    return ;
                }
                // Posts that are not clearable, such as the ongoing summary this service posts
                // itself, are neither saved nor cancelled.
                if(sbn.isClearable()) {
                    if(savedNotifications.size()>0){  // 有
                        //遍历数据库之前的通知
                        boolean notExitiNotification = true;
                        // An entry counts as already saved when both id and package match, so an
                        // app updating its notification 7 twice stores it once; the update is
                        // still cancelled below.
                        for(NotificationInfoSave notis : savedNotifications){
                            if(notis.id ==sbn.getId() &&
                                    notis.packename
                                            .equals(sbn.getPackageName())){
                                notExitiNotification = false;
                            }
                        }
                        // Clearable posts from this app are not saved, but they still reach the
                        // cancel step below.
                        if(MyApplication.getInstance().getPackageName().equals(sbn.getPackageName())){
                            notExitiNotification = false;
                        }
                        if(notExitiNotification){
                            NotificationInfoSave notificationInfoSave = new NotificationInfoSave();
                            // Title and text are read as CharSequence, so styled text is kept as a
                            // plain string.
                            notificationInfoSave.title = readExtraText(sbn.getNotification(), Notification.EXTRA_TITLE);
                            notificationInfoSave.text = readExtraText(sbn.getNotification(), Notification.EXTRA_TEXT);
                            notificationInfoSave.packename = sbn.getPackageName();
                            notificationInfoSave.postTime = sbn.getPostTime();
                            notificationInfoSave.id = sbn.getId();


                            // The content intent is turned into a URI string so it can be stored;
                            // if extraction fails or there is no content intent, an empty string
                            // is saved.
                            Intent defaultContentIntent = extractIntent(sbn.getNotification().contentIntent);
                            String strContentIntent = "";
                            try {
                                strContentIntent = defaultContentIntent == null ? "" : defaultContentIntent.toUri(0);
                            } catch (Exception e) {
                                LogUtils.printDebugStackTrace(e);
                            }
                            notificationInfoSave.serializeIntent = strContentIntent;
                            notificationInfoSave.id = sbn.getId();
                            notificationInfoSave.save();
                            savedNotifications.add(notificationInfoSave);
                            cleanedPackages.add(sbn.getPackageName());
                        }
                    }else{
                        // With an empty store there is nothing to compare against, so only this
                        // app's own posts are filtered out.
                        if(!MyApplication.getInstance().getPackageName().equals(sbn.getPackageName())){
                            NotificationInfoSave notificationInfoSave = new NotificationInfoSave();
                            notificationInfoSave.title = readExtraText(sbn.getNotification(), Notification.EXTRA_TITLE);
                            notificationInfoSave.text = readExtraText(sbn.getNotification(), Notification.EXTRA_TEXT);
                            notificationInfoSave.packename = sbn.getPackageName();
                            notificationInfoSave.postTime = sbn.getPostTime();
                            notificationInfoSave.id = sbn.getId();

                            Intent defaultContentIntent = extractIntent(sbn.getNotification().contentIntent);
                            String strContentIntent = "";
                            try {
                                strContentIntent = defaultContentIntent == null ? "" : defaultContentIntent.toUri(0);
                            } catch (Exception e) {
                                LogUtils.printDebugStackTrace(e);
                            }
                            notificationInfoSave.serializeIntent = strContentIntent;
                            notificationInfoSave.save();
                            savedNotifications.add(notificationInfoSave);
                            cleanedPackages.add(sbn.getPackageName());
                        }
                    }
                    // Runs for every clearable post that was not ignored, even when nothing new
                    // was saved, so the summary is rebuilt each time.
                    updateNotification();
                    // Key-based cancel exists from API 21; older releases cancel by package, tag
                    // and id.
                    if (Build.VERSION.SDK_INT >= 21) {
                        cancelNotification(sbn.getKey());
                    }else {
                        cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * A missing extra gives null instead of the string "null", and styled text loses its spans.
     */
    private static String readExtraText(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }


    /**
     * The secure setting holds flattened component names separated by ':'; any entry whose package
     * matches this app counts, and a null or empty setting gives false.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String notificationListeners  = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if(!TextUtils.isEmpty(notificationListeners)){
            String[] noticationList = notificationListeners.split(":");

            for (int i = 0; i < noticationList.length; i++) {
                ComponentName cn = ComponentName.unflattenFromString(noticationList[i]);
                if (cn != null) {
                    if (cn.getPackageName().equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code and extras
     * before this one is created, so only the newest one can be used.
     */
    public static PendingIntent buildCleanerIntent(final Context context) {
        Intent contentIntent = new Intent(context, NotificationListActivity.class);
        contentIntent.putExtra("start", "notification_clean");
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 2004,
                contentIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }


    /**
     * The notification object is built once. Later calls give it fresh RemoteViews and post it
     * again under NOTIFY__ID.
     */
    private void updateNotification(){
        // A new RemoteViews is built on every call and attached to the single Notification object
        // below.
        notificationView = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.remoteviews_notification_ava);
        try{
            notificationView.setOnClickPendingIntent(R.id.notification_background, buildCleanerIntent(MyApplication.getInstance()));
            // The builder runs only once; after that, only the content view is replaced before
            // posting again.
            if (cleanerNotification == null) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setOngoing(true);
                cleanerNotification = builder.setContent(notificationView)
                        .setSmallIcon(R.drawable.notification_small_icon)
                        .build();
            }
            cleanerNotification.contentView = notificationView;

            // The slots are set to null first, so slots beyond the number of packages do not show
            // the layout's default image.
            notificationView.setImageViewBitmap(R.id.notification_logo_01, null);
            notificationView.setImageViewBitmap(R.id.notification_logo_02, null);
            notificationView.setImageViewBitmap(R.id.notification_logo_03, null);
            notificationView.setImageViewBitmap(R.id.notification_logo_04, null);
            notificationView.setImageViewBitmap(R.id.notification_logo_more, null);

            int numLimit = 5;
            // With 3 packages logoSize is 3, slots 01 to 03 get icons and the loop stops at loc 3;
            // with 7 packages it is 5, so four icons plus the "more" image fill the row and the
            // loop stops at loc 5.
            int logoSize = Math.min(numLimit, cleanedPackages.size());
            if(logoSize > 0){
                int loc = 0;
                for (String app : cleanedPackages) {
                    switch (loc) {
                        case 0:
                            notificationView.setImageViewBitmap(R.id.notification_logo_01, loadAppIcon(app));
                            break;
                        case 1:
                            notificationView.setImageViewBitmap(R.id.notification_logo_02, loadAppIcon(app));
                            break;
                        case 2:
                            notificationView.setImageViewBitmap(R.id.notification_logo_03, loadAppIcon(app));
                            break;
                        case 3:
                            notificationView.setImageViewBitmap(R.id.notification_logo_04, loadAppIcon(app));
                            break;
                        case 4:
                            notificationView.setImageViewResource(R.id.notification_logo_more, R.drawable.notification_more);
                            break;
                        default:
                            break;
                    }
                    loc++;
                    if(loc == logoSize){
                        break;
                    }
                }
                // The count is the number of saved entries, not packages: 9 entries from 3 apps
                // shows " 9".
                notificationView.setTextViewText(R.id.notification_logo_num,
                        " " + savedNotifications.size());
                if (notificationManager != null) {
                    try{
                        notificationManager.notify(NOTIFY__ID, cleanerNotification);
                    }catch (Exception e){
                        LogUtils.printDebugStackTrace(e);
                    }

                }
            }else{
                // With no packages to show, the summary is cancelled instead of posted.
                if (notificationManager != null) {
                    try{
                        notificationManager.cancel(NOTIFY__ID);
                    }catch (Exception e){
                        LogUtils.printDebugStackTrace(e);
                    }

                }else{
                    try{
                        if(MyApplication.getInstance() != null ) {
                            notificationManager = (NotificationManager) MyApplication.getInstance()
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(NOTIFY__ID);
                        }
                    }catch (Exception e){
                        LogUtils.printDebugStackTrace(e);
                    }
                }
            }
        }catch (Exception e){
            LogUtils.printDebugStackTrace(e);
        }
    }

    /**
     * Returns null when the package is not installed or its icon is not a BitmapDrawable; that
     * slot then stays empty.
     */
    private static Bitmap loadAppIcon(String pkg) {
        final PackageManager pm = MyApplication.getInstance().getPackageManager();
        Bitmap bitmapicon = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg,
                    PackageManager.GET_META_DATA);
            bitmapicon = drawableToBitmap(info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        }
        return bitmapicon;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        try{
            // Any other drawable type fails this cast, and the caught exception makes the method
            // return null.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            return bitmap;}catch (Exception e){}
        return null;
    }
    // Reads the hidden PendingIntent.getIntent() through reflection
    private static Intent extractIntent(PendingIntent pi) {
        // A failed lookup or call, including a null PendingIntent, is logged, and null is
        // returned.
        Intent intent = null;
        try {
            Method m =
                    PendingIntent.class.getDeclaredMethod("getIntent");
            intent = (Intent) m.invoke(pi);
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
        }
        return intent;
    }
}
