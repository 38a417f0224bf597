/*
 * Paged list body holding user id, page number and page size, written and read under "userId",
 * "pageNo" and "pageSize".
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectFinishCourseListRequestEntity implements JsonParser
{
	/**
	 * Default page size, so a request built for pageNo 2 asks for 20 entries unless parsed input
	 * sets pageSize.
	 */
	public static final int PAGE_SIZE = 20;
	
	private String userId;
	private int pageNo;
	private int pageSize = PAGE_SIZE;
	
	public SelectFinishCourseListRequestEntity(String userId, int pageNo)
	{
		this.userId = userId;
		this.pageNo = pageNo;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("userId", userId);
			obj.put("pageNo", pageNo);
			obj.put("pageSize", pageSize);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj;
	}

	public void parseJsonString(String jsonString) throws JSONException
	{
		JSONObject obj = new JSONObject(jsonString);
		
		if (!obj.isNull("userId"))
		{
			userId = obj.getString("userId");
		}
		
		// Absent or null keys keep the current values; pageSize stays 20 unless the input carries
		// one.
		if (!obj.isNull("pageNo"))
		{
			pageNo = obj.getInt("pageNo");
		}
		
		if (!obj.isNull("pageSize"))
		{
			pageSize = obj.getInt("pageSize");
		}
	}
}
