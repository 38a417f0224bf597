/*
 * Carries a withdrawal's userId, account, accountType and amount, and converts them to and from
 * JSON.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class WithdrawRequestEntity implements JsonParser {
	private String userId = "";
	private String account = "";
	/**
	 * The constructor takes no account type, so 0 is sent unless parseJsonString has read another
	 * value.
	 */
	private int accountType = 0;
	/**
	 * Held as a double and written as a JSON number; during parsing, getDouble also accepts a
	 * numeric string.
	 */
	private double amount = 0;
	
	public WithdrawRequestEntity(String userId, String account, double amount) {
		this.userId = userId;
		this.account = account;
		this.amount = amount;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("account", account);
			jsonObject.put("accountType", accountType);
			jsonObject.put("amount", amount);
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
		
		if (!jsonObject.isNull("account")) {
			account = jsonObject.getString("account");
		}
		
		if (!jsonObject.isNull("accountType")) {
			accountType = jsonObject.getInt("accountType");
		}
		
		if (!jsonObject.isNull("amount")) {
			amount = jsonObject.getDouble("amount");
		}
	}
	
}
