/*
 * Posted to the main thread by turnOn; it reads the controller's listenerRef, if set, and discards
 * the result.
 */
package unnamed;

final class WeakRefPollTask implements Runnable {
    final CameraTorchController controller;

    WeakRefPollTask(CameraTorchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.controller.listenerRef != null)
            this.controller.listenerRef.get();
    }
}
