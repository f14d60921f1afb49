/*
 * Static wrappers around the default Bluetooth adapter. Each returns false on a device without an
 * adapter; otherwise it passes the adapter's own answer through.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothUtil {
    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null?adapter.isEnabled():false;
    }

    /**
     * Returns the adapter's result for the request, not a confirmed on state.
     */
    public static boolean enable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null?adapter.enable():false;
    }

    public static boolean disable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null?adapter.disable():false;
    }
}
