/*
 * Runnable that turnOff posts to the controller's background thread: it switches the torch off,
 * frees the shared legacy Camera when no camera2 manager is in use, then posts a follow-up task to
 * the main thread.
 */
package unnamed;

final class CameraReleaseTask implements Runnable {
    CameraReleaseTask(CameraTorchController controller) {
        this.controller = controller;
    }

    final CameraTorchController controller;
    final boolean releaseCamera = true;

    @Override
    public final void run() {
        controller.setTorch(false);
        if (releaseCamera) {

            if (controller.cameraManager == null && CameraTorchController.camera != null) {
                CameraTorchController.camera.stopPreview();
                CameraTorchController.camera.release();
                CameraTorchController.camera = null;
            }
            controller.mainHandler.post(new WeakRefPollTask2(controller));
        }

    }
}
