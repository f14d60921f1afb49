/*
 * Drives a home-screen cache-cleaning app widget on top of WidgetBase, keeping its state in
 * WidgetPrefs flags: clearing-cache, one-clear-complete, first manual clear, first manual refresh
 * and clear-all. Broadcast actions enter through handleAction, which flips those flags, starts or
 * messages ClearCacheService, schedules alarms and redraws through refreshWidget. getMemorySize
 * supplies the displayed size, getProgress turns it into a percentage of the stored average, and
 * buildRemoteViews renders both and wires the tap target to a PendingIntent from
 * createPendingIntent. The flags written in handleAction decide which size getMemorySize reports
 * and which icon buildRemoteViews shows, so the two must change together.
 */
package com.drarilia.avsantivirus.cleaner;

import com.drarilia.avsantivirus.R;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.drarilia.avsantivirus.widget.WidgetBase;
import com.drarilia.avsantivirus.widget.utils.DrawUtils;
import com.drarilia.trustlab.boost.common.WidgetStatus;

import java.util.Random;

import unnamed.AlarmUtils;
import unnamed.AnalyticsLogger;
import unnamed.ClearCacheService;
import unnamed.MemoryCleaner;
import unnamed.NullChecksKt;
import unnamed.ThreadUtils;
import unnamed.WidgetActions;
import unnamed.WidgetPrefs;

public final class WidgetMain extends WidgetBase {

    private final String tag;

    public WidgetMain() {
        tag = "WidgetMain";
    }

    @Override
    public final void setBoosting(Context context, boolean isBoosting) {
        // Boosting state is stored as the clearing-cache preference flag, and isBoosting reads
        // back whatever was last written here.
        WidgetPrefs instance = WidgetPrefs.getInstance(context);
        if (instance == null) {
            NullChecksKt.throwNpe();
        }
        instance.setWidgetIsClearingCache(isBoosting);
    }

    @Override
    public final boolean isBoosting(Context context) {
        WidgetPrefs instance = WidgetPrefs.getInstance(context);
        if (instance == null) {
            NullChecksKt.throwNpe();
        }
        return instance.isClearingCache();
    }

    @Override
    public final void updateProgress(Context context, boolean isBoosting) {
    }

