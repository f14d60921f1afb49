/*
 * Reads the system screen brightness setting through a ContentResolver taken from the Context
 * given at construction. getBrightness returns 0 when the setting is absent.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 获取亮度tools
 *
 */
public final class BrightnessReader {

    private final ContentResolver resolver;
    static BrightnessReader INSTANCE;
    private Context context;

    BrightnessReader(Context context) {
        this.context = context;
        resolver = this.context.getContentResolver();
    }

    public final int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }

}
