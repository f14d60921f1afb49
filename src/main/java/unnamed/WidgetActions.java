/*
 * Central table of the intent action strings, preference keys and integer codes that the widget
 * code and BoostService share, exposed through static getters. Each action string is the prefix
 * plus a fixed suffix, so a sender and BoostService's onStartCommand match only when both call the
 * same getter rather than spelling the string. The class holds no state beyond these constants,
 * and its private constructor leaves INSTANCE as its only object.
 */
package unnamed;

public final class WidgetActions {
    public static final WidgetActions INSTANCE = new WidgetActions();

    /**
     * Declared before the action strings because they are built from it as the class loads, in
     * declaration order; changing it changes every prefixed action.
     */
    private static String PACKAGE_PREFIX = "com.drarilia.trustlab.boost";
    private static final String WIDGET_CLEAR_CACHE_ACTION = PACKAGE_PREFIX + ".WIDGET_CLEAR_CACHE";
    private static final String WIDGET_CLEAR_MEMORY_ACTION = PACKAGE_PREFIX + ".WIDGET_CLEAR_MEMORY";
    private  static String testingUrl = "https://testing.example/apps/com.example.app";

    private static final String REFRESH_CACHE_ACTION = PACKAGE_PREFIX + ".ACTION_REFRESH_CACHE";
    private static final String REFRESH_MEMORY_ACTION = PACKAGE_PREFIX + ".ACTION_REFRESH_MEMORY";
    private static final String NONE_ACTION = PACKAGE_PREFIX + ".ACTION_NONE";
    private static final String STARTAPP_ACTION = PACKAGE_PREFIX + ".ACTION_STARTAPP";
    private static final String UPDATE_CACHE_SIZE_ACTION = PACKAGE_PREFIX + ".ACTION_UPDATE_CACHE_SIZE";
    private static final String UPDATE_MEMORY_SIZE_ACTION = PACKAGE_PREFIX + ".ACTION_UPDATE_MEMORY_SIZE";

    private static final String START_WIDGET_SERVICE_CACHE_ACTION = PACKAGE_PREFIX + ".ACTION_STARTWIDGETSERVICE_CACHE";
    private static final String START_WIDGET_SERVICE_MEMORY_ACTION = PACKAGE_PREFIX + ".ACTION_STARTWIDGETSERVICE_MEMORY";
    private static final String BOOST_COUNT_SERVICE_MEMORY_ACTION = PACKAGE_PREFIX + ".ACTION_BOOST_COUNT_SERVICE_MEMORY";
    private static final String START_WIDGET_BY_ALARM_ACTION = PACKAGE_PREFIX + ".ACTION_STARTWIDGET_BY_ALARM";
    private static final String CLEAR_ALL_DONE_ACTION = "ClearAllCacheByServiceDone";
    private static final String TOTAL_CLEARED_STORAGE_KEY = "total_cleared_storage";

    /**
     * Preference key names exposed through the getters below; they carry no prefix.
     */
    private static String PROTECT_CACHE_TIMER_KEY = "PROTECT_CACHE_TIMER";
    private static String PROTECT_MEMORY_TIMER_KEY = "PROTECT_MEMORY_TIMER";

    private static final int STATE_CLEARED = 4;
    private static final int STATE_RUNNING = 5;
    private static final int STATE_DONE = 6;
    private static final int STATE_FAILED = 7;
    private static final int STATE_IDLE = 8;
    private static final int STATE_PENDING = 9;
    private static final int STATE_CANCELLED = 10;

    /**
     * Values are distinct within each kind but repeat across kinds: TYPE_CACHE and MODE_MEMORY are
     * both 2, so a stored value has meaning only when its kind is known.
     */
    private static int TYPE_CACHE = 2;
    private static int TYPE_MEMORY = 3;
    private static int CODE_CACHE = 11;
    private static int CODE_MEMORY = 12;
    private static final int CODE_CACHE_DONE = CODE_CACHE + 2;
    private static final int CODE_MEMORY_DONE = CODE_MEMORY + 2;
    private static int MODE_CACHE = 1;
    private static int MODE_MEMORY = 2;

    private static final long ONE_MINUTE_MS = 60 * 1000;
    private static final long FIVE_SECOND_MS = 5 * 1000;


    private WidgetActions() {
    }

    public static String getWidgetClearCacheAction() {
        return WIDGET_CLEAR_CACHE_ACTION;
    }

    /**
     * BoostService answers this action by starting its DoJob clear-memory thread.
     */
    public static String getWidgetClearMemoryAction() {
        return WIDGET_CLEAR_MEMORY_ACTION;
    }

    public static String getRefreshCacheAction() {
        return REFRESH_CACHE_ACTION;
    }

    public static String getNoneAction() {
        return NONE_ACTION;
    }

    public static String getStartAppAction() {
        return STARTAPP_ACTION;
    }

    public static String getUpdateCacheSizeAction() {
        return UPDATE_CACHE_SIZE_ACTION;
    }

    /**
     * BoostService broadcasts this after each process scan result.
     */
    public static String getUpdateMemorySizeAction() {
        return UPDATE_MEMORY_SIZE_ACTION;
    }

    public static String getStartWidgetServiceCacheAction() {
        return START_WIDGET_SERVICE_CACHE_ACTION;
    }

    /**
     * BoostService runs a process scan on this action.
     */
    public static String getStartWidgetServiceMemoryAction() {
        return START_WIDGET_SERVICE_MEMORY_ACTION;
    }

    /**
     * Runs the same scan as the service-memory action, but BoostService sets boostRequested first.
     */
    public static String getStartWidgetByAlarmAction() {
        return START_WIDGET_BY_ALARM_ACTION;
    }

    public static String getProtectCacheTimerKey() {
        return PROTECT_CACHE_TIMER_KEY;
    }

    public static String getProtectMemoryTimerKey() {
        return PROTECT_MEMORY_TIMER_KEY;
    }

    public static int getTypeCache() {
        return TYPE_CACHE;
    }

    public static int getTypeMemory() {
        return TYPE_MEMORY;
    }

    public static int getCodeCache() {
        return CODE_CACHE;
    }

    public static int getCodeMemory() {
        return CODE_MEMORY;
    }

    public static int getModeCache() {
        return MODE_CACHE;
    }

    public static int getModeMemory() {
        return MODE_MEMORY;
    }
}
