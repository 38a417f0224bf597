/*
 * Shows the answer pictures uploaded for one test, taken from two serializable intent extras. A
 * teacher sees the student's name as the title and a row with the test name, and gets no edit
 * button; anyone else sees a fixed title and the edit button. In edit mode, a tap on that button
 * while isChecked is true sends the checked items to the server for deletion. After the server
 * confirms, the adapter drops them and changeEdit is called.
 */
package com.pritatra.videoedu.qna.ui.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.TestingAnswerEntity;
import com.pritatra.videoedu.qna.entity.user.MyStudentEntity;
import com.pritatra.videoedu.qna.http.request.hp.DeleteAnswerPaperFilesRequest;
import com.pritatra.videoedu.qna.http.request.hp.DeleteAnswerPaperFilesRequestEntity;
import com.pritatra.videoedu.qna.http.response.hp.DeleteAnswerPaperFilesResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.homepage.TestingAnswerAdapter;

import util.base.JsonEntity;
import util.http.HttpManager;
import util.http.HttpResponse;

/**
 * 学生上传的答案
 */

public class StudentAnswerActivity extends SXHActivity {

    /**
     * Key of the TestingAnswerEntity extra; initViews reads its picture list for every user, so a
     * caller has to set it.
     */
    public static final String EXTRA_TESTING_ANSWER = "extra_testing_answer";

    /**
     * Key of the MyStudentEntity extra; only the teacher branch reads it, to build the title.
     */
    public static final String EXTRA_STUDENT = "extra_student";

    private static final String TAG = "StudentAnswerActivity";

    private TestingAnswerEntity testingAnswerEntity;

    private MyStudentEntity myStudentEntity;

    private TestingAnswerAdapter testingAnswerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.hp_activity_student_answer);

        // initDatas has to run first, because initViews reads both entities.
        initDatas();
        initViews();
    }

    private void initDatas() {
        myStudentEntity = (MyStudentEntity) getIntent().getSerializableExtra(EXTRA_STUDENT);
        testingAnswerEntity = (TestingAnswerEntity) getIntent().getSerializableExtra(EXTRA_TESTING_ANSWER);
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        v = findViewById(R.id.tv_edit);
        v.setOnClickListener(this);
        v = findViewById(R.id.tv_edit);
        // The edit button is visible only to non-teachers, and the name row only to teachers.
        v.setVisibility(GlobalManager.isTeacher(this) ? View.GONE : View.VISIBLE);
        v = findViewById(R.id.rl_name);
        v.setVisibility(GlobalManager.isTeacher(this) ? View.VISIBLE : View.GONE);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(GlobalManager.isTeacher(this) ? myStudentEntity.getName() : getString(R.string.hp_test_answer_uploaded));

        if (GlobalManager.isTeacher(this)) {
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            tvName.setText(getString(R.string.hp_test_answer_name, testingAnswerEntity.getTestingEntity().getName()));
        }
        GridView gv = (GridView) findViewById(R.id.gv);
        testingAnswerAdapter = new TestingAnswerAdapter(this);
        // The picture list is given to the adapter before the adapter is attached to the grid.
        testingAnswerAdapter.setAnswerPics(testingAnswerEntity.getAnswerPicListEntity().getAnswerPics());
        gv.setAdapter(testingAnswerAdapter);
    }

    private void deleteAnswerPaperFiles() {
        showLoadingView();
        // The checked items are read from the adapter here, and again in onHttpSuccess, where they
        // are removed locally.
        DeleteAnswerPaperFilesRequestEntity entity = new DeleteAnswerPaperFilesRequestEntity(testingAnswerAdapter.getCheckedItems());
        DeleteAnswerPaperFilesRequest request = new DeleteAnswerPaperFilesRequest(this, entity);
        DeleteAnswerPaperFilesResponse response = new DeleteAnswerPaperFilesResponse(this, JsonEntity.class);
        HttpManager.startRequest(this, request, response, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof DeleteAnswerPaperFilesResponse) {
            dismissLoadingView();
            // The pictures leave the grid only after the server confirms the delete; changeEdit
            // then switches the edit state.
            testingAnswerAdapter.deleteCheckedItems();
            testingAnswerAdapter.changeEdit();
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
                case R.id.tv_edit:
                    // With edit on and isChecked true the tap starts a delete, and in every other
                    // case it only calls changeEdit. For example, the first tap with edit off just
                    // calls changeEdit.
                    if (testingAnswerAdapter.isEdit() && testingAnswerAdapter.isChecked()) {
                        deleteAnswerPaperFiles();
                    } else {
                        testingAnswerAdapter.changeEdit();
                    }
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
