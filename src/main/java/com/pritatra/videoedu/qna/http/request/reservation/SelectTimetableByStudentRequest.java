/*
 * Configures a request for the selectTimetableByStudent action under tutor/timetable/ and passes
 * the given JsonParser to SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectTimetableByStudentRequest extends SXHHttpRequest {
	public SelectTimetableByStudentRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		// Assigned after super returns, so this overrides any superclass values.
		action = "selectTimetableByStudent";  //逻辑接口配置，请与后台同步
		hostAddressType = "tutor/timetable/";  //根据功能模块的变化而变化
	}

}
