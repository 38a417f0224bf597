/*
 * Builds the login body from mobile, password, clientId and device. Only mobile and password come
 * from the constructor. clientId and device keep their field defaults unless parseJsonString
 * replaced them.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class LoginRequestEntity implements JsonParser {
	/**
	 * 手机号
	 */
	private String mobile = "";

	/**
	 * 密码
	 */
	private String password = "";

	/**
	 * 设备Id
	 */
	private String clientId = "";

	//客户端类型（1：phone；2：pad；3：PC-web；4：wechat）
	private String device = "1";

	/**
	 * clientId is not set here, so a freshly built entity sends an empty clientId and device "1".
	 */
	public LoginRequestEntity(String mobile, String password) {
		super();
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("password", password);
			// The two fields not set by the constructor are still written, so every body has all
			// four keys.
			jsonObject.put("clientId", clientId);
			jsonObject.put("device", device);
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
		if (!jsonObject.isNull("password")) {
			password = jsonObject.getString("password");
		}
		if (!jsonObject.isNull("clientId")) {
			clientId = jsonObject.getString("clientId");
		}
		// Each key is checked on its own, so device keeps "1" when the parsed body lacks it or
		// holds null.
		if (!jsonObject.isNull("device")) {
			device = jsonObject.getString("device");
		}
	}
}
