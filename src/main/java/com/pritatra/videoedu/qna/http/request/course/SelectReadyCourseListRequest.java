/*
 * Request for the "selectReadyCourseList" action, sent under the "tutor/course/" path segment
 * instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectReadyCourseListRequest extends SXHHttpRequest
{
	public SelectReadyCourseListRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "selectReadyCourseList";
		this.hostAddressType = "tutor/course/";
	}

}
