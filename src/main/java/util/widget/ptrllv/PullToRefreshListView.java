package util.widget.ptrllv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that refreshes when pulled down at its top and loads more when its last row shows.
 * Both stay busy until stopRefresh(). It also refreshes once by itself when first attached, if
 * pull-to-refresh was never turned off before then and a listener is set then. The indicators are
 * spinners in a header and a footer of its own, added before any of the caller's.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private RefreshListener refreshListener;
    private boolean pullToRefreshEnable = true;
    private boolean loadMoreEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean autoRefreshed;  // the automatic refresh is started or given up

    private FrameLayout header;
    private ProgressBar headerProgressBar;
    private ProgressBar footerProgressBar;
    private int headerHeight;
    private int refreshHeight;  // pull distance that starts a refresh, also the header height while refreshing
    private int touchSlop;
    private float startY = -1;  // where the pull is measured from; -1 while the list is not at its top
    private boolean pulling;

    public interface RefreshListener {
        void onRefresh(PullToRefreshListView ptrlv);

        void onLoadMore(PullToRefreshListView ptrlv);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new FrameLayout(context);
        headerProgressBar = new ProgressBar(context);
        header.addView(headerProgressBar, new FrameLayout.LayoutParams(refreshHeight * 2 / 3, refreshHeight * 2 / 3, Gravity.CENTER));
        addHeaderView(header, null, false);
        setHeaderHeight(0);

        FrameLayout footer = new FrameLayout(context);
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setVisibility(View.GONE);
        footer.addView(footerProgressBar, new FrameLayout.LayoutParams(refreshHeight * 2 / 3, refreshHeight * 2 / 3, Gravity.CENTER));
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullToReFreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
        // Turned off before the first attach, it gives up the automatic refresh.
        if (!pullToRefreshEnable) {
            autoRefreshed = true;
        }
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * Ends refreshing and loading more.
     */
    public void stopRefresh() {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
        footerProgressBar.setVisibility(View.GONE);
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * At 0 the spinner is gone, so the header takes no room.
     */
    private void setHeaderHeight(int height) {
        headerHeight = height;
        headerProgressBar.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        // The list marks its header rows in their LayoutParams, so those are changed, not replaced.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            lp = header.getLayoutParams();
        }
        lp.height = height > 0 ? height : LayoutParams.WRAP_CONTENT;
        header.requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Screens that send no first request of their own load through this one refresh. A screen
        // that sends its own turns pulling off before this and gets none, even when that request
        // has already ended and turned pulling on again.
        if (!autoRefreshed) {
            autoRefreshed = true;
            if (refreshListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!refreshing && !loadingMore) {
                            startRefresh();
                        }
                    }
                });
            }
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnable || refreshing || loadingMore) {
            pulling = false;
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    if (!isAtTop()) {
                        startY = -1;
                    } else if (startY < 0) {
                        startY = event.getY();
                    }
                    if (startY < 0 || event.getY() - startY <= touchSlop) {
                        break;
                    }
                    // From here the gesture is the pull's: the list must not take it as a scroll or a tap.
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                setHeaderHeight(Math.max(0, (int) ((event.getY() - startY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (pulling) {
                    pulling = false;
                    if (headerHeight >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The last row showing starts loading more.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreEnable && refreshListener != null && !refreshing && !loadingMore
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            footerProgressBar.setVisibility(View.VISIBLE);
            refreshListener.onLoadMore(this);
        }
    }
}
