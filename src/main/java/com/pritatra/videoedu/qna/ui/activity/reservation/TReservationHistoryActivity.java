/*
 * Shows a teacher's weekly course plan, one weekday at a time. A pull on the list sends the
 * course-plan request. Its success stores the whole week in weekReservationListEntity, and
 * refreshAdapter then picks the entries for the day chosen in the radio group. The empty view
 * appears when that day has no entries, and it is hidden when the request ends in a prompt or an
 * error.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.reservation.DayReservationListEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.entity.reservation.WeekReservationListEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SelectCoursePlanOfTeacherRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SelectCoursePlanOfTeacherRequestEntity;
import com.pritatra.videoedu.qna.http.response.reservation.SelectCoursePlanOfTeacherResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.reservation.SReservationHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

/**
 * TReservationHistoryActivity: 老师 预约历史Activity
 */
public class TReservationHistoryActivity extends SXHActivity {
	private static final String TAG = "TReservationHistoryActivity";

	/**
	 * Starts as a newly constructed entity, so the first refreshAdapter has something to read
	 * before any response arrives.
	 */
	private WeekReservationListEntity weekReservationListEntity = new WeekReservationListEntity();
	private SReservationHistoryAdapter sReservationHistoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.reservation_activity_t_vaservation_history);
		initViews();
	}

	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			// Tags "1", "2", … in child order are matched against each day's dayOfWeek string in
			// refreshAdapter.
			rb.setTag("" + (i + 1));
			rb.setText(getResources().getStringArray(R.array.reservation_week)[i]);
		}
		PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		ptrlv.setPullToReFreshEnable(true);
		ptrlv.setLoadMoreEnable(false);
		ptrlv.setRefreshListener(refreshListener);
		sReservationHistoryAdapter = new SReservationHistoryAdapter(this);
		ptrlv.setAdapter(sReservationHistoryAdapter);

        // Monday is checked only after the adapter exists, because checking it fires the listener,
        // and the listener's refreshAdapter writes to the adapter.
        RadioButton rb = (RadioButton) findViewById(R.id.rb_monday);
		rb.setChecked(true);
	}

	private void requestSelectCoursePlan() {
		SelectCoursePlanOfTeacherRequestEntity selectCoursePlanRequestEntity
				= new SelectCoursePlanOfTeacherRequestEntity(GlobalManager.getMainId(this));
		SelectCoursePlanOfTeacherRequest selectCoursePlanRequest
				= new SelectCoursePlanOfTeacherRequest(this, selectCoursePlanRequestEntity);
		SelectCoursePlanOfTeacherResponse selectCoursePlanResponse
				= new SelectCoursePlanOfTeacherResponse(this, WeekReservationListEntity.class);
		HttpManager.startRequest(this, selectCoursePlanRequest, selectCoursePlanResponse, this);
	}
	
	/**
	 * Picks the day entry whose dayOfWeek equals the checked tag. If no entry matches, an empty
	 * list is shown and the empty view appears. If several match, the last one wins.
	 */
	private void refreshAdapter() {
		List<DayReservationListEntity> items = weekReservationListEntity.getReservations();
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		String tag = findViewById(rg.getCheckedRadioButtonId()).getTag().toString();
		List<ReservationEntity> reservations = new ArrayList<ReservationEntity>();
		for (int i = 0; i < items.size(); i++) {
			if (tag.equals(items.get(i).getDayOfWeek())) {
				reservations = items.get(i).getReservations().getReservations();
			}
		}
		sReservationHistoryAdapter.setReservations(reservations);

		View v = findViewById(R.id.rl_empty);
		if (reservations.size() <= 0) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);

		if (response instanceof SelectCoursePlanOfTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();

			// Replaces the whole week, so later day switches only re-filter this object and send
			// no new request.
			weekReservationListEntity = (WeekReservationListEntity) response.getJsonEntity();
			refreshAdapter();
		}
	}

	@Override
	protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
		super.onHttpCallbackPrompt(response, promptMessage);

		if (response instanceof SelectCoursePlanOfTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			// Hiding the empty view here keeps it from claiming there are no entries when the
			// request did not succeed.
			View v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		super.onHttpError(response, errorMessage);

		if (response instanceof SelectCoursePlanOfTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			View  v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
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

	private PullToRefreshListView.RefreshListener refreshListener
			= new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh(PullToRefreshListView ptrlv) {
			requestSelectCoursePlan();
		}

		@Override
		public void onLoadMore(PullToRefreshListView ptrlv) {
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener
			= new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			// Scrolls back to the top so the new day's list starts at its first entry.
			ptrlv.setSelection(0);
			refreshAdapter();
		}
	};

}
