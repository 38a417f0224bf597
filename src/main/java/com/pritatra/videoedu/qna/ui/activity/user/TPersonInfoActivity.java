/*
 * Shows the signed-in teacher's profile details and lets the user replace the avatar. Tapping the
 * avatar row opens the image-choice dialog, and the choice comes back through onActivityResult. A
 * camera photo is cropped first, while an album pick is used as is. uploadAvatar then starts a
 * three-step chain handled in onHttpSuccess: fetch an upload token, upload the file, then send the
 * new key in a teacher update. After the update the views refresh and the loading view closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.app.QNTokenEntity;
import com.pritatra.videoedu.qna.entity.app.QNUploadEntity;
import com.pritatra.videoedu.qna.entity.user.TeacherEntity;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequest;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequestEntity;
import com.pritatra.videoedu.qna.http.request.app.QNUploadFileRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateTeacherRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateTeacherRequestEntity;
import com.pritatra.videoedu.qna.http.response.app.GetUploadTokenResponse;
import com.pritatra.videoedu.qna.http.response.app.QNUploadFileResponse;
import com.pritatra.videoedu.qna.http.response.user.UpdateTeacherResponse;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.util.ShareUtil;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.image.BitmapDecodeEntity;
import util.selectimage.CropActivity;
import util.widget.DynamicImageView;

public class TPersonInfoActivity extends SXHActivity{
	public static final String TAG = "TPersonInfoActivity";
	/**
	 * Handler what-value for the step that waits until the camera file has content and then opens
	 * the crop screen.
	 */
	public static final int MSG_CROP = 1;
	/**
	 * Request code for CropActivity; onActivityResult reads the cropped file's path back from the
	 * extra_path extra.
	 */
	public static final int REQUEST_CROP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.user_activity_tpersoninfo);
		initViews();
		refreshViews();
	}
	
	private void initViews(){
		View backView = findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		
		View avater = findViewById(R.id.rl_avatar);
		avater.setOnClickListener(this);
	}
	
	/**
	 * Each refresh reads the login entity afresh, so calling this after an update shows the
	 * current stored values.
	 */
	private void refreshViews(){
		refreshAvatar();
		refreshMobilePhone();
		refreshName();
		refreshSex();
		refreshSchool();
		refreshEducation();
		refreshExperience();
	}
	
	private void refreshAvatar(){
		UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_avatar);
		div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
		div.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
		div.requestImage("http://avatars.example/"+userEntity.getAvatar(),ApplicationUtil.getAppFilePath(this) + "/renrarix/sxh/image/");
	}
	
	private void refreshMobilePhone(){
		UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_mobile_phone);
		tv.setText(userEntity.getMobile());
	}
	
	private void refreshName(){
		UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_name);
		tv.setText(userEntity.getName());
	}
	
	private void refreshSex(){
		UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_sex);
		tv.setText(userEntity.getGenderName());
	}
	
	private void refreshSchool(){
		UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_school);
		tv.setText(userEntity.getSchoolName());
	}
	
	private void refreshEducation(){
		// Education and experience cast the user entity to TeacherEntity, so this screen expects a
		// teacher login; any other entity type throws ClassCastException here.
		TeacherEntity userEntity = (TeacherEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_education);
		tv.setText(userEntity.getEducationName());
	}
	
	private void refreshExperience(){
		TeacherEntity userEntity = (TeacherEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
		TextView tv = (TextView) findViewById(R.id.tv_exp);
		tv.setText(userEntity.getExperience());
	}
	
	private void changeAvatar(){
		// Only shows the choice dialog; the picked image arrives later through onActivityResult.
		DialogUtil.showSelectImageDialog(this);
	}

	@Override
	protected void onHttpSuccess(HttpResponse response) {
		// The loading view shown by uploadAvatar stays up through the token and upload steps. It
		// is dismissed only when the teacher update succeeds.
		super.onHttpSuccess(response);
		if (response instanceof UpdateTeacherResponse) {
			dismissLoadingView();
			refreshViews();
		} else if (response instanceof GetUploadTokenResponse) {
			QNTokenEntity qnTokenEntity = (QNTokenEntity) response.getJsonEntity();
			GetUploadTokenResponse getUploadTokenResponse = (GetUploadTokenResponse) response;
			String path = getUploadTokenResponse.getPath();
			// The path was attached to the response by uploadAvatar. The upload name is the text
			// after the last slash: "/sdcard/img/a.jpg" gives "a.jpg". With no slash, the index is
			// -1 and the whole path is used.
			int index = path.lastIndexOf("/");
			String name = path.substring(index + 1, path.length());
			QNUploadFileRequest qnUploadFileRequest = new QNUploadFileRequest(qnTokenEntity.getKey(), qnTokenEntity.getToken(), name, path);
			QNUploadFileResponse qnUploadFileResponse = new QNUploadFileResponse(this, QNUploadEntity.class);
			HttpManager.startRequest(this, qnUploadFileRequest, qnUploadFileResponse, this);
		} else if (response instanceof QNUploadFileResponse) {		
			QNUploadEntity qnUploadEntity = (QNUploadEntity) response.getJsonEntity();
			UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
			// The key returned by the upload becomes the new avatar value, sent with the user's
			// id.
			UpdateTeacherRequestEntity entity = new UpdateTeacherRequestEntity(userEntity.getId(),qnUploadEntity.getKey());
			UpdateTeacherRequest updateTeacherRequest = new UpdateTeacherRequest(this, entity);
			UpdateTeacherResponse updateTeacherResponse = new UpdateTeacherResponse(this, TeacherEntity.class);
			// The extra callback is the one stored under TPersonCenterFragment.TAG, so that
			// fragment's onHttpSuccess also gets the UpdateTeacherResponse and redraws its header.
			HttpManager.startRequest(this, updateTeacherRequest, updateTeacherResponse, this, HttpCallbackStorage.getHttpCallback(TPersonCenterFragment.TAG));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if(resultCode == RESULT_OK){
			// Code 1 is handled as a camera return. Code 2 is the album return, where the first
			// entry of extra_urls is uploaded without cropping. REQUEST_CROP is the cropped
			// result.
			if(requestCode == 1){
				String fileName = ShareUtil.getCameraPhotoPath(this,"");
				Message msg = new Message();
				msg.what = MSG_CROP;
				msg.obj = fileName;
				// The camera file may still be empty right after the camera returns. In that case
				// the crop step is delayed 500 ms behind a loading view; otherwise it is posted at
				// once.
				if (IOUtil.isEmptyFile(fileName)) {
					showLoadingView();
					handler.sendMessageDelayed(msg, 500);
				} else {
					handler.sendMessage(msg);
				}
			}else if(requestCode == 2){
				//打开本地相册返回
				uploadAvatar(data.getStringArrayListExtra("extra_urls").get(0));
			}else if(requestCode == REQUEST_CROP){
				String path = data.getStringExtra("extra_path");
				uploadAvatar(path);
			}
		}		
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case MSG_CROP:
				// The retry builds a new Message because the one being dispatched is still in use
				// by the Looper and cannot be sent again. The check repeats every 500 ms until the
				// file has content.
				String fileName = msg.obj.toString();
				if (IOUtil.isEmptyFile(fileName)) {
					Message message = new Message();
					message.what = MSG_CROP;
					message.obj = fileName;
					handler.sendMessageDelayed(message, 500);
				} else {
					// Once the file has content, the loading view closes and CropActivity receives
					// the path; its result comes back as REQUEST_CROP.
					dismissLoadingView();
					Intent in = new Intent(this, CropActivity.class);
					in.putExtra("extra_path", msg.obj.toString());
					startActivityForResult(in, REQUEST_CROP);
				}
			break;
		}
	}
	
	private void uploadAvatar(String path) {
		showLoadingView();
		GetUploadTokenRequestEntity getUploadTokenRequestEntity = new GetUploadTokenRequestEntity();
		GetUploadTokenRequest getUploadTokenRequest = new GetUploadTokenRequest(this, getUploadTokenRequestEntity);
		GetUploadTokenResponse getUploadTokenResponse = new GetUploadTokenResponse(this, QNTokenEntity.class);
		// The path rides on the token response object, so the next step in onHttpSuccess knows
		// which file to upload.
		getUploadTokenResponse.setPath(path);
		HttpManager.startRequest(this, getUploadTokenRequest, getUploadTokenResponse, this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the base class's clickable flag is false.
		if(clickable){
			super.onClick(v);
			switch(v.getId()){
				case R.id.iv_back:
					finish();
					break;
				case R.id.rl_avatar:
					changeAvatar();
					break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
