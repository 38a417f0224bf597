/*
 * Shows the user's courses in two tabs, each with its own pull-to-refresh list. The appointment
 * tab lists ready courses from SelectReadyCourseListRequest, and the remain tab lists remaining
 * periods from SelectPeriodResidueRequest. The checked flag records the selected tab: the radio
 * buttons set it and swap panel visibility, onResume reloads only that tab, and onCreateView
 * restores the remain panel when the view is rebuilt. The HTTP callbacks tell replies apart by
 * response class, stop the matching list's refresh, and on success fill its adapter and toggle its
 * empty view.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CourseListEntity;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.entity.course.CourseResidueListEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectPeriodResidueRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectPeriodResidueRequestEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectReadyCourseListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectPeriodResidueResponse;
import com.pritatra.videoedu.qna.http.response.course.SelectReadyCourseListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseAdapter;
import com.pritatra.videoedu.qna.ui.adapter.course.CourseResidueAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

/**
 * 课程中心
 */
public class CoursesCenterFragment extends SXHFragment
{
    private static final String TAG = "CoursesCenterFragment";
    
    /**
     * Root of the inflated layout; every later lookup goes through it, including those in the HTTP
     * callbacks. It is set in onCreateView, before onResume starts the first request.
     */
    private View view;

    private CourseAdapter courseAdapter;
    
    private CourseResidueAdapter courseResidueAdapter;
    
