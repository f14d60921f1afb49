/*
 * Keeps a canceled flag and creates a platform CancellationSignal only when it is first asked for.
 * Both are read and set under the object's own lock.
 */
package unnamed;

import android.os.Build;
import android.os.CancellationSignal;

public final class CancellationHelper {
    public boolean canceled;
    public Object cancellationSignal;
    public boolean pending;

    public final boolean isCanceled() {
        boolean boolValue;
        synchronized (this) {
            boolValue = this.canceled;
        }
        return boolValue;
    }

    public final Object getCancellationSignal() {
        Object obj;
        // CancellationSignal exists only from API 16, so older releases get null.
        if (Build.VERSION.SDK_INT < 16) {
            obj = null;
        } else {
            synchronized (this) {
                if (this.cancellationSignal == null) {
                    this.cancellationSignal = new CancellationSignal();
                    // A signal created after cancellation is canceled at once, so a caller that
                    // fetches it late still sees the canceled state.
                    if (this.canceled) {
                        ((CancellationSignal) this.cancellationSignal).cancel();
                    }
                }
                obj = this.cancellationSignal;
            }
        }
        return obj;
    }
}
