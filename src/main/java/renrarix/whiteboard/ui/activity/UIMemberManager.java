/*
 * Keeps one static instance that binds the members list view in the given activity to a
 * MemberAdapter, so other code can push a new member list through refreshMembers without holding a
 * reference; init must run first and onDestory drops the instance.
 */
package renrarix.whiteboard.ui.activity;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.MemberAdapter;

import java.util.List;

import util.widget.ptrllv.PullToRefreshListView;

public class UIMemberManager
{
	private static UIMemberManager uiMemberManager;

	private SXHActivity activity;
	private CourseEntity courseEntity;

	private MemberAdapter memberAdapter;

	/**
	 * A second call is ignored until onDestory clears the instance, so the first activity and
	 * course stay bound.
	 */
	public static void init(SXHActivity activity, CourseEntity courseEntity)
	{
		if (uiMemberManager == null)
		{
			uiMemberManager = new UIMemberManager(activity, courseEntity);
		}
	}

	public static void onDestory()
	{
		if (uiMemberManager != null)
		{
			uiMemberManager = null;
		}
	}

	/**
	 * Does nothing when no instance exists, for example before init or after onDestory.
	 */
	public static void refreshMembers(List<String> members)
	{
		if (uiMemberManager != null)
		{
			uiMemberManager.memberAdapter.setMembers(members);
		}
	}

	private UIMemberManager(SXHActivity activity, CourseEntity courseEntity)
	{
		this.activity = activity;
		this.courseEntity = courseEntity;
		init();
	}

	private void init()
	{
		PullToRefreshListView ptrlv = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_members);
		// Pull-to-refresh and load-more are both off, so the list changes only through
		// refreshMembers.
		ptrlv.setPullToReFreshEnable(false);
		ptrlv.setLoadMoreEnable(false);

		memberAdapter = new MemberAdapter(activity, courseEntity);
		ptrlv.setAdapter(memberAdapter);
	}
}
