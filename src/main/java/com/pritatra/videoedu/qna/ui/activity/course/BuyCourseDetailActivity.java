/*
 * Lists all course products for the current user in one unfiltered list. It reuses the buy-course
 * layout and BuyCourseAdapter. It requests products for every grade on create and hands the whole
 * result to the adapter on success. The grade radio buttons in the layout get no tags or listener
 * here, and no header is added.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductListEntity;
import com.pritatra.videoedu.qna.http.request.course.SelectAllGradeProductListRequest;
import com.pritatra.videoedu.qna.http.request.course.SelectAllGradeProductListRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.SelectAllGradeProductListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.BuyCourseAdapter;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class BuyCourseDetailActivity extends SXHActivity {
	private static final String TAG = "BuyCourseDetailActivity";
	private BuyCourseAdapter buyCourseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.course_activity_buy);
		initViews();
		// The request starts after initViews, so the adapter already exists when the response
		// arrives.
		requestSelectAllGradeProductList();
	}

	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		// The whole list comes from a single request, so pulling and load-more are switched off.
		ptrlv.setPullToReFreshEnable(false);
		ptrlv.setLoadMoreEnable(false);
		buyCourseAdapter = new BuyCourseAdapter(this);
		ptrlv.setAdapter(buyCourseAdapter);
	}

	/**
	 * 拉取课程
	 */
	private void requestSelectAllGradeProductList() {
		// The loading view is dismissed in the success branch of onHttpSuccess.
		showLoadingView();
		SelectAllGradeProductListRequestEntity selectAllProductListRequestEntity = new SelectAllGradeProductListRequestEntity(
				GlobalManager.getUserId(this));
		SelectAllGradeProductListRequest selectAllProductListRequest = new SelectAllGradeProductListRequest(this, selectAllProductListRequestEntity);
		SelectAllGradeProductListResponse selectAllProductListResponse = new SelectAllGradeProductListResponse(this, CourseProductListEntity.class);
		HttpManager.startRequest(this, selectAllProductListRequest, selectAllProductListResponse, this);
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if (response instanceof SelectAllGradeProductListResponse) {
			dismissLoadingView();
			CourseProductListEntity courseProductListEntity = (CourseProductListEntity) response.getJsonEntity();
			// Passes every product straight through, with no filtering by grade.
			buyCourseAdapter.setCourseProducts(courseProductListEntity.getCourseProducts());
		}
	}

	@Override
	public void onClick(View v) {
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
