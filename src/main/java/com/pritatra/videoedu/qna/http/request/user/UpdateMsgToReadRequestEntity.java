/*
 * Carries only a userId, which toObject writes as the sole key of the JSON body and
 * parseJsonString reads back when present and non-null.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class UpdateMsgToReadRequestEntity implements JsonParser {
	private String userId = "";
	
	public UpdateMsgToReadRequestEntity(String userId) {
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
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("userId")) {
			userId = jsonObject.getString("userId");
		}
	}
	
}
