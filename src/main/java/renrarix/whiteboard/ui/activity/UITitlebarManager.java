/*
 * Runs the whiteboard title bar: exit and finish buttons, plus a clock that a NormalHandler
 * message loop redraws each second. The same loop calls WBRoomManager.requestCheckToken once per
 * minute. A single static instance is created by init, and onDestory removes pending clock
 * messages before dropping it. For non-teachers the exit button is hidden and the finish button is
 * relabelled, so it only opens the exit dialog.
 */
package renrarix.whiteboard.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.manager.WBRoomManager;

import util.base.HandlerCallback;
import util.base.NormalHandler;
import util.base.TimeUtil;

public class UITitlebarManager implements HandlerCallback
{
	private static final int MSG_REFRESH_TIME = 1;

	private static UITitlebarManager uiTitlebarManager;

	private SXHActivity activity;
	private CourseEntity courseEntity;

	protected NormalHandler<HandlerCallback> handler;
	/**
	 * Minute index (epoch milliseconds / 60000) of the last token check. It starts at construction
	 * time, so the first check comes at the first minute change, not at startup.
	 */
	private long checkMinute = System.currentTimeMillis() / 60000;

	public static void init(SXHActivity activity, CourseEntity courseEntity)
	{
		if (uiTitlebarManager == null)
		{
			uiTitlebarManager = new UITitlebarManager(activity, courseEntity);
		}
	}

	public static void onDestory()
	{
		if (uiTitlebarManager != null)
		{
			// Removing the pending tick ends the loop; otherwise each tick would keep scheduling
			// the next against the old activity.
			uiTitlebarManager.handler.removeMessages(MSG_REFRESH_TIME);
			uiTitlebarManager = null;
		}
	}

	public static void exit()
	{
		DialogUtil.showWhiteboardExitDialog(uiTitlebarManager.activity);
	}

	public static void onClick(View v)
	{
		if (uiTitlebarManager != null)
		{
			switch (v.getId())
			{
			case R.id.tv_exit:// 退出课程
				exit();
				break;
			// Teachers get the finish-course dialog for this course id; everyone else gets the
			// same exit dialog as tv_exit.
			case R.id.tv_finish:// 结束课程
				if (GlobalManager.isTeacher(uiTitlebarManager.activity))
				{
					finishCourse();
				}
				else
				{
					exit();
				}

				break;
			default:
				break;
			}
		}
	}

	private UITitlebarManager(SXHActivity activity, CourseEntity courseEntity)
	{
		this.activity = activity;
		this.courseEntity = courseEntity;
		init();
	}

	private void init()
	{
		handler = new NormalHandler<HandlerCallback>(this);

		View v = activity.findViewById(R.id.tv_exit);
		v.setOnClickListener(activity);
		v = activity.findViewById(R.id.tv_finish);
		v.setOnClickListener(activity);

		if (!GlobalManager.isTeacher(activity))
		{
			activity.findViewById(R.id.tv_exit).setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.tv_finish)).setText(R.string.whiteboard_exit);
		}

		refreshTime();
	}

	private void refreshTime()
	{
		// Starts the loop; each handled tick schedules the next one second later.
		handler.sendEmptyMessage(MSG_REFRESH_TIME);
	}

	private static void finishCourse()
	{
		DialogUtil.showFinishCourseDialog(uiTitlebarManager.activity, uiTitlebarManager.courseEntity.getId());
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_REFRESH_TIME:
			// Clearing pending ticks first leaves at most one queued after this tick reschedules,
			// even if another send added a tick.
			handler.removeMessages(MSG_REFRESH_TIME);
			long currTime = System.currentTimeMillis();
			TextView tv = (TextView) activity.findViewById(R.id.tv_time);
			tv.setText(TimeUtil.getFormatTimeByTimeMillis(currTime, "HH:mm:ss"));
			handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);

			// The check fires on the first tick of each new minute, even when no tick lands in
			// its second 0.
			if (currTime / 60000 != checkMinute)
			{
				checkMinute = currTime / 60000;
				// 每一分钟验证一次token
				WBRoomManager.requestCheckToken();
			}
			break;
		default:
			break;
		}
	}
}
