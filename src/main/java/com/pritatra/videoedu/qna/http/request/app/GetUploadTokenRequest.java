/*
 * Request for the "getUploadToken" action, sent under the "session/" path segment instead of the
 * base "client/".
 */
package com.pritatra.videoedu.qna.http.request.app;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetUploadTokenRequest extends SXHHttpRequest
{
	public GetUploadTokenRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "getUploadToken";
		this.hostAddressType = "session/";
	}

}
