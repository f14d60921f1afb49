/*
 * Holds a WifiManager fetched from the Context given at construction, in a package-visible field
 * that other code in this package can reach.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WIFI控制
 *
 */
public final class WifiHolder {

    static WifiHolder INSTANCE;
    private Context context;
    WifiManager wifiManager;

    WifiHolder(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }
}
