/*
 * Shows the signed-in teacher's profile summary and a menu of entries, each of which opens another
 * screen. onCreateView inflates the layout and wires every entry to onClick. It then fills the
 * name, mobile, school and avatar fields and sets the update dot. onClick routes each entry id to
 * a helper. Most helpers go on only when checkLogin passes, but the profile entry sends a
 * signed-out user to LoginActivity. The same refresh methods run again from the login and logout
 * hooks and when an UpdateTeacherResponse arrives, so the header follows the stored login entity.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.http.response.user.UpdateTeacherResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.ShareManager;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;
import com.pritatra.videoedu.qna.ui.activity.course.CourseCompleteActivity;
import com.pritatra.videoedu.qna.ui.activity.course.CourseHistoryActivity;
import com.pritatra.videoedu.qna.ui.activity.reservation.TReservationActivity;
import com.pritatra.videoedu.qna.ui.activity.reservation.TReservationHistoryActivity;

import org.json.JSONException;

import util.base.ApplicationUtil;
import util.http.HttpResponse;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

public class TPersonCenterFragment extends SXHFragment{
	/**
	 * Returned by getHttpCallbackTag. TPersonInfoActivity uses this same constant to look up the
	 * stored callback when it saves a new avatar.
	 */
	public static final String TAG = "TPersonCenterFragment";

	/**
	 * Root of the inflated layout, set in onCreateView. Every findViewById in the refresh and
	 * wiring methods goes through it.
	 */
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for the login action. broadcastLogin and broadcastLogout below redraw the
		// header when the account changes.
		initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_fragment_tperson_center,container,false);
		// Views are wired and filled before the root is returned, because each refresh call reads
		// children of view.
		initViews();
		refreshUserInfo();
		refreshVersion();
		return view;
	}
	
	/**
	 * Every entry uses this fragment as its listener and onClick tells them apart by view id. A
	 * new entry therefore needs both a line here and a case in onClick.
	 */
	private void initViews(){
		View personInfoView = view.findViewById(R.id.rl_person_info);
		personInfoView.setOnClickListener(this);
		
		view.findViewById(R.id.ll_message).setOnClickListener(this);
		
		view.findViewById(R.id.ll_account_balance).setOnClickListener(this);
		
		view.findViewById(R.id.ll_my_student).setOnClickListener(this);
		
		view.findViewById(R.id.ll_reservation).setOnClickListener(this);
		
		view.findViewById(R.id.ll_reservation_history).setOnClickListener(this);
		
		view.findViewById(R.id.ll_course_history).setOnClickListener(this);
		
		view.findViewById(R.id.ll_course_complete).setOnClickListener(this);
		
		view.findViewById(R.id.ll_device_test).setOnClickListener(this);
		
		view.findViewById(R.id.ll_share).setOnClickListener(this);
		
		view.findViewById(R.id.ll_setting).setOnClickListener(this);
	}
	
	/**
	 * Wraps refreshNameAndAvatar. The login and logout hooks call this wrapper, while
	 * onHttpSuccess calls the inner method directly.
	 */
	private void refreshUserInfo(){
		refreshNameAndAvatar();
	}
	
	/**
	 * Shows the dot when the installed version name differs from the version in the stored update
	 * info. Equal values give INVISIBLE. A null stored version makes equals return false, so the
	 * dot shows. On a JSONException the dot keeps whatever visibility it had.
	 */
	private void refreshVersion(){
		try {
			VersionEntity versionEntity = new VersionEntity();
			versionEntity.parseJsonString(ShareManager.getVersionUpdateInfo(activity));
			View v = view.findViewById(R.id.v_pot);
			v.setVisibility(ApplicationUtil.getVersionName(activity).equals(versionEntity.getVersion()) ? View.INVISIBLE : View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void refreshNameAndAvatar(){
		// The signed-in branch fills each field from the login entity. The other branch blanks the
		// same fields and the avatar, so no earlier user's data stays visible after logout.
		if(GlobalManager.isLogin(activity)){
			UserEntity userEntity = GlobalManager.getLoginEntity(activity).getAccountEntity().getUserEntity();
			TextView nameView = (TextView) view.findViewById(R.id.tv_name);
			nameView.setText(userEntity.getName());
			
			TextView mobileView = (TextView) view.findViewById(R.id.tv_mobile);
			mobileView.setText(userEntity.getMobile());
			
			TextView schoolView = (TextView) view.findViewById(R.id.tv_school);
			schoolView.setText(userEntity.getSchoolName());
			
			TextView useCourseView = (TextView) view.findViewById(R.id.tv_use_course);
			// The school name is the format argument of both course strings, so they change
			// together with tv_school.
			useCourseView.setText(getString(R.string.user_use_course, userEntity.getSchoolName()));
			
			TextView unuseCourseView = (TextView) view.findViewById(R.id.tv_unuse_course);
			unuseCourseView.setText(getString(R.string.user_unuse_course, userEntity.getSchoolName()));
			
			DynamicImageView div = (DynamicImageView) view.findViewById(R.id.div_avatar);
			div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
			div.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
			// The avatar URL is a fixed prefix plus the stored avatar value. The second argument
			// is a cache folder under the app file path.
			div.requestImage("http://avatars.example/"+userEntity.getAvatar(),ApplicationUtil.getAppFilePath(activity) + "/renrarix/sxh/image/");
		}else{
			((TextView) view.findViewById(R.id.tv_name)).setText(R.string.user_no_login);
			((TextView) view.findViewById(R.id.tv_mobile)).setText("");
			((TextView) view.findViewById(R.id.tv_school)).setText("");
			((TextView) view.findViewById(R.id.tv_use_course)).setText("");
			((TextView) view.findViewById(R.id.tv_unuse_course)).setText("");
			((DynamicImageView) view.findViewById(R.id.div_avatar)).setImageBitmapNull();
		}
	}
	
	private void personInfo(){
		// Unlike the other entries this does not use checkLogin: a signed-out user goes straight
		// to LoginActivity.
		if(GlobalManager.isLogin(activity)){
			Intent intent = new Intent(activity, TPersonInfoActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
	private void message(){
		// This helper and the entry helpers after it start their screen only when checkLogin
		// returns true; otherwise nothing is started here.
		if(checkLogin()){
			Intent intent = new Intent(activity, MessageActivity.class);
			startActivity(intent);
		}
	}
	
	private void accountBalance(){
		if(checkLogin()){
			Intent intent = new Intent(activity, AccountBalanceActivity.class);
			startActivity(intent);
		}
	}
	
	private void reservation(){
		if(checkLogin()){
			Intent intent = new Intent(activity, TReservationActivity.class);
			startActivity(intent);
		}
	}
	
	private void reservationHistory(){
		if(checkLogin()){
			Intent intent = new Intent(activity, TReservationHistoryActivity.class);
			startActivity(intent);
		}
	}
	
	private void myStudent(){
		if(checkLogin()){
			Intent intent = new Intent(activity, StudentsActivity.class);
			startActivity(intent);
		}
	}
	
	private void tutorHistory(){
		if(checkLogin()){
			Intent intent = new Intent(activity, CourseHistoryActivity.class);
			startActivity(intent);
		}
	}
	
	private void courseComplete(){
		if(checkLogin()){
			Intent intent = new Intent(activity, CourseCompleteActivity.class);
			startActivity(intent);
		}
	}
	
	private void deviceTest(){
		if(checkLogin()){
			Intent intent = new Intent(activity, DeviceTestActivity.class);
			startActivity(intent);
		}
	}
	
	private void share(){
		if(checkLogin()){
			Intent intent = new Intent(activity, ShareActivity.class);
			startActivity(intent);
		}
	}
	
	private void setting(){
		if(checkLogin()){
			Intent intent = new Intent(activity, SettingActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		// An UpdateTeacherResponse can come from TPersonInfoActivity, which passes the callback
		// stored under this fragment's TAG when saving an avatar. The header is then redrawn from
		// the login entity.
		if (response instanceof UpdateTeacherResponse) {
			refreshNameAndAvatar();
		}
	}

	@Override
	protected void onHttpCallbackPromptOverride(HttpResponse response,
			String promptMessage) {
		// Adds nothing beyond the base behavior; the same holds for onHttpError below.
		super.onHttpCallbackPromptOverride(response, promptMessage);
	}

	@Override
	protected void onHttpError(HttpResponse response, String errorMessage) {
		super.onHttpError(response, errorMessage);
	}

	@Override
	protected void broadcastLogin() {
		// Refreshes only for a signed-in account whose type equals "t"; for any other type the
		// header is left unchanged.
		if(GlobalManager.isLogin(activity) && "t".equals(GlobalManager.getLoginEntity(activity).getAccountEntity().getType())){
			refreshUserInfo();
			refreshVersion();
		}
	}


	@Override
	protected void broadcastLogout() {
		// Runs both refreshes without a type check, so refreshNameAndAvatar can take its
		// signed-out branch and blank the fields.
		refreshUserInfo();
		refreshVersion();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the base class's clickable flag is false. For accepted clicks,
		// super.onClick runs before the id switch.
		if(clickable){
			super.onClick(v);
			switch(v.getId()){
				case R.id.rl_person_info:
					personInfo();
					break;
				case R.id.ll_message:
					message();
					break;
				case R.id.ll_account_balance:
					accountBalance();
					break;
				case R.id.ll_reservation:
					reservation();
					break;
				case R.id.ll_reservation_history:
					reservationHistory();
					break;
				case R.id.ll_my_student://我的学生
					myStudent();
					break;
				case R.id.ll_course_history://我的课程
					tutorHistory();
					break;
				case R.id.ll_course_complete://本周答疑完成情况
					courseComplete();
					break;
				case R.id.ll_device_test:
					deviceTest();
					break;
				case R.id.ll_share:
					share();
					break;
				case R.id.ll_setting:
					setting();
					break;
				// Ids not listed above, including any not wired in initViews, do nothing.
				default:
					break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		// This is the tag that TPersonInfoActivity passes to HttpCallbackStorage.getHttpCallback
		// to reach this fragment's callback.
		return TAG;
	}
}
