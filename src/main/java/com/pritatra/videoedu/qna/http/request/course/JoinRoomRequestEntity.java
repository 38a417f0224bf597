/*
 * Body for joining a room: user id and course id under the keys "userId" and "courseId", which
 * parseJsonString reads back.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class JoinRoomRequestEntity implements JsonParser
{
	private String userId;
	private String courseId;
	
	public JoinRoomRequestEntity(String userId, String courseId)
	{
		this.userId = userId;
		this.courseId = courseId;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("userId", userId);
			obj.put("courseId", courseId);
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
		
		// A key that is absent or JSON null keeps the value passed to the constructor.
		if (!obj.isNull("userId"))
		{
			userId = obj.getString("userId");
		}
		
		if (!obj.isNull("courseId"))
		{
			courseId = obj.getString("courseId");
		}
	}
}
