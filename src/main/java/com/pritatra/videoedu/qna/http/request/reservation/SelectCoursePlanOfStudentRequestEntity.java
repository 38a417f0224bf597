/*
 * Wraps a single studentId for the course-plan lookup. toObject writes it as {"studentId": ...},
 * and parseJsonString reads it back.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectCoursePlanOfStudentRequestEntity implements JsonParser {
	/**
	 * 学生id
	 */
	private String studentId = "";

	public SelectCoursePlanOfStudentRequestEntity(String studentId) {
		super();
		this.studentId = studentId;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", studentId);
		} catch (JSONException e) {
			// This is only logged, so the caller still receives the JSONObject, possibly without
			// the key.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// isNull is true both for a missing key and for JSON null, so in either case the
		// constructor's value is kept.
		if (!jsonObject.isNull("studentId")) {
			studentId = jsonObject.getString("studentId");
		}
	}
}
