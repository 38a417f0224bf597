/*
 * Wraps a single teaId, serialising it as the only key of the JSON body and reading it back when
 * the key is present and non-null.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectMyStudentRequestEntity implements JsonParser {
	private String teaId = "";
	
	/**
	 * 
	 * @param teaId 老师Id
	 */
	public SelectMyStudentRequestEntity(String teaId) {
		this.teaId = teaId;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("teaId", teaId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("teaId")) {
			teaId = jsonObject.getString("teaId");
		}
	}
	
}
