/*
 * Reads and writes four values in the SharedPreferences returned by BaseShareUtil: the login JSON,
 * the unread message total, a version-update cancel timestamp and version-update info. Each getter
 * returns a default when its key is absent: "" for strings and 0 for numbers. Each setter writes
 * one key with commit(), which writes synchronously and whose boolean result is ignored.
 */
package com.pritatra.videoedu.qna.manager;

import android.content.Context;
import android.content.SharedPreferences;

import util.base.BaseShareUtil;

public class ShareManager
{
	/**
	 * Holds the JSON written by GlobalManager.setLoginEntity; SXHManager blanks it to "" on
	 * logout.
	 */
	private final static String LOGIN = "login"; // 登陆信息：json格式
	private final static String NEW_MESSAGE_COUNT = "new_message_count"; // 未读消息总数
	private final static String CANCEL_VERSION_UPDATE_TIMESTAMP = "cancel_version_update_timestamp"; // 取消版本更新的时间戳
	private final static String VERSION_UPDATE_INFO = "version_update_info"; // 版本更新信息

	/**************************************************** get ****************************************************/

	/**
	 * 获取账号（包括老师账号，学生账号，家长账号等）
	 * 
	 * @return
	 */
	public static String getAccount(Context c)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		// Returns "" both before any login and after logout, and GlobalManager parses whatever
		// this returns.
		return sp.getString(LOGIN, "");
	}

	/**
	 * 获取总共的未读消息数量
	 * 
	 * @return
	 */
	public static int getNewMessageCount(Context c)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		return sp.getInt(NEW_MESSAGE_COUNT, 0);
	}
	
	/**
	 * 获取取消版本更新的时间戳
	 * @param c
	 * @return
	 */
	public static long getCancelVersionUpdateTimestamp(Context c)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		// 0 when no cancel timestamp has been saved.
		return sp.getLong(CANCEL_VERSION_UPDATE_TIMESTAMP, 0);
	}
	
	/**
	 * 获取版本更新信息
	 * @param c
	 * @return
	 */
	public static String getVersionUpdateInfo(Context c)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		return sp.getString(VERSION_UPDATE_INFO, "");
	}

	/**************************************************** set ****************************************************/

	/**
	 * 设置账号
	 * 
	 * @param c
	 * @param login
	 */
	public static void setAccount(Context c, String login)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LOGIN, login);
		// commit() writes before returning, unlike apply(); its result is dropped, so a failed
		// write goes unnoticed here.
		editor.commit();
	}

	/**
	 * 设置消息总数
	 * 
	 * @param c
	 * @param newMessageCount
	 */
	public static void setNewMessageCount(Context c, int newMessageCount)
	{
		SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(NEW_MESSAGE_COUNT, newMessageCount);
		// Like every setter in this class, it commits one key on its own, so two setters called in
		// a row make two separate disk writes.
		editor.commit();
	}
	
	/**
	 * 设置取消版本更新的时间戳
	 * @param c
	 * @param timestamp
	 */
	public static void setCancelVersionUpdateTimestamp(Context c, long timestamp)
	{
	    SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(CANCEL_VERSION_UPDATE_TIMESTAMP, timestamp);
        editor.commit();
	}
	
	/**
	 * 设置版本更新的信息
	 * @param c
	 * @param versionUpdateInfo
	 */
	public static void setVersionUpdateInfo(Context c, String versionUpdateInfo)
	{
	    SharedPreferences sp = BaseShareUtil.getSharedPreferences(c);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(VERSION_UPDATE_INFO, versionUpdateInfo);
        editor.commit();
	}
}
