/*
 * Sets action to resetPassword after the superclass constructor runs, leaving hostAddressType as
 * that constructor left it.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class ResetPasswordRequest extends SXHHttpRequest
{

	public ResetPasswordRequest(Context context, JsonParser parameters)
	{
		super(context, parameters);
		action = "resetPassword";
	}
}
