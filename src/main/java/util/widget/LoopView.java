package util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * Pages through an adapter's views with horizontal swipes, wrapping from the last page to the first
 * and back. While autoScroll is on it moves to the next page every few seconds. The pages are the
 * adapter's views for position - 1, position and position + 1, got with this view as parent.
 */
public class LoopView extends ViewGroup {
    private static final int AUTO_SCROLL_DELAY = 4000;
    private static final int SCROLL_DURATION = 300;

    private BaseAdapter adapter;
    private int pageWidth;
    private int position;
    private boolean autoScroll = true;
    private boolean scrollEnable = true;
    private OnSelectedPositionListener onSelectedPositionListener;
    private View[] pages = new View[3];  // previous, current and next page; the sides stay null with fewer than 2 items

    Scroller scroller;
    boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;

    public interface OnSelectedPositionListener {
        void onSelectPosition(int position);
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A drag or an animation in progress schedules the next turn when it settles.
            if (!dragging && scroller.isFinished()) {
                scrollToX(getPageWidth());
            }
        }
    };

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            settle();
        }
    };

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * pageWidth is the width of a page in pixels; 0 or less means the view's width.
     */
    public void setAdapter(BaseAdapter adapter, int pageWidth) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.pageWidth = pageWidth;
        position = 0;
        adapter.registerDataSetObserver(dataSetObserver);
        rebuild();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        scheduleAutoScroll();
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setOnSelectedPositionListener(OnSelectedPositionListener onSelectedPositionListener) {
        this.onSelectedPositionListener = onSelectedPositionListener;
    }

    /**
     * Shows the page at once, without animation.
     */
    public void setPosition(int position) {
        this.position = position;
        rebuild();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int wrap(int p) {
        int count = getCount();
        return (p % count + count) % count;
    }

    int getPageWidth() {
        return pageWidth > 0 ? pageWidth : getWidth();
    }

    /**
     * Gets the pages again, for a new adapter, data or position.
     */
    private void rebuild() {
        removeCallbacks(animationRunnable);
        scroller.forceFinished(true);
        dragging = false;
        View[] old = pages;
        pages = new View[3];
        removeAllViews();
        int count = getCount();
        if (count > 0) {
            position = wrap(position);
            for (int i = 0; i < 3; i++) {
                if (i == 1 || count > 1) {
                    pages[i] = adapter.getView(wrap(position + i - 1), old[i], this);
                    addView(pages[i]);
                }
            }
        }
        scrollTo(0, 0);
        scheduleAutoScroll();
    }

    /**
     * Makes the next (1) or previous (-1) page the current one, getting a new page for the side
     * it moves to in place of the one that falls off the other side.
     */
    private void shift(int direction) {
        position = wrap(position + direction);
        View recycled;
        if (direction > 0) {
            recycled = pages[0];
            pages[0] = pages[1];
            pages[1] = pages[2];
        } else {
            recycled = pages[2];
            pages[2] = pages[1];
            pages[1] = pages[0];
        }
        View view = adapter.getView(wrap(position + direction), recycled, this);
        if (view != recycled) {
            removeView(recycled);
            addView(view);
        }
        pages[direction > 0 ? 2 : 0] = view;
        scrollTo(0, 0);
        layoutPages();
        if (onSelectedPositionListener != null) {
            onSelectedPositionListener.onSelectPosition(position);
        }
    }

    /**
     * Called when a swipe or animation ends: a full page away becomes the new current page.
     */
    private void settle() {
        int width = getPageWidth();
        if (width > 0 && getScrollX() >= width) {
            shift(1);
        } else if (width > 0 && getScrollX() <= -width) {
            shift(-1);
        } else {
            scrollTo(0, 0);
        }
        scheduleAutoScroll();
    }

    private void scrollToX(int x) {
        removeCallbacks(animationRunnable);
        if (x == getScrollX()) {
            settle();
            return;
        }
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
        postOnAnimation(animationRunnable);
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        if (autoScroll && getCount() > 1 && isAttachedToWindow()) {
            postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        removeCallbacks(animationRunnable);
        scroller.forceFinished(true);
        dragging = false;
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnable || getCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // A touch during the page animation catches the page where it is.
                dragging = !scroller.isFinished();
                if (dragging) {
                    removeCallbacks(animationRunnable);
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                if (event.getPointerCount() == 1 && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    lastX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnable || getCount() < 2) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int width = getPageWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - event.getX());
                    scrollTo(Math.max(-width, Math.min(width, x)), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A third of a page, or a fling that way, turns the page; anything less springs back.
                int x = getScrollX();
                int target = 0;
                if (x > width / 3 || (x > 0 && velocity < -minFlingVelocity)) {
                    target = width;
                } else if (x < -width / 3 || (x < 0 && velocity > minFlingVelocity)) {
                    target = -width;
                }
                scrollToX(target);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(pageWidth > 0 ? pageWidth : width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
    }

    /**
     * The current page at 0, the previous one a page to the left and the next one a page to the
     * right; scrollX moves between them.
     */
    private void layoutPages() {
        int width = getPageWidth();
        for (int i = 0; i < 3; i++) {
            if (pages[i] != null) {
                int left = (i - 1) * width;
                pages[i].layout(left, 0, left + width, getHeight());
            }
        }
    }
}
