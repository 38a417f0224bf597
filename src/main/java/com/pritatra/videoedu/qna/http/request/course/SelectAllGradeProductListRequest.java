/*
 * Request for the "selectAllGradeProductList" action, sent under the "tutor/courseProduct/" path
 * segment instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectAllGradeProductListRequest extends SXHHttpRequest
{
	public SelectAllGradeProductListRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "selectAllGradeProductList";
		this.hostAddressType = "tutor/courseProduct/";
	}

}
