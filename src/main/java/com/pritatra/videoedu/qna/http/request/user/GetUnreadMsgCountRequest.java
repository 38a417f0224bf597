/*
 * Configures a request for the getUnreadMsgCount action and leaves hostAddressType at the value
 * inherited from SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetUnreadMsgCountRequest extends SXHHttpRequest {
	public GetUnreadMsgCountRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		action = "getUnreadMsgCount";  //逻辑接口配置，请与后台同步
	}

}
