/*
 * Request for the "doPay" action under the "pay/" path segment; the given parser supplies the
 * body.
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class DoPayRequest extends SXHHttpRequest
{
	public DoPayRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "doPay";
		this.hostAddressType = "pay/";
	}

}
