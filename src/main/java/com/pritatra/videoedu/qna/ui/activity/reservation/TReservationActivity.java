/*
 * Lets a teacher view and edit which time slots are open for booking on each weekday. Loading is
 * chained: the slot-list request fills reservations, and its success handler then requests the
 * teacher's timetable. From these two results, onHttpSuccess builds reservationsMap, which holds
 * one full slot list per day with the saved entries put in place. The read-only list (ptrlv1)
 * shows the selected day's saved entries, and the edit list (ptrlv2) shows every slot. save()
 * sends the selected day's saved and ticked slot codes, and saveSetData() then moves the ticks
 * into the saved state.
 */
package com.pritatra.videoedu.qna.ui.activity.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationListEntity;
import com.pritatra.videoedu.qna.entity.reservation.TimeslotListEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SaveTimetableByTeacherRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SaveTimetableByTeacherRequestEntity;
import com.pritatra.videoedu.qna.http.request.reservation.SelectTimeslotRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SelectTimetableByTeacherRequest;
import com.pritatra.videoedu.qna.http.request.reservation.SelectTimetableByTeacherRequestEntity;
import com.pritatra.videoedu.qna.http.response.reservation.SaveTimetableByTeacherResponse;
import com.pritatra.videoedu.qna.http.response.reservation.SelectTimeslotResponse;
import com.pritatra.videoedu.qna.http.response.reservation.SelectTimetableByTeacherResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.reservation.ReservationAdapter;
import com.pritatra.videoedu.qna.ui.adapter.reservation.ReservationEditAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.base.JsonEntity;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

/**
 * TReservationActivity: 老师 预约设置Activity
 */
public class TReservationActivity extends SXHActivity {
	private static final String TAG = "TReservationActivity";

	/**
	 * True while the edit list is shown and the read-only block is hidden; only edit() flips it.
	 */
	private boolean edit = false;
	/**
	 * Template slot list from the slot-list request; while it is null the timetable response
	 * cannot build reservationsMap.
	 */
	private List<ReservationEntity> reservations;
	/**
	 * Raw entries from the last timetable response; set only in the same step that builds
	 * reservationsMap.
	 */
	private List<ReservationEntity> reservationsReady;
	/**
	 * Keyed by day tag "1" to "7"; each value is the full template slot list for that day, with
	 * the server's saved entries replacing the matching positions.
	 */
	private Map<String, List<ReservationEntity>> reservationsMap;
	
