/*
 * Request for the "joinRoom" action, sent under the "tutor/course/" path segment instead of
 * "client/".
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class JoinRoomRequest extends SXHHttpRequest
{
	public JoinRoomRequest(Context context, JsonParser parser)
	{
		super(context, parser);
		this.action = "joinRoom";
		this.hostAddressType = "tutor/course/";
	}

}
