/*
 * Request for the "getProductDetail" action, sent under the "tutor/courseProduct/" path segment
 * instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetProductDetailRequest extends SXHHttpRequest
{
	public GetProductDetailRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "getProductDetail";
		this.hostAddressType = "tutor/courseProduct/";
	}

}
