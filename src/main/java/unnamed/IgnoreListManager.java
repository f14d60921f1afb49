package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IgnoreListManager {
    private static IgnoreListManager instance;
    /**
     * Shared by all callers. The constructor replaces it with the stored set, so static calls made
     * before getInstance work on an empty set.
     */
    private static Set<String> ignoredPackages = new HashSet<>();

    private IgnoreListManager() {
        // The same key is used for every write below. Every write stores a new set: the stored
        // one must not be changed in place, or SharedPreferences sees no change to save.
        IgnoreListManager.ignoredPackages = PreferenceStore.getInstance().getStringSet("ignore_set_key", new HashSet());
    }

    public static IgnoreListManager getInstance() {
        if (IgnoreListManager.instance == null) {
            synchronized (IgnoreListManager.class) {
                IgnoreListManager.instance = new IgnoreListManager();
            }
        }
        return IgnoreListManager.instance;
    }

    public static void addIgnoredPackage(final String packageName) {
        IgnoreListManager.ignoredPackages.add(packageName);
        // The whole set is written back after every change.
        PreferenceStore.getInstance().putStringSet("ignore_set_key", new HashSet<>(IgnoreListManager.ignoredPackages));
    }

    public static void removeIgnoredPackage(final String packageName) {
        IgnoreListManager.ignoredPackages.remove(packageName);
        PreferenceStore.getInstance().putStringSet("ignore_set_key", new HashSet<>(IgnoreListManager.ignoredPackages));
    }

    public static List<String> getIgnoredPackages() {
        // Returns a copy; changing it leaves the ignore set untouched.
        return new ArrayList<String>(IgnoreListManager.ignoredPackages);
    }
}
