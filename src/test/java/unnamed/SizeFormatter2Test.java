/*
 * Checks that SizeFormatter2.format, given a null context, moves up a unit at each power of 1024
 * and shows one decimal from KB upward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatter2Test {

    private static String format(long bytes) {
        return SizeFormatter2.format(null, bytes).toString();
    }

    @Test
    public void stepsUpByUnitOf1024() {
        assertEquals("1023B", format(1023));
        assertEquals("1.0KB", format(1024));
        // 1572864 is 1.5 × 1024 × 1024, so it shows as 1.5MB.
        assertEquals("1.5MB", format(1572864));
        assertEquals("2.0GB", format(2L << 30));
        assertEquals("3.0TB", format(3L << 40));
    }
}
