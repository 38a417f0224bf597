/*
 * Request for the "selectFinishCourseList" action, sent under the "tutor/course/" path segment
 * instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectFinishCourseListRequest extends SXHHttpRequest
{
	public SelectFinishCourseListRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "selectFinishCourseList";
		this.hostAddressType = "tutor/course/";
	}

}
