/*
 * Request for the "exitRoom" action, sent under the "tutor/course/" path segment instead of
 * "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class ExitRoomRequest extends SXHHttpRequest
{
	public ExitRoomRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "exitRoom";
		this.hostAddressType = "tutor/course/";
	}

}
