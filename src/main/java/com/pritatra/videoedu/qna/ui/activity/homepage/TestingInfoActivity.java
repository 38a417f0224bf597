/*
 * Shows one test's exam paper files in a pull-to-refresh list and lets the user view their answer
 * or upload answer pictures. The upload is a chain driven by HTTP callbacks: after pictures are
 * picked, a token is fetched, then one picture is compressed on a worker thread and passed through
 * the handler to an upload request. When the upload returns its key, that key is stored and a
 * fresh token is requested for the next picture. Once paths is empty, all the keys are saved as
 * the answer paper. paths, keys, key and token are the state this chain shares, and while the
 * progress panel is visible, going back is blocked.
 */
package com.pritatra.videoedu.qna.ui.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.app.QNTokenEntity;
import com.pritatra.videoedu.qna.entity.app.QNUploadEntity;
import com.pritatra.videoedu.qna.entity.hp.AnswerPicEntity;
import com.pritatra.videoedu.qna.entity.hp.TestingAnswerEntity;
import com.pritatra.videoedu.qna.entity.hp.TestingEntity;
import com.pritatra.videoedu.qna.entity.hp.TestingFileListEntity;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequest;
import com.pritatra.videoedu.qna.http.request.app.GetUploadTokenRequestEntity;
import com.pritatra.videoedu.qna.http.request.app.QNUploadFileRequest;
import com.pritatra.videoedu.qna.http.request.hp.GetAnswerPaperRequest;
import com.pritatra.videoedu.qna.http.request.hp.GetAnswerPaperRequestEntity;
import com.pritatra.videoedu.qna.http.request.hp.GetExaminationPaperFilesRequest;
import com.pritatra.videoedu.qna.http.request.hp.GetExaminationPaperFilesRequestEntity;
import com.pritatra.videoedu.qna.http.request.hp.SaveAnswerPaperRequest;
import com.pritatra.videoedu.qna.http.request.hp.SaveAnswerPaperRequestEntity;
import com.pritatra.videoedu.qna.http.response.app.GetUploadTokenResponse;
import com.pritatra.videoedu.qna.http.response.app.QNUploadFileResponse;
import com.pritatra.videoedu.qna.http.response.hp.GetAnswerPaperResponse;
import com.pritatra.videoedu.qna.http.response.hp.GetExaminationPaperFilesResponse;
import com.pritatra.videoedu.qna.http.response.hp.SaveAnswerPaperResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.homepage.TestingFileAdapter;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.BitmapUtil;
import util.base.JsonEntity;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.selectimage.AlbumActivity;
import util.widget.DynamicImageView;
import util.widget.ToastUtil;
import util.widget.ptrllv.PullToRefreshListView;

/**
 * 考试详情
 */

public class TestingInfoActivity extends SXHActivity {

    /**
     * Key of the TestingEntity extra; initViews reads its name, and the file list, answer and save
     * requests read its id.
     */
    public static String EXTRA_TESTING = "extra_testing";

    /**
     * Request code for the picture picker opened from tv_upload; onActivityResult acts only on
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_IMAGES = 1;

    /**
     * Message code the worker thread posts along with the path of the compressed file.
     */
    private static final int MSG_UPLOAD_IMAGE = 1;

    private static final String TAG = "TestingActivity";

    private TestingEntity testingEntity;

    private TestingFileAdapter testingFileAdapter;

    /**
     * key and token hold the values from the latest token reply and go into the next upload
     * request; they are replaced before each picture.
     */
    private String key = "";

    private String token = "";

    /**
     * Picked paths not yet uploaded. The worker thread removes the first one on each step, so the
     * size of this list is the number of pictures left.
     */
    private List<String> paths = new ArrayList<>();