	private ReservationAdapter reservationAdapter;
	private ReservationEditAdapter reservationEditAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.reservation_activity_t_vaservation);
		initViews();
		// Only the slot list is requested here; the timetable request follows from its success
		// handler, because the map needs the template first.
		requestSelectTimeslot();
	}

	private void initViews() {
		View v = findViewById(R.id.iv_back);
		v.setOnClickListener(this);

		v = findViewById(R.id.tv_edit);
		v.setOnClickListener(this);

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			// Tags "1", "2", … in child order must equal the map keys and the server's dayOfWeek
			// strings, since every lookup goes through the checked button's tag.
			rb.setTag("" + (i + 1));
			rb.setText(getResources().getStringArray(R.array.reservation_week)[i]);
		}
        RadioButton rb = (RadioButton) findViewById(R.id.rb_monday);
		// Firing the listener now is harmless: with no data loaded, refreshAdapter returns at once
		// because reservationsReady is still null.
		rb.setChecked(true);


		PullToRefreshListView ptrlv1 = (PullToRefreshListView) findViewById(R.id.ptrlv1);

		View head1 = layoutInflater.inflate(R.layout.reservation_layout_head, null);
		TextView tv = (TextView) head1.findViewById(R.id.tv_name);
		tv.setText(R.string.reservation_name2);

		ptrlv1.addHeaderView(head1);
		ptrlv1.setPullToReFreshEnable(true);
		ptrlv1.setLoadMoreEnable(false);
		ptrlv1.setRefreshListener(refreshListener);
		reservationAdapter = new ReservationAdapter(this);
		ptrlv1.setAdapter(reservationAdapter);


		PullToRefreshListView ptrlv2 = (PullToRefreshListView) findViewById(R.id.ptrlv2);

		View head2 = layoutInflater.inflate(R.layout.reservation_layout_head, null);
		tv = (TextView) head2.findViewById(R.id.tv_name);
		tv.setText(R.string.reservation_name2);
		tv = (TextView) head2.findViewById(R.id.tv_prompt);
		tv.setText(R.string.reservation_prompt);

		ptrlv2.addHeaderView(head2);

		View foot = layoutInflater.inflate(R.layout.reservation_layout_foot, null);
		// The save button sits in the edit list's footer, so it can only be pressed in edit mode.
		foot.findViewById(R.id.tv_save).setOnClickListener(this);
		ptrlv2.addFooterView(foot);
		ptrlv2.setPullToReFreshEnable(true);
		ptrlv2.setLoadMoreEnable(false);
		ptrlv2.setRefreshListener(refreshListener);
		reservationEditAdapter = new ReservationEditAdapter(this);
		ptrlv2.setAdapter(reservationEditAdapter);

		refreshTitle();
		refreshEdit();
	}

	private void refreshTitle() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(R.string.user_course_reservation_setting);
	}

	private void refreshEdit() {
		TextView tv = (TextView) findViewById(R.id.tv_edit);
		tv.setText(edit ? R.string.reservation_complete : R.string.reservation_edit);
	}

	private void requestSelectTimeslot() {
		SelectTimeslotRequest selectTimeslotRequest = new SelectTimeslotRequest(this, null);
		SelectTimeslotResponse selectTimeslotResponse = new SelectTimeslotResponse(this,
				TimeslotListEntity.class);
		HttpManager.startRequest(this, selectTimeslotRequest, selectTimeslotResponse, this);
	}

	private void requestSelectTimetableByTeacher() {
		SelectTimetableByTeacherRequestEntity selectTimetableByTeacherRequestEntity
				= new SelectTimetableByTeacherRequestEntity(GlobalManager.getMainId(this));
		SelectTimetableByTeacherRequest selectTimetableByTeacherRequest
				= new SelectTimetableByTeacherRequest(this, selectTimetableByTeacherRequestEntity);
		SelectTimetableByTeacherResponse selectTimetableByTeacherResponse
				= new SelectTimetableByTeacherResponse(this, ReservationListEntity.class);
		HttpManager.startRequest(this, selectTimetableByTeacherRequest,
				selectTimetableByTeacherResponse, this);
	}

	/**
	 * Sends the full set of slots for the selected day: already saved ones plus newly
	 * ticked ones (check).
	 */
	private void save() {
		// Before the timetable has arrived there is no day's list to send.
		if (reservationsMap == null) {
			return;
		}
		showLoadingView(); //显示loading view

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		String tag = findViewById(rg.getCheckedRadioButtonId()).getTag().toString();
		List<String> list = new ArrayList<String>();
		// This local shadows the field; it is the selected day's list from the map, not the
		// template.
		List<ReservationEntity> reservations = reservationsMap.get(tag);
		// For example, with slots 2 and 5 saved and slot 7 newly ticked, list becomes the codes of
		// those three entries in slot order.
		for (int i = 0; i < reservations.size(); i++) {
			ReservationEntity item = reservations.get(i);
			if (item.isSaved() || item.isCheck()) {
				list.add(item.getTimeslotEntity().getCode());
			}
		}
		
		SaveTimetableByTeacherRequestEntity saveTimetableByTeacherRequestEntity
				= new SaveTimetableByTeacherRequestEntity(GlobalManager.getMainId(this),
				tag, list);
		SaveTimetableByTeacherRequest saveTimetableByTeacherRequest
				= new SaveTimetableByTeacherRequest(this, saveTimetableByTeacherRequestEntity);
		SaveTimetableByTeacherResponse saveTimetableByTeacherResponse
				= new SaveTimetableByTeacherResponse(this, JsonEntity.class);
		HttpManager.startRequest(this, saveTimetableByTeacherRequest,
				saveTimetableByTeacherResponse, this);
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);

		if (response instanceof SelectTimetableByTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv1);
			ptrlv.stopRefresh();
			ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv2);
			ptrlv.stopRefresh();

			ReservationListEntity reservationListEntity = (ReservationListEntity) response.getJsonEntity();
			List<ReservationEntity> items = reservationListEntity.getReservations();
			View v = findViewById(R.id.rl_empty);
			// The empty view tracks the whole week's result, not the selected day.
			if (items.size() <= 0) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
			
			// Rebuilding from fresh copies on every timetable response also drops any unsaved
			// ticks.
			if (reservations != null) {
				reservationsMap = new HashMap<String, List<ReservationEntity>>();
				for (int i = 1; i <= 7; i++) {
					List<ReservationEntity> reservationEntities = new ArrayList<ReservationEntity>();
					reservationsMap.put("" + i, reservationEntities);
					// Each day receives a copy() of every template slot in template order, so the
					// overlay below can find slot code n at position n-1.
					for (int j = 0; j < reservations.size(); j++) {
						ReservationEntity item = reservations.get(j);
						reservationEntities.add(item.copy());
					}
				}
				
				for (int i = 0; i < items.size(); i++) {
					ReservationEntity item = items.get(i);
					List<ReservationEntity> reservationEntities = reservationsMap.get(item.getDayOfWeek());
					// Code "3" gives index 2 and replaces the third entry of that day's list; a
					// code beyond the template's length is skipped rather than added.
					int index = Integer.parseInt(item.getTimeslotEntity().getCode()) - 1;
					if (index < reservationEntities.size()) {
						reservationEntities.set(index, item);
					}
				}

				RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
				String tag = findViewById(rg.getCheckedRadioButtonId()).getTag().toString();
				// The edit adapter is handed the map's own list, so ticks made in it change the
				// map's entries directly.
				reservationEditAdapter.setReservations(reservationsMap.get(tag));

				reservationsReady = items;
				refreshAdapter();
			}
		} else if (response instanceof SelectTimeslotResponse) {
			TimeslotListEntity timeslotListEntity = (TimeslotListEntity) response.getJsonEntity();
			reservations = timeslotListEntity.getReservations();
			// Chaining here keeps the order the map depends on: template first, then timetable.
			requestSelectTimetableByTeacher();
		} else if (response instanceof SaveTimetableByTeacherResponse) {
			dismissLoadingView(); //隐藏loading view
			// Runs only after the server accepts the save, so local state changes only on success.
			saveSetData();
			refreshAdapter();
			reservationEditAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The read-only list shows only the selected day's saved entries.
	 */
	private void refreshAdapter() {
		if (reservationsReady != null) {
			RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
			String tag = findViewById(rg.getCheckedRadioButtonId()).getTag().toString();
			List<ReservationEntity> list = new ArrayList<ReservationEntity>();
			if (reservationsMap != null) {
				List<ReservationEntity> reservations = reservationsMap.get(tag);
				for (int i = 0; i < reservations.size(); i++) {
					if (reservations.get(i).isSaved()) {
						list.add(reservations.get(i));
					}
				}
				reservationAdapter.setReservations(list);
			} else {
				for (int i = 0; i < reservationsReady.size(); i++) {
					if (tag.equals(reservationsReady.get(i).getDayOfWeek())) {
						list.add(reservationsReady.get(i));
					}
				}
				reservationAdapter.setReservations(list);
			}
		}
	}

	@Override
	protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
		super.onHttpCallbackPrompt(response, promptMessage);

		if (response instanceof SelectTimetableByTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv1);
			ptrlv.stopRefresh();
			ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv2);
			ptrlv.stopRefresh();
			View v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		} else if (response instanceof SelectTimeslotResponse) {
			// Only the edit list triggers a slot-list refresh, so only its spinner needs stopping.
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv2);
			ptrlv.stopRefresh();
		}
	}

	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		super.onHttpError(response, errorMessage);

		if (response instanceof SelectTimetableByTeacherResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv1);
			ptrlv.stopRefresh();
			ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv2);
			ptrlv.stopRefresh();
			View  v = findViewById(R.id.rl_empty);
			v.setVisibility(View.GONE);
		} else if (response instanceof SelectTimeslotResponse) {
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv2);
			ptrlv.stopRefresh();
		}
	}

	private void edit() {
		edit = !edit;
		// Toggling either way first drops unsaved ticks, so leaving edit mode without saving
		// discards them.
		resetDatas();
		reservationEditAdapter.notifyDataSetChanged();
		refreshAdapter();
		refreshTitle();
		refreshEdit();

		View v = findViewById(R.id.rl_reservation);
		// The read-only block and the edit list are shown one at a time, according to the new
		// mode.
		v.setVisibility(edit ? View.GONE : View.VISIBLE);

		v = findViewById(R.id.ptrlv2);
		v.setVisibility(!edit ? View.GONE : View.VISIBLE);
	}

	/**
	 * check is an unsaved tick, saved the saved state. Any entry holding a teacher entity is
	 * treated as saved again.
	 */
	private void resetDatas() {
		if (reservationsMap != null) {
			for (int i = 1; i <= 7; i++) {
				List<ReservationEntity> list = reservationsMap.get("" + i);
				for (int j = 0; j < list.size(); j++) {
					list.get(j).setCheck(false);
					// Entries without a teacher entity keep their current saved value.
					if (list.get(j).getTeacherEntity() != null) {
						list.get(j).setSaved(true);
					}
				}
			}
		}
	}

	/**
	 * After a successful save, ticked entries become saved. An entry that is neither ticked nor
	 * saved loses its teacher entity, so a later resetDatas cannot mark it saved again.
	 */
	private void saveSetData() {
		if (reservationsMap != null) {
			for (int i = 1; i <= 7; i++) {
				List<ReservationEntity> list = reservationsMap.get("" + i);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).isCheck()) {
						list.get(j).setCheck(false);
						list.get(j).setSaved(true);
					} else if (!list.get(j).isSaved()) {
						list.get(j).setTeacherEntity(null);
					}
				}
			}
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
			case R.id.tv_edit:
				edit();
				break;
			case R.id.tv_save:
				save();

				break;
			}
		}
	}

	private PullToRefreshListView.RefreshListener refreshListener
			= new PullToRefreshListView.RefreshListener() {

		@Override
		public void onRefresh(PullToRefreshListView ptrlv) {
			// Pulling the read-only list reloads only the timetable; pulling the edit list reloads
			// the slot template as well, since the timetable request is chained behind it.
			if (ptrlv.getId() == R.id.ptrlv1) {
				requestSelectTimetableByTeacher();
			} else {
				requestSelectTimeslot();
			}
		}

		@Override
		public void onLoadMore(PullToRefreshListView ptrlv) {
		}
	};

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener
			= new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			String tag = radioGroup.findViewById(id).getTag().toString();
			if (reservationsMap != null && reservations != null) {
				// Changing the day discards unsaved ticks on every day before the edit adapter
				// switches to the new day's list.
				resetDatas();
				PullToRefreshListView ptrlv2 = (PullToRefreshListView) findViewById(R.id.ptrlv2);
				reservationEditAdapter.setReservations(reservationsMap.get(tag));
				ptrlv2.setSelection(0);
			}
			// This runs even when the map is absent, because refreshAdapter checks
			// reservationsReady itself.
			refreshAdapter();
		}
	};

}
