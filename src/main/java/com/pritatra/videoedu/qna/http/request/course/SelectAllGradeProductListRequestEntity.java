/*
 * Body holding one user id under "userId". toObject writes it, and parseJsonString replaces it
 * only when the key is present and not null.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class SelectAllGradeProductListRequestEntity implements JsonParser
{
	private String userId;
	
	public SelectAllGradeProductListRequestEntity(String userId)
	{
		this.userId = userId;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("userId", userId);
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
	}
}
