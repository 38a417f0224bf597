/*
 * Registers the current user in a course room on the server and checks whether the course has
 * ended. init() creates one shared instance whose constructor sends the join request. The static
 * onHttp methods decide what happens to responses passed to them. A join refreshes the room member
 * list through XmppManager, and a sync whose status is "3" or "4" shows the course-finished toast
 * and closes the activity. A failed sync is sent again at once, and token-check errors are
 * reported as handled. checkCourse() schedules one sync after two seconds, and onDestory() sends
 * the exit request before dropping the instance.
 */
package renrarix.whiteboard.manager;

import android.os.Message;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.http.request.course.ExitRoomRequest;
import com.pritatra.videoedu.qna.http.request.course.ExitRoomRequestEntity;
import com.pritatra.videoedu.qna.http.request.course.JoinRoomRequest;
import com.pritatra.videoedu.qna.http.request.course.JoinRoomRequestEntity;
import com.pritatra.videoedu.qna.http.request.course.SyncCourseRequest;
import com.pritatra.videoedu.qna.http.request.course.SyncCourseRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.CheckTokenRequest;
import com.pritatra.videoedu.qna.http.request.user.CheckTokenRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.ExitRoomResponse;
import com.pritatra.videoedu.qna.http.response.course.JoinRoomResponse;
import com.pritatra.videoedu.qna.http.response.course.SyncCourseResponse;
import com.pritatra.videoedu.qna.http.response.user.CheckTokenResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.base.HandlerCallback;
import util.base.JsonEntity;
import util.base.NormalHandler;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class WBRoomManager implements HandlerCallback
{
	private static final int MSG_CHECK_COURSE = 1;//检查课程结束
	
	private SXHActivity activity;
	private CourseEntity courseEntity;
	protected NormalHandler<HandlerCallback> handler;
	
	private static WBRoomManager wbRoomManager;
	
	/**
	 * A second call while an instance exists is ignored, so no second join request is sent.
	 */
	public static void init(SXHActivity activity, CourseEntity courseEntity)
	{
		if(wbRoomManager==null)
		{
			wbRoomManager = new WBRoomManager(activity, courseEntity);
		}
	}
	
	public static void onDestory()
	{
		if(wbRoomManager!=null)
		{
			// Runs while wbRoomManager is still set, because requestExitRoom reads the activity
			// and course from it.
			requestExitRoom();
			wbRoomManager.handler.removeMessages(MSG_CHECK_COURSE);
			wbRoomManager = null;
		}
	}
	
	public static void checkCourse()
	{
		if(wbRoomManager!=null)
		{
			// Schedules a single check per call; handling the message does not schedule another,
			// so repeated checking needs repeated calls.
			wbRoomManager.handler.sendEmptyMessageDelayed(MSG_CHECK_COURSE, 2000);
		}
	}
	
	public static void requestCheckingCourse()
	{
		if(wbRoomManager!=null)
		{
			SyncCourseRequestEntity requestEntity = new SyncCourseRequestEntity(
					wbRoomManager.courseEntity.getId());//课堂编号

			SyncCourseRequest request = new SyncCourseRequest(wbRoomManager.activity, requestEntity);
			SyncCourseResponse response = new SyncCourseResponse(wbRoomManager.activity, CourseEntity.class);
			HttpManager.startRequest(wbRoomManager.activity, request, response, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
		}
	}
	
	public static void requestCheckToken()
	{
		if(wbRoomManager!=null)
		{
			CheckTokenRequestEntity requestEntity = new CheckTokenRequestEntity(GlobalManager.getToken(wbRoomManager.activity));
	
			CheckTokenRequest request = new CheckTokenRequest(wbRoomManager.activity, requestEntity);
			CheckTokenResponse response = new CheckTokenResponse(wbRoomManager.activity, JsonEntity.class);
			HttpManager.startRequest(wbRoomManager.activity, request, response, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
		}
	}
	
	/**
	 * Join responses are handled even with no instance; the finish branch needs the instance for
	 * the toast and the activity.
	 */
	public static void onHttpSuccess(HttpResponse response)
	{
		if(response instanceof SyncCourseResponse)
		{
			// The cast matches the CourseEntity.class that requestCheckingCourse passes when it
			// builds the response.
			CourseEntity entity = (CourseEntity) response.getJsonEntity();
			// The literals come first, so a null status falls through without finishing the
			// activity.
			if("3".equals(entity.getStatus())||"4".equals(entity.getStatus()))
			{
				if(wbRoomManager!=null)
				{
					ToastUtil.showToast(wbRoomManager.activity, R.string.whiteboard_course_finish);
					wbRoomManager.activity.finish();
				}
			}
		}
		else if(response instanceof JoinRoomResponse)
		{
			//刷新课堂人员列表
			XmppManager.requestRoomMembers();
		}
	}
	
	public static boolean onHttpCallbackPromptOverride(HttpResponse response,
			String errorMessage)
	{
		// Only token-check responses return true; every other response returns false.
		if(response instanceof CheckTokenResponse)
		{
			return true;
		}
		return false;
	}
	
	public static boolean onHttpError(HttpResponse response,
			String errorMessage)
	{
		// Returns true for token-check and sync failures, and false for any other response.
		boolean handle = true;
		if(response instanceof CheckTokenResponse)
		{
			// token check errors are swallowed
		}
		else if(response instanceof SyncCourseResponse)
		{
			// Re-sent immediately, with no delay and no limit, for as long as the sync keeps
			// failing.
			requestCheckingCourse();
		}
		else
		{
			handle = false;
		}
		return handle;
	}
	
	private WBRoomManager(SXHActivity activity, CourseEntity courseEntity)
	{
		this.activity = activity;
		this.courseEntity = courseEntity;
		handler = new NormalHandler<HandlerCallback>(this);
		requestJoinRoom();
	}
	
	private void requestJoinRoom()
	{
		JoinRoomRequestEntity requestEntity = new JoinRoomRequestEntity(GlobalManager.getMainId(activity), courseEntity.getId());

		JoinRoomRequest request = new JoinRoomRequest(activity, requestEntity);
		JoinRoomResponse response = new JoinRoomResponse(activity, JsonEntity.class);
		HttpManager.startRequest(activity, request, response, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
	}
	
	private static void requestExitRoom()
	{
		if(wbRoomManager!=null)
		{
			ExitRoomRequestEntity requestEntity = new ExitRoomRequestEntity(GlobalManager.getMainId(wbRoomManager.activity), wbRoomManager.courseEntity.getId());
	
			ExitRoomRequest request = new ExitRoomRequest(wbRoomManager.activity, requestEntity);
			ExitRoomResponse response = new ExitRoomResponse(wbRoomManager.activity, JsonEntity.class);
			// Unlike the other requests here, no callback is passed, so its result does not reach
			// the "WhiteBoardActivity" callback.
			HttpManager.startRequest(wbRoomManager.activity, request, response);
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// This message is posted only by checkCourse.
		case MSG_CHECK_COURSE:
			requestCheckingCourse();
			break;
		}
	}
}
