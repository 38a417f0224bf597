package util.widget.ptrllv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one refresh a list starts by itself, which is how the list screens load their first page. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private int refreshes;

    private PullToRefreshListView make(FrameLayout parent, boolean pullToRefresh) {
        PullToRefreshListView list = new PullToRefreshListView(parent.getContext(), null);
        list.setPullToReFreshEnable(pullToRefresh);
        list.setRefreshListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView ptrlv) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshListView ptrlv) {
            }
        });
        list.setAdapter(new ArrayAdapter<String>(parent.getContext(), android.R.layout.simple_list_item_1, new String[] {"a"}));
        return list;
    }

    @Test
    public void oneRefreshWhenFirstShownAndNoneWhenEnabledLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        PullToRefreshListView list = make(parent, true);
        parent.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.stopRefresh();
        parent.removeView(list);
        parent.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);

        // TestingListActivity loads by itself and switches pull-to-refresh on once its list arrives.
        // Its first request may end, and switch it on, before or after the list is first attached.
        list = make(parent, false);
        parent.addView(list);
        list.setPullToReFreshEnable(true);
        list = make(parent, false);
        list.setPullToReFreshEnable(true);
        parent.addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);
    }
}