    /**
     * false while the appointment tab is selected and true for the remain tab. It lives in the
     * fragment, not the view, so it outlasts a rebuilt view.
     */
    private boolean checked = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initBroadcast();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.courses_fragment, container, false);

        initViews();
        
        // A rebuilt view starts with the layout's own panel visibility, so the remain panel is
        // shown again when that tab was selected.
        if (checked)
        {
            checkRemainUI();
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Each resume reloads only the selected tab's list; the other list keeps what it showed
        // before.
        if (!checked)
        {
            requestSelectCourseList();
        }
        else
        {
            requestSelectPeriodResidueList();
        }
    }
    
    private void initViews()
    {
        View v = view.findViewById(R.id.rb_appointment);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.rb_remain);
        v.setOnClickListener(this);
        
        PullToRefreshListView ptrlv1 = (PullToRefreshListView) view.findViewById(R.id.ptrlv1);
        // Both lists share refreshListener, which tells them apart by view id.
        ptrlv1.setRefreshListener(refreshListener);
        ptrlv1.setPullToReFreshEnable(true);
        ptrlv1.setLoadMoreEnable(false);

        View head1 = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv1.addHeaderView(head1);

        courseAdapter = new CourseAdapter(activity);
        ptrlv1.setAdapter(courseAdapter);
        
        PullToRefreshListView ptrlv2 = (PullToRefreshListView) view.findViewById(R.id.ptrlv2);
        ptrlv2.setRefreshListener(refreshListener);
        ptrlv2.setPullToReFreshEnable(true);
        ptrlv2.setLoadMoreEnable(false);

        View head2 = layoutInflater.inflate(R.layout.app_layout_header, null);
        ptrlv2.addHeaderView(head2);

        courseResidueAdapter = new CourseResidueAdapter(activity);
        ptrlv2.setAdapter(courseResidueAdapter);
    }

    private void requestSelectCourseList()
    {
        // Only the user id is passed here, with no search key.
        SelectReadyCourseListRequestEntity selectCourseListRequestEntity = new SelectReadyCourseListRequestEntity(GlobalManager.getUserId(activity));
        SelectReadyCourseListRequest selectCourseListRequest = new SelectReadyCourseListRequest(activity, selectCourseListRequestEntity);
        SelectReadyCourseListResponse selectCourseListResponse = new SelectReadyCourseListResponse(activity, CourseListEntity.class);
        // The response object's class is what the callbacks below check to tell this reply from
        // the remaining-period one.
        HttpManager.startRequest(activity, selectCourseListRequest, selectCourseListResponse, this);
    }
    
    private void requestSelectPeriodResidueList()
    {
        SelectPeriodResidueRequestEntity selectPeriodResidueRequestEntity = new SelectPeriodResidueRequestEntity(GlobalManager.getUserId(activity));
        SelectPeriodResidueRequest selectPeriodResidueRequest = new SelectPeriodResidueRequest(activity, selectPeriodResidueRequestEntity);
        SelectPeriodResidueResponse selectPeriodResidueResponse = new SelectPeriodResidueResponse(activity, CourseResidueListEntity.class);
        HttpManager.startRequest(activity, selectPeriodResidueRequest, selectPeriodResidueResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);

        if (response instanceof SelectReadyCourseListResponse)
        {
            PullToRefreshListView ptrlv1 = (PullToRefreshListView) view.findViewById(R.id.ptrlv1);
            // The refresh animation is stopped on success, prompt and error alike, so a pull ends
            // whichever way the reply comes back.
            ptrlv1.stopRefresh();
            
            CourseListEntity courseListEntity = (CourseListEntity) response.getJsonEntity();
            List<CourseEntity> courses = courseListEntity.getCourses();
            // Replaces the adapter's list; the empty view rl_empty1 is then shown only for a
            // zero-size list and hidden otherwise.
            courseAdapter.setCourses(courses);
            
            View v = view.findViewById(R.id.rl_empty1);
            if (courses.size() <= 0)
            {
                v.setVisibility(View.VISIBLE);
            }
            else
            {
                v.setVisibility(View.GONE);
            }
        }
        else if (response instanceof SelectPeriodResidueResponse)
        {
            PullToRefreshListView ptrlv2 = (PullToRefreshListView) view.findViewById(R.id.ptrlv2);
            ptrlv2.stopRefresh();
            
            CourseResidueListEntity selectPeriodResidueListEntity = (CourseResidueListEntity) response.getJsonEntity();
            List<CourseResidueEntity> courseResidues = selectPeriodResidueListEntity.getCourseResidues();
            // Same pattern as the course reply, applied to the remaining-period adapter and
            // rl_empty2.
            courseResidueAdapter.setcourseResidues(courseResidues);
            
            View v = view.findViewById(R.id.rl_empty2);
            if (courseResidues.size() <= 0)
            {
                v.setVisibility(View.VISIBLE);
            }
            else
            {
                v.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String prompt)
    {
        super.onHttpCallbackPrompt(response, prompt);

        // On a prompt reply the adapter is left untouched, so the previous rows stay on screen,
        // and the empty view is hidden rather than shown.
        if (response instanceof SelectReadyCourseListResponse)
        {
            PullToRefreshListView ptrlv1 = (PullToRefreshListView) view.findViewById(R.id.ptrlv1);
            ptrlv1.stopRefresh();
            
            View v = view.findViewById(R.id.rl_empty1);
            v.setVisibility(View.GONE);
        }
        else if (response instanceof SelectPeriodResidueResponse)
        {
            PullToRefreshListView ptrlv2 = (PullToRefreshListView) view.findViewById(R.id.ptrlv2);
            ptrlv2.stopRefresh();
            
            View v = view.findViewById(R.id.rl_empty2);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String error)
    {
        super.onHttpError(response, error);

        // Errors are handled like prompts: the matching list stops refreshing, its empty view is
        // hidden and its old rows stay.
        if (response instanceof SelectReadyCourseListResponse)
        {
            PullToRefreshListView ptrlv1 = (PullToRefreshListView) view.findViewById(R.id.ptrlv1);
            ptrlv1.stopRefresh();
            
            View v = view.findViewById(R.id.rl_empty1);
            v.setVisibility(View.GONE);
        }
        else if (response instanceof SelectPeriodResidueResponse)
        {
            PullToRefreshListView ptrlv2 = (PullToRefreshListView) view.findViewById(R.id.ptrlv2);
            ptrlv2.stopRefresh();
            
            View v = view.findViewById(R.id.rl_empty2);
            v.setVisibility(View.GONE);
        }
    }
    
    private void checkAppointment()
    {
        // The flag is cleared first, so the next onResume reloads this tab, and only the
        // appointment panel is left visible.
        checked = false;
        
        view.findViewById(R.id.rl_appointment).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_remain).setVisibility(View.INVISIBLE);
        
        requestSelectCourseList();
    }
    
    private void checkRemain()
    {
        // Setting the flag before requesting keeps onCreateView and onResume consistent with the
        // tab now shown.
        checked = true;
        
        checkRemainUI();
        
        requestSelectPeriodResidueList();
    }
    
    /**
     * Split out from checkRemain so that onCreateView can restore the panels without sending a
     * request.
     */
    private void checkRemainUI()
    {
        view.findViewById(R.id.rl_appointment).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.rl_remain).setVisibility(View.VISIBLE);
    }
    
    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener()
    {
        @Override
        public void onRefresh(PullToRefreshListView ptrlv)
        {
            // A list with neither id triggers no request.
            if (ptrlv.getId() == R.id.ptrlv1)
            {
                requestSelectCourseList();
            }
            else if (ptrlv.getId() == R.id.ptrlv2)
            {
                requestSelectPeriodResidueList();
            }
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv)
        {
        }
    };

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored while the base class's clickable flag is false.
        if (clickable)
        {
            super.onClick(v);

            switch (v.getId())
            {
                case R.id.rb_appointment:
                    checkAppointment();
                    break;

                case R.id.rb_remain:
                    checkRemain();
                    break;
                    
                default:
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        // Tag for this fragment's HTTP callbacks, handed to the base class.
        return TAG;
    }
}
