package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Install age check and a set of country codes.
 */
public final class EligibilityChecker {

    /** Two-letter country codes. */
    public static final Set<String> supportedCountries = new HashSet<>();

    static {
        supportedCountries.addAll(Arrays.asList("au", "us", "ca", "nz", "jp",
                "nl", "se", "kr", "de", "gb", "fr", "hk", "sg"));
    }

    /**
     * Checks whether the app is a new install.
     * @return true if the stored installation time is less than 3 days ago, false otherwise
     */
    public static boolean isNewInstall() {
        long installationTime = PreferenceStore.getInstance().getLong("installation_time");

        // 3 days = 259,200,000 ms.
        long threeDays = 3L * 24L * 60L * 60L * 1000L;
        // True while fewer than 259,200,000 ms have passed since the stored installation time.
        return threeDays > System.currentTimeMillis() - installationTime;
    }
}
