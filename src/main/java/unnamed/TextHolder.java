package unnamed;

/**
 * Carries one package name through a stream.
 */
public final class TextHolder {
    public String text;
}
