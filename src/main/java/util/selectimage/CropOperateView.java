/*
 * Keeps a crop rectangle over a picture drawn fit-centred in the view, and holds both rectangles
 * in view coordinates. setBitmapSize and onSizeChanged work out the picture's place and scale,
 * then restart the crop at 80% of the picture. Touches then move the crop, or resize it from a
 * corner, always inside the picture. Each change redraws the view and reports the corners to the
 * listener, both in bitmap pixels (divided by scale) and in view coordinates.
 */
package util.selectimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：盖在 CropImageView 上，与它同样大小。图片按 FIT_CENTER 显示，裁剪框可在图片范围内拖动，
 * 拖动四角可改变大小
 */
public class CropOperateView extends View {

    /**
     * The first two points are the crop corners in bitmap pixels; the last two are the same
     * corners in view coordinates.
     */
    public interface CropOperateListener {
        void notifyImageViewChanged(PointF imageStartPoint, PointF imageEndPoint, PointF viewStartPoint, PointF viewEndPoint);
    }

    private CropOperateListener cropOperateListener;
    /**
     * Read by resetRects and resize, so it should be set before the size arrives for the first
     * crop to be square.
     */
    private boolean square = false;
    private boolean canRefreshBitmap = true;
    /**
     * When false, onTouchEvent returns false and the touches go to the views below.
     */
    private boolean touchEnable = true;
    /**
     * Stays 0 until setBitmapSize, and while it is 0, touch and drawing are off.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Where the picture is shown and the crop rectangle, both in view coordinates.
     */
    private RectF imageRect = new RectF();
    private RectF cropRect = new RectF();
    /**
     * View pixels per bitmap pixel.
     */
    private float scale = 1f;
    /**
     * The dragged corner (-1 none, 0 moves the whole rectangle) and the last touch point.
     */
    private int corner = -1;
    /**
     * Updated on every event, including ACTION_DOWN, so the first move's delta is measured from
     * the touch-down point.
     */
    private float lastX;
    private float lastY;
    private Paint paint = new Paint();

    public CropOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public void setCropOperateListener(CropOperateListener cropOperateListener) {
        this.cropOperateListener = cropOperateListener;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setCanRefreshBitmap(boolean canRefreshBitmap) {
        this.canRefreshBitmap = canRefreshBitmap;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * Places the picture and a new crop rectangle. Ignored while refreshing is off and a size is
     * already known, so a reload keeps the user's rectangle.
     */
    public void setBitmapSize(int width, int height) {
        // bitmapWidth > 0 means a size has already been taken, so the first size always gets
        // through.
        if (!canRefreshBitmap && bitmapWidth > 0) {
            return;
        }
        bitmapWidth = width;
        bitmapHeight = height;
        resetRects();
    }

    /**
     * The crop rectangle's top left corner in bitmap pixels.
     */
    public PointF getStartPoint() {
        // (crop edge - picture edge) / scale. With the picture's left edge at 100, scale 0.5 and
        // the crop's left edge at 150, bitmap x is 100.
        return new PointF((cropRect.left - imageRect.left) / scale, (cropRect.top - imageRect.top) / scale);
    }

    /**
     * The crop rectangle's bottom right corner in bitmap pixels.
     */
    public PointF getEndPoint() {
        return new PointF((cropRect.right - imageRect.left) / scale, (cropRect.bottom - imageRect.top) / scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size refits the picture and starts a new crop, which drops the user's
        // rectangle.
        resetRects();
    }

    private void resetRects() {
        // Needs both the bitmap size and a laid-out view; whichever of the two arrives second does
        // the work.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // View 1080x1920, bitmap 4000x3000: scale = min(0.27, 0.64) = 0.27, so the picture is
        // 1080x810 at (0, 555, 1080, 1365). The crop is 864x648, or 648x648 when square, centred
        // at (540, 960).
        scale = Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
        float w = bitmapWidth * scale;
        float h = bitmapHeight * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // starts at 80% of the picture, centred
        float cw = w * 0.8f;
        float ch = h * 0.8f;
        if (square) {
            cw = ch = Math.min(cw, ch);
        }
        cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2, imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
        notifyChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled or no picture yet, the event is not consumed.
        if (!touchEnable || bitmapWidth <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Decided once per gesture; later moves follow the corner chosen at touch-down.
                corner = findCorner(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner == 0) {
                    move(x - lastX, y - lastY);
                } else if (corner > 0) {
                    resize(x, y);
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the drag.
                corner = -1;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 1 top left, 2 top right, 3 bottom left, 4 bottom right, 0 inside, -1 outside.
     */
    private int findCorner(float x, float y) {
        // A corner counts as hit within 24dp of it on both axes.
        float slop = 24 * getResources().getDisplayMetrics().density;
        boolean left = Math.abs(x - cropRect.left) < slop;
        boolean right = Math.abs(x - cropRect.right) < slop;
        boolean top = Math.abs(y - cropRect.top) < slop;
        boolean bottom = Math.abs(y - cropRect.bottom) < slop;
        if ((left || right) && (top || bottom)) {
            // Top plus right gives 1 + 1 = 2, and bottom plus left gives 3 + 0 = 3. When the touch
            // is near both sides, left and top win.
            return (top ? 1 : 3) + (left ? 0 : 1);
        }
        return cropRect.contains(x, y) ? 0 : -1;
    }

    private void move(float dx, float dy) {
        // Limits the step so the crop stays inside the picture. If the crop is 10 from the
        // picture's left edge, dx -30 becomes -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
        notifyChanged();
    }

    /**
     * Moves the dragged corner inside the picture; the opposite corner stays.
     */
    private void resize(float x, float y) {
        boolean left = corner == 1 || corner == 3;
        boolean top = corner == 1 || corner == 2;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        // The smallest side is 48dp, but never more than the picture's shorter side, so a small
        // picture can still fit it.
        float min = Math.min(48 * getResources().getDisplayMetrics().density, Math.min(imageRect.width(), imageRect.height()));
        // Clamps the dragged x between the picture edge and min away from the anchor. For a left
        // corner with anchor 500, min 96, picture left 0 and x 450, x becomes 404 and w becomes
        // 96.
        float w = left ? anchorX - Math.max(imageRect.left, Math.min(x, anchorX - min)) : Math.min(imageRect.right, Math.max(x, anchorX + min)) - anchorX;
        float h = top ? anchorY - Math.max(imageRect.top, Math.min(y, anchorY - min)) : Math.min(imageRect.bottom, Math.max(y, anchorY + min)) - anchorY;
        if (square) {
            // Shrinks to the shorter side, with the anchor fixed, so the square stays inside the
            // picture.
            w = h = Math.min(w, h);
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
        notifyChanged();
    }

    private void notifyChanged() {
        invalidate();
        if (cropOperateListener != null) {
            // The bitmap points come from getStartPoint and getEndPoint, so they match what
            // callers read later.
            cropOperateListener.notifyImageViewChanged(getStartPoint(), getEndPoint(), new PointF(cropRect.left, cropRect.top), new PointF(cropRect.right, cropRect.bottom));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a picture size is known.
        if (bitmapWidth <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // the frame, and a square at each corner to drag
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawRect(cropRect, paint);
        paint.setStyle(Paint.Style.FILL);
        // Each handle is an 8dp square centred on a corner of the crop.
        float r = 4 * density;
        for (float cx : new float[]{cropRect.left, cropRect.right}) {
            for (float cy : new float[]{cropRect.top, cropRect.bottom}) {
                canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
            }
        }
    }
}
