/*
 * Static helpers that build and show the app's AlertDialogs and run the chosen action in the
 * button or item listener. The actions cover logging out and opening the login screen, starting an
 * app update download, picking a grade, starting the camera or album for an image, and ending or
 * clearing a whiteboard class. Each call builds a new dialog; the account error dialog is also
 * kept in a static field, so a second call while it is showing does nothing. The two clearing
 * actions read the page's checkId from WBCache for the course, change the local cache and then
 * send an Xmpp message.
 */
package com.pritatra.videoedu.qna.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.videoedu.qna.Constants;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.user.VersionEntity;
import com.pritatra.videoedu.qna.http.request.course.FinishCourseRequest;
import com.pritatra.videoedu.qna.http.request.course.FinishCourseRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.FinishCourseResponse;
import com.pritatra.videoedu.qna.service.DownloadService;
import com.pritatra.videoedu.qna.ui.activity.app.DownloadAPPActivity;
import com.pritatra.videoedu.qna.ui.activity.user.LoginActivity;

import java.io.File;

import renrarix.whiteboard.manager.WBCache;
import renrarix.whiteboard.manager.WBRoomManager;
import renrarix.whiteboard.manager.XmppManager;
import renrarix.whiteboard.ui.activity.UIWhiteboardManager;
import renrarix.whiteboard.util.ShareUtil;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.base.JsonEntity;
import util.baseui.BaseUiUtil;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.selectimage.AlbumActivity;

/**
 * 对话框
 */
public class DialogUtil
{
	/**
	 * Several requests can fail with a token error at once, so only one account error dialog is
	 * shown at a time.
	 */
	private static AlertDialog accountErrorDialog;

