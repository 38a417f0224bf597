package util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * The home page banner: a LoopView whose pages take its full width, at the height given with the
 * adapter. It scrolls on by itself and keeps going when the adapter is filled later.
 */
public class LoopersView extends LoopView {
    private int size;

    public LoopersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * size is the banner height in pixels.
     */
    @Override
    public void setAdapter(BaseAdapter adapter, int size) {
        this.size = size;
        super.setAdapter(adapter, 0);
        requestLayout();
    }

    /**
     * false while a page is dragged or animating, so a swipe does not open a banner.
     */
    public boolean isClickEnable() {
        return !dragging && scroller.isFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
