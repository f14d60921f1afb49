/*
 * Turns broadcast actions into work for the cache-clearing and memory-boost services. The cache
 * actions go to ClearCacheService and the memory actions go to BoostService, each with a command
 * string. The two timer-key actions do not start a service: they set WidgetPrefs flags and then
 * broadcast an update action for the widget. An intent that is null or has no action, or any
 * action not listed, does nothing.
 */
package com.drarilia.avsantivirus.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BoostService;
import unnamed.ClearCacheService;
import unnamed.DeviceInfo2;
import unnamed.NullChecksKt;
import unnamed.WidgetActions;
import unnamed.WidgetPrefs;

public final class AlarmReceive extends BroadcastReceiver {

    private final String logTag = AlarmReceive.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {
        NullChecksKt.checkParameterIsNotNull(context, "context");
        // Guards against a null intent or action before the string comparisons below.
        if (intent != null && intent.getAction() != null) {
            NullChecksKt.checkNotNull(intent.getAction(), "intent.action");
            // Repeating alarms become the "ClearAllCache" command, and threshold alarms become
            // "AlarmThresholdCheck".
            if (NullChecksKt.areEqual(intent.getAction(), "CLEAR_CACHE_AlarmRepeating")) {
                ClearCacheService.ServiceHelper.sendAction(context, "ClearAllCache");
            } else if (NullChecksKt.areEqual(intent.getAction(), "CLEAR_CACHE_AlarmThresholdClean")) {
                ClearCacheService.ServiceHelper.sendAction(context, "AlarmThresholdCheck");
            } else if (NullChecksKt.areEqual(intent.getAction(), WidgetActions.getStartWidgetServiceCacheAction())) {
                // The widget start action is passed to the service as its own command string.
                ClearCacheService.ServiceHelper.sendAction(context, WidgetActions.getStartWidgetServiceCacheAction());
            } else if (NullChecksKt.areEqual(intent.getAction(), WidgetActions.getProtectCacheTimerKey())) {
                WidgetPrefs instance = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance, "ClearPreference.getInstance(context)");
                instance.setFirstManualClear(true);
                WidgetPrefs instance2 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance2, "ClearPreference.getInstance(context)");
                instance2.setFirstManualRefresh(true);
                WidgetPrefs instance3 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance3, "ClearPreference.getInstance(context)");
                instance3.setWidgetOneClearCacheComplete(true);
                Intent intent2 = new Intent(WidgetActions.getUpdateCacheSizeAction());
                context.sendBroadcast(intent2);
            } else if (NullChecksKt.areEqual(intent.getAction(), "BOOST_AlarmRepeating")) {
                BoostService.Launcher.start(context, "ClearAllCache");
            } else if (NullChecksKt.areEqual(intent.getAction(), "BOOST_AlarmThresholdClean")) {
                BoostService.Launcher.start(context, "AlarmThresholdCheck");
            } else if (NullChecksKt.areEqual(intent.getAction(), WidgetActions.getStartWidgetServiceMemoryAction())) {
                BoostService.Launcher.start(context, WidgetActions.getStartWidgetServiceMemoryAction());
            } else if (NullChecksKt.areEqual(intent.getAction(), WidgetActions.getProtectMemoryTimerKey())) {
                WidgetPrefs instance4 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance4, "ClearPreference.getInstance(context)");
                instance4.setWidgetOneClearMemoryComplete(true);
                WidgetPrefs instance5 = WidgetPrefs.getInstance(context);
                NullChecksKt.checkNotNull(instance5, "ClearPreference.getInstance(context)");
                // Stores the used memory as total minus available, for example 4,000,000,000 −
                // 1,500,000,000 = 2,500,000,000, in whatever unit DeviceInfo2 reports.
                instance5.setCachedFakeMemorySize(Long.valueOf(DeviceInfo2.getTotalMemory() - DeviceInfo2.getAvailableMemory(context)));
                Intent intent3 = new Intent(WidgetActions.getUpdateMemorySizeAction());
                context.sendBroadcast(intent3);
            }
        }
    }
}
