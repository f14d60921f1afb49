package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Battery power from /sys/class/power_supply/battery: the charge power is the maximum charge
 * current times the maximum voltage, the discharge power the present current times the present
 * voltage. Both are in microwatts; an unreadable file gives 0.
 */
public final class PowerInfo {

    private static final String DIR = "/sys/class/power_supply/battery/";

    private static long read(String file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(DIR + file))) {
            return Math.abs(Long.parseLong(reader.readLine().trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String readChargePower() {
        return String.valueOf(read("constant_charge_current_max") * read("voltage_max") / 1000000);
    }

    public static String readDischargePower() {
        return String.valueOf(read("current_now") * read("voltage_now") / 1000000);
    }

    public static float parsePowerValue(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
