/*
 * Configures a GET request for the selectTimeslot action under tutor/timetable/ and passes the
 * given JsonParser to SXHHttpRequest.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;
import util.http.HttpRequest;

public class SelectTimeslotRequest extends SXHHttpRequest {
	public SelectTimeslotRequest(Context context, JsonParser jsonParser) {
		super(context, jsonParser);
		// Among these requests, only this one changes httpMethod. The others keep whatever
		// SXHHttpRequest sets.
		httpMethod = HttpRequest.HttpMethod.GET;
		action = "selectTimeslot";  //逻辑接口配置，请与后台同步
		hostAddressType = "tutor/timetable/";  //根据功能模块的变化而变化
	}

}
