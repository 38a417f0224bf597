/*
 * Sends the caller's current app version together with an appId, and can read both back from JSON
 * text.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class ShowVersionRequestEntity implements JsonParser {
	private String appVersionNow = "";
	/**
	 * The constructor does not set this, so "1" is sent unless parseJsonString has read another
	 * appId.
	 */
	private String appId = "1";
	
	/**
	 * 
	 * @param appVersionNow 当前应用版本
	 */
	public ShowVersionRequestEntity(String appVersionNow) {
		this.appVersionNow = appVersionNow;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("appVersionNow", appVersionNow);
			jsonObject.put("appId", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("appVersionNow")) {
			appVersionNow = jsonObject.getString("appVersionNow");
		}
		
		if (!jsonObject.isNull("appId")) {
			appId = jsonObject.getString("appId");
		}
	}
	
}
