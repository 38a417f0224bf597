/*
 * Carries userId, pageNo and pageSize for a paged order listing and converts them to and from JSON
 * in the same way as the finance detail entity.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectOrderListRequestEntity implements JsonParser {
	public static final int PAGE_SIZE = 20;
	
	private String userId = "";
	private int pageNo = 1;
	private int pageSize = PAGE_SIZE;
	
	/**
	 * pageNo is stored as given with no range check, so a value such as 0 is sent unchanged, and
	 * pageSize stays at PAGE_SIZE.
	 */
	public SelectOrderListRequestEntity(String userId, int pageNo) {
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
			pageNo = jsonObject.getInt("pageNo");
		}
		
		if (!jsonObject.isNull("pageSize")) {
			pageSize = jsonObject.getInt("pageSize");
		}
	}
	
}