    /**
     * Returns the one-clear-cache-complete flag. When it is true, getMemorySize reports the stored
     * cached size and handleAction treats a completed clear as pending.
     */
    private static boolean isClearPending(Context context) {
        WidgetPrefs instance = WidgetPrefs.getInstance(context);
        if (instance == null) {
            NullChecksKt.throwNpe();
        }
        return instance.isOneClearCacheComplete();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // WidgetBase handles the update first. Then any running cache service is stopped and the
        // periodic service alarm is armed again.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A failure while stopping the service is printed and swallowed, so the alarm below is
        // still scheduled on every update.
        try {
            ClearCacheService.ServiceHelper serviceHelper =
                ClearCacheService.ServiceHelper;
            if (context == null) {
                NullChecksKt.throwNpe();
            }
            serviceHelper.stopService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmUtils alarmUtils = AlarmUtils.INSTANCE;
        if (context == null) {
            NullChecksKt.throwNpe();
        }
        String startWidgetServiceCacheAction =
            WidgetActions.INSTANCE.getStartWidgetServiceCacheAction();
        WidgetActions widgetActions = WidgetActions.INSTANCE;
        // Arms the alarm that fires the start-widget-service cache action, keyed by the cache
        // type.
        AlarmUtils.scheduleAlarm(context, startWidgetServiceCacheAction, WidgetActions.getTypeCache());
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removing a widget stops the cache service. Unlike onUpdate, an exception here is not
        // caught.
        ClearCacheService.ServiceHelper serviceHelper = ClearCacheService.ServiceHelper;
        if (context == null) {
            NullChecksKt.throwNpe();
        }
        serviceHelper.stopService(context);
    }

    @Override
    public final void handleAction(Context context, String action) {
        NullChecksKt.checkParameterIsNotNull(action, "action");
        // Three actions are handled: clear cache, refresh and update cache size. Any other action
        // falls through every branch and is ignored.
        if (NullChecksKt.areEqual(action, WidgetActions.INSTANCE.getWidgetClearCacheAction())) {
            AnalyticsLogger.logCleanCache();
            // A pending completed clear is consumed here. The complete flag is reset and
            // first-manual-clear is set, so getMemorySize next reports the cached size. With no
            // clear pending, only first-manual-refresh is cleared.
            if (isClearPending(context)) {
                WidgetPrefs instance = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance, "ClearPreference.getInstance(context)");
                instance.setWidgetOneClearCacheComplete(false);
                WidgetPrefs instance2 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance2, "ClearPreference.getInstance(context)");
                instance2.setFirstManualClear(true);
            } else {
                WidgetPrefs instance3 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance3, "ClearPreference.getInstance(context)");
                instance3.setFirstManualRefresh(false);
            }
            ClearCacheService.ServiceHelper serviceHelper = ClearCacheService.ServiceHelper;
            if (context == null) {
                NullChecksKt.throwNpe();
            }
            // The service is sent the start action through its helper and is also started directly
            // with the clear action. The widget is then redrawn with refreshWidget(false), and the
            // protection timer is scheduled with the cache code.
            serviceHelper.sendAction(context, WidgetActions.INSTANCE.getStartWidgetServiceCacheAction());
            Context applicationContext = context;
            String widgetClearCacheAction = WidgetActions.INSTANCE.getWidgetClearCacheAction();
            Intent intent = new Intent(widgetClearCacheAction);
            intent.setClass(applicationContext, ClearCacheService.class);
            context.startService(intent);
            refreshWidget(applicationContext, false);
            scheduleAlarm(applicationContext,
                WidgetActions.INSTANCE.getProtectCacheTimerKey(),
                WidgetActions.INSTANCE.getCodeCache());
        } else if (NullChecksKt.areEqual(action, WidgetActions.INSTANCE.getRefreshCacheAction())) {
            AnalyticsLogger.logCleanCache();
            WidgetPrefs instance4 = WidgetPrefs.getInstance(context);
            NullChecksKt.checkNotNull(instance4, "ClearPreference.getInstance(context)");
            // A pending first manual clear is converted into a first manual refresh. When no clear
            // is pending, getMemorySize then switches from the cached size to a random one, while
            // buildRemoteViews keeps the white refresh icon.
            if (instance4.isFirstManualClear()) {
                WidgetPrefs instance5 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance5, "ClearPreference.getInstance(context)");
                instance5.setFirstManualRefresh(true);
                WidgetPrefs instance6 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance6, "ClearPreference.getInstance(context)");
                instance6.setFirstManualClear(false);
            }
            if (context == null) {
                NullChecksKt.throwNpe();
            }
            RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R.layout.loading_cache);
            // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE. The button and gauge are
            // hidden while the loading indicator shows, and buildRemoteViews later reverses these
            // three settings.
            remoteViews.setViewVisibility(R.id.clear_all, 4);
            remoteViews.setViewVisibility(R.id.icon_clear_all, 4);
            remoteViews.setViewVisibility(R.id.clear_all_loading, 0);
            updateWidgets(context, remoteViews, getClass());
            // show the loading state briefly, then redraw the widget
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    refreshWidget(context, true);
                }
            }, 3000L);
            // When no clear is pending, WidgetMain$b.INSTANCE, whose run body is empty, is handed
            // to ThreadUtils.runInBackground.
            if (!isClearPending(context)) {
                ThreadUtils.runInBackground(WidgetMain$b.INSTANCE);
            }
        } else if (NullChecksKt.areEqual(action, WidgetActions.INSTANCE.getUpdateCacheSizeAction())
            && isClearPending(context)) {
            if (context == null) {
                NullChecksKt.throwNpe();
            }
            // A size update redraws only while a completed clear is pending; otherwise the action
            // is dropped.
            refreshWidget(context, true);
        }
    }

    @Override
    public final long getMemorySize(Context context) {
        long size = 0;
        NullChecksKt.checkParameterIsNotNull(context, "context");
        // A pending clear wins outright: the stored cached size is returned, or 14500 when that
        // size is zero.
        if (isClearPending(context)) {
            WidgetPrefs instance = WidgetPrefs.getInstance(context);
            NullChecksKt.checkNotNull(instance, "ClearPreference.getInstance(context)");
            Long widgetCacheSize = instance.getCachedCacheSize();
            NullChecksKt.checkNotNull(widgetCacheSize, "ClearPreference.getInsta\u2026(context).widgetCacheSize");
            return widgetCacheSize == 0L ? 14500L : widgetCacheSize;
        }
        WidgetPrefs instance2 = WidgetPrefs.getInstance(context);
        NullChecksKt.checkNotNull(instance2, "ClearPreference.getInstance(context)");
        if (instance2.isFirstManualRefresh()) {
            // nextInt(296960) yields 0 to 296959, so the size lands between 10240 and 307199 and
            // differs from call to call.
            size = ((long) new Random().nextInt(296960)) + 10240;
        }
        WidgetPrefs instance3 = WidgetPrefs.getInstance(context);
        NullChecksKt.checkNotNull(instance3, "ClearPreference.getInstance(context)");
        // First manual clear takes precedence over the random size and replaces it with the stored
        // cached size. If that size is zero, the fallback below returns 14500.
        if (instance3.isFirstManualClear()) {
            WidgetPrefs instance4 = WidgetPrefs.getInstance(context);
            NullChecksKt.checkNotNull(instance4, "ClearPreference.getInstance(context)");
            Long widgetCacheSize2 = instance4.getCachedCacheSize();
            NullChecksKt.checkNotNull(widgetCacheSize2, "ClearPreference.getInsta\u2026(context).widgetCacheSize");
            size = widgetCacheSize2;
        }
        // fall back to a default size when none is known
        return size == 0 ? 14500L : size;
    }

    @Override
    public final float getProgress(Context context) {
        NullChecksKt.checkParameterIsNotNull(context, "context");
        long memorySize = getMemorySize(context);
        WidgetPrefs instance = WidgetPrefs.getInstance(context);
        if (instance == null) {
            NullChecksKt.throwNpe();
        }
        Long avgCachedCacheSize = instance.getAvgCachedCacheSize();
        StringBuilder append = new StringBuilder()
            .append("~~~~~~~~~~~~~~getProgress cacheSize:")
            .append(MemoryCleaner.formatSize(memorySize))
            .append(", avgCacheSize:")
            .append(MemoryCleaner.formatSize(avgCachedCacheSize.longValue()))
            .append("~~~~~~~~~~~~~~");
        // Only the low 32 bits of the average are tested here. A zero average yields 300, above
        // the 100 returned for a full gauge.
        if (((int) avgCachedCacheSize.longValue()) == 0) {
            return 300.0f;
        }
        // The gauge is full once the size reaches five quarters of the average; an average of
        // 1000, for example, gives a threshold of 1250.
        if (memorySize >= (avgCachedCacheSize.longValue() * 5) / 4) {
            return 100.0f;
        }
        // Reduces to memorySize * 80 / average, which scales that threshold to 100; for example,
        // 625 against an average of 1000 gives 50.0.
        float longValue = (100.0f * ((float) memorySize) * 4.0f) / ((float) avgCachedCacheSize.longValue()) / 5.0f;
        StringBuilder append2 = new StringBuilder()
            .append("~~~~~~~~~~~~~~getProgress progress:")
            .append(longValue)
            .append("~~~~~~~~~~~~~~");
        return longValue;
    }

    @Override
    public final RemoteViews buildRemoteViews(Context context, float progress, float maxProgress, long totalSize,
                                              boolean canClear, boolean clickable) {
        NullChecksKt.checkParameterIsNotNull(context, "context");
        RemoteViews remoteViews =
            new RemoteViews(context.getPackageName(), R.layout.loading_cache);
        // Restores the normal state that the refresh action's loading view hid: button and gauge
        // visible, loading indicator invisible.
        remoteViews.setViewVisibility(R.id.clear_all, 0);
        remoteViews.setViewVisibility(R.id.icon_clear_all, 0);
        remoteViews.setViewVisibility(R.id.clear_all_loading, 4);
        float size;
        // The title shows the share of totalSize that progress/maxProgress represents; for
        // example, totalSize 2000, progress 50 and maxProgress 100 give 1000. A zero maxProgress
        // shows zero instead of dividing.
        if (maxProgress != 0.0f) {
            size = (totalSize * progress) / maxProgress;
        } else {
            size = 0.0f;
        }
        remoteViews.setTextViewText(R.id.title, MemoryCleaner.formatSize((long) size));
        // When clearing is allowed or taps are disabled, the button shows a refresh icon, white if
        // either first-manual flag is set. A click target is attached only when canClear and
        // clickable both hold, so a non-clickable view gets no click handler here.
        if (canClear || !clickable) {
            WidgetPrefs instance = WidgetPrefs.getInstance(context);
            NullChecksKt.checkNotNull(instance, "ClearPreference.getInstance(context)");
            if (instance.isFirstManualRefresh()) {
                remoteViews.setImageViewResource(R.id.clear_all, R.drawable.refresh_white);
            } else {
                WidgetPrefs instance2 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance2, "ClearPreference.getInstance(context)");
                if (instance2.isFirstManualClear()) {
                    remoteViews.setImageViewResource(R.id.clear_all, R.drawable.refresh_white);
                } else {
                    remoteViews.setImageViewResource(R.id.clear_all, R.drawable.refresh);
                }
            }
            if (canClear && clickable) {
                remoteViews.setOnClickPendingIntent(R.id.background,
                    createPendingIntent(context, WidgetStatus.CLEAR_ALL));
            }
        } else {
            // The remaining case, clickable but not clearable, shows the clean icon and sends a
            // refresh on tap.
            remoteViews.setImageViewResource(R.id.clear_all, R.drawable.clean);
            remoteViews.setOnClickPendingIntent(R.id.background,
                createPendingIntent(context, WidgetStatus.REFRESH));
        }
        // The gauge drawer takes progress as a fraction, so 50 becomes 0.5. The views also go to
        // updateWidgets before they are returned.
        remoteViews.setImageViewBitmap(R.id.icon_clear_all,
            DrawUtils.TYPE_CACHE.draw(context, progress / 100.0f, "", ""));
        updateWidgets(context, remoteViews, getClass());
        return remoteViews;
    }

    private PendingIntent createPendingIntent(Context context, WidgetStatus widgetStatus) {
        Intent startAppAction;
        NullChecksKt.checkParameterIsNotNull(context, "context");
        NullChecksKt.checkParameterIsNotNull(widgetStatus, "status");
        WidgetPrefs instance = WidgetPrefs.getInstance(context);
        WidgetPrefs widgetPrefs = instance;
        if (instance == null) {
            NullChecksKt.throwNpe();
        }
        // With clear-all enabled, a tap broadcasts back to this widget class with the action
        // matching the status, and handleAction dispatches it. Statuses other than CLEAR_ALL and
        // REFRESH map to the none action. Otherwise the intent carries only the start-app action
        // and no target class.
        if (widgetPrefs.isClearAll()) {
            if (NullChecksKt.areEqual(widgetStatus, WidgetStatus.CLEAR_ALL)) {
                startAppAction =
                    new Intent(context, this.getClass()).setAction(WidgetActions.INSTANCE.getWidgetClearCacheAction());
                NullChecksKt.checkNotNull(startAppAction, "Intent(context, this.jav\u2026IDGET_ACTION_CLEAR_CACHE)");
            } else if (NullChecksKt.areEqual(widgetStatus, WidgetStatus.REFRESH)) {
                startAppAction =
                    new Intent(context, this.getClass()).setAction(WidgetActions.INSTANCE.getRefreshCacheAction());
                NullChecksKt.checkNotNull(startAppAction, "Intent(context, this.jav\u2026ant.ACTION_REFRESH_CACHE)");
            } else {
                startAppAction =
                    new Intent(context, this.getClass()).setAction(WidgetActions.INSTANCE.getNoneAction());
                NullChecksKt.checkNotNull(startAppAction, "Intent(context, this.jav\u2026oostConstant.ACTION_NONE)");
            }
        } else {
            startAppAction = new Intent(WidgetActions.INSTANCE.getStartAppAction());
        }
        // Every intent here uses request code 0 with FLAG_UPDATE_CURRENT. They stay separate
        // PendingIntents only because their actions differ, and a matching earlier one has its
        // extras replaced.
        return PendingIntent.getBroadcast(context, 0, startAppAction, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
