/*
 * Lists the current user's finished class periods in a pull-to-refresh list. In this class,
 * requestCoursesComplete is called only from the refresh listener's onRefresh, so the list loads
 * when the user pulls down. The request carries the user id. Its reply comes back through
 * onHttpSuccess, onHttpCallbackPrompt or onHttpError, which stop the refresh indicator and toggle
 * the empty view. The callbacks look up the list by id, so they depend on the layout that onCreate
 * installs.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.entity.course.CourseResidueListEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectPeriodFinishedRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectPeriodFinishedRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectPeriodFinishedResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseFinishedAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class CourseCompleteActivity extends SXHActivity {

    /**
     * Returned from getHttpCallbackTag as this activity's tag for its HTTP callbacks.
     */
    private static final String TAG = "CourseCompleteActivity";

    private CourseFinishedAdapter courseFinishedAdapter;

    /**
     * Only pull-down triggers a request; onLoadMore stays empty because load-more is disabled in
     * initViews.
     */
    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            requestCoursesComplete();
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        // setContentView must come before initViews. Every findViewById there reads this layout
        // and would return null before it is set.
        setContentView(R.layout.course_activity_course_complete);
        initViews();
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);

        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ptrlv.setRefreshListener(refreshListener);
        ptrlv.setPullToReFreshEnable(true);
        // The finished-period request has no page number, so the whole list comes in one reply.
        ptrlv.setLoadMoreEnable(false);

        View head = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv.addHeaderView(head);

        // The adapter must exist before the first reply, since onHttpSuccess hands it the rows.
        courseFinishedAdapter = new CourseFinishedAdapter(this);
        ptrlv.setAdapter(courseFinishedAdapter);
    }

    /**
     * 请求已结束课时列表
     */
    private void requestCoursesComplete() {
        // The request is keyed by the logged-in user's id only.
        SelectPeriodFinishedRequestEntity selectPeriodFinishedRequestEntity = new SelectPeriodFinishedRequestEntity(GlobalManager.getUserId(this));
        SelectPeriodFinishedRequest selectPeriodFinishedRequest = new SelectPeriodFinishedRequest(this, selectPeriodFinishedRequestEntity);
        SelectPeriodFinishedResponse selectPeriodFinishedResponse = new SelectPeriodFinishedResponse(this, CourseResidueListEntity.class);
        // this serves both as the context and as the callback target, so the reply reaches the
        // onHttp* overrides below.
        HttpManager.startRequest(this, selectPeriodFinishedRequest, selectPeriodFinishedResponse, this);
    }


    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        // The instanceof check keeps this handling to the finished-period reply.
        if (response instanceof SelectPeriodFinishedResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            CourseResidueListEntity courseResidueListEntity = (CourseResidueListEntity) response.getJsonEntity();
            // The list must be non-null, because its size is read next.
            List<CourseResidueEntity> courses = courseResidueListEntity.getCourseResidues();

            View v = findViewById(R.id.rl_empty);
            // An empty reply shows rl_empty. For example, a reply of three periods hides it and
            // the adapter shows three rows.
            if (courses.size() <= 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }

            // The old rows are replaced, not appended.
            courseFinishedAdapter.setcourseResidues(courses);
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPrompt(response, promptMessage);
        if (response instanceof SelectPeriodFinishedResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // A prompt hides the empty view instead of showing it, and leaves the adapter's
            // earlier rows on screen.
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
        if (response instanceof SelectPeriodFinishedResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // An error is treated the same way: the spinner stops, the empty view is hidden and
            // the old rows are kept.
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while clickable is false. Otherwise the base handler runs before the
        // back button closes the screen.
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
