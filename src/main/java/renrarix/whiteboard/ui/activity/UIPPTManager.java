/*
 * Drives the teacher's courseware picker for the whiteboard: a drill-down from packages to folders
 * to courseware, plus a list of the chosen courseware's pages. Choosing courseware or a page
 * records the choice in WBCache, keyed by course id, sends it through
 * XmppManager.sendCheckImageMessage and redraws the whiteboard. Package and page lists come from
 * HTTP requests, and onHttpSuccess handles the two response types they produce. Each public static
 * method acts on one static instance and does nothing, or returns false, until init has created
 * it. For non-teachers, init only hides the PPT area and creates no adapters.
 */
package renrarix.whiteboard.ui.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFileEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFileListEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFolderEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewarePackageEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewarePackageListEntity;
import com.pritatra.videoedu.qna.http.request.course.GetAllCoursewareRequest;
import com.pritatra.videoedu.qna.http.request.course.GetAllCoursewareRequestEntity;
import com.pritatra.videoedu.qna.http.request.course.GetCoursewareFilesRequest;
import com.pritatra.videoedu.qna.http.request.course.GetCoursewareFilesRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.GetAllCoursewareResponse;
import com.pritatra.videoedu.qna.http.response.course.GetCoursewareFilesResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.course.CoursewareFileAdapter;
import com.pritatra.videoedu.qna.ui.adapter.course.CoursewareFoldAdapter;
import com.pritatra.videoedu.qna.ui.adapter.course.CoursewarePackageAdapter;
import com.pritatra.videoedu.qna.ui.adapter.course.CoursewarePptAdapter;

import renrarix.whiteboard.manager.WBCache;
import renrarix.whiteboard.manager.XmppManager;
import renrarix.whiteboard.ui.widget.WBView;

import java.util.List;

