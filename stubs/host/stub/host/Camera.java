package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's part for Robolectric, which has none: the camera. As the camera app, asked for a photo
 * (MediaStore.ACTION_IMAGE_CAPTURE), it writes a placeholder picture, solid red, where the app asked
 * (MediaStore.EXTRA_OUTPUT) and hands RESULT_OK back to the asking screen. As the camera device (a shadow of
 * android.hardware.Camera: one back camera), its takePicture hands the app a placeholder JPEG, solid red; the
 * screen gives a preview's SurfaceView its surface (Preview).
 */
@Implements(android.hardware.Camera.class)
public class Camera extends ShadowCamera {
    @RealObject
    private android.hardware.Camera device;

    /** Puts the back camera on the phone. */
    static void install() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Takes the photo if the intent asks the camera for one; returns whether it did. */
    static boolean take(Intent intent, Activity asking) {
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))
            return false;
        File photo = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Gallery.write(photo, Color.RED);
        System.out.println("camera: took a photo to " + photo);
        shadowOf(asking).receiveResult(intent, Activity.RESULT_OK, null);
        return true;
    }

    @Implementation
    @Override
    protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
            android.hardware.Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        System.out.println("camera: took a photo");
        if (jpeg != null)
            jpeg.onPictureTaken(Gallery.encode(Color.RED, Bitmap.CompressFormat.JPEG), device);
    }

    /** The screen's part: a SurfaceView gets its surface when it is put on the shown window, as on a phone. */
    @Implements(SurfaceView.class)
    public static class Preview extends ShadowSurfaceView {
        @Implementation
        @Override
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks())
                callback.surfaceCreated(getFakeSurfaceHolder());
        }
    }
}
