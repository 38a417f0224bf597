/*
 * Configures a request for the feedback action under system/ and passes the given JsonParser to
 * SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class FeedbackRequest extends SXHHttpRequest {
	public FeedbackRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		action = "feedback";  //逻辑接口配置，请与后台同步
		hostAddressType = "system/";  //根据功能模块的变化而变化
	}

}
