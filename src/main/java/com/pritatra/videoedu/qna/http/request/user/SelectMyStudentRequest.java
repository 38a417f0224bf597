/*
 * Sets action to selectMyStudent and hostAddressType to teacher/ after the superclass constructor,
 * so these replace whatever that constructor assigned.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectMyStudentRequest extends SXHHttpRequest {

	public SelectMyStudentRequest(Context context, JsonParser parameters) {
		super(context, parameters);
		
		action = "selectMyStudent";
		hostAddressType = "teacher/";
	}

}
