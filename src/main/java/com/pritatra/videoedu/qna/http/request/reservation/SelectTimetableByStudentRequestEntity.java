/*
 * Holds the studentId and periodId sent to fetch a student's timetable. toObject writes both as
 * strings, and parseJsonString reads back whichever of them are present and not null.
 */
package com.pritatra.videoedu.qna.http.request.reservation;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectTimetableByStudentRequestEntity implements JsonParser {
	/**
	 * 学生id
	 */
	private String studentId = "";

	/**
	 * 课程表id
	 */
	private String periodId = "";

	public SelectTimetableByStudentRequestEntity(String studentId,String periodId) {
		super();
		this.studentId = studentId;
		// Neither argument is checked. With org.json, a null value given to put drops that key
		// from the body.
		this.periodId = periodId;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentId", studentId);
			jsonObject.put("periodId", periodId);
		} catch (JSONException e) {
			// This is only logged, so the caller still receives the JSONObject with the keys that
			// were added before the failure.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// Each key is checked on its own, so a body with only periodId still updates periodId.
		if (!jsonObject.isNull("studentId")) {
			studentId = jsonObject.getString("studentId");
		}
		if (!jsonObject.isNull("periodId")) {
			periodId = jsonObject.getString("periodId");
		}
	}
}
