/*
 * Holds the set of package names whose notifications are ignored, kept in static state and saved
 * in PreferenceStore under one key. Building the singleton loads that set, with the resource array
 * of defaults passed along. getInstance must therefore run before addIgnored or removeIgnored,
 * which edit the static set and write it back whole.
 */
package unnamed;

import com.drarilia.avsantivirus.R;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class NotificationIgnoreStore {
    private static NotificationIgnoreStore instance;
    /**
     * The constructor replaces this with the loaded set; until then it is this empty set.
     */
    private static Set<String> ignoredPackages = new HashSet<String>();

    private NotificationIgnoreStore(Context context) {
        String[] packs = context.getResources().getStringArray(R.array.notification_ignore_default);
        HashSet<String> set = new HashSet<String>();
        int counter = 0;

        while (counter < packs.length) {
            set.add(packs[counter]);
            ++counter;
        }

        ignoredPackages = PreferenceStore.getInstance().getStringSet("notification_ignore_set_key", set);
    }

    public static NotificationIgnoreStore getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationIgnoreStore.class) {
                instance = new NotificationIgnoreStore(context);
            }
        }

        return instance;
    }

    public static void addIgnored(String packageName) {
        ignoredPackages.add(packageName);
        PreferenceStore.getInstance().putStringSet("notification_ignore_set_key", ignoredPackages);
    }

    public static void removeIgnored(String packageName) {
        ignoredPackages.remove(packageName);
        PreferenceStore.getInstance().putStringSet("notification_ignore_set_key", ignoredPackages);
    }

    public static Set<String> getIgnoredSet() {
        // Returns the live set, so callers see later changes.
        return ignoredPackages;
    }
}
