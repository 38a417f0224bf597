/*
 * Request for the "getAllCoursewareV5_0_0" action, sent under the "tutor/courseware/" path segment
 * instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetAllCoursewareRequest extends SXHHttpRequest
{
	public GetAllCoursewareRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "getAllCoursewareV5_0_0";
		this.hostAddressType = "tutor/courseware/";
	}

}
