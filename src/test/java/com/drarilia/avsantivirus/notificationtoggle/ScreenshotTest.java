/*
 * Runs the screenshot path end to end under Robolectric. ScreenPermissionActivity asks for
 * screen-capture consent, the test answers with a fabricated projection token, and the
 * ScreenCaptureService that this starts is driven to capture one frame. FrameReader overrides
 * ImageReader.acquireLatestImage so the frame comes from a bitmap the test paints, and frameOf
 * wraps that bitmap as a one-plane Image. The test then checks the PNG and bitmap left in
 * ScreenshotHolder and follows the started PreviewPictureActivity. Finally it checks that sharing
 * goes through the app's content provider.
 */
package com.drarilia.avsantivirus.notificationtoggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;

import com.drarilia.avsantivirus.R;
import com.drarilia.avsantivirus.notificationtoggle.activity.PreviewPictureActivity;
import com.drarilia.avsantivirus.notificationtoggle.activity.ScreenPermissionActivity;
import com.drarilia.avsantivirus.notificationtoggle.screencapture.ScreenCaptureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import unnamed.ScreenshotHolder;

/** The screenshot toggle: consent, capture through MediaProjection, PNG, preview and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenshotTest.FrameReader.class)
public class ScreenshotTest {

    /** The screen's frame as the ImageReader gets it: the test hands it in. */
    @Implements(ImageReader.class)
    public static class FrameReader extends ShadowImageReader {
        /**
         * Static so the test can set it before the service pulls a frame; every shadowed
         * ImageReader returns this same Image, and null until it is set.
         */
        static Image frame;

        @Implementation
        protected Image acquireLatestImage() {
            return frame;
        }
    }

    @Test
    public void screenshotIsCapturedSavedAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenPermissionActivity permission = Robolectric.buildActivity(ScreenPermissionActivity.class).setup().get();
        // Consent is requested with startActivityForResult; its intent is kept so the result can
        // be fed back to that same request.
        Intent consent = shadowOf(permission).getNextStartedActivityForResult().intent;

        // The system's consent hands back a projection token; this one projects whatever it is asked.
        final Binder token = new Binder();
        // A dynamic proxy answers every IMediaProjection method: asBinder returns the token,
        // boolean methods return true, int methods return 0 and all others return null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? token
                        : m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null);
        // Attaching the proxy as the binder's local interface makes an in-process asInterface on
        // this token return the proxy itself.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Intent data = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(permission).receiveResult(consent, Activity.RESULT_OK, data);
        // Once the result is handed on, the permission activity finishes itself.
        assertTrue(permission.isFinishing());

        Intent start;
        // Other services may have been started first, so intents without a component or for
        // another class are skipped until the capture service's start intent is found.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start.getComponent() == null || !start.getComponent().getClassName().equals(ScreenCaptureService.class.getName()));
        // create then startCommand, with flags 0 and start id 1, runs the service through the
        // lifecycle a started service gets.
        ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, start).create().startCommand(0, 1).get();
        DisplayManager displays = (DisplayManager) app.getSystemService(DisplayManager.class);
        // Two displays means the service has added one beside the default display.
        assertEquals(2, displays.getDisplays().length);

        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The bitmap matches the screen size in ARGB_8888, four bytes per pixel, which is the
        // layout frameOf declares.
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.RED);
        FrameReader.frame = frameOf(screen);
        // onImageAvailable is called directly with a fresh reader; FrameReader makes any reader
        // hand back the painted frame.
        service.onImageAvailable(ImageReader.newInstance(width, height, 1, 1));

        // The centre pixel must still be red, showing the frame's bytes landed in the bitmap at
        // the right offsets.
        assertEquals(Color.RED, ScreenshotHolder.screenshotBitmap.getPixel(width / 2, height / 2));
        File png = new File(ScreenshotHolder.screenshotPath);
        byte[] head = new byte[4];
        // A PNG file begins with one byte and then the ASCII letters PNG, so bytes 1 to 3 are
        // compared.
        new FileInputStream(png).read(head);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());

        PreviewPictureActivity previewActivity = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.preview_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        previewActivity.findViewById(R.id.middle_layout).performClick();
        Intent chooser = shadowOf(previewActivity).getNextStartedActivity();
        // The share is wrapped in a chooser; the inner intent's EXTRA_STREAM must be a content Uri
        // whose authority is the package name plus .provider.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());
    }

    /**
     * Copies the bitmap's bytes into one plane with row stride width times 4 and pixel stride 4,
     * so rows carry no padding; a 1080-wide frame has 4320-byte rows. rewind resets the position
     * that copyPixelsToBuffer advanced, so readers start at the first pixel.
     */
    private static Image frameOf(Bitmap bitmap) {
        final ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        final int width = bitmap.getWidth(), height = bitmap.getHeight();
        final Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return width * 4; }
            public int getPixelStride() { return 4; }
            public ByteBuffer getBuffer() { return pixels; }
        };
        return new Image() {
            public int getFormat() { return 1; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return new Plane[]{plane}; }
            public void close() { }
        };
    }
}
