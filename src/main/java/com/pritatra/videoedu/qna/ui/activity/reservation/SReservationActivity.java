/*
 * Lets a student pick time slots for one course. The course residue record arrives as an intent
 * extra and supplies the header title and the request id. Slots are fetched through the
 * pull-to-refresh listener, grouped by day of week in onHttpSuccess and handed to
 * SReservationAdapter as a list of lists. The reserve button gathers every checked slot across the
 * groups and opens ReservationConfirmActivity for a result; when that returns RESULT_OK, this
 * activity finishes too. The success, prompt and error callbacks all stop the refresh animation,
 * so a pull ends cleanly after any of the three outcomes.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationListEntity;
import com.pritatra.videoedu.qna.entity.reservation.TimeslotListEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SelectTimetableByStudentRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SelectTimetableByStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.reservation.SelectTimetableByStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.reservation.SReservationAdapter;

import java.util.ArrayList;
import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;
import util.widget.ptrllv.PullToRefreshListView;
import util.widget.ptrllv.PullToRefreshListView.RefreshListener;

public class SReservationActivity extends SXHActivity {
	
	private static final String TAG = SReservationActivity.class.getSimpleName();
	/**
	 * extra key 课节信息（剩余课时）
	 */
	public static final String EXTRA_COURSE_RESIDUE = "extra_course_residue";
	
	/**
	 * Request code for the confirm screen; onActivityResult acts only when both this code and
	 * RESULT_OK match.
	 */
	private static final int REQUEST_CONFIRM = 1;
	
	/**
	 * 剩余课时信息
	 */
	private CourseResidueEntity courseResidueEntity;
	private SReservationAdapter sReservationAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.reservation_activity_s_vaservation);
		// initDatas must run before initViews, which reads the curriculum name from
		// courseResidueEntity for the header.
		initDatas();
		initViews();
	}
	
	private void initDatas() {
		courseResidueEntity = (CourseResidueEntity) getIntent().getSerializableExtra(EXTRA_COURSE_RESIDUE);
	}
	
	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		v = findViewById(R.id.tv_reservate);
		v.setOnClickListener(this);
		
		PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
		View head = layoutInflater.inflate(R.layout.reservation_layout_head, null);
		TextView tv = (TextView)head.findViewById(R.id.tv_name);
		tv.setText(courseResidueEntity.getCurriculumName());
		tv = (TextView)head.findViewById(R.id.tv_prompt);
		// The same string is used for the toast shown when the reserve button is tapped with
		// nothing selected.
		tv.setText(R.string.reservation_choose_prompt);
		ptrlv.addHeaderView(head);
		
		// Pull-to-refresh is on while load-more is off; onCreate sends no request itself, so the
		// list is filled only through onRefresh.
		ptrlv.setPullToReFreshEnable(true);
		ptrlv.setLoadMoreEnable(false);
		ptrlv.setRefreshListener(refreshListener);
		sReservationAdapter = new SReservationAdapter(this);
		ptrlv.setAdapter(sReservationAdapter);
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if (response instanceof SelectTimetableByStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			ReservationListEntity reservationListEntity = (ReservationListEntity) response.getJsonEntity();
			List<ReservationEntity> items = reservationListEntity.getReservations();
			// Groups consecutive slots that share a day of week, comparing each item only with the
			// first entry of the last group, so the server's order decides the grouping. For days
			// A, A, B, A the result is [[A, A], [B], [A]]. An empty response gives an empty outer
			// list.
			List<List<ReservationEntity>> lists = new ArrayList<List<ReservationEntity>>();
			for (int i = 0; i < items.size(); i++) {
				ReservationEntity item = items.get(i);
				// The first item always opens a new group, which guarantees that lists is
				// non-empty whenever the else branch reads its last element.
				if (i == 0) {
					List<ReservationEntity> list = new ArrayList<ReservationEntity>();
					list.add(item);
					lists.add(list);
				} else {
					List<ReservationEntity> list = lists.get(lists.size() - 1);
					ReservationEntity reservation = list.get(0);
					if (reservation.getDayOfWeek().equals(item.getDayOfWeek())) {
						list.add(item);
					} else {
						list = new ArrayList<ReservationEntity>();
						list.add(item);
						lists.add(list);
					}
				}
			}
			sReservationAdapter.setReservations(lists);
		}
	}
	
	@Override
	protected void onHttpCallbackPrompt(HttpResponse response,
			String promptMessage) {
		super.onHttpCallbackPrompt(response, promptMessage);
		// Prompt and error only need to end the refresh animation; the adapter keeps whatever it
		// showed before.
		if (response instanceof SelectTimetableByStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
		}
	}
	
	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		super.onHttpError(response, errorMessage);
		if (response instanceof SelectTimetableByStudentResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
		}
	}
	
	private RefreshListener refreshListener = new RefreshListener(){

		@Override
		public void onRefresh(PullToRefreshListView ptrlv) {
			requestSelectTimetableByStudent();
		}

		@Override
		public void onLoadMore(PullToRefreshListView ptrlv) {
			
		}
		
	};
	
	/**
	 * Asks for this course's slots for the current main id; the response is parsed into
	 * ReservationListEntity and routed back to onHttpSuccess by its type.
	 */
	private void requestSelectTimetableByStudent() {
		SelectTimetableByStudentRequestEntity selectTimetableByStudentRequestEntity =
				new SelectTimetableByStudentRequestEntity(GlobalManager.getMainId(this), courseResidueEntity.getId());
		SelectTimetableByStudentRequest selectTimetableByStudentRequest = new SelectTimetableByStudentRequest(this, selectTimetableByStudentRequestEntity);
		SelectTimetableByStudentResponse selectTimetableByStudentResponse = new SelectTimetableByStudentResponse(this, ReservationListEntity.class);
		HttpManager.startRequest(this, selectTimetableByStudentRequest, selectTimetableByStudentResponse, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm screen sets RESULT_OK only after a successful save, so this closes the
		// picker after a booking. Backing out of the confirm screen returns no OK result and
		// leaves the picker open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CONFIRM) {
			finish();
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
			case R.id.tv_reservate:
				// Reads the groups back from the adapter so the selection uses the check flags on
				// the grouped entries. Flattening keeps group order, then the order within each
				// group.
				List<List<ReservationEntity>> lists = sReservationAdapter.getReservations();
				List<ReservationEntity> list = new ArrayList<ReservationEntity>();
				for (int i = 0; i < lists.size(); i++) {
					List<ReservationEntity> item = lists.get(i);
					for (int j = 0; j < item.size(); j++) {
						if (item.get(j).isCheck()) {
							list.add(item.get(j));
						}
					}
				}
				// With at least one slot checked, the selection is wrapped in a TimeslotListEntity
				// and passed on together with the course record. Otherwise a toast asks for a
				// choice and nothing is opened.
				if (list.size() > 0) {
					TimeslotListEntity reservationList = new TimeslotListEntity();
					reservationList.setReservations(list);
					Intent intent = new Intent(this, ReservationConfirmActivity.class);
					intent.putExtra(ReservationConfirmActivity.EXTRA_RESERVATIONS, reservationList);
					intent.putExtra(ReservationConfirmActivity.EXTRA_COURSE_RESIDUE, courseResidueEntity);
					startActivityForResult(intent, REQUEST_CONFIRM);
				} else {
					ToastUtil.showToast(this, R.string.reservation_choose_prompt);
				}
				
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
