package unnamed;

/**
 * String utility class.
 */
public final class StringUtilsChildTwo extends StringUtilsChildOne {
}
