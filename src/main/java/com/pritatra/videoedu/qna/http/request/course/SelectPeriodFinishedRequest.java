/*
 * Request for the "selectPeriodFinished" action, sent under the "period/" path segment instead of
 * "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectPeriodFinishedRequest extends SXHHttpRequest
{
	public SelectPeriodFinishedRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "selectPeriodFinished";
		this.hostAddressType = "period/";
	}

}
