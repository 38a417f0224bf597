/*
 * Runs one android.hardware.Camera for as long as this view's surface exists: surfaceCreated opens
 * the camera with the current cameraId, and surfaceDestroyed releases it. openCamera sets the
 * preview and JPEG rotation from the display rotation, reapplies the torch state and starts the
 * preview unless a taken photo is on hold. The stopPreview flag ties the calls together: takePhoto
 * sets it through the picture callback, startPreview clears it, and taps focus only while it is
 * false. The chosen camera and torch state live in fields, so each reopened camera picks them up
 * again.
 */
package util.selectimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览：拍照、闪光灯、切换前后摄像头、点击对焦。没有相机的设备上什么都不做
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * onTakePhoto receives the JPEG bytes from the picture callback; onFocus receives the tap in
     * view coordinates, not the camera's focus-area coordinates.
     */
    public interface CameraViewListener {
        void onTakePhoto(byte[] datas);

        void onFocus(float x, float y);
    }

    private CameraViewListener cameraViewListener;
    private Camera camera;
    /**
     * Index passed to Camera.open; it is kept across releases, so a recreated surface reopens the
     * same camera.
     */
    private int cameraId = 0;
    /**
     * Computed in openCamera and reused by onTouchEvent to map taps back into the camera's frame.
     */
    private int displayOrientation = 0;
    private boolean front = false;
    /**
     * True from a taken photo until startPreview.
     */
    private boolean stopPreview = false;
    /**
     * The wanted torch state; it flips even where the mode is unsupported, and applyLight
     * reapplies it on every open.
     */
    private boolean light = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraViewListener(CameraViewListener cameraViewListener) {
        this.cameraViewListener = cameraViewListener;
    }

    public boolean isStopPreview() {
        return stopPreview;
    }

    /**
     * The JPEG goes to the listener; the preview stays stopped until startPreview.
     */
    public void takePhoto() {
        // With no open camera, or a photo on hold that has not been resumed, nothing is taken.
        if (camera == null || stopPreview) {
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // Set before the listener runs, so a listener that calls startPreview from
                    // onTakePhoto clears it again.
                    stopPreview = true;
                    if (cameraViewListener != null) {
                        cameraViewListener.onTakePhoto(data);
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        // Cleared even without a camera, so a camera opened later starts its preview.
        stopPreview = false;
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Turns the torch on or off where the camera has one.
     */
    public void changeLight() {
        light = !light;
        applyLight();
    }

    /**
     * Switches to the next camera (back and front).
     */
    public void changeCamera() {
        // With one camera or none the id stays. With two cameras, id 0 becomes 1 and 1 wraps back
        // to 0.
        if (Camera.getNumberOfCameras() > 1) {
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
            // openCamera returns early while camera is non-null, so the old camera has to be
            // released first.
            releaseCamera();
            openCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera() {
        // An already open camera, or a device with no camera, leaves nothing to do; repeated calls
        // change nothing.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // turns the preview and the photo to the screen's orientation
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = getDisplayRotation();
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Back camera with sensor orientation 90 and display rotation 0: (90 - 0 + 360) % 360
            // = 90. Front camera with orientation 270 and rotation 0: (270 + 0) % 360 = 270, then
            // (360 - 270) % 360 = 90, which undoes the mirroring.
            displayOrientation = front ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            // Sets the rotation of the saved JPEG. Back camera with orientation 90 and display
            // rotation 90: (90 + 90) % 360 = 180.
            parameters.setRotation(front ? (info.orientation - degrees + 360) % 360 : (info.orientation + degrees) % 360);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(getHolder());
            applyLight();
            // A photo on hold keeps the preview stopped, even after the surface is recreated.
            if (!stopPreview) {
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure releases what was opened, leaving camera null so the next open can try
            // again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field is what the other methods' camera == null guards rely on.
            camera = null;
        }
    }

    private int getDisplayRotation() {
        // Without an Activity the display rotation cannot be read, so 0 is assumed.
        if (!(getContext() instanceof Activity)) {
            return 0;
        }
        switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void applyLight() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = light ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // Sets the mode only when the camera lists it; otherwise the parameters stay as they
            // are.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap focuses the live preview at that point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the end of a tap on a running preview focuses; the preview is stopped while a photo
        // is on hold.
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null && !stopPreview) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // A focus area is set only where the camera supports one; autoFocus still runs
                // either way.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    // view coordinates to the camera's -1000..1000 area coordinates
                    Matrix matrix = new Matrix();
                    matrix.setScale(front ? -1 : 1, 1);
                    matrix.postRotate(displayOrientation);
                    matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
                    matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
                    // The forward matrix maps camera area coordinates to the view: mirror for the
                    // front camera, rotate, scale 2000 units to the view's size, move the origin
                    // to the centre. Inverted, it maps a tap back. In a 1000x2000 view with a back
                    // camera at 90 degrees, a tap at (1000, 1000) becomes (0, -1000).
                    matrix.invert(matrix);
                    float[] point = {event.getX(), event.getY()};
                    matrix.mapPoints(point);
                    // Clamping to ±900 keeps the 200-wide area inside -1000..1000. In the example,
                    // y -1000 becomes -900, which gives the rect (-100, -1000, 100, -800).
                    int x = Math.max(-900, Math.min(900, (int) point[0]));
                    int y = Math.max(-900, Math.min(900, (int) point[1]));
                    List<Camera.Area> areas = new ArrayList<>();
                    areas.add(new Camera.Area(new Rect(x - 100, y - 100, x + 100, y + 100), 1000));
                    parameters.setFocusAreas(areas);
                    camera.setParameters(parameters);
                }
                // Cancels first, so a focus still running restarts at the new area.
                camera.cancelAutoFocus();
                camera.autoFocus(null);
                if (cameraViewListener != null) {
                    cameraViewListener.onFocus(event.getX(), event.getY());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Every event is consumed, including ACTION_DOWN, so the ACTION_UP of the tap reaches this
        // view.
        return true;
    }
}
