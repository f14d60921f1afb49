package unnamed

import android.content.res.Resources
import android.os.Build
import android.widget.Toast
import com.drarilia.avsantivirus.R
import com.drarilia.avsantivirus.base.MyApplication
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Helpers for size formatting and the memory-cleared message.
 */
class MemoryCleaner private constructor() {

    companion object {

        @JvmField
        val instance = MemoryCleaner()

        @JvmStatic
        fun isLollipopOrLater(): Boolean {
            // True from API 21 on.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
        }

        /**
         * Show a toast with the amount of memory cleared.
         */
        @JvmStatic
        fun clearMemory() {
            var clearedMemory = WidgetPrefs.getInstance(MyApplication.getContext()).cachedMemorySize
            if (isLollipopOrLater()) {
                clearedMemory =
                    WidgetPrefs.getInstance(MyApplication.getContext()).cachedFakeClearedMemorySize
            }
            val message = String.format(
                    MyApplication.getContext().getString(R.string.memory_cleared), formatSize(clearedMemory))
            ThreadUtils.runOnMainThread(Runnable {
                // No toast when there is no application instance.
                MyApplication.getInstance()?.also {
                    Toast.makeText(
                            MyApplication.getInstance(),
                            message,
                            Toast.LENGTH_SHORT).show()
                }
            })
        }

        /**
         * Format a size to a KB, MB or GB unit.
         * @param size the size to format, in bytes.
         * @return the formatted string
         */
        @JvmStatic
        fun formatSize(size: Long): String {
            return when {
                size <= 0 -> "0 KB"
                size >= 1000 * 1024 * 1024 -> "${formatOneDecimal(size / (1024.0 * 1024.0 * 1024.0))} GB"
                // Units switch at 1000 of the lower unit, so 1,024,000 bytes (0.977 MB) prints as
                // "1.0 MB" rather than "1000.0 KB".
                size >= 1000 * 1024 -> "${formatOneDecimal(size / (1024.0 * 1024.0))} MB"
                size < 1000 * 1024 -> "${formatOneDecimal(size / 1024.0)} KB"
                else -> ""
            }
        }

        /**
         * Round a number to one decimal.
         *
         * @param size Number to round
         * @return the rounded number to one decimal, as a String.
         */
        private fun formatOneDecimal(size: Double): String {
            // BigDecimal(Double) keeps the exact binary value, so HALF_DOWN only rounds down on
            // exact ties: 0.25 gives "0.2", but 0.15 (stored slightly below) gives "0.1".
            return BigDecimal(size).setScale(1, RoundingMode.HALF_DOWN).toString()
        }

        /**
         * @param dp Device Independend Pixels
         * @return Pixels [dip -> px conversion]
         */
        @JvmStatic
        fun dpToPx(dp: Float): Float {
            // The added 0.5 lets a caller's truncation round to the nearest pixel; 10dp at density
            // 2.0 returns 20.5.
            return dp * Resources.getSystem().displayMetrics.density + 0.5f
        }
    }
}
