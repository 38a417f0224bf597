/*
 * Request for the "finishCourse" action, sent under the "tutor/course/" path segment instead of
 * "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class FinishCourseRequest extends SXHHttpRequest
{
	public FinishCourseRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "finishCourse";
		this.hostAddressType = "tutor/course/";
	}

}
