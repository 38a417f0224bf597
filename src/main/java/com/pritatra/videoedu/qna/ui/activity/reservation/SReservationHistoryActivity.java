/*
 * Lists the student's course plan. Data is loaded only through the pull-to-refresh listener, which
 * requests by the main id and hands the returned reservations to SReservationHistoryAdapter. The
 * rl_empty view is shown only when a successful response holds no entries. The prompt and error
 * callbacks hide it and, like the success callback, stop the refresh animation.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationListEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SelectCoursePlanOfStudentRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SelectCoursePlanOfStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.reservation.SelectCoursePlanOfStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.reservation.SReservationHistoryAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class SReservationHistoryActivity extends SXHActivity {
	
	private static final String TAG = SReservationHistoryActivity.class.getSimpleName();
	
	private SReservationHistoryAdapter sReservationHistoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.reservation_activity_s_vaservation_history);
		initViews();
	}
	
	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		
		PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
		View head = layoutInflater.inflate(R.layout.reservation_layout_head, null);
		TextView tv = (TextView)head.findViewById(R.id.tv_name);
		// The shared head layout is reused here with a fixed title string instead of a course
		// name, and its prompt text is not set.
		tv.setText(R.string.reservation_name);
		ptrlv.addHeaderView(head);
		
		// Pulling is the only way this screen sends its request; onCreate never calls
		// requestSelectCoursePlan directly.
		ptrlv.setPullToReFreshEnable(true);
		ptrlv.setLoadMoreEnable(false);
		ptrlv.setRefreshListener(refreshListener);
		sReservationHistoryAdapter = new SReservationHistoryAdapter(this);
		ptrlv.setAdapter(sReservationHistoryAdapter);
	}
	
	private RefreshListener refreshListener = new RefreshListener(){

		@Override
		public void onRefresh(PullToRefreshListView ptrlv) {
			requestSelectCoursePlan();
		}

		@Override
		public void onLoadMore(PullToRefreshListView ptrlv) {
			
		}
		
	};
	
	/**
	 * Only the main id is sent; the response is parsed into ReservationListEntity and matched in
	 * onHttpSuccess by its type.
	 */
	private void requestSelectCoursePlan() {
		SelectCoursePlanOfStudentRequestEntity selectCoursePlanRequestEntity =
				new SelectCoursePlanOfStudentRequestEntity(GlobalManager.getMainId(this));
		SelectCoursePlanOfStudentRequest selectCoursePlanRequest = new SelectCoursePlanOfStudentRequest(this, selectCoursePlanRequestEntity);
		SelectCoursePlanOfStudentResponse selectCoursePlanResponse = new SelectCoursePlanOfStudentResponse(this, ReservationListEntity.class);
		HttpManager.startRequest(this, selectCoursePlanRequest, selectCoursePlanResponse, this);
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if (response instanceof SelectCoursePlanOfStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			ReservationListEntity reservationListEntity = (ReservationListEntity) response.getJsonEntity();
			List<ReservationEntity> items = reservationListEntity.getReservations();
			View v = findViewById(R.id.rl_empty);
			// Zero entries shows the empty view and any entries hide it; the adapter receives the
			// list in both cases, including an empty one.
			if (items.size() <= 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
			sReservationHistoryAdapter.setReservations(items);
		}
	}
	
	@Override
	protected void onHttpCallbackPrompt(HttpResponse response,
			String promptMessage) {
		super.onHttpCallbackPrompt(response, promptMessage);
		// On a prompt the empty view is hidden rather than shown, so a visible empty view only
		// ever follows a successful load with no entries.
		if (response instanceof SelectCoursePlanOfStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			View v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		super.onHttpError(response, errorMessage);
		// Handled the same way as a prompt: the animation ends, the empty view stays hidden, and
		// the adapter is not touched.
		if (response instanceof SelectCoursePlanOfStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			View v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// clickable comes from the superclass and gates every click; back is the only id handled
		// here.
		if (clickable) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;	
			default:
				break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
