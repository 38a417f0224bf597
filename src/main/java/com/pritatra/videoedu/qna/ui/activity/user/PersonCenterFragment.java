/*
 * Drives the personal-centre tab: a header with the user's name, mobile, school, course labels and
 * avatar, a dot flagging a newer app version, and a set of rows that each open another screen. The
 * header and dot are filled when the view is created. They are filled again on logout, and on
 * login when the account is logged out or of type "s". They also refresh when an
 * UpdateStudentResponse arrives, which PersonInfoActivity routes here by this fragment's TAG.
 * Every refresh method reads views through the root inflated in onCreateView, so none can run
 * before it. Most row actions open their screen only if checkLogin() passes.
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
import com.pritatra.videoedu.qna.http.response.user.UpdateStudentResponse;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.ShareManager;
import com.pritatra.videoedu.qna.ui.activity.SXHFragment;
import com.pritatra.videoedu.qna.ui.activity.course.BuyCourseActivity;
import com.pritatra.videoedu.qna.ui.activity.course.CourseCompleteActivity;
import com.pritatra.videoedu.qna.ui.activity.course.CourseHistoryActivity;
import com.pritatra.videoedu.qna.ui.activity.reservation.SReservationHistoryActivity;

import org.json.JSONException;

import util.base.ApplicationUtil;
import util.http.HttpResponse;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

public class PersonCenterFragment extends SXHFragment{

    /**
     * Public so PersonInfoActivity can look up this fragment's HTTP callback with
     * HttpCallbackStorage and send student-update results here.
     */
    public static final String TAG = "PersonCenterFragment";

    /**
     * The root inflated in onCreateView. Every findViewById in this class goes through it, so it
     * must be set before any refresh runs.
     */
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the login action so broadcastLogin and broadcastLogout can repaint the
        // header when the session changes.
        initBroadcast(BroadcastManagerConstants.ACTION_LOGIN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment framework adds it to the
        // container itself.
        view = inflater.inflate(R.layout.user_fragment_person_center,container,false);
        initViews();
        refreshUserInfo();
        refreshVersion();
        return view;
    }

    private void initViews(){
        // Every row routes to this fragment's onClick, which dispatches on the view id.
        View v = view.findViewById(R.id.rl_person_info);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_message);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_order);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_reservation_history);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_course_history);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_buy_course);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_course_complete);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_device_test);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_setting);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_share);
        v.setOnClickListener(this);
        v = view.findViewById(R.id.ll_guide);
        v.setOnClickListener(this);
    }

    /**
     * Only the name-and-avatar refresh currently makes up the user-info refresh.
     */
    private void refreshUserInfo(){
        refreshNameAndAvatar();
    }

    /**
     * Parses the stored version-update JSON and shows the dot only when the installed version name
     * differs from the stored version. For example, installed "1.2" against stored "1.3" shows the
     * dot, and equal names hide it. If the stored text fails to parse, the dot keeps its previous
     * visibility.
     */
    private void refreshVersion(){
        try {
            VersionEntity versionEntity = new VersionEntity();
            versionEntity.parseJsonString(ShareManager.getVersionUpdateInfo(activity));
            View v = view.findViewById(R.id.v_pot);
            v.setVisibility(ApplicationUtil.getVersionName(activity).equals(versionEntity.getVersion())? View.INVISIBLE:View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshNameAndAvatar() {
        // When logged in, the profile comes from the cached login entity, so it shows whatever was
        // last stored there without a new request.
        if(GlobalManager.isLogin(activity)){
            UserEntity userEntity = GlobalManager.getLoginEntity(activity).getAccountEntity().getUserEntity();
            TextView tv = (TextView)view.findViewById(R.id.tv_name);
            tv.setText(userEntity.getName());
            tv = (TextView)view.findViewById(R.id.tv_mobile);
            tv.setText(userEntity.getMobile());
            tv = (TextView)view.findViewById(R.id.tv_school);
            tv.setText(userEntity.getSchoolName());
            tv = (TextView)view.findViewById(R.id.tv_use_course);
            // Both course labels are formatted from string resources with the school name as the
            // argument.
            tv.setText(getString(R.string.user_use_course,userEntity.getSchoolName()));
            tv = (TextView)view.findViewById(R.id.tv_unuse_course);
            tv.setText(getString(R.string.user_unuse_course,userEntity.getSchoolName()));
            DynamicImageView div = (DynamicImageView)view.findViewById(R.id.div_avatar);
            div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
            div.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
            // The avatar is shown as a centre-cropped circle. It is requested by the avatar key
            // appended to a fixed host, with a cache directory under the app's file path.
            div.requestImage("http://images.example/"+userEntity.getAvatar(), ApplicationUtil.getAppFilePath(activity)+"/renrarix/sxh/image/");

        }else{
            // Logged out: name, mobile, school, the course labels and avatar are reset here.
            TextView tv = (TextView)view.findViewById(R.id.tv_name);
            tv.setText(R.string.user_no_login);
            tv = (TextView)view.findViewById(R.id.tv_mobile);
            tv.setText("");
            tv = (TextView)view.findViewById(R.id.tv_school);
            tv.setText("");
            tv = (TextView)view.findViewById(R.id.tv_use_course);
            tv.setText("");
            tv = (TextView)view.findViewById(R.id.tv_unuse_course);
            tv.setText("");
            DynamicImageView div = (DynamicImageView)view.findViewById(R.id.div_avatar);
            div.setImageBitmapNull();
        }
    }

    /**
     * Unlike the other rows, this one sends a logged-out user straight to LoginActivity instead of
     * going through checkLogin().
     */
    private void personInfo(){
        if(GlobalManager.isLogin(activity)){
            Intent intent = new Intent(activity,PersonInfoActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Each of the following navigation methods opens its screen only when checkLogin() returns
     * true. None of them passes extras.
     */
    private void message(){
        if(checkLogin()){
            Intent intent = new Intent(activity,MessageActivity.class);
            startActivity(intent);
        }
    }

    private void reservationHistory(){
        if(checkLogin()){
            Intent intent = new Intent(activity,SReservationHistoryActivity.class);
            startActivity(intent);
        }
    }

    private void order(){
        if(checkLogin()){
            Intent intent = new Intent(activity,OrderActivity.class);
            startActivity(intent);
        }
    }

    private void buyCourse(){
        if(checkLogin()){
            Intent intent = new Intent(activity,BuyCourseActivity.class);
            startActivity(intent);
        }
    }

    private void courseHistory(){
        if(checkLogin()){
            Intent intent = new Intent(activity,CourseHistoryActivity.class);
            startActivity(intent);
        }
    }

    private void courseComplete(){
        if(checkLogin()){
            Intent intent = new Intent(activity,CourseCompleteActivity.class);
            startActivity(intent);
        }
    }

    private void deviceTest(){
        if(checkLogin()){
            Intent intent = new Intent(activity,DeviceTestActivity.class);
            startActivity(intent);
        }
    }

    private void share(){
        if(checkLogin()){
            Intent intent = new Intent(activity,ShareActivity.class);
            startActivity(intent);
        }
    }

    private void setting(){
        if(checkLogin()){
            Intent intent = new Intent(activity,SettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if(response instanceof UpdateStudentResponse){
            refreshNameAndAvatar();
        }
    }

    @Override
    protected void onHttpCallbackPromptOverride(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPromptOverride(response, promptMessage);
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
    }

    @Override
    protected void broadcastLogin() {
        // Refreshes when logged out, or when the logged-in account's type is "s". A login with any
        // other type leaves the header and dot unchanged. The isLogin check comes first, so the
        // login entity is read only when a session exists.
        if(!GlobalManager.isLogin(activity) || "s".equals(GlobalManager.getLoginEntity(activity).getAccountEntity().getType())){
            refreshUserInfo();
            refreshVersion();
        }
    }

    @Override
    protected void broadcastLogout() {
        // On logout, refreshUserInfo takes its logged-out branch and clears the header.
        refreshUserInfo();
        refreshVersion();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while clickable is false. Otherwise the superclass handles the click
        // first, then the id picks the action.
        if(clickable){
            super.onClick(v);
            switch (v.getId()){
                case R.id.rl_person_info:
                    personInfo();
                    break;
                case R.id.ll_message:
                    message();
                    break;
                case R.id.ll_order:
                    order();
                    break;
                case R.id.ll_reservation_history:
                    reservationHistory();
                    break;
                case R.id.ll_buy_course:
                    buyCourse();
                    break;
                case R.id.ll_course_history:
                    courseHistory();
                    break;
                case R.id.ll_course_complete:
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
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
