package util.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A page of the image viewer: pinch to zoom (up to 4 times the fitted size) and drag while zoomed.
 * The listener hears drag(true) when zooming starts and drag(false) once the image is back at its
 * fitted size. A tap clicks and a long press long-clicks.
 */
public class DragImageView extends DynamicImageView {
    private static final float MAX_ZOOM = 4f;

    private OnDragedListener onDragedListener;
    private Matrix matrix = new Matrix();
    private ScaleType fitScaleType;  // the scale type to restore; null while not zoomed
    private float fitWidth;          // width of the image at its fitted size
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public interface OnDragedListener {
        void drag(boolean state);
    }

    public DragImageView(Context context) {
        super(context);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (fitScaleType == null) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Zoom works from the view's own bounds, so nothing is needed from the activity.
     */
    public void setActivity(Activity activity) {
    }

    public void setOnDragedListener(OnDragedListener onDragedListener) {
        this.onDragedListener = onDragedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A new image or scale type starts at its fitted size again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setScaleTypes(ScaleType scaleType) {
        resetZoom();
        super.setScaleTypes(scaleType);
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (fitScaleType == null) {
            fitScaleType = getScaleType();
            matrix.set(getImageMatrix());
            fitWidth = getImageRect().width();
            setScaleType(ScaleType.MATRIX);
            if (onDragedListener != null) {
                onDragedListener.drag(true);
            }
        }
        factor = Math.min(factor, MAX_ZOOM * fitWidth / getImageRect().width());
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Back at the fitted size or below, the zoom ends. Otherwise a side smaller than the view is
     * centred and a larger side leaves no gap at the view's edges.
     */
    private void applyMatrix() {
        RectF rect = getImageRect();
        if (rect.width() <= fitWidth) {
            resetZoom();
            return;
        }
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private float offset(float start, float end, int size) {
        if (end - start <= size) {
            return size / 2f - (start + end) / 2f;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void resetZoom() {
        // Also called from ImageView's constructor, before the fields are set.
        if (fitScaleType != null) {
            setScaleType(fitScaleType);
            fitScaleType = null;
            if (onDragedListener != null) {
                onDragedListener.drag(false);
            }
        }
    }
}
