/*
 * Disposes an RxJava Disposable unless it is null or already disposed, so repeated calls do
 * nothing.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public final class TaskUtils {

    public static void cancelIfRunning(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
