package unnamed;

/**
 * A size split into its number and its unit, as SizeFormatter2.format gives it.
 */
public final class FormattedSize {
    public final String value;
    public final String unit;

    public FormattedSize(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return value + unit;
    }
}
