/*
 * Configures a request for the getBalance action under finance/info/ and passes the given
 * JsonParser to SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetBalanceRequest extends SXHHttpRequest {
	public GetBalanceRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		action = "getBalance";  //逻辑接口配置，请与后台同步
		hostAddressType = "finance/info/";  //根据功能模块的变化而变化
	}

}
