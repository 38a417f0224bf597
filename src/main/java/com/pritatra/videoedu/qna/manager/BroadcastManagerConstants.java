/*
 * Integer action codes for app-wide broadcasts; SXHManager passes ACTION_LOGOUT to
 * BroadcastManager.getFullAction when it sends the logout intent.
 */
package com.pritatra.videoedu.qna.manager;

public class BroadcastManagerConstants
{
	//登陆broadcast
    public static final int ACTION_LOGIN = 1;
    //退出登陆broadcast
    public static final int ACTION_LOGOUT = 2;
    //APP退出broadcast
    public static final int ACTION_EXIT = 3;
    //下载APP
    public static final int ACTION_DOWNLOAD_APP = 4;
    //微信支付
    public static final int ACTION_WX_PAY=5;

}
