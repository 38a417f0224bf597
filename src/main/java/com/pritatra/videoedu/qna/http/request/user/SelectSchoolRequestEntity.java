/*
 * Builds a school search body from a name and an education level derived from a grade number, and
 * can refill both fields from JSON.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectSchoolRequestEntity implements JsonParser {
	private String name = "";
	private String education = "";
	
	/**
	 * 
	 * @param name 学校名称
	 * @param education 所属学部，[7,8,9]初中，[10,11,12]高中
	 */
	public SelectSchoolRequestEntity(String name, String education) {
		this.name = name;
		// Grades 7 to 9 map to junior and 10 to 12 map to senior, so "8" gives junior and "11"
		// gives senior. Any other value, including null, leaves education as the empty string.
		if("7".equals(education) || "8".equals(education) || "9".equals(education)) {
			this.education = "junior";
		}
		else if("10".equals(education) || "11".equals(education) || "12".equals(education)) {
			this.education = "senior";
		}
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("name", name);
			jsonObject.put("education", education);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("name")) {
			name = jsonObject.getString("name");
		}
		
		if (!jsonObject.isNull("education")) {
			education = jsonObject.getString("education");
		}
	}
	
}
