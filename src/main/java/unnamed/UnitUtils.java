package unnamed;

/**
 * The unit shown after the memory figure of the scan tab's data panel: a share of the RAM in use.
 */
public final class UnitUtils {
    private UnitUtils() {
    }

    public static String getUnitSuffix() {
        return "%";
    }
}
