/*
 * Typed getters and setters over the app's default SharedPreferences for the widget's cached
 * sizes, in-progress and first-time flags, and auto-clear settings, shared through one lazily made
 * instance. Nothing is cached in fields: every getter reads the preference file and returns its
 * default when the key is absent, and every setter writes straight through. setCacheSize is the
 * one method with logic; it keeps both the latest size and a running average. Most setters use
 * apply, which returns before the write reaches disk, while setCacheSize uses commit, which waits
 * for it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class WidgetPrefs {

    private static WidgetPrefs instance = null;
    public Context context;

    /**
     * Not synchronized; the context passed by the first caller is kept for every later call and
     * for as long as the instance lives.
     */
    public static WidgetPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetPrefs(context);
        }
        return instance;
    }

    private WidgetPrefs(Context context) {
        this.context = context;
    }

    /**
     * A null value throws when it is unboxed for the comparison below.
     */
    public void setCacheSize(Long value) {
        Long avg;
        new StringBuilder("~~~~~~~~~~~setWidgetCacheSize value:" + value + "~~~~~~~~~~~");
        // A zero size leaves the average untouched but is still stored as the latest size.
        if (value != 0) {
            // Halves the sum with integer division, so older readings fade by half each time: with
            // the default average of 20,000,000 and a value of 10,000,000, the new average is
            // 15,000,000.
            avg = (getAvgCachedCacheSize() + value) / 2;
            new StringBuilder("~~~~~~~~~~~setWidgetCacheSize avg:" + avg + "~~~~~~~~~~~");
            new StringBuilder("~~~~~~~~~~~setWidgetAvgCacheSize value:" + avg + "~~~~~~~~~~~");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong("avg_cached_cache_size", avg);
            // commit blocks until the write is done, so the average is stored before the latest
            // size.
            editor.commit();
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("cached_cache_size", value);
        editor.commit();
    }

    public Long getCachedCacheSize() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("cached_cache_size", 0);
    }

    public Long getAvgCachedCacheSize() {
        // The default of 20,000,000 is the starting point for the first average.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("avg_cached_cache_size", 20 * 1000 * 1000);
    }

    public boolean isClearingMemory() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_is_clear_memory", false);
    }

    public void setWidgetIsClearingMemory(boolean value) {
        new StringBuilder("~~~~~~~~~~~setWidgetIsClearingMemory value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_is_clear_memory", value).apply();
    }

    /**
     * Completion flags default to true and the in-progress flags to false, so with nothing stored,
     * no clear reads as running or unfinished.
     */
    public boolean isOneClearCacheComplete() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_one_clear_cache_complete", true);
    }

    public void setWidgetOneClearCacheComplete(boolean value) {
        new StringBuilder("~~~~~~~~~~~setWidgetOneClearCacheComplete value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_one_clear_cache_complete", value).apply();
    }

    public boolean isOneClearMemoryComplete() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_one_clear_memory_complete", true);
    }

    public void setWidgetOneClearMemoryComplete(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_one_clear_memory_complete", value).apply();
    }

    public boolean isClearingCache() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_is_clear_cache", false);
    }

    public void setWidgetIsClearingCache(boolean value) {
        new StringBuilder("~~~~~~~~~~~setWidgetIsClearingCache value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_is_clear_cache", value).apply();
    }

    /**
     * First-time flags stay true until their setter stores false.
     */
    public boolean isFirstManualClear() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_is_first_manual_clear", true);
    }

    public void setFirstManualClear(boolean value) {
        new StringBuilder("~~~~~~~~~~~setFirstManualClear value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_is_first_manual_clear", value).apply();
    }

    public boolean isFirstManualRefresh() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_is_first_manual_refresh", true);
    }

    public void setFirstManualRefresh(boolean value) {
        new StringBuilder("~~~~~~~~~~~setFirstManualRefresh value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("widget_setting_is_first_manual_refresh", value).apply();
    }

    /**
     * Only a getter exists here; with nothing stored it returns true.
     */
    public boolean isClearAll() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_setting_clear_all", true);
    }

    public void setCachedFakeMemorySize(Long value) {
        new StringBuilder("~~~~~~~~~~~setWidgetFakeMemorySize value:" + value + "~~~~~~~~~~~");
        // A null value throws when it is unboxed for putLong.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("cached_fake_memory_size", value).apply();
    }

    public Long getCachedFakeMemorySize() {
        // Defaults to 125,000 when no fake size has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("cached_fake_memory_size", 125 * 1000);
    }

    public boolean isAutoClearTimerNotify() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_timer_auto_clear_internal_time_index_notify", false);
    }

    public int getCacheSizeSetting() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_cache_size", 0);
    }

    public boolean isAutoClearTimerEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_timer_auto_clear_internal_time_index_checkbox", false);
    }

    /**
     * BoostService returns early for ClearAllCache whenever this index is above 0, and the default
     * of 1 already is.
     */
    public int getAutoClearTimerIndex() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_timer_auto_clear_internal_time_index", 1);
    }

    public boolean isNotifyCacheSize() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_notify_cache_size_checkbox", false);
    }

    public Long getCachedMemorySize() {
        // The default is 109 * 500 = 54,500.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("cached_memory_size", 109 * 500);
    }

    public void setCachedFakeClearedMemorySize(Long value) {
        new StringBuilder("~~~~~~~~~~~setWidgetFakeMemorySize value:" + value + "~~~~~~~~~~~");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("cached_fake_cleared_memory_size", value).apply();
    }

    public Long getCachedFakeClearedMemorySize() {
        // Defaults to 0 until a cleared size is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("cached_fake_cleared_memory_size", 0);
    }

    /**
     * Stores the count as given; any incrementing is done by the caller.
     */
    public void setWidgetBoostClearCount(int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("widget_boost_clear_count", value).apply();
    }

    public int getWidgetBoostClearCount() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget_boost_clear_count", 0);
    }
}
