/*
 * Holds a userId and the feedback text. toObject sends both under the keys userId and content, and
 * parseJsonString reads back whichever are present and not null.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class FeedbackRequestEntity implements JsonParser {
	/**
	 * 用户Id
	 */
	private String userId = "";

	/**
	 * 反馈内容
	 */
	private String content = "";

	public FeedbackRequestEntity(String userId, String content) {
		super();
		this.userId = userId;
		this.content = content;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			// The content is passed through unchanged. A null content makes put remove the key, so
			// it is left out of the body instead of being sent as null.
			jsonObject.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("userId")) {
			userId = jsonObject.getString("userId");
		}
		// Each key is checked separately, so a partial body only updates the fields it contains.
		if (!jsonObject.isNull("content")) {
			content = jsonObject.getString("content");
		}
	}
}
