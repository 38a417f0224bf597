/*
 * Configures a request for the saveTimetableByTeacher action under tutor/timetable/ and passes the
 * given JsonParser to SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SaveTimetableByTeacherRequest extends SXHHttpRequest {
	public SaveTimetableByTeacherRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		// These are assigned after super returns, so they replace any values the superclass set.
		action = "saveTimetableByTeacher";  //逻辑接口配置，请与后台同步
		hostAddressType = "tutor/timetable/";  //根据功能模块的变化而变化
	}

}
