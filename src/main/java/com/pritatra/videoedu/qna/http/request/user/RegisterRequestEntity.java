/*
 * Holds the six fields of a registration body and converts them to and from JSON through the
 * JsonParser interface. The constructor fills four caller-supplied values, while type and device
 * keep their defaults. toObject writes all six keys. parseJsonString overwrites only the keys that
 * are present and non-null in the given text.
 */
package com.pritatra.videoedu.qna.http.request.user;

import com.pritatra.videoedu.qna.entity.user.AccountEntity;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class RegisterRequestEntity implements JsonParser {
	private String mobile = "";
	private String password = "";
	private String grade = "";
	private String verCode = "";
	/**
	 * The constructor sets neither this nor device, so both are sent with these defaults unless
	 * parseJsonString has read other values.
	 */
	private String type = AccountEntity.TYPE_S;
	private String device = "1";
	
	/**
	 * 
	 * @param mobile 手机号码
	 * @param password 密码
	 * @param grade 年级
	 * @param verCode 验证码
	 */
	public RegisterRequestEntity(String mobile, String password, String grade, String verCode) {
		this.mobile = mobile;
		this.password = password;
		this.grade = grade;
		this.verCode = verCode;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		// If any put throws, the exception is printed and the object built so far is returned, so
		// the keys after the failing one are missing.
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("password", password);
			jsonObject.put("grade", grade);
			jsonObject.put("verCode", verCode);
			jsonObject.put("type", type);
			jsonObject.put("device", device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	public void parseJsonString(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		
		// isNull is true both for an absent key and for an explicit JSON null, so in either case
		// the field keeps its previous value.
		if (!jsonObject.isNull("mobile")) {
			mobile = jsonObject.getString("mobile");
		}
		
		if (!jsonObject.isNull("password")) {
			password = jsonObject.getString("password");
		}
		
		if (!jsonObject.isNull("grade")) {
			grade = jsonObject.getString("grade");
		}
		
		if (!jsonObject.isNull("verCode")) {
			verCode = jsonObject.getString("verCode");
		}
		
		if (!jsonObject.isNull("type")) {
			type = jsonObject.getString("type");
		}
		
		if (!jsonObject.isNull("device")) {
			device = jsonObject.getString("device");
		}
	}
	
}
