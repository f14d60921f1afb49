/*
 * Reports whether a value repeats the last one seen within two seconds of when that value first
 * appeared.
 */
package unnamed;

public final class ClickThrottle {
    private static long mLastChangeTimeMillis = 0;

    private static int mLastValue;

    /**
     * The timer resets only when the value changes: seeing 5 at 0 s, 1 s and 3 s returns false,
     * true, false.
     */
    public static synchronized boolean isDuplicate(final int value) {
        if (mLastValue != value) {
            mLastValue = value;
            mLastChangeTimeMillis = System.currentTimeMillis();
            return false;
        } else {
            if (System.currentTimeMillis() - mLastChangeTimeMillis > 2 * 1000) {
                return false;
            }
            return true;
        }

    }
}
