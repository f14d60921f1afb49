/*
 * Process-wide flashlight switch that picks its path by SDK level. On Android M and later it
 * toggles the torch through CameraManager; below M it opens the legacy Camera with a preview on a
 * SurfaceTexture and sets the flash mode. turnOn and turnOff post their work to one background
 * HandlerThread, so camera calls run off the caller's thread in the order posted, and each then
 * posts a small task to the main thread. The static legacy Camera is shared with
 * CameraReleaseTask, which releases it.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.drarilia.avsantivirus.base.MyApplication;

import java.lang.ref.WeakReference;

public final class CameraTorchController {
    private static CameraTorchController instance;
    /**
     * One looper thread for the whole process, started at class load.
     */
    private final static HandlerThread controllerThread;
    private final static Handler controllerHandler;
    static {
        controllerThread = new HandlerThread("light-controller");
        controllerThread.start();
        controllerHandler = new Handler(controllerThread.getLooper());
    }

    Handler mainHandler;

    /**
     * Set only on M and later; CameraReleaseTask uses null here to decide whether to free the
     * legacy camera.
     */
    CameraManager cameraManager = null;
    static Camera camera;
    private Camera.Parameters parameters;
    private int torchState = TORCH_OFF;
    private static final int TORCH_OFF = 0;
    private static final int TURN_ON_TORCH = 1;

    WeakReference<Object> listenerRef;
    private final Context context;
    private boolean ready = true;
    private boolean torchOn = false;

    private final FlashlightController torchListener = new FlashlightController();

    private CameraTorchController(Context context) {

        this.context = context.getApplicationContext();
        mainHandler = new Handler(this.context.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            cameraManager = (CameraManager) this.context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);

    }

    public static CameraTorchController getInstance() {
        if (instance == null) {
            instance = new CameraTorchController(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Below M the flash needs an open Camera with a running preview, so a new SurfaceTexture is
     * the preview target instead of a view. It returns false only when opening throws; on M and
     * later nothing is opened and it returns true.
     */
    public static boolean openCamera() {
        boolean bOpen = true;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // M==23
                if (null == camera) {
                    camera = Camera.open();
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                }
            }
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
            bOpen = false;
        }

        return bOpen;
    }

    /**
     * torchOn is set only when no exception is thrown; below M with camera null, nothing changes,
     * yet the request is still recorded. A failed switch-on calls enableTorch on the
     * FlashlightController, and a failed switch-off calls prepareCamera.
     */
    public final void setTorch(boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode("0", on);

            } else {
                if (camera != null) {
                    parameters = camera.getParameters();

                    if (on) {
                        parameters.setFlashMode("torch");
                    } else {
                        parameters.setFlashMode("off");
                    }
                    camera.setParameters(parameters);
                }
            }
            torchOn = on;
        } catch (Exception e) {
            LogUtils.printDebugStackTrace(e);
            if (on) {
                torchListener.enableTorch();
            } else {
                torchListener.prepareCamera();
            }
        }
    }


    public final void turnOn() {
        // A repeated turnOn while the state is on posts nothing; turnOff resets the state so the
        // next turnOn runs again.
        if (torchState != TURN_ON_TORCH) {
            torchState = TURN_ON_TORCH;
            controllerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    ready = true;
                    // On M and later openCamera opens nothing, so this only matters below M.
                    if (camera == null) {
                        openCamera();
                    }
                    mainHandler.post(new WeakRefPollTask(CameraTorchController.this));


                    setTorch(true);                }

            });
        }
    }

    /**
     * Posts on every call; a second release skips the camera step because camera is already null.
     */
    public final void turnOff() {
        torchState = TORCH_OFF;
        controllerHandler.post(new CameraReleaseTask(this));
    }

}
