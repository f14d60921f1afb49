/*
 * Shows the notifications stored in a LitePal table as a swipeable list and lets the user clear
 * them one at a time by swiping, or all at once with an animated button. onResume reloads the list
 * and rebuilds the adapter and the swipe and scroll listeners. Each removal deletes database rows,
 * raises cleanNum and calls updateNotificationBar and updateHeader, which refresh the ongoing
 * status-bar notification with id 200 and the header counts. When the list runs empty, the
 * activity opens NotificationOkActivity with the cleaned count and finishes. Tapping an item
 * replays its stored intent or launches the source app.
 */
package com.drarilia.avsantivirus.notification.activity;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.base.MyApplication;
import com.drarilia.avsantivirus.base.view.MyLinearLayoutManager;
import com.drarilia.avsantivirus.notification.JunkOk8Yanjun;
import com.drarilia.avsantivirus.notification.bean.NotificationInfoSave;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

import unnamed.BaseActivity;
import unnamed.ClickThrottle;
import unnamed.DimenUtils;
import unnamed.DismissListener;
import unnamed.DeviceUtils2;
import unnamed.ErrorLogger;
import unnamed.ItemClickListener;
import unnamed.LogUtils;
import unnamed.NotificationInfoLoader;
import unnamed.NotificationItemAnimator;
import unnamed.NotificationListAdapter;
import unnamed.OnItemSwipeListener;
import unnamed.PackageUtil;
import unnamed.PreferenceStore;
import unnamed.SpaceItemDecoration;

public class NotificationListActivity extends BaseActivity implements NotificationItemAnimator.AnimationCallback, ItemClickListener, DismissListener {
    NotificationListAdapter adapter;
    /**
     * Running total of notifications removed while this instance lives, sent as the "cleanNum"
     * extra; onResume never resets it.
     */
    int cleanNum;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    Notification notification;
    SwipeMenuRecyclerView recyclerView;
    private TextView titleView;
    private TextView countView;
    private TextView actionView;
    TextView cleanButton;
    /**
     * scrollUpDistance collects negative dy and scrollDownDistance collects positive dy; each is
     * zeroed when the scroll turns the other way.
     */
    int scrollUpDistance;
    int scrollDownDistance;
    boolean buttonHidden;
    ObjectAnimator hideAnimator;
    ObjectAnimator showAnimator;
    Animation clickAnimation;

    List<NotificationInfoSave> notifications = new ArrayList<>();

