/*
 * Wraps the userId for the logout call. toObject writes it as {"userId": ...}, and parseJsonString
 * reads it back.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class LogoutRequestEntity implements JsonParser {
	/**
	 * 用户Id
	 */
	private String userId = "";

	public LogoutRequestEntity(String userId) {
		super();
		this.userId = userId;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// A missing key or JSON null keeps the constructor's userId.
		if (!jsonObject.isNull("userId")) {
			userId = jsonObject.getString("userId");
		}
	}
}
