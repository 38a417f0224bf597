/*
 * Lists the current user's students in a pull-to-refresh list with refresh on and load-more off. A
 * pull calls requestStudents, which sends the user id from GlobalManager through HttpManager. The
 * reply replaces the adapter's data and toggles an empty-state view, and the prompt and error
 * callbacks for that request stop the refresh indicator and hide the empty view. The success
 * handler also takes an answer-paper reply and opens StudentAnswerActivity when it holds answer
 * pictures.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.AnswerPicEntity;
import com.pritatra.videoedu.qna.entity.hp.TestingAnswerEntity;
import com.pritatra.videoedu.qna.entity.user.MyStudentEntity;
import com.pritatra.videoedu.qna.entity.user.MyStudentListEntity;
import com.pritatra.videoedu.qna.http.request.user.SelectMyStudentRequest;
import com.pritatra.videoedu.qna.http.request.user.SelectMyStudentRequestEntity;
import com.pritatra.videoedu.qna.http.response.hp.GetAnswerPaperResponse;
import com.pritatra.videoedu.qna.http.response.user.SelectMyStudentResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.activity.homepage.StudentAnswerActivity;
import com.pritatra.videoedu.qna.ui.adapter.user.StudentAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;
import util.widget.ptrllv.PullToRefreshListView;

public class StudentsActivity extends SXHActivity
{
	private static final String TAG = "StudentsActivity";

	/**
	 * Created in initViews and filled only from the student-list reply.
	 */
	private StudentAdapter studentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.user_activity_students);
		initViews();
	}

	private void initViews()
	{
		View v = findViewById(R.id.iv_back);
		// Back uses its own listener instead of the activity's onClick, so it is not gated by the
		// clickable flag.
		v.setOnClickListener(onClickListener);

		PullToRefreshListView ptrlv=(PullToRefreshListView) findViewById(R.id.ptrlv);
		ptrlv.setRefreshListener(refreshListener);
		ptrlv.setPullToReFreshEnable(true);
		ptrlv.setLoadMoreEnable(false);

		View head = layoutInflater.inflate(R.layout.app_layout_header, null);

		ptrlv.addHeaderView(head);

		studentAdapter = new StudentAdapter(this);
		ptrlv.setAdapter(studentAdapter);
	}

	/**
	 * No loading view is shown here; the list's refresh indicator is stopped in each callback for
	 * this response type.
	 */
	private void requestStudents()
	{
		SelectMyStudentRequestEntity selectMyStudentRequestEntity = new SelectMyStudentRequestEntity(GlobalManager.getUserId(this));
		SelectMyStudentRequest selectMyStudentRequest = new SelectMyStudentRequest(this, selectMyStudentRequestEntity);
		SelectMyStudentResponse selectMyStudentResponse = new SelectMyStudentResponse(this, MyStudentListEntity.class);
		HttpManager.startRequest(this, selectMyStudentRequest, selectMyStudentResponse, this);
	}

	@Override
	protected void onHttpSuccess(HttpResponse response)
	{
		super.onHttpSuccess(response);
		if (response instanceof SelectMyStudentResponse)
		{
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();

			MyStudentListEntity myStudentListEntity = (MyStudentListEntity) response.getJsonEntity();

			List<MyStudentEntity> myStudents = myStudentListEntity.getMyStudents();
			// The empty view shows when the list has no entries, and the adapter receives the list
			// in either case.
			findViewById(R.id.rl_empty).setVisibility(myStudents.size() <= 0 ? View.VISIBLE : View.GONE);
			studentAdapter.setMyStudents(myStudents);
		}
		else if (response instanceof GetAnswerPaperResponse)
		{
			dismissLoadingView();
			
			TestingAnswerEntity testingAnswerEntity=(TestingAnswerEntity) response.getJsonEntity();
			List<AnswerPicEntity> answerPics=testingAnswerEntity.getAnswerPicListEntity().getAnswerPics();
			// With no answer pictures, only a toast is shown; otherwise the whole answer entity
			// and the student carried by the response are passed as extras.
			if(answerPics.size()<=0)
			{
				ToastUtil.showToast(this, R.string.hp_test_answer_none);
			}
			else
			{
				Intent intent=new Intent(this, StudentAnswerActivity.class);
				intent.putExtra("extra_testing_answer", testingAnswerEntity);
				intent.putExtra("extra_student", ((GetAnswerPaperResponse)response).getMyStudentEntity());
				startActivity(intent);
			}
		}
	}

	/**
	 * On a prompt, no list was received, so the empty view is hidden and the adapter keeps its
	 * previous data.
	 */
	@Override
	protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage)
	{
		super.onHttpCallbackPrompt(response, promptMessage);
		if (response instanceof SelectMyStudentResponse)
		{
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			findViewById(R.id.rl_empty).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpError(HttpResponse response, String errorMessage)
	{
		// Errors are handled like prompts: the refresh stops, the empty view is hidden and the old
		// data stays.
		super.onHttpError(response, errorMessage);
		if (response instanceof SelectMyStudentResponse)
		{
			PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
			ptrlv.stopRefresh();
			findViewById(R.id.rl_empty).setVisibility(View.GONE);
		}
	}

	@Override
	protected String getHttpCallbackTag()
	{
		return TAG;
	}

	private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener()
	{
		@Override
		public void onRefresh(PullToRefreshListView ptrlv)
		{
			requestStudents();
		}

		// Load-more is turned off in initViews, so nothing is done here.
		@Override
		public void onLoadMore(PullToRefreshListView ptrlv)
		{

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.iv_back:
				finish();
				break;
			}
		}
	};
}
