/*
 * Wraps the token string for the checkToken call. toObject writes it as {"token": ...}, and
 * parseJsonString reads it back.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class CheckTokenRequestEntity implements JsonParser {
	/**
	 * 用户Token
	 */
	private String token = "";

	public CheckTokenRequestEntity(String token) {
		super();
		this.token = token;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// A missing key or JSON null keeps the constructor's token.
		if (!jsonObject.isNull("token")) {
			token = jsonObject.getString("token");
		}
	}
}
