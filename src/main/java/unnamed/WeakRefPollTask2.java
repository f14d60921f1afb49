/*
 * Posted to the main thread by CameraReleaseTask; it reads the controller's listenerRef, if set,
 * and discards the result.
 */
package unnamed;

final class WeakRefPollTask2 implements Runnable {
    final CameraTorchController controller;

    WeakRefPollTask2(CameraTorchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.controller.listenerRef != null)
            this.controller.listenerRef.get();
    }
}
