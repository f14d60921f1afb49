package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.litepal.LitePalApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's key/value settings, kept in the default shared preferences of the application
 * context (the one MyApplication hands out through getContext()).
 */
public final class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences prefs;

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(LitePalApplication.getContext()));
        }
        return instance;
    }

    public Object get(String key) {
        return prefs.getAll().get(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Returns a copy: callers add to the set and store it again, and SharedPreferences would not
     * see a change made to its own instance.
     */
    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> set = prefs.getStringSet(key, defValue);
        return set == null ? null : new HashSet<>(set);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }
}
