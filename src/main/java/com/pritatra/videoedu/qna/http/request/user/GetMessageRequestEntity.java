/*
 * Builds a paged message query. toObject writes userId as a string and writes pageNo and pageSize
 * as JSON numbers. parseJsonString reads them back with getInt, which throws a JSONException for a
 * value that cannot be read as an int.
 */
package com.pritatra.videoedu.qna.http.request.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetMessageRequestEntity implements JsonParser {
	
/**
 * The constructor takes no page size, so every request built here asks for 20 entries unless
 * parseJsonString replaced pageSize.
 */
public static final int PAGE_SIZE = 20;
	
	/**
	 * 用户Id
	 */
	private String userId = "";

	/**
	 * 第几页
	 */
	private int pageNo = 1;

	/**
	 * 每页大小
	 */
	private int pageSize = PAGE_SIZE;

	/**
	 * pageNo is stored as given with no range check. For example, 3 is sent as "pageNo":3
	 * alongside "pageSize":20.
	 */
	public GetMessageRequestEntity(String userId, int pageNo) {
		super();
		this.userId = userId;
		this.pageNo = pageNo;

	}

	@Override
	public Object toObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
			// These two are put as ints, so they go out as JSON numbers rather than strings.
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pageSize);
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
		if (!jsonObject.isNull("pageNo")) {
			pageNo = jsonObject.getInt("pageNo");
		}
		if (!jsonObject.isNull("pageSize")) {
			pageSize = jsonObject.getInt("pageSize");
		}
	}
}
