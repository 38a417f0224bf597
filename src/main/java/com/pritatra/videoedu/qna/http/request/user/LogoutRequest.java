/*
 * Configures a request for the logout action and leaves hostAddressType at the value inherited
 * from SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class LogoutRequest extends SXHHttpRequest {
	public LogoutRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		action = "logout";  //逻辑接口配置，请与后台同步
	}

}
