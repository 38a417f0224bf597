/*
 * Request for the "selectPeriodResidue" action, sent under the "period/" path segment instead of
 * "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectPeriodResidueRequest extends SXHHttpRequest
{
	public SelectPeriodResidueRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "selectPeriodResidue";
		this.hostAddressType = "period/";
	}

}