    /**
     * Keys returned by finished uploads, in order; keys.size() + paths.size() always equals the
     * number of pictures picked.
     */
    private List<String> keys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.hp_activity_testing_info);

        initDatas();
        initViews();

        // The file list is requested once here; any later load comes from pull-to-refresh.
        getExaminationPaperFiles();
    }

    private void initDatas() {
        testingEntity = (TestingEntity) getIntent().getSerializableExtra(EXTRA_TESTING);
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        v = findViewById(R.id.tv_view);
        v.setOnClickListener(this);
        v = findViewById(R.id.tv_upload);
        v.setOnClickListener(this);
        v = findViewById(R.id.ll_upload);
        // The upload panel also gets this listener, but onClick's switch has no case for its id,
        // so a tap on it starts nothing here.
        v.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(testingEntity.getName());

        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        // Pull-to-refresh stays off until the first file list request ends.
        ptrlv.setPullToReFreshEnable(false);
        // Load-more stays off, which matches the empty onLoadMore.
        ptrlv.setLoadMoreEnable(false);
        ptrlv.setRefreshListener(refreshListener);

        testingFileAdapter = new TestingFileAdapter(this);
        ptrlv.setAdapter(testingFileAdapter);
    }

    private void showUploadProgressView(boolean show) {
        View v = findViewById(R.id.ll_upload);
        v.setVisibility(show ? View.VISIBLE : View.GONE);

        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_upload);
        // The max is taken from the current paths size. Right after picking this is the number of
        // pictures chosen, so 4 pictures give a max of 4.
        pb.setMax(paths.size());
    }

    private void showUploadImages() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_images);

        int size10 = getResources().getDimensionPixelSize(R.dimen.ssize10);
        int size61 = getResources().getDimensionPixelSize(R.dimen.ssize61);
        // One square thumbnail per selected path, each with a left margin of ssize10, in place of
        // those of an earlier selection.
        ll.removeAllViews();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            DynamicImageView div = new DynamicImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size61, size61);
            lp.leftMargin = size10;
            div.setLayoutParams(lp);
            div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
            div.setBackgroundResource(R.drawable.hp_bg_upload_image);
            // Each thumbnail is loaded from the original picked path, not from the compressed
            // copy.
            div.requestLocalImage(path);
            ll.addView(div);
        }
    }

    private void showUploadProgress() {
        TextView tv = (TextView) findViewById(R.id.tv_upload_progress);
        // Shows done over total and sets the bar to the number done. With 4 picked and one
        // uploaded, keys holds 1 and paths holds 3, so the text reads 1/4 and progress is 1.
        tv.setText(getString(R.string.hp_upload_progress, keys.size() + "/" + (keys.size() + paths.size())));
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_upload);
        pb.setProgress(keys.size());
    }

    /**
     * A pull reloads the file list; the onLoadMore hook is left empty.
     */
    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener(){

        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            getExaminationPaperFiles();
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {

        }
    };

    private void getExaminationPaperFiles() {
        GetExaminationPaperFilesRequestEntity getExaminationPaperFilesRequestEntity = new GetExaminationPaperFilesRequestEntity(testingEntity.getId());
        GetExaminationPaperFilesRequest getExaminationPaperFilesRequest = new GetExaminationPaperFilesRequest(this, getExaminationPaperFilesRequestEntity);
        GetExaminationPaperFilesResponse getExaminationPaperFilesResponse = new GetExaminationPaperFilesResponse(this, TestingFileListEntity.class);
        HttpManager.startRequest(this, getExaminationPaperFilesRequest, getExaminationPaperFilesResponse, this);
    }

    private void uploadImage() {
        // Each call handles at most one picture; the next call comes from the token reply
        // requested after that picture's upload.
        if (paths != null && paths.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first path is removed before the upload starts, so the progress text
                    // already counts this picture as taken.
                    String path = paths.remove(0);
                    // The compressed copy is named with the current millisecond time under the
                    // app's selectimage/crop folder, and that file name later becomes the upload
                    // name.
                    String compressPath = ApplicationUtil.getAppFilePath(TestingInfoActivity.this) + "/selectimage/crop/" + System.currentTimeMillis() + ".jpg";
                    BitmapUtil.compressBitmap(TestingInfoActivity.this, path, compressPath, 1200, 1200, 600);
                    Message message = new Message();
                    message.what = MSG_UPLOAD_IMAGE;
                    message.obj = compressPath;
                    // The path is sent back through handler, and handleMessage starts the upload
                    // request.
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            // With no paths left, the collected keys are saved together with the user id and the
            // test id. If no picture was picked, one token is still fetched and then an empty key
            // list is saved.
            SaveAnswerPaperRequestEntity saveAnswerPaperRequestEntity = new SaveAnswerPaperRequestEntity(GlobalManager.getUserId(this), testingEntity.getId(), keys);
            SaveAnswerPaperRequest saveAnswerPaperRequest = new SaveAnswerPaperRequest(this, saveAnswerPaperRequestEntity);
            SaveAnswerPaperResponse saveAnswerPaperResponse = new SaveAnswerPaperResponse(this, JsonEntity.class);
            HttpManager.startRequest(this, saveAnswerPaperRequest, saveAnswerPaperResponse, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPLOAD_IMAGE:
                String compressPath = msg.obj.toString();
                int index = compressPath.lastIndexOf("/");
                // Takes the file name after the last slash, so /a/selectimage/crop/123.jpg gives
                // 123.jpg.
                String name = compressPath.substring(index + 1, compressPath.length());
                // key and token come from the token reply that started this picture's step.
                QNUploadFileRequest qnUploadFileRequest = new QNUploadFileRequest(key, token, name, compressPath);
                QNUploadFileResponse qnUploadFileResponse = new QNUploadFileResponse(this, QNUploadEntity.class);
                HttpManager.startRequest(this, qnUploadFileRequest, qnUploadFileResponse, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGES) {
            // The picker's list replaces paths, and keys is cleared so counting starts at zero.
            // The panel, the thumbnails and the 0/n text are shown before the first token request.
            paths = data.getStringArrayListExtra("extra_urls");
            keys.clear();
            showUploadProgressView(true);
            showUploadImages();
            showUploadProgress();
            getUploadToken();
        }
    }

    private void getUploadToken() {
        GetUploadTokenRequestEntity getUploadTokenRequestEntity = new GetUploadTokenRequestEntity();
        GetUploadTokenRequest getUploadTokenRequest = new GetUploadTokenRequest(this, getUploadTokenRequestEntity);
        GetUploadTokenResponse getUploadTokenResponse = new GetUploadTokenResponse(this, QNTokenEntity.class);
        HttpManager.startRequest(this, getUploadTokenRequest, getUploadTokenResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof GetExaminationPaperFilesResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.setPullToReFreshEnable(true);
            // stopRefresh ends any pull in progress, and the new list replaces the adapter's
            // files.
            ptrlv.stopRefresh();
            TestingFileListEntity testingFileListEntity = (TestingFileListEntity) response.getJsonEntity();
            testingFileAdapter.setTestingFiles(testingFileListEntity.getTestingFiles());
        } else if (response instanceof GetUploadTokenResponse) {
            QNTokenEntity qnTokenEntity = (QNTokenEntity) response.getJsonEntity();
            key = qnTokenEntity.getKey();
            token = qnTokenEntity.getToken();
            // Each token reply starts one picture step, so a token is fetched once per picture
            // plus once more before the save: 2 pictures take 3 tokens.
            uploadImage();
        } else if (response instanceof QNUploadFileResponse) {
            QNUploadEntity qnUploadEntity = (QNUploadEntity) response.getJsonEntity();
            // Only one upload runs at a time, so keys keeps the order in which the pictures were
            // picked.
            keys.add(qnUploadEntity.getKey());
            getUploadToken();
            showUploadProgress();
        } else if (response instanceof SaveAnswerPaperResponse) {
            // At this point paths is empty and keys holds every uploaded key; the panel is hidden
            // again.
            showUploadProgressView(false);
            ToastUtil.showToast(this, R.string.hp_upload_success, 3000);
        } else if (response instanceof GetAnswerPaperResponse) {
            // Ends the loading view that was started by the tv_view tap.
            dismissLoadingView();
            TestingAnswerEntity testingAnswerEntity = (TestingAnswerEntity) response.getJsonEntity();
            List<AnswerPicEntity> answerPics = testingAnswerEntity.getAnswerPicListEntity().getAnswerPics();
            // An answer with no pictures only shows a toast. Otherwise the whole entity goes to
            // StudentAnswerActivity, with only EXTRA_TESTING_ANSWER set.
            if (answerPics.size() <= 0) {
                ToastUtil.showToast(this, R.string.hp_test_answer_none);
            } else {
                Intent intent = new Intent(this, StudentAnswerActivity.class);
                intent.putExtra(StudentAnswerActivity.EXTRA_TESTING_ANSWER, testingAnswerEntity);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPrompt(response, promptMessage);
        // A failed token, upload or save hides the panel, which lets back() finish again. A failed
        // file list ends the refresh and lets the list be pulled to load again.
        if (response instanceof GetUploadTokenResponse) {
            showUploadProgressView(false);
        } else if (response instanceof QNUploadFileResponse) {
            showUploadProgressView(false);
        } else if (response instanceof SaveAnswerPaperResponse) {
            showUploadProgressView(false);
        } else if (response instanceof GetExaminationPaperFilesResponse) {
            endFailedFileList();
        }
    }

    /**
     * A failed file list ends the refresh and lets the list be pulled to load again.
     */
    private void endFailedFileList() {
        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ptrlv.setPullToReFreshEnable(true);
        ptrlv.stopRefresh();
    }

    @Override
    protected void onHttpCallbackPromptOverride(HttpResponse response, String promptMessage) {
        // Only GetAnswerPaperResponse and GetExaminationPaperFilesResponse reach the base
        // handling. Token and upload failures show a fixed failure toast, and the save shows the
        // server's message. Other responses get no prompt here.
        if (response instanceof GetUploadTokenResponse) {
            ToastUtil.showToast(this, R.string.hp_upload_fail, 3000);
        } else if (response instanceof QNUploadFileResponse) {
            ToastUtil.showToast(this, R.string.hp_upload_fail, 3000);
        } else if (response instanceof SaveAnswerPaperResponse) {
            ToastUtil.showToast(this, promptMessage, 3000);
        } else if (response instanceof GetAnswerPaperResponse || response instanceof GetExaminationPaperFilesResponse) {
            super.onHttpCallbackPromptOverride(response, promptMessage);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        // Token, upload and save errors hide the panel and toast a generic failure. A file list
        // error ends the refresh and lets the list be pulled to load again. Only the file list and
        // GetAnswerPaperResponse go on to the base handler.
        if (response instanceof GetUploadTokenResponse) {
            showUploadProgressView(false);
            ToastUtil.showToast(this, R.string.hp_upload_fail, 3000);
        } else if (response instanceof QNUploadFileResponse) {
            showUploadProgressView(false);
            ToastUtil.showToast(this, R.string.hp_upload_fail, 3000);
        } else if (response instanceof SaveAnswerPaperResponse) {
            showUploadProgressView(false);
            ToastUtil.showToast(this, R.string.hp_upload_fail, 3000);
        } else if (response instanceof GetExaminationPaperFilesResponse) {
            endFailedFileList();
            super.onHttpError(response, errorMessage);
        } else if (response instanceof GetAnswerPaperResponse) {
            super.onHttpError(response, errorMessage);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through back(), so it does nothing while the upload panel is visible.
        back();
    }

    private void back() {
        // isShown is true only while ll_upload and all of its ancestors are visible, so finish
        // runs only when the panel is hidden.
        View v = findViewById(R.id.ll_upload);
        if (!v.isShown()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_back:
                    back();
                    break;
                case R.id.tv_view:
                    showLoadingView();
                    // The answer is requested by main id and test id; the loading view shown here
                    // is dismissed in the GetAnswerPaperResponse branch of onHttpSuccess.
                    GetAnswerPaperRequestEntity getAnswerPaperRequestEntity = new GetAnswerPaperRequestEntity(GlobalManager.getMainId(this), testingEntity.getId());
                    GetAnswerPaperRequest getAnswerPaperRequest = new GetAnswerPaperRequest(this, getAnswerPaperRequestEntity);
                    GetAnswerPaperResponse getAnswerPaperResponse = new GetAnswerPaperResponse(this, TestingAnswerEntity.class);
                    HttpManager.startRequest(this, getAnswerPaperRequest, getAnswerPaperResponse, this);
                    break;
                case R.id.tv_upload:
                    Intent intent = new Intent(this, AlbumActivity.class);
                    intent.putExtra("extra_count", 5);
                    // The picker's result comes back in onActivityResult under REQUEST_IMAGES,
                    // with the paths in extra_urls.
                    startActivityForResult(intent, REQUEST_IMAGES);
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        // Tag this activity hands to the base class's HTTP callback handling.
        return TAG;
    }
}
