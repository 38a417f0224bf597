/*
 * Ends the session in a fixed order. It reads the main id and sends a logout request, pauses 300
 * ms, then shuts down HttpManager and cancels notification 1. It then drops the GlobalManager and
 * WBCache state, blanks the stored account and broadcasts ACTION_LOGOUT.
 */
package com.pritatra.videoedu.qna.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pritatra.videoedu.qna.http.request.user.LogoutRequest;
import com.pritatra.videoedu.qna.http.request.user.LogoutRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.LogoutResponse;

import renrarix.whiteboard.manager.WBCache;

import util.base.BroadcastManager;
import util.base.JsonEntity;
import util.http.HttpManager;

public class SXHManager
{
	/**
	 * 退出登陆
	 * 
	 * @param context
	 */
	public static void doLogout(Context context)
	{
		// The id must be read first; once the stored account is blanked and GlobalManager is
		// destroyed, it can no longer come from the stored login.
		LogoutRequestEntity logoutRequestEntity = new LogoutRequestEntity(GlobalManager.getMainId(context));
		LogoutRequest logoutRequest = new LogoutRequest(context, logoutRequestEntity);
		LogoutResponse logoutResponse = new LogoutResponse(context, JsonEntity.class);
		HttpManager.startRequest(context, logoutRequest, logoutResponse);
		
		try
        {
            // Blocks the calling thread for 300 ms between starting the request and
            // HttpManager.destory().
            Thread.sleep(300);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
		
		HttpManager.destory();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		GlobalManager.destory();
		WBCache.destory();
		ShareManager.setAccount(context, "");
		
		
		Intent intent = new Intent(BroadcastManager.getFullAction(context, BroadcastManagerConstants.ACTION_LOGOUT));
		context.sendBroadcast(intent);
	}

}