    /**
     * Goes false once the clean button is hidden and back to true only when it is shown again, so
     * one hide does not start a second.
     */
    boolean canAnimateHideFlag = true;
    /**
     * Distinct package names taken from notifications, rebuilt on every updateNotificationBar; as
     * a HashSet it iterates in no particular order relative to the list.
     */
    public HashSet<String> packageNames = new HashSet<>();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.iply);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        findViewById(R.id.ma).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                    finish();
                }
        });
        // ClickThrottle drops repeated taps on the same view id, so only one settings screen opens
        // per burst of taps.
        findViewById(R.id.gj).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!ClickThrottle.isDuplicate(view.getId())) {
                    startActivity(new Intent(getApplicationContext(), NotificationSettingsActivity.class));
                }
            }
        });
        this.titleView = (TextView) findViewById(R.id.zt);
        this.cleanButton = (TextView) findViewById(R.id.hw);
        this.countView = (TextView) findViewById(R.id.h0);
        this.actionView = (TextView) findViewById(R.id.h1);
        this.recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.hv);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(50));
        // Press feedback is split across the gesture: ACTION_DOWN plays the enter animation and
        // ACTION_UP plays the leave animation, and the clearing only runs when the leave animation
        // ends; returning true consumes every event.
        this.cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickAnimation = AnimationUtils.loadAnimation(NotificationListActivity.this, R.anim.button_enter);
                    cleanButton.startAnimation(clickAnimation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickAnimation = AnimationUtils.loadAnimation(NotificationListActivity.this, R.anim.button_leave);
                    clickAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            // Clears only when the throttle allows it and there is something to
                            // clear, so a tap on an empty list does nothing.
                            if (!ClickThrottle.isDuplicate(cleanButton.getId()) && adapter.getItemCount() > 0) {
                                // The new animator gets this activity as its AnimationCallback,
                                // whose onFinished opens the result screen.
                                NotificationItemAnimator animator = new NotificationItemAnimator(NotificationListActivity.this);
                                recyclerView.setItemAnimator(animator);
                                // Counted before anything is cleared: with 3 items already swiped
                                // away and 5 left, cleanNum goes from 3 to 8.
                                cleanNum += notifications.size();
                                int size = adapter.notifications.size();
                                if (size > 0) {
                                    // Removing index 0 size times empties the list front to back;
                                    // then a single range notification lets every row animate out
                                    // together.
                                    for (int i1 = 0; i1 < size; i1++) {
                                        adapter.notifications.remove(0);
                                    }
                                    adapter.notifyItemRangeRemoved(0, size);
                                }
                                notifications.clear();
                                // Deletes every row of the table, not only the rows that were
                                // shown.
                                DataSupport.deleteAll(NotificationInfoSave.class);
                                // With the list now empty, updateNotificationBar cancels
                                // notification 200 and updateHeader shows a count of 0.
                                updateNotificationBar();
                                updateHeader();
                            }
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }
                    });
                    cleanButton.startAnimation(clickAnimation);
                }
                event.getAction();
                return true;
            }
        });
    }

    /**
     * With a serialized intent, parses it with Intent.parseUri and tries it as an activity, then a
     * service, then a broadcast, each in its own try so a failure of one does not stop the rest.
     * Without one, opens the app's launcher intent if the package is installed. Every exception
     * ends in a debug stack trace.
     */
    @Override
    public final void onItemClick(int i) {
        try {
            if (!TextUtils.isEmpty(notifications.get(i).serializeIntent)) {
                Intent intent = Intent.parseUri(notifications.get(i).serializeIntent, 0);
                if (intent != null) {
                    // Clearing the selector and the four URI grant flags means the replayed intent
                    // resolves by its own fields and carries no URI permission grants from this
                    // app.
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                }
                // An intent aimed at this app's own package is not replayed at all.
                if (intent != null && !targetsOwnPackage(intent)) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.printDebugStackTrace(e);
                    }
                    try {
                        startService(intent);
                    } catch (Exception e) {
                        LogUtils.printDebugStackTrace(e);
                    }
                    try {
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        LogUtils.printDebugStackTrace(e);
                    }
                }
            } else if (PackageUtil.isPackageInstalled(getApplicationContext(), notifications.get(i).packename)) {
                String packename = notifications.get(i).packename;
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packename);
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage);
                }
            }
        } catch (Exception e) {
            try {
                LogUtils.printDebugStackTrace(e);
            } catch (Exception e1) {
                LogUtils.printDebugStackTrace(e1);
            }
        }
    }

    /**
     * True when the explicit package or the component's package equals this app's package; an
     * implicit intent with neither set returns false.
     */
    private boolean targetsOwnPackage(Intent intent) {
        String ownPackage = getPackageName();
        if (ownPackage.equals(intent.getPackage())) {
            return true;
        }
        ComponentName component = intent.getComponent();
        return component != null && ownPackage.equals(component.getPackageName());
    }

    /**
     * Callback from NotificationItemAnimator; hands the total to the result screen and closes this
     * one.
     */
    @Override
    public final void onFinished() {
        Intent intent = new Intent(this, NotificationOkActivity.class);
        intent.putExtra("cleanNum", cleanNum);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the cleaner switch is off or was never set, the user is sent to the guide screen
        // and the list is not loaded.
        if (!PreferenceStore.getInstance().getBoolean("notification_cleaner_switch_key", false)) {
            startActivity(new Intent(this, NotificationGuideActivity.class));
            finish();
            return;
        }
        // Reloaded on every resume and shown in the reverse of the order NotificationInfoLoader
        // returns.
        notifications = NotificationInfoLoader.loadAll();
        Collections.reverse(notifications);
        // The status bar is refreshed only when there are items, while the header is always
        // updated so an empty list still shows 0.
        if (notifications.size() > 0) {
            updateNotificationBar();
        }
        updateHeader();
        // A fresh layout manager and adapter on each resume replace the previous ones, so the
        // adapter always reflects the list just loaded.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new NotificationListAdapter(this, notifications);
        adapter.clickListener = this;
        adapter.dismissListener = this;
        recyclerView.setItemViewSwipeEnabled(true);
        recyclerView.setOnItemMoveListener(new OnItemSwipeListener() {
            @Override
            public final void onItemSwiped(int position) {
                cleanNum++;
                // The database id is read from notifications before any removal, so it belongs to
                // the row that was swiped.
                deleteNotification(notifications.get(position).id);
                // The removal is guarded because adapter.notifications may already be shorter than
                // position.
                if (adapter.notifications != null && adapter.notifications.size() > position) {
                    adapter.notifications.remove(position);
                }
                // The removal notification is sent even when the guard skipped the list removal.
                adapter.notifyItemRemoved(position);
                updateNotificationBar();
                updateHeader();
                // Swiping the last item takes the same exit as onFinished.
                if (adapter.getItemCount() == 0) {
                    Intent intent = new Intent(NotificationListActivity.this, NotificationOkActivity.class);
                    intent.putExtra("cleanNum", cleanNum);
                    startActivity(intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Hides the clean button by sliding it 100dp down after more than 30px of downward scroll,
        // and slides it back after more than 30px upward. For example, dy of 10, 15 and 10 reaches
        // 35 and hides it; then -20 and -15 reach -35 and show it again.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (dy > 0) {
                    scrollDownDistance += dy;
                    scrollUpDistance = 0;
                    if (scrollDownDistance > 30 && canAnimateHideFlag) {
                        buttonHidden = true;
                        canAnimateHideFlag = false;
                        // Each animator is created on first use and reused after that; a running
                        // opposite animation is cancelled first so the two never fight over
                        // TranslationY.
                        if (hideAnimator == null) {
                            if (showAnimator != null && showAnimator.isRunning()) {
                                showAnimator.cancel();
                            }
                            hideAnimator = ObjectAnimator.ofFloat(cleanButton, "TranslationY", 0.0f, DimenUtils.dpToPx(100.0f));
                            hideAnimator.setDuration(300L);
                            hideAnimator.start();
                            animators.add(hideAnimator);
                        } else if (!hideAnimator.isRunning()) {
                            if (showAnimator != null && showAnimator.isRunning()) {
                                showAnimator.cancel();
                            }
                            hideAnimator.start();
                            animators.add(hideAnimator);
                        }
                    }
                } else {
                    // This branch also takes dy of 0, which resets scrollDownDistance without
                    // moving the button.
                    scrollUpDistance += dy;
                    scrollDownDistance = 0;
                    if (scrollUpDistance < -30 && buttonHidden) {
                        buttonHidden = false;
                        canAnimateHideFlag = true;
                        if (showAnimator == null) {
                            if (hideAnimator != null && hideAnimator.isRunning()) {
                                hideAnimator.cancel();
                            }
                            showAnimator = ObjectAnimator.ofFloat(cleanButton, "TranslationY", DimenUtils.dpToPx(100.0f), 0.0f);
                            showAnimator.setDuration(300L);
                            showAnimator.start();
                            animators.add(showAnimator);
                        } else if (!showAnimator.isRunning()) {
                            if (hideAnimator != null && hideAnimator.isRunning()) {
                                hideAnimator.cancel();
                            }
                            showAnimator.start();
                            animators.add(showAnimator);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void updateHeader() {
        // The title reads as the label, a colon and the count.
        titleView.setText(getResources().getString(R.string.g9) + ":" + notifications.size());
        String text = getResources().getString(R.string.ga);
        String sb = "" + notifications.size();
        SpannableString string = new SpannableString(sb + " " + text);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DeviceUtils2.spToPx(25.0f));
        // Both spans cover only the digits: for 12 items they cover characters 0 to 2, so only the
        // number is colored and 25sp.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y2)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(string);
        if (notifications.size() == 0) {
            actionView.setText(getResources().getString(R.string.g8));
        } else {
            actionView.setText(getResources().getString(R.string.gf));
        }
    }

    /**
     * Rebuilds ongoing, max-priority notification 200 from the distinct packages. Five icon slots
     * are cleared, up to four get app icons, and the fifth gets a fixed drawable once there are
     * five or more packages. For example, 7 packages give min 5 and fill pt to pw with icons and
     * px with the drawable, while 2 packages fill only pt and pu. The text shows the total number
     * of notifications, not of packages.
     */
    public final void updateNotificationBar() {
        int i = 0;
        packageNames.clear();
        for (NotificationInfoSave save : notifications) {
            packageNames.add(save.getPackename());
        }
        // Each call builds fresh RemoteViews, so actions of earlier calls don't pile up.
        remoteViews = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.ko);
        int min;
        try {
            remoteViews.setOnClickPendingIntent(R.id.pq, JunkOk8Yanjun.buildCleanerIntent(MyApplication.getInstance()));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setOngoing(true);
            notification = builder.setContent(remoteViews).setSmallIcon(R.drawable.n5).build();
            remoteViews.setImageViewBitmap(R.id.pt, null);
            remoteViews.setImageViewBitmap(R.id.pu, null);
            remoteViews.setImageViewBitmap(R.id.pv, null);
            remoteViews.setImageViewBitmap(R.id.pw, null);
            remoteViews.setImageViewBitmap(R.id.px, null);
            // Caps the slots at five; 0 means there is nothing to show.
            min = Math.min(5, packageNames.size());
            if (min > 0) {
                // Up to four app icons, the fifth slot shows a fixed image
                Iterator<String> it = packageNames.iterator();
                while (it.hasNext()) {
                    switch (i) {
                        case 0:
                            remoteViews.setImageViewBitmap(R.id.pt, loadAppIcon(it.next()));
                            break;
                        case 1:
                            remoteViews.setImageViewBitmap(R.id.pu, loadAppIcon(it.next()));
                            break;
                        case 2:
                            remoteViews.setImageViewBitmap(R.id.pv, loadAppIcon(it.next()));
                            break;
                        case 3:
                            remoteViews.setImageViewBitmap(R.id.pw, loadAppIcon(it.next()));
                            break;
                        case 4:
                            remoteViews.setImageViewResource(R.id.px, R.drawable.nc);
                            break;
                        default:
                            break;
                    }
                    i++;
                    // Stops after min slots, so the loop runs at most five times even with many
                    // packages.
                    if (i == min) {
                        break;
                    }
                }
                remoteViews.setTextViewText(R.id.pq6, " " + notifications.size());
                // An existing manager first cancels the old notification 200; on the first call
                // the service is fetched instead.
                if (notificationManager != null) {
                    notificationManager.cancel(200);
                } else {
                    notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService("notification");
                }
            }
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {

            }
            // Any failure while building aborts the update without posting or cancelling.
            return;
        }
        // When there are items, the notification is posted; otherwise the code below removes it.
        if (min > 0) {
            try {
                notificationManager.notify(200, notification);
            } catch (Exception e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception e1) {

                }
            }
            return;
        }
        if (notificationManager != null) {
            try {
                notificationManager.cancel(200);
            } catch (Exception e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception e1) {

                }
            }
        } else {
            // When no manager was fetched yet, one is fetched here only to cancel notification
            // 200.
            try {
                if (MyApplication.getInstance() != null) {
                    notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService("notification");
                    notificationManager.cancel(200);
                }
            } catch (Exception e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception e1) {

                }
            }
        }
    }

    /**
     * Returns null when the package is not installed, which leaves that icon slot empty.
     */
    private static Bitmap loadAppIcon(String str) {
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        Bitmap bitmap = null;
        try {
            bitmap = JunkOk8Yanjun.drawableToBitmap(packageManager.getApplicationInfo(str, PackageManager.GET_META_DATA).loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printDebugStackTrace(e);
        }
        return bitmap;
    }

    /**
     * Synchronized on the activity; deletes every row whose id matches, and failures are only
     * logged.
     */
    public final synchronized void deleteNotification(int i) {
        try {
            DataSupport.deleteAll(NotificationInfoSave.class, "id = ?", String.valueOf(i));
        } catch (Exception e) {
            try {
                ErrorLogger.logException(e);
            } catch (Exception e1) {

            }
        }
    }
}
