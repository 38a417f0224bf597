package renrarix.whiteboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import util.base.BaseShareUtil;

/**
 * Whiteboard settings kept in the preferences returned by BaseShareUtil.
 */
public class ShareUtil
{
	private final static String WB_VOLUME = "wb_volume"; // 白板通话音量
	private final static String CAMERA_PHOTO_PATH = "camera_photo_path"; // 系统相机拍照文件路径

	public static int getWbVolume(Context c, int defaultVolume)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		return sp.getInt(WB_VOLUME, defaultVolume);
	}

	public static void setWbVolume(Context c, int volume)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(WB_VOLUME, volume);
		editor.commit();
	}

	/**
	 * The file the system camera writes to. Stored here because the camera app may end our process
	 * before the result comes back.
	 */
	public static String getCameraPhotoPath(Context c, String defValue)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		return sp.getString(CAMERA_PHOTO_PATH, defValue);
	}

	public static void setCameraPhotoPath(Context c, String path)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CAMERA_PHOTO_PATH, path);
		editor.commit();
	}
}
