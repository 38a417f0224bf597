/*
 * Wraps a single teacherId for the teacher timetable lookup. toObject writes it as {"teacherId":
 * ...}, and parseJsonString reads it back.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectTimetableByTeacherRequestEntity implements JsonParser {
	/**
	 * 老师id
	 */
	private String teacherId = "";

	public SelectTimetableByTeacherRequestEntity(String teacherId) {
		super();
		this.teacherId = teacherId;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherId", teacherId);
		} catch (JSONException e) {
			// This is only logged, so the caller still gets the JSONObject, possibly without the
			// key.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// A missing key or JSON null keeps the value passed to the constructor.
		if (!jsonObject.isNull("teacherId")) {
			teacherId = jsonObject.getString("teacherId");
		}
	}
}
