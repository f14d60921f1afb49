/*
 * Reads the battery once, in the constructor. Passing a null receiver returns the last sticky
 * battery broadcast without registering anything. If no broadcast comes back, every field keeps
 * its default: empty text, level 0 and health "Unknown". status is filled from the technology
 * extra, and String.valueOf turns a missing extra into the text "null".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Snapshot of the sticky ACTION_BATTERY_CHANGED broadcast and of BatteryManager's counters.
 */
public final class BatteryInfo {

    /**
     * The table is indexed by BatteryManager's health code.
     */
    private static final String[] HEALTH = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold"};

    public String status = "";
    public int level;
    public String health = HEALTH[0];
    public String voltage = "";
    public String promptVoltage = "";
    public String temperature = "";
    public String remainingPower = "";

    public BatteryInfo(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return;
        }
        status = String.valueOf(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Gives a percentage by integer division, so 50 of a scale of 200 gives 25. A zero or
        // negative scale falls back to 100, which avoids dividing by zero.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        int h = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1);
        // Any code outside the table maps to index 0.
        health = HEALTH[h >= 0 && h < HEALTH.length ? h : 0];
        int millivolts = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // 4200 mV becomes "4.2V".
        voltage = millivolts / 1000f + "V";
        promptVoltage = millivolts + "mV";
        // The extra is in tenths of a degree, so 315 becomes "31.5℃".
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + "℃";
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int microAmpHours = manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        // The counter is in µAh, so 2500000 becomes "2500mAh". A zero or negative counter, or a
        // null manager, shows the level percentage instead.
        remainingPower = microAmpHours > 0 ? microAmpHours / 1000 + "mAh" : level + "%";
    }
}
