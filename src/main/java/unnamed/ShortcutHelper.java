/*
 * Both methods map an id from 1 to 5 onto parallel arrays at index id - 1, and any other id throws
 * ArrayIndexOutOfBoundsException. Creating only asks the launcher to pin a shortcut and does not
 * set the flag that hasDesktopShortcut reads.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.desktopshortcut.tools.ShortCutReceiver;

/**
 * The five launcher shortcuts of DesktopSettingActivity: 1 boost, 2 cooler, 3 battery, 4 junk,
 * 5 app manager. A shortcut counts as made once its "desktop_shortcut_*" flag is set.
 */
public final class ShortcutHelper {
    /**
     * Key suffixes shared by the flag names and the shortcut ids; id 4 gives
     * "desktop_shortcut_junk".
     */
    private static final String[] KEYS = {"boost", "cooler", "battery", "junk", "app"};
    private static final String[] TARGETS = {
            "com.drarilia.avsantivirus.desktopshortcut.activity.DesktopBoostActivity",
            "com.drarilia.avsantivirus.desktopshortcut.activity.DesktopCoolerActivity",
            "com.drarilia.avsantivirus.desktopshortcut.activity.DesktopBatteryActivity",
            "com.drarilia.avsantivirus.junk.activity.JTActivity",
            "com.drarilia.avsantivirus.appmanager.ATppManagerActivity"};
    private static final int[] LABELS = {R.string.boost_title, R.string.cooler_title,
            R.string.battery_title, R.string.junk_clean, R.string.tools_app_manager};

    public static boolean hasDesktopShortcut(Context context, int id) {
        return PreferenceStore.getInstance().getBoolean("desktop_shortcut_" + KEYS[id - 1], false);
    }

    public static void createDesktopShortcut(Context context, int id) {
        // NEW_TASK with CLEAR_TASK starts the target as the only activity of its task.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(context, TARGETS[id - 1]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The shortcut id equals the flag key, so each id maps to one pinned shortcut.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "desktop_shortcut_" + KEYS[id - 1])
                .setShortLabel(context.getString(LABELS[id - 1]))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        // Using id as the request code keeps the five PendingIntents apart; the launcher sends it
        // to ShortCutReceiver when the pin succeeds.
        PendingIntent callback = PendingIntent.getBroadcast(context, id,
                new Intent(context, ShortCutReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ShortcutManagerCompat.requestPinShortcut(context, info, callback.getIntentSender());
    }
}
