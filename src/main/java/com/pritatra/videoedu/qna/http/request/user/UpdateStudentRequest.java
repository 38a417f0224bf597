/*
 * Sets action to updateStudent and hostAddressType to student/ after the superclass constructor,
 * overriding whatever that constructor set.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class UpdateStudentRequest extends SXHHttpRequest {

	public UpdateStudentRequest(Context context, JsonParser parameters) {
		super(context, parameters);
		
		action = "updateStudent";
		hostAddressType = "student/";
	}

}