	/**
	 * 账号异常（登录失效或被禁用）：退出登录并打开登录页
	 */
	public static void showAccountErrorDialog(final Activity activity, String message)
	{
		// A dialog that was dismissed or never created lets a new one be built; only a visible one
		// blocks the call.
		if (accountErrorDialog != null && accountErrorDialog.isShowing())
		{
			return;
		}
		// Not cancelable, so back or an outside touch can't close it; the relogin button is the
		// only way out.
		accountErrorDialog = new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.app_relogin, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The current activity is not finished here; LoginActivity is started on
						// top of it after logout.
						SXHManager.doLogout(activity);
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).show();
	}

	/**
	 * 未登录提示
	 */
	public static void showCheckLoginDialog(final Context context)
	{
		new AlertDialog.Builder(context)
				.setMessage(R.string.user_no_login)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.user_login, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel has a null listener and only closes the dialog.
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}).show();
	}

	/**
	 * 版本更新。A forced update can't be cancelled and downloads in DownloadAPPActivity; an
	 * optional one downloads in the background with DownloadService.
	 */
	public static void showUpdateVersionDialog(final Activity activity, final VersionEntity versionEntity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.app_update_title)
				.setMessage(activity.getString(R.string.app_update_message, versionEntity.getVersion(), versionEntity.getFileSize(), versionEntity.getVersionDesc()));
		// equals is called on the constant, so a null isMustUpdate value takes the optional
		// branch.
		if (VersionEntity.MUST_UPDATE.equals(versionEntity.getIsMustUpdate()))
		{
			// No negative button and not cancelable, so the user can only start the download.
			builder.setCancelable(false).setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(activity, DownloadAPPActivity.class);
					// DownloadAPPActivity gets the file URL under the literal key "extra_url",
					// while the service uses its own EXTRA_URL constant.
					intent.putExtra("extra_url", versionEntity.getFileUrl());
					activity.startActivity(intent);
				}
			});
		}
		else
		{
			// The later button has a null listener, so declining only closes the dialog until this
			// is called again.
			builder.setNegativeButton(R.string.app_update_later, null).setPositiveButton(R.string.app_update_now, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(activity, DownloadService.class);
					intent.putExtra(DownloadService.EXTRA_URL, versionEntity.getFileUrl());
					activity.startService(intent);
				}
			});
		}
		builder.show();
	}

	/**
	 * 退出登录确认
	 */
	public static void showLogoutDialog(final Activity activity)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.user_logout_prompt)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only logs out; unlike the account error path, it doesn't open
						// LoginActivity.
						SXHManager.doLogout(activity);
					}
				}).show();
	}

	/**
	 * 选择年级。Each row is tagged with its 0-based index in R.array.user_grades and handed to
	 * the listener.
	 */
	public static void showGradeDialog(Activity activity, final View.OnClickListener listener)
	{
		final AlertDialog dialog = BaseUiUtil.showAlertDialog(activity, R.layout.app_dialog_grade, true, true);
		LinearLayout llGrades = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_grades);
		String[] grades = activity.getResources().getStringArray(R.array.user_grades);
		for (int i = 0; i < grades.length; i++)
		{
			View view = activity.getLayoutInflater().inflate(R.layout.user_layout_normal1, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			tv.setText(grades[i]);
			// The tag is the row index as a string, so the listener sees "0" for the first grade
			// and "2" for the third, and must parse it if it needs a number.
			tv.setTag("" + i);
			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The caller's listener runs before the dialog is dismissed, with the tapped
					// TextView as its view.
					listener.onClick(v);
					dialog.dismiss();
				}
			});
			llGrades.addView(view);
		}
	}

	/**
	 * 拍照（requestCode 1，照片路径存在ShareUtil）或从相册选择并裁剪（requestCode 2）
	 */
	public static void showSelectImageDialog(final Activity activity)
	{
		String[] items = new String[]{activity.getString(R.string.selectimage_take_photo), activity.getString(R.string.selectimage_album)};
		new AlertDialog.Builder(activity)
				.setItems(items, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == 0)
						{
							// The file name is the current time in milliseconds plus .jpg under
							// the app's camera directory, so each call gets a new name.
							String path = ApplicationUtil.getAppFilePath(activity) + Constants.CAMERA_FILE_DIR + System.currentTimeMillis() + ".jpg";
							File file = IOUtil.createFile(path);
							// The path is saved before the camera starts, since the file the
							// camera writes to is only known here.
							ShareUtil.setCameraPhotoPath(activity, path);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, 1);
						}
						else
						{
							Intent intent = new Intent(activity, AlbumActivity.class);
							// Asks for one image, cropped to a square.
							intent.putExtra(AlbumActivity.EXTRA_COUNT, 1);
							intent.putExtra(AlbumActivity.EXTRA_CROP, true);
							intent.putExtra(AlbumActivity.EXTRA_SQUARE, true);
							activity.startActivityForResult(intent, 2);
						}
					}
				})
				.setNegativeButton(R.string.app_cancel, null)
				.show();
	}

	/**
	 * 该时间段已被学生预约
	 */
	public static void showReservationPromptDialog(Context context)
	{
		new AlertDialog.Builder(context)
				.setMessage(R.string.reservation_booked_prompt)
				.setPositiveButton(R.string.app_ok, null)
				.show();
	}

	/**
	 * 退出课堂。WhiteBoardActivity leaves the room in onDestroy.
	 */
	public static void showWhiteboardExitDialog(final Activity activity)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.whiteboard_exit_prompt)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.whiteboard_exit, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				}).show();
	}

	/**
	 * 下课。The class closes through the course sync that follows: once the course is finished
	 * WBRoomManager shows the prompt and finishes the activity; a failed request is reported to
	 * WhiteBoardActivity and the class stays open.
	 */
	public static void showFinishCourseDialog(final Activity activity, final String courseId)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.whiteboard_finish_prompt)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.whiteboard_finish, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						FinishCourseRequest request = new FinishCourseRequest(activity, new FinishCourseRequestEntity(courseId));
						FinishCourseResponse response = new FinishCourseResponse(activity, JsonEntity.class);
						// The response goes to the callback registered as "WhiteBoardActivity", so
						// success or failure is handled there, not by this dialog.
						HttpManager.startRequest(activity, request, response, HttpCallbackStorage.getHttpCallback("WhiteBoardActivity"));
						// checkCourse runs right after the request is started, without waiting for
						// its response.
						WBRoomManager.checkCourse();
					}
				}).show();
	}

	/**
	 * 清屏：清除当前页的笔迹，并通知课堂里的其他人
	 */
	public static void showClearScreenDialog(Activity activity, final CourseEntity courseEntity)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.whiteboard_clear_prompt)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.whiteboard_clear, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String checkId = WBCache.getCheckId(courseEntity.getId());
						// The local paths are cleared and the board redrawn first; the message
						// sent after carries the same checkId that was cleared locally.
						WBCache.clearWBPaths(courseEntity.getId(), checkId);
						UIWhiteboardManager.refresh();
						XmppManager.sendClearScreenMessage(checkId);
					}
				}).show();
	}

	/**
	 * 清空白板：移除白板页上拍照或选择的图片。The key is cleared to null, as the peers store it
	 * from a message without a photoId.
	 */
	public static void showClearWhiteboardDialog(Activity activity, final CourseEntity courseEntity)
	{
		new AlertDialog.Builder(activity)
				.setMessage(R.string.whiteboard_clear_whiteboard_prompt)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.whiteboard_clear_whiteboard, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String checkId = WBCache.getCheckId(courseEntity.getId());
						// The local key is set to null, the same null is sent, and then the board
						// is redrawn; here the message goes out before the refresh, the reverse of
						// the clear-screen order.
						WBCache.setCameraKey(courseEntity.getId(), checkId, null);
						XmppManager.sendCameraImageMessage(checkId, null);
						UIWhiteboardManager.refresh();
					}
				}).show();
	}
}
