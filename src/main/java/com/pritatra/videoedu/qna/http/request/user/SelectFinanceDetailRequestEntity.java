/*
 * Builds a paged query body of userId, pageNo and pageSize, and can refill those fields from JSON.
 * The caller picks the page, while the size stays at PAGE_SIZE unless parseJsonString reads a
 * pageSize.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectFinanceDetailRequestEntity implements JsonParser {
	/**
	 * Default page length sent as pageSize; the constructor offers no way to change it.
	 */
	public static final int PAGE_SIZE = 20;
	
	private String userId = "";
	private int pageNo = 1;
	private int pageSize = PAGE_SIZE;
	
	/**
	 * 
	 * @param userId 学生Id
	 * @param pageNo 页码
	 */
	public SelectFinanceDetailRequestEntity(String userId, int pageNo) {
		this.userId = userId;
		this.pageNo = pageNo;
	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pageSize);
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
		
		if (!jsonObject.isNull("pageNo")) {
			// getInt throws JSONException when the value can't be read as a number. The exception
			// reaches the caller with userId already overwritten.
			pageNo = jsonObject.getInt("pageNo");
		}
		
		if (!jsonObject.isNull("pageSize")) {
			pageSize = jsonObject.getInt("pageSize");
		}
	}
	
}
