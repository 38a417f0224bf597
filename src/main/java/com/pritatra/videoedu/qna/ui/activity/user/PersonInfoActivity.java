/*
 * Shows the logged-in student's profile and lets the user edit it. Name, sex, school and grade
 * each open their own editor screen. The avatar is changed here through a chain of steps. The
 * image comes from the gallery, or from the camera after polling until the photo file is written
 * and cropping it. The chosen file then goes through three requests handled in onHttpSuccess: an
 * upload token, the file upload, and a student update carrying the new avatar key. The final
 * update is also delivered to PersonCenterFragment's callback, so both screens repaint. Every
 * refresh reads the cached login entity, so the screen requires an active session.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.app.QNTokenEntity;
import com.pritatra.videoedu.qna.entity.app.QNUploadEntity;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequest;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequestEntity;
import com.pritatra.videoedu.qna.http.request.app.QNUploadFileRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.app.GetUploadTokenResponse;
import com.pritatra.videoedu.qna.http.response.app.QNUploadFileResponse;
import com.pritatra.videoedu.qna.http.response.user.UpdateStudentResponse;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import java.util.ArrayList;

import renrarix.whiteboard.util.ShareUtil;

import util.base.ApplicationUtil;
import util.base.BitmapUtil;
import util.base.IOUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.image.BitmapDecodeEntity;
import util.selectimage.CropActivity;
import util.widget.DynamicImageView;

public class PersonInfoActivity extends SXHActivity{
    public static final String TAG = "PersonInfoActivity";

    /**
     * The handler message code for the loop that polls until the camera photo exists and then
     * starts cropping.
     */
    public static final int MSG_CROP = 0x01;

    /**
     * The request code for CropActivity. It is distinct from the gallery and camera codes handled
     * in onActivityResult.
     */
    public static final int REQUEST_CROP = 0x03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_personinfo);
        initViews();
        // Runs after setContentView and initViews, because every refresh looks up views in the
        // inflated layout.
        refreshViews();
    }

    private void initViews(){
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        v = findViewById(R.id.rl_avatar);
        v.setOnClickListener(this);
        v = findViewById(R.id.rl_name);
        v.setOnClickListener(this);
        v = findViewById(R.id.rl_sex);
        v.setOnClickListener(this);
        v = findViewById(R.id.rl_school);
        v.setOnClickListener(this);
        v = findViewById(R.id.rl_grade);
        v.setOnClickListener(this);
    }

    /**
     * Each part re-reads the login entity, so calling this after a successful update shows
     * whatever that entity now holds.
     */
    private void refreshViews(){
        refreshAvatar();
        refreshMobilePhone();
        refreshName();
        refreshSex();
        refreshSchool();
        refreshGrade();
    }

    private void refreshAvatar(){
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        DynamicImageView div = (DynamicImageView)findViewById(R.id.div_avatar);
        div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        div.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
        // The avatar uses the same circle crop, host prefix and cache directory as the
        // personal-centre header.
        div.requestImage("http://images.example/" + userEntity.getAvatar(),ApplicationUtil.getAppFilePath(this) + "/renrarix/sxh/image/");
    }

    private void refreshMobilePhone(){
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        TextView tv = (TextView)findViewById(R.id.tv_mobile_phone);
        tv.setText(userEntity.getMobile());
    }

    private void refreshName(){
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        TextView tv = (TextView)findViewById(R.id.tv_name);
        tv.setText(userEntity.getName());
    }

    private void refreshSex(){
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        TextView tv = (TextView)findViewById(R.id.tv_sex);
        tv.setText(userEntity.getGenderName());
    }

    private void refreshSchool(){
        UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        TextView tv = (TextView)findViewById(R.id.tv_school);
        tv.setText(userEntity.getSchoolName());
    }

    private void refreshGrade(){
        // The cast requires the logged-in user entity to be a StudentEntity. Any other UserEntity
        // type would throw ClassCastException.
        StudentEntity userEntity = (StudentEntity) GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
        TextView tv = (TextView)findViewById(R.id.tv_grade);
        tv.setText(userEntity.getGradeName());
    }

    private void changeAvatar(){
        // The chosen image returns through onActivityResult under the gallery or camera request
        // code.
        DialogUtil.showSelectImageDialog(this);
    }

    private void changeName(){
        // These editor screens are started without expecting a result.
        Intent intent = new Intent(this,ChangeNameActivity.class);
        startActivity(intent);
    }

    private void changeSex(){
        Intent intent = new Intent(this,ChangeSexActivity.class);
        startActivity(intent);
    }

    private void changeSchool(){
        Intent intent = new Intent(this,ChangeSchoolActivity.class);
        startActivity(intent);
    }

    private void changeGrade(){
        Intent intent = new Intent(this,ChangeGradeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        // The student update ends the avatar chain: the loading view shown in uploadAvatar is
        // dismissed and every field is redrawn.
        if(response instanceof UpdateStudentResponse){
            dismissLoadingView();
            refreshViews();
        }else if (response instanceof GetUploadTokenResponse){
            QNTokenEntity qnTokenEntity = (QNTokenEntity)response.getJsonEntity();
            GetUploadTokenResponse getUploadTokenResponse = (GetUploadTokenResponse)response;
            String path = getUploadTokenResponse.getPath();
            // The upload name is the text after the last slash of the stored path. For
            // ".../crop/1700.jpg" it is "1700.jpg". With no slash, lastIndexOf returns -1 and the
            // whole path is used.
            int index = path.lastIndexOf("/");
            String name = path.substring(index+1,path.length());
            // The token response supplies both the key and the token used to upload the file.
            QNUploadFileRequest qnUploadFileRequest = new QNUploadFileRequest(qnTokenEntity.getKey(),qnTokenEntity.getToken(),name,path);
            QNUploadFileResponse qnUploadFileResponse = new QNUploadFileResponse(this,QNUploadEntity.class);
            HttpManager.startRequest(this,qnUploadFileRequest,qnUploadFileResponse,this);
        }else if (response instanceof QNUploadFileResponse) {
            QNUploadEntity qnUploadEntity = (QNUploadEntity)response.getJsonEntity();
            UserEntity userEntity = GlobalManager.getLoginEntity(this).getAccountEntity().getUserEntity();
            // Only the avatar key is filled in. The other four fields are sent as empty strings.
            UpdateStudentRequestEntity entity = new UpdateStudentRequestEntity(userEntity.getId(),qnUploadEntity.getKey(),"","","","");
            UpdateStudentRequest updateStudentRequest = new UpdateStudentRequest(this,entity);
            UpdateStudentResponse updateStudentResponse = new UpdateStudentResponse(this,StudentEntity.class);
            // The extra callback, looked up by PersonCenterFragment.TAG, sends the same success to
            // the personal-centre tab so its header updates too.
            HttpManager.startRequest(this,updateStudentRequest,updateStudentResponse,this, HttpCallbackStorage.getHttpCallback(PersonCenterFragment.TAG));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if(resultCode == Activity.RESULT_OK){
            // 2: picked from the gallery, 1: taken with the camera
            if(requestCode == 2){
                ArrayList<String> list = data.getStringArrayListExtra("extra_urls");
                // Only the first returned URL is uploaded, and it is not cropped.
                uploadAvatar(list.get(0));
            }else if(requestCode == 1){
                String name = ShareUtil.getCameraPhotoPath(this, "");
                Message msg = new Message();
                msg.what = MSG_CROP;
                msg.obj = name;
                // If the camera file is still empty, the loading view is shown and the first check
                // waits 500 ms. Otherwise cropping starts at once through the same handler path.
                if(IOUtil.isEmptyFile(name)){
                    showLoadingView();
                    handler.sendMessageDelayed(msg, 500);
                }else{
                    handler.sendMessage(msg);
                }
            }else if(requestCode == REQUEST_CROP){
                String path = data.getStringExtra("extra_path");
                // The current time in milliseconds names the file, so each crop gets its own
                // output file under the crop directory.
                String compressPath = ApplicationUtil.getAppFilePath(this)+ "/selectimage/crop/" + System.currentTimeMillis()  + ".jpg";
                // The cropped image is compressed into the new file before upload. The 400 and 400
                // values are passed as width and height, along with 200.
                BitmapUtil.compressBitmap(this, path, compressPath, 400, 400, 200);
                uploadAvatar(compressPath);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case MSG_CROP:
                // msg.obj carries the camera photo path set in onActivityResult.
                String name = msg.obj.toString();
                // the camera may not have finished writing the photo yet, so poll until it has
                if(IOUtil.isEmptyFile(name)){
                    // A new Message is posted for each retry rather than reusing msg.
                    Message message = new Message();
                    message.what = MSG_CROP;
                    message.obj = name;
                    handler.sendMessageDelayed(message, 500);
                }else{
                    // dismissLoadingView runs even when the photo was ready at once and no loading
                    // view had been shown.
                    dismissLoadingView();
                    Intent in = new Intent(this,CropActivity.class);
                    in.putExtra("extra_path",msg.obj.toString());
                    startActivityForResult(in, REQUEST_CROP);
                }
                break;
        }
    }

    /**
     * The path is stored on the token response so it is still available when the token arrives in
     * onHttpSuccess. The loading view stays up until the final student update succeeds.
     */
    private void uploadAvatar(String path){
        showLoadingView();
        GetUploadTokenRequestEntity getUploadTokenRequestEntity = new GetUploadTokenRequestEntity();
        GetUploadTokenRequest getUploadTokenRequest = new GetUploadTokenRequest(this,getUploadTokenRequestEntity);
        GetUploadTokenResponse getUploadTokenResponse = new GetUploadTokenResponse(this, QNTokenEntity.class);
        getUploadTokenResponse.setPath(path);
        HttpManager.startRequest(this,getUploadTokenRequest,getUploadTokenResponse,this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while clickable is false.
        if(clickable){
            super.onClick(v);
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rl_avatar:
                    changeAvatar();
                    break;
                case R.id.rl_name:
                    changeName();
                    break;
                case R.id.rl_sex:
                    changeSex();
                    break;
                case R.id.rl_school:
                    changeSchool();
                    break;
                case R.id.rl_grade:
                    changeGrade();
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
