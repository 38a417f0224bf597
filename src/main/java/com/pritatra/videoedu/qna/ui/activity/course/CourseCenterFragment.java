/*
 * Shows the logged-in user's ready courses in a pull-to-refresh list. The list is fetched each
 * time the fragment resumes and on every pull-down. requestSelectCourseList builds a request from
 * the current user id and hands it to HttpManager with this fragment as the callback target. The
 * reply arrives in onHttpSuccess, onHttpCallbackPrompt or onHttpError; each one stops the refresh
 * indicator and sets the empty-state view. The view and courseAdapter fields are set in
 * onCreateView, and every callback dereferences them, so no reply may arrive before the view
 * exists.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CourseListEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectReadyCourseListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class CourseCenterFragment extends SXHFragment {

    /**
     * Returned from getHttpCallbackTag as this fragment's tag for its HTTP callbacks.
     */
    private static final String TAG = "CourseCenterFragment";

    private View view;
    private CourseAdapter courseAdapter;

    /**
     * Only pull-down does any work; onLoadMore stays empty because initViews turns load-more off.
     */
    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            requestSelectCourseList();
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        // The field keeps the view so the HTTP callbacks can look up the list and the empty view
        // later.
        view = inflater.inflate(R.layout.course_fragment, container, false);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is made in onResume rather than once at creation. This reloads the list
        // every time the fragment returns to the foreground, for example after coming back from
        // the search screen.
        requestSelectCourseList();
    }

    private void initViews() {
        View v = view.findViewById(R.id.iv_search);
        // Clicks go to onClick below, which acts only while clickable is true.
        v.setOnClickListener(this);

        // 仅账号类型为 "o" 时显示搜索入口
        if ("o".equals(GlobalManager.getLoginEntity(activity).getAccountEntity().getType())) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }

        PullToRefreshListView ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv);
        ptrlv.setRefreshListener(refreshListener);
        ptrlv.setPullToReFreshEnable(true);
        // The ready-course request carries no page number, so the whole list arrives in one reply
        // and there is nothing more to load.
        ptrlv.setLoadMoreEnable(false);

        View head = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv.addHeaderView(head);

        // courseAdapter must be created here before any reply is handled, because onHttpSuccess
        // calls setCourses on it.
        courseAdapter = new CourseAdapter(activity);
        ptrlv.setAdapter(courseAdapter);
    }

    /**
     * 请求课程列表
     */
    private void requestSelectCourseList() {
        // The request carries only the user id. The reply is parsed into a CourseListEntity.
        SelectReadyCourseListRequestEntity selectCourseListRequestEntity = new SelectReadyCourseListRequestEntity(GlobalManager.getUserId(activity));
        SelectReadyCourseListRequest selectCourseListRequest = new SelectReadyCourseListRequest(activity, selectCourseListRequestEntity);
        SelectReadyCourseListResponse selectCourseListResponse = new SelectReadyCourseListResponse(activity, CourseListEntity.class);
        // Passing this routes the outcome back to the onHttp* overrides in this class.
        HttpManager.startRequest(activity, selectCourseListRequest, selectCourseListResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        // The instanceof check limits handling to this screen's course-list reply.
        if (response instanceof SelectReadyCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv);
            // Ends the pull-down indicator. This call is harmless when the request came from
            // onResume rather than a pull.
            ptrlv.stopRefresh();

            CourseListEntity courseListEntity = (CourseListEntity) response.getJsonEntity();
            List<CourseEntity> courses = courseListEntity.getCourses();

            // The adapter's rows are replaced as a whole, never appended.
            courseAdapter.setCourses(courses);

            View v = view.findViewById(R.id.rl_empty);
            // courses must be non-null here. Zero courses shows rl_empty; one or more hides it.
            if (courses.size() <= 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPrompt(response, promptMessage);
        if (response instanceof SelectReadyCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // On a prompt the empty view is hidden rather than shown, so a failed load never reads
            // as "no courses". The adapter keeps whatever rows it last held.
            view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
        if (response instanceof SelectReadyCourseListResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();

            // Same handling as a prompt: the spinner stops, the empty view is hidden and the old
            // rows stay.
            view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clickable flag gates every click, and the base class's onClick runs before this
        // screen's own handling.
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_search:
                    // This is reachable only when the search icon is visible, which initViews
                    // allows just for account type "o".
                    Intent intent = new Intent(activity, CourseSearchActivity.class);
                    activity.startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
