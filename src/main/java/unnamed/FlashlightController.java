/*
 * Turns on a camera flash as a torch, opening the camera on one background thread. A single Future
 * holds the CameraHandle for the open camera. prepareCamera starts or restarts that open,
 * enableTorch waits for it and starts the torch, and close waits for it and releases the camera.
 * Each reopen hands the previous camera to the task, which releases it before opening again. The
 * public methods are synchronized, so they never interleave on the shared Future.
 */
package unnamed;

import android.hardware.Camera;

import java.io.Closeable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class FlashlightController implements Closeable {
    /**
     * One thread runs the open tasks in submission order, so the release in one task finishes
     * before the next open begins.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<FlashlightController.CameraHandle> cameraTask;

    public final synchronized void prepareCamera() {
        if(this.cameraTask == null) {
            this.cameraTask = this.executor.submit(new FlashlightController.CameraOpenTask((Camera)null));
        } else if(this.cameraTask.isDone()) {
            Camera work = null;

            try {
                work = ((FlashlightController.CameraHandle)this.cameraTask.get()).camera;
            } catch (Exception ignored) {
                ;
            }

            this.cameraTask = this.executor.submit(new FlashlightController.CameraOpenTask(work));
        }

    }

    public final synchronized boolean enableTorch() {
        boolean success = false;

        try {
            if(this.cameraTask == null) {
                this.cameraTask = this.executor.submit(new FlashlightController.CameraOpenTask((Camera)null));
            }

            this.cameraTask.isDone();

            // Blocks until the camera has opened; any failure along the way leaves the result
            // false.
            FlashlightController.CameraHandle handle = (FlashlightController.CameraHandle)this.cameraTask.get();
            success = handle.startTorch();
        } catch (Exception ignored) {
            ;
        }

        return success;
    }

    @Override
    public final synchronized void close() {
        if(this.cameraTask != null) {
            try {
                ((FlashlightController.CameraHandle)this.cameraTask.get()).camera.release();
            } catch (Exception ignored) {
                ;
            }
        }

        this.cameraTask = null;
    }

    static final class CameraHandle {
        public final Camera camera;
        private Camera.Parameters parameters;

        public CameraHandle(Camera camera) {
            this.camera = camera;

            try {
                this.parameters = camera.getParameters();
                this.parameters.setFlashMode("torch");
            } catch (Exception e) {
                try {
                    ErrorLogger.logException(e);
                } catch (Exception ignored) {
                    ;
                }
            }

        }

        public final boolean startTorch() {
            boolean success = false;

            try {
                this.camera.setParameters(this.parameters);
                this.camera.startPreview();
                success = true;
            } catch (Exception ignored) {
                ;
            }

            return success;
        }
    }

    public static final class CameraOpenTask implements Callable {
        private final Camera camera;

        @Override
        public final Object call() {
            if(this.camera != null) {
                this.camera.release();
            }

            return new FlashlightController.CameraHandle(Camera.open());
        }

        public CameraOpenTask(Camera camera) {
            this.camera = camera;
        }
    }
}
