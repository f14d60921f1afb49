package unnamed;

/**
 * How much one app was used: its label and its score, the minutes it spent in the foreground.
 */
public final class StoredRecord {
    public String appName;
    public double score;
}
