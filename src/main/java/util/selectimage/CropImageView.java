package util.selectimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import util.base.ApplicationUtil;
import util.base.BitmapUtil;
import util.widget.DynamicImageView;

/**
 * 裁剪界面的图片：显示待裁剪的图片，把裁剪框外的部分调暗，并按裁剪框（图片像素坐标）裁出新文件
 */
public class CropImageView extends DynamicImageView {

    public interface BitmapSizeListener {
        void notifyBitmapSize(int width, int height);
    }

    private BitmapSizeListener bitmapSizeListener;
    /**
     * The bitmap shown and cropped: the decoded file, or its rotation.
     */
    private Bitmap bitmap;
    /**
     * The crop rectangle in view coordinates, null until the overlay reports one.
     */
    private RectF viewRect;
    private Paint maskPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
    }

    public void setBitmapSizeListener(BitmapSizeListener bitmapSizeListener) {
        this.bitmapSizeListener = bitmapSizeListener;
    }

    /**
     * DynamicImageView shows the decoded file through here; its size goes to the listener.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null && bm == getSrcBitmap()) {
            bitmap = bm;
            notifyBitmapSize();
        }
    }

    public void refreshRect(PointF imageStartPoint, PointF imageEndPoint, PointF viewStartPoint, PointF viewEndPoint) {
        viewRect = new RectF(viewStartPoint.x, viewStartPoint.y, viewEndPoint.x, viewEndPoint.y);
        invalidate();
    }

    /**
     * Turns the picture 90 degrees clockwise.
     */
    public void rotateBitmap() {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            super.setImageBitmap(bitmap);
            notifyBitmapSize();
        }
    }

    /**
     * Crops the rectangle from start to end (bitmap pixels) into a new JPEG file and returns its
     * path, or null when there is nothing to crop or the file cannot be written.
     */
    public String getCropImageFilePath(PointF startPoint, PointF endPoint) {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(startPoint.x));
        int top = Math.max(0, Math.round(startPoint.y));
        int width = Math.min(bitmap.getWidth(), Math.round(endPoint.x)) - left;
        int height = Math.min(bitmap.getHeight(), Math.round(endPoint.y)) - top;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap crop = Bitmap.createBitmap(bitmap, left, top, width, height);
        String path = ApplicationUtil.getAppFilePath(getContext()) + "/selectimage/crop/crop_" + System.currentTimeMillis() + ".jpg";
        return BitmapUtil.saveBitmapToFile(crop, path, 90) > 0 ? path : null;
    }

    private void notifyBitmapSize() {
        if (bitmapSizeListener != null) {
            bitmapSizeListener.notifyBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewRect != null) {
            // dims everything outside the crop rectangle
            canvas.drawRect(0, 0, getWidth(), viewRect.top, maskPaint);
            canvas.drawRect(0, viewRect.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, viewRect.top, viewRect.left, viewRect.bottom, maskPaint);
            canvas.drawRect(viewRect.right, viewRect.top, getWidth(), viewRect.bottom, maskPaint);
        }
    }
}
