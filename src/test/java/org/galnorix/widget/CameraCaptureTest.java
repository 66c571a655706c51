/*
 * Runs the camera capture path under Robolectric with native graphics, using ShadowCamera for the
 * camera and a bitmap-backed holder for the screen. One test starts CasePhotoActivity's preview,
 * feeds a raw NV21 frame through the preview callback, touches to request autofocus, submits, and
 * checks the saved JPEG and the colour screen it opens. The other checks that CameraPreview picks
 * the back camera from two registered cameras and sets rotation from that camera's orientation.
 * DeviceJpegEncoder replaces YuvImage.compressToJpeg by converting NV21 to RGB pixel by pixel and
 * JPEG-encoding the result.
 */
package org.galnorix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.OutputStream;

import org.galnorix.TestSupport;
import org.galnorix.baby.CasePhotoActivity;
import org.galnorix.baby.CasePhotoColorActivity;
import org.galnorix.baby.R;
import org.galnorix.data.AppConstants;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/** The camera and the screen surface are devices: the host's camera shadow stands in for the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraCaptureTest.DeviceJpegEncoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCaptureTest {
    /** The host can't encode a preview frame (YuvImage.compressToJpeg returns false): encode as the device does. */
    @Implements(YuvImage.class)
    public static class DeviceJpegEncoder {
        /**
         * Robolectric injects the YuvImage being shadowed, so its data and size can be read.
         */
        @RealObject YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] nv21 = image.getYuvData();
            int width = image.getWidth();
            int height = image.getHeight();
            // The output bitmap takes its size from rect, and the pixels are read from the frame's
            // top-left corner.
            Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int luma = nv21[y * width + x] & 0xff;
                    // NV21 stores width*height luma bytes, then interleaved V,U pairs, one pair
                    // per 2×2 block. Clearing bit 0 of x reaches the pair's V byte. For example,
                    // with width 16, height 8 and pixel (5,3), luma sits at 53 and V and U sit at
                    // 148 and 149.
                    int chroma = width * height + (y / 2) * width + (x & ~1);
                    // Chroma is centred on 128. With the test frame's chroma all 128, u and v are
                    // 0, so every channel equals the luma of 180.
                    int v = (nv21[chroma] & 0xff) - 128;
                    int u = (nv21[chroma + 1] & 0xff) - 128;
                    // Uses the usual full-range YUV to RGB coefficients. Each result is clamped
                    // because bright luma with strong chroma can pass 255.
                    bitmap.setPixel(x, y, Color.rgb(clamp(luma + 1.402 * v),
                            clamp(luma - 0.344 * u - 0.714 * v), clamp(luma + 1.772 * u)));
                }
            }
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(double value) {
            // Rounds first and then limits to 0..255, so 300.4 becomes 255 and -3 becomes 0.
            return (int) Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    /** The screen surface: its canvas draws on a bitmap. */
    static final class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The bitmap matches the 400×400 size passed to surfaceChanged. frames counts each canvas
         * posted back.
         */
        final Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        int frames;

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Clears TestSupport's static state after each test so it does not carry into the next
        // one.
        TestSupport.resetStatics();
    }

    @Test
    public void capturesTheLastPreviewFrameAndOpensColourPreview() {
        CasePhotoActivity activity = TestSupport.start(CasePhotoActivity.class);
        CameraPreview1 preview = activity.findViewById(R.id.preview);
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder();
        preview.surfaceCreated(surface);
        preview.surfaceChanged(surface, 0, 400, 400);
        assertTrue(preview.previewing);

        int width = 16, height = 8;
        // NV21 needs 1.5 bytes per pixel: 128 luma bytes for 16×8, then 64 chroma bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 180); // light grey
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // The preview size is set to the frame's size so the activity reads the frame with these
        // dimensions.
        preview.camera.getParameters().setPreviewSize(width, height);
        shadowOf(preview.camera).invokePreviewCallback(frame);
        // Each preview callback draws exactly one frame onto the surface.
        assertEquals(1, surface.frames);

        // a touch that no view takes reaches the activity
        activity.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(preview.camera).hasRequestedAutoFocus());

        activity.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CasePhotoColorActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("file");
        // The picture is written under AppConstants.imageStore, and its path travels in the "file"
        // extra.
        assertTrue(path.startsWith(AppConstants.imageStore + File.separator));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The width equals the frame's height, so the saved picture is turned a quarter turn from
        // the 16×8 frame.
        assertEquals(height, saved.getWidth());
        // The tolerance of 2 allows for JPEG loss around the grey value of 180.
        assertEquals(180, Color.red(saved.getPixel(2, 2)), 2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewOpensTheBackCameraAndTurnsByItsOrientation() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // The back camera has orientation 0 and the front camera has 270, so the rotation checked
        // below shows which camera's info was used.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        CameraPreview preview = new CameraPreview(Robolectric.buildActivity(Activity.class).get(), null);
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder();
        preview.surfaceCreated(surface);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, preview.cameraInfo.facing);
        preview.surfaceChanged(surface, 0, 400, 400);
        assertTrue(preview.previewing);
        // The rotation "0" matches the back camera's orientation, not the front camera's 270.
        assertEquals("0", preview.camera.getParameters().get("rotation"));
    }
}
