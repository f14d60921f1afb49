package unnamed;

public class StringUtils2 extends BaseUtilsFour {

    /** Null-safe version of String.equalsIgnoreCase(); false if the first string is null. */
    public static final boolean equalsIgnoreCase(String first, String second) {
        // A null second argument gives false, as String.equalsIgnoreCase does.
        return first == null ? false : first.equalsIgnoreCase(second);
    }

}
