/*
 * Carries mobile, password and verCode for a password reset. toObject turns them into a
 * JSONObject, and parseJsonString fills them back from JSON text. A field whose key is absent or
 * null during parsing keeps the value the constructor gave it.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class ResetPasswordRequestEntity implements JsonParser {
	private String mobile = "";
	private String password = "";
	private String verCode = "";
	
	/**
	 * 
	 * @param mobile 手机号码
	 * @param password 密码
	 * @param verCode 验证码
	 */
	public ResetPasswordRequestEntity(String mobile, String password, String verCode) {
		this.mobile = mobile;
		this.password = password;
		this.verCode = verCode;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("password", password);
			jsonObject.put("verCode", verCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		// The JSONObject constructor throws JSONException for text that is not a JSON object, so
		// the method exits before any field changes.
		JSONObject jsonObject = new JSONObject(json);
		
		if (!jsonObject.isNull("mobile")) {
			mobile = jsonObject.getString("mobile");
		}
		
		if (!jsonObject.isNull("password")) {
			password = jsonObject.getString("password");
		}
		
		if (!jsonObject.isNull("verCode")) {
			verCode = jsonObject.getString("verCode");
		}
	}
	
}
