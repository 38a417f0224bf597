/*
 * Holds the mobile number and actionType for a verification-code request. toObject sends both as
 * strings, and parseJsonString reads back whichever are present and not null.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetVerifyCodeRequestEntity implements JsonParser {
	/**
	 * 手机号
	 */
	private String mobile = "";

	/**
	 * 操作类型 1-注册； 2-找回密码；
	 */
	private String actionType = "";

	/**
	 * Both values are stored unchecked. actionType is not limited to the codes listed on the
	 * field, so any string is sent.
	 */
	public GetVerifyCodeRequestEntity(String mobile, String actionType) {
		super();
		this.mobile = mobile;
		this.actionType = actionType;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("actionType", actionType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (!jsonObject.isNull("mobile")) {
			mobile = jsonObject.getString("mobile");
		}
		// The two keys are checked separately, so a body carrying only mobile leaves actionType as
		// it was.
		if (!jsonObject.isNull("actionType")) {
			actionType = jsonObject.getString("actionType");
		}
	}
}
