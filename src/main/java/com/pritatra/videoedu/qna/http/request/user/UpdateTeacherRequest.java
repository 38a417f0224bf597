/*
 * Sets action to updateTeacher and hostAddressType to teacher/ after the superclass constructor,
 * overriding whatever that constructor set.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class UpdateTeacherRequest extends SXHHttpRequest
{

	public UpdateTeacherRequest(Context context, JsonParser parameters)
	{
		super(context, parameters);
		action = "updateTeacher";
		hostAddressType = "teacher/";
	}

}