import util.base.StringUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class UIPPTManager
{
	private static UIPPTManager uipptManager;

	private SXHActivity activity;
	private CourseEntity courseEntity;

	/** 课件列表 */
	private CoursewarePptAdapter coursewarePptAdapter;
	/** 课件包列表 */
	private CoursewarePackageAdapter coursewarePackageAdapter;
	/** 课件文件夹列表 */
	private CoursewareFoldAdapter coursewareFoldAdapter;
	/** 课件文件列表 */
	private CoursewareFileAdapter coursewareFileAdapter;

	/**
	 * One listener serves all three picker adapters. Package and folder clicks only move one level
	 * down and load the children into the next adapter, while a courseware click selects that
	 * courseware.
	 */
	private CoursewarePptAdapter.CoursewareClickListener coursewareClickListener = new CoursewarePptAdapter.CoursewareClickListener() {

		@Override
		public void coursewarePackageClick(CoursewarePackageEntity coursewarePackageEntity)
		{
			visiblePPTList(R.id.ptrlv_select_folds);
			coursewareFoldAdapter.setCoursewareFolders(coursewarePackageEntity.getCoursewareFolderList()
					.getCoursewareFolders());
		}

		@Override
		public void coursewareFoldClick(CoursewareFolderEntity coursewareFolderEntity)
		{
			visiblePPTList(R.id.ptrlv_select_ppts);
			coursewarePptAdapter.setCoursewares(coursewareFolderEntity.getCoursewareList().getCoursewares());
		}

		@Override
		public void coursewareClick(CoursewareEntity coursewareEntity)
		{
			// The panel closes before either branch, so it is already hidden while a page request
			// is pending.
			activity.findViewById(R.id.rl_select_ppts).setVisibility(View.GONE);
			List<CoursewareFileEntity> files = WBCache.getCourseFiles(courseEntity.getId(), coursewareEntity
					.getCoursewareId());
			// With cached pages, the page chosen last time for this courseware is reused;
			// otherwise the selection waits for the page request and onHttpSuccess.
			if (files != null && files.size() > 0)
			{
				// 上次的缓存
				String imageId = WBCache.getPPTCheckId(courseEntity.getId(), coursewareEntity.getCoursewareId());
				// Example: the first opening of a courseware with cached pages [p1, p2] finds no
				// stored id, so p1 is stored and becomes the selection.
				if (StringUtil.isEmpty(imageId))
				{
					imageId = files.get(0).getId();
					WBCache.setPPTCheckId(courseEntity.getId(), coursewareEntity.getCoursewareId(), imageId);
				}
				// Stores this courseware as current for the course and the chosen page as the
				// course's current image, before the message, whiteboard refresh and list redraw
				// that follow.
				WBCache.setCheckPPTId(courseEntity.getId(), coursewareEntity.getCoursewareId());
				WBCache.setCheckId(courseEntity.getId(), imageId);

				XmppManager.sendCheckImageMessage(imageId, true);

				UIWhiteboardManager.refresh();

				coursewareFileAdapter.notifyDataSetChanged();
			}
			else
			{
				// No cached pages: the page list is requested with the shared "WhiteBoardActivity"
				// callback, and the result arrives as a GetCoursewareFilesResponse.
				GetCoursewareFilesRequestEntity entity = new GetCoursewareFilesRequestEntity(
						coursewareEntity.getCoursewareId());
				GetCoursewareFilesRequest request = new GetCoursewareFilesRequest(activity, entity);
				GetCoursewareFilesResponse response = new GetCoursewareFilesResponse(activity,
						CoursewareFileListEntity.class);
				HttpManager.startRequest(activity, request, response, HttpCallbackStorage
						.getHttpCallback("WhiteBoardActivity"));
			}
		};
	};

	/**
	 * A page click within the current courseware makes that page the course's current image. It
	 * also stores the page as that courseware's last page, found through getCheckPPTId, so
	 * reopening the courseware from the picker returns to it.
	 */
	private CoursewareFileAdapter.CoursewareFileClickListener coursewareFileClickListener = new CoursewareFileAdapter.CoursewareFileClickListener()
	{
		@Override
		public void coursewareFileClick(CoursewareFileEntity coursewareFileEntity)
		{
			WBCache.setCheckId(courseEntity.getId(), coursewareFileEntity.getId());
			WBCache.setPPTCheckId(courseEntity.getId(), WBCache.getCheckPPTId(courseEntity.getId()),
					coursewareFileEntity.getId());

			XmppManager.sendCheckImageMessage(coursewareFileEntity.getId(), true);

			coursewareFileAdapter.notifyDataSetChanged();

			UIWhiteboardManager.refresh();
		}
	};

	/**
	 * A repeated call is ignored while an instance exists; onDestory must run before another
	 * activity can bind.
	 */
	public static void init(SXHActivity activity, CourseEntity courseEntity)
	{
		if (uipptManager == null)
		{
			uipptManager = new UIPPTManager(activity, courseEntity);
		}

	}

	public static void onDestory()
	{
		if (uipptManager != null)
		{
			uipptManager = null;
		}
	}

	public static void refreshPPTFiles()
	{
		if (uipptManager != null)
		{
			uipptManager.coursewareFileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns the picker button on or off; does nothing without an instance.
	 */
	public static void enablePPT(boolean b)
	{
		if (uipptManager != null)
		{
			View v = uipptManager.activity.findViewById(R.id.iv_select_ppt);
			v.setEnabled(b);
		}
	}

	/**
	 * Returns true only when the picker panel was showing and has now been hidden, so a caller can
	 * tell whether anything was closed.
	 */
	public static boolean hideSelectPPTS()
	{
		if (uipptManager != null)
		{
			View v = uipptManager.activity.findViewById(R.id.rl_select_ppts);
			if (v.isShown())
			{
				v.setVisibility(View.GONE);
				return true;
			}
		}
		return false;
	}

	/**
	 * A package list fills the top-level adapter. A page list makes its first page's courseware
	 * current, caches the pages and selects the first page.
	 */
	public static void onHttpSuccess(HttpResponse response)
	{
		if (uipptManager != null)
		{
			if (response instanceof GetAllCoursewareResponse)
			{
				CoursewarePackageListEntity entity = (CoursewarePackageListEntity) response.getJsonEntity();
				List<CoursewarePackageEntity> coursewarePackageEntities = entity.getCoursewarePackages();
				uipptManager.coursewarePackageAdapter.setCoursewarePackages(coursewarePackageEntities);
			}
			else if (response instanceof GetCoursewareFilesResponse)
			{
				CoursewareFileListEntity entity = (CoursewareFileListEntity) response.getJsonEntity();
				List<CoursewareFileEntity> files = entity.getCoursewareFiles();
				// An empty page list changes nothing. Unlike coursewareClick, a freshly downloaded
				// list always starts at its first page and neither reads nor stores the remembered
				// page for that courseware.
				if (files.size() > 0)
				{
					WBCache.setCheckPPTId(uipptManager.courseEntity.getId(), files.get(0).getCoursewareId());
					WBCache.setCourseFiles(uipptManager.courseEntity.getId(), files.get(0).getCoursewareId(), files);

					// The list is read back from WBCache after it is stored, so the selected page
					// is the first one of the cached list rather than of the raw response.
					files = WBCache.getCourseFiles(uipptManager.courseEntity.getId(), files.get(0).getCoursewareId());
					WBCache.setCheckId(uipptManager.courseEntity.getId(), files.get(0).getId());

					XmppManager.sendCheckImageMessage(files.get(0).getId(), true);

					UIWhiteboardManager.refresh();

					uipptManager.coursewareFileAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The back label steps up one level: from the courseware list to folders, otherwise from
	 * folders to packages.
	 */
	public static void onClick(View v)
	{
		if (uipptManager != null)
		{
			switch (v.getId())
			{
			case R.id.iv_select_ppt:
				selectPPT();
				break;
			case R.id.iv_shutup_select_ppt:
				shutupPPT();
				break;
			case R.id.tv_ppt_back:
				View ppts = uipptManager.activity.findViewById(R.id.ptrlv_select_ppts);
				if (ppts.isShown())
				{
					visiblePPTList(R.id.ptrlv_select_folds);
				}
				else
				{
					visiblePPTList(R.id.ptrlv_select_packages);
				}
				break;
			default:
				break;
			}
		}
	}

	private UIPPTManager(SXHActivity activity, CourseEntity courseEntity)
	{
		this.activity = activity;
		this.courseEntity = courseEntity;
		init();
	}

	/**
	 * Teachers get the package request, click listeners on the picker controls and the four list
	 * adapters; non-teachers only have ll_ppt hidden, so no adapter fields are set.
	 */
	private void init()
	{
		// The package list is requested immediately; selectPPT repeats the request if the list is
		// still empty when the picker opens.
		if (GlobalManager.isTeacher(activity))
		{
			// 请求ppt列表
			requestPPTs(activity, courseEntity);

			View v = activity.findViewById(R.id.iv_select_ppt);
			v.setOnClickListener(activity);
			v = activity.findViewById(R.id.iv_shutup_select_ppt);
			v.setOnClickListener(activity);
			v = activity.findViewById(R.id.rl_select_ppts);
			v.setOnClickListener(activity);
			v = activity.findViewById(R.id.tv_ppt_back);
			v.setOnClickListener(activity);

			{
				// PPT列表已选中的
				PullToRefreshListView ptrlv = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_ppt_ppts);
				ptrlv.setPullToReFreshEnable(false);
				ptrlv.setLoadMoreEnable(false);

				coursewareFileAdapter = new CoursewareFileAdapter(activity, courseEntity, coursewareFileClickListener);
				ptrlv.setAdapter(coursewareFileAdapter);
			}

			{
				// 课件包列表
				PullToRefreshListView ptrlv = (PullToRefreshListView) activity
						.findViewById(R.id.ptrlv_select_packages);
				ptrlv.setPullToReFreshEnable(false);
				ptrlv.setLoadMoreEnable(false);

				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// The header row above the packages selects the plain whiteboard. It uses the
				// course id as its courseware id and, on first use, the page id courseId +
				// "1whiteboard", so course "42" gets page "421whiteboard". It then sends the
				// selection, refreshes the WBView directly and closes the picker.
				View head = inflater.inflate(R.layout.course_layout_courseware, null);
				head.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The entry keyed by (course id, course id) holds the last page chosen
						// through this header.
						String id = WBCache.getPPTCheckId(courseEntity.getId(), courseEntity.getId());
						if (StringUtil.isEmpty(id))
						{
							id = courseEntity.getId() + "1whiteboard";
							WBCache.setPPTCheckId(courseEntity.getId(), courseEntity.getId(), id);
						}
						WBCache.setCheckPPTId(courseEntity.getId(), courseEntity.getId());
						WBCache.setCheckId(courseEntity.getId(), id);

						XmppManager.sendCheckImageMessage(id, true);

						WBView wbView = (WBView) activity.findViewById(R.id.wbv);
						wbView.refresh();

						coursewareFileAdapter.notifyDataSetChanged();

						shutupPPT();
					}
				});
				ptrlv.addHeaderView(head);

				// The folder and courseware adapters get the same coursewareClickListener, so
				// clicks at every level reach one handler.
				coursewarePackageAdapter = new CoursewarePackageAdapter(activity, coursewareClickListener);
				ptrlv.setAdapter(coursewarePackageAdapter);
			}

			{
				// 课件文件夹列表
				PullToRefreshListView ptrlv = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_select_folds);
				ptrlv.setPullToReFreshEnable(false);
				ptrlv.setLoadMoreEnable(false);

				coursewareFoldAdapter = new CoursewareFoldAdapter(activity, coursewareClickListener);
				ptrlv.setAdapter(coursewareFoldAdapter);
			}

			{
				// 课件列表
				PullToRefreshListView ptrlv = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_select_ppts);
				ptrlv.setPullToReFreshEnable(false);
				ptrlv.setLoadMoreEnable(false);

				coursewarePptAdapter = new CoursewarePptAdapter(activity, coursewareClickListener);
				ptrlv.setAdapter(coursewarePptAdapter);
			}
		}
		else
		{
			activity.findViewById(R.id.ll_ppt).setVisibility(View.GONE);
		}
	}

	/**
	 * Both this request and the page-list request pass their response to the same named callback;
	 * onHttpSuccess tells them apart by response class.
	 */
	private static void requestPPTs(SXHActivity activity, CourseEntity courseEntity)
	{
		// 请求ppt列表
		GetAllCoursewareRequestEntity entity = new GetAllCoursewareRequestEntity(courseEntity.getId());
		GetAllCoursewareRequest request = new GetAllCoursewareRequest(activity, entity);
		GetAllCoursewareResponse response = new GetAllCoursewareResponse(activity, CoursewarePackageListEntity.class);
		HttpManager.startRequest(activity, request, response, HttpCallbackStorage
				.getHttpCallback("WhiteBoardActivity"));
	}

	/**
	 * Packages are requested again only when none are loaded, so an empty list gets another try
	 * each time the picker opens. The picker always opens at the package level.
	 */
	private static void selectPPT()
	{
		if (uipptManager.coursewarePackageAdapter.getCoursewarePackages().size() <= 0)
		{
			requestPPTs(uipptManager.activity, uipptManager.courseEntity);
		}

		uipptManager.activity.findViewById(R.id.rl_select_ppts).setVisibility(View.VISIBLE);
		visiblePPTList(R.id.ptrlv_select_packages);
	}

	/**
	 * Shows exactly one of the three picker lists. The back label is hidden only at package level,
	 * the top. Hidden lists use INVISIBLE, not GONE, so they keep their layout space. An unknown
	 * id changes nothing.
	 */
	private static void visiblePPTList(int listviewId)
	{
		View ppts = uipptManager.activity.findViewById(R.id.ptrlv_select_ppts);
		View folds = uipptManager.activity.findViewById(R.id.ptrlv_select_folds);
		View packages = uipptManager.activity.findViewById(R.id.ptrlv_select_packages);
		View pptBack = uipptManager.activity.findViewById(R.id.tv_ppt_back);
		switch (listviewId)
		{
		case R.id.ptrlv_select_packages:
			packages.setVisibility(View.VISIBLE);
			folds.setVisibility(View.INVISIBLE);
			ppts.setVisibility(View.INVISIBLE);
			pptBack.setVisibility(View.INVISIBLE);
			break;
		case R.id.ptrlv_select_folds:
			packages.setVisibility(View.INVISIBLE);
			folds.setVisibility(View.VISIBLE);
			ppts.setVisibility(View.INVISIBLE);
			pptBack.setVisibility(View.VISIBLE);
			break;
		case R.id.ptrlv_select_ppts:
			packages.setVisibility(View.INVISIBLE);
			folds.setVisibility(View.INVISIBLE);
			ppts.setVisibility(View.VISIBLE);
			pptBack.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Closes the whole panel and leaves each list's visibility as it was; the next selectPPT
	 * resets to packages.
	 */
	private static void shutupPPT()
	{
		uipptManager.activity.findViewById(R.id.rl_select_ppts).setVisibility(View.GONE);
	}
}
