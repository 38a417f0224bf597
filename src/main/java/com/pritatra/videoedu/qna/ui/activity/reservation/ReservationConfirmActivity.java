/*
 * Confirms a set of chosen time slots before booking them. The caller passes the chosen
 * reservations and the course residue record as serializable intent extras; initDatas reads them,
 * and initViews hands them to the adapter, so both extras must be present. Tapping the footer's
 * confirm button collects the ids of entries still checked, adds a value taken from a radio
 * button, and sends a save request. On success the activity returns RESULT_OK and closes, which
 * SReservationActivity uses to close itself as well.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.entity.reservation.TimeslotListEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SaveTimetableByStudentRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SaveTimetableByStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.reservation.SaveTimetableByStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.reservation.ReservationConfirmAdapter;

import java.util.ArrayList;
import java.util.List;

import util.base.JsonEntity;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;
import util.widget.ptrllv.PullToRefreshListView;

public class ReservationConfirmActivity extends SXHActivity {
	
	private static final String TAG = ReservationConfirmActivity.class.getSimpleName();
	/**
	 * extra key 课程计划
	 */
	public static final String EXTRA_RESERVATIONS = "extra_reservations";
	/**
	 * extra key 课节信息（剩余课时）
	 */
	public static final String EXTRA_COURSE_RESIDUE = "extra_course_residue";
	
	
	/**
	 * Holds the TimeslotListEntity read from EXTRA_RESERVATIONS; the adapter shows its entries and
	 * confirm() reads their check flags.
	 */
	private TimeslotListEntity reservationListEntity;
	/**
	 * 剩余课时信息
	 */
	private CourseResidueEntity courseResidueEntity;
	private ReservationConfirmAdapter reservationConfirmAdapter;
	private View foot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.reservation_activity_confirm);
		// initDatas must run first, since initViews dereferences reservationListEntity and
		// courseResidueEntity.
		initDatas();
		initViews();
	}
	
	private void initDatas() {
		reservationListEntity = (TimeslotListEntity) getIntent().getSerializableExtra(EXTRA_RESERVATIONS);
		courseResidueEntity = (CourseResidueEntity) getIntent().getSerializableExtra(EXTRA_COURSE_RESIDUE);
	}
	
	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);
		
		PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
		// The confirm button and the rb_weekly radio button both live in this footer, which is why
		// confirm() looks the radio button up through foot.
		foot = layoutInflater.inflate(R.layout.reservation_layout_s_foot, null);
		foot.findViewById(R.id.tv_confirm).setOnClickListener(this);
		ptrlv.addFooterView(foot);
		
		ptrlv.setPullToReFreshEnable(false);
		ptrlv.setLoadMoreEnable(false);
		reservationConfirmAdapter = new ReservationConfirmAdapter(this);
		reservationConfirmAdapter.setReservations(reservationListEntity.getReservations());
		reservationConfirmAdapter.setCourseResidueEntity(courseResidueEntity);
		ptrlv.setAdapter(reservationConfirmAdapter);
	}
	
	/**
	 * Only entries whose isCheck is true are sent. For example, with three entries of which the
	 * first and third are checked, list holds those two ids in that order. If nothing is checked,
	 * an empty list is still sent.
	 */
	private void confirm() {
		showLoadingView();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < reservationListEntity.getReservations().size(); i++) {
			ReservationEntity item = reservationListEntity.getReservations().get(i);
			if (item.isCheck()) {
				list.add(item.getId());
			}
		}
		// A checked rb_weekly sends "0" and an unchecked one sends "1"; the request also carries
		// the main id and the course residue id.
		RadioButton rb = (RadioButton)foot.findViewById(R.id.rb_weekly);
		SaveTimetableByStudentRequestEntity saveTimetableByStudentRequestEntity =
				new SaveTimetableByStudentRequestEntity(GlobalManager.getMainId(this), 
						courseResidueEntity.getId(), list, rb.isChecked() ? "0" : "1");
		SaveTimetableByStudentRequest saveTimetableByStudentRequest = new SaveTimetableByStudentRequest(this, saveTimetableByStudentRequestEntity);
		SaveTimetableByStudentResponse saveTimetableByStudentResponse = new SaveTimetableByStudentResponse(this, JsonEntity.class);
		HttpManager.startRequest(this, saveTimetableByStudentRequest, saveTimetableByStudentResponse, this);
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		// setResult is called before finish so that the caller's onActivityResult receives
		// RESULT_OK; other response types are left to the superclass.
		if (response instanceof SaveTimetableByStudentResponse) {
			ToastUtil.showToast(this, R.string.reservation_success);
			setResult(RESULT_OK);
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
			case R.id.tv_confirm:
				confirm();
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
