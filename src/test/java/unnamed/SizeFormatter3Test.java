/*
 * Checks SizeFormatter3's size text across its unit thresholds, and that setMemoryText writes
 * whole megabytes into a TextView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SizeFormatter3Test {

    @Test
    public void formatsByThresholds() {
        // Fixes the default locale to US so the decimal separator is a point in every expected
        // string.
        Locale.setDefault(Locale.US);
        // A negative size gives 0 KB.
        assertEquals("0 KB", SizeFormatter3.formatSize(-1));
        assertEquals("1023.0 KB", SizeFormatter3.formatSize(1023L * 1024));
        assertEquals("5.0 MB", SizeFormatter3.formatSize(5L * 1024 * 1024));
        assertEquals("1.5 GB", SizeFormatter3.formatSize(1536L * 1024 * 1024));
        // 1 << 40 bytes shows as 1024.0 GB, so GB is the largest unit used.
        assertEquals("1024.0 GB", SizeFormatter3.formatSize(1L << 40));
    }

    @Test
    public void memoryTextShowsWholeMegabytes() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // 157,286,400 bytes is 150 × 1024 × 1024; the extra 1000 bytes are dropped, leaving 150.
        SizeFormatter3.setMemoryText(157_286_400L + 1000, view);
        assertEquals("150", view.getText().toString());
    }
}
