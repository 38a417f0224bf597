/*
 * Request for the "getCoursewareFiles" action, sent under the "tutor/courseware/" path segment
 * instead of "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class GetCoursewareFilesRequest extends SXHHttpRequest
{
	public GetCoursewareFilesRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "getCoursewareFiles";
		this.hostAddressType = "tutor/courseware/";
	}

}
