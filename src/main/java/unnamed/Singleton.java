package unnamed;

/**
 * This class is a singleton.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Singleton {

    /** For singleton implementation. */
    public static final Singleton INSTANCE = new Singleton();

    // A private constructor keeps INSTANCE the only instance.
    private Singleton() {}
}
