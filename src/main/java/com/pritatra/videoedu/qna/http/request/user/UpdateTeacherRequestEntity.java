/*
 * Builds a teacher update body that always carries id and carries avatar only when one is given,
 * and can refill both fields from JSON.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;
import util.base.StringUtil;

public class UpdateTeacherRequestEntity implements JsonParser {
	private String id = "";
	private String avatar = "";
	
	public UpdateTeacherRequestEntity(String id, String avatar) {
		this.id = id;
		this.avatar = avatar;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("id", id);
			// When StringUtil.isEmpty reports avatar empty, the body holds only id.
			if (!StringUtil.isEmpty(avatar)) {
				jsonObject.put("avatar", avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("id")) {
			id = jsonObject.getString("id");
		}
		
		if (!jsonObject.isNull("avatar")) {
			avatar = jsonObject.getString("avatar");
		}
	}
	
}
