/*
 * Body holding one course id under "courseId". toObject writes it, and parseJsonString replaces it
 * only when the key is present and not null.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetAllCoursewareRequestEntity implements JsonParser
{
	private String courseId;
	
	public GetAllCoursewareRequestEntity(String courseId)
	{
		this.courseId = courseId;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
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
		
		if (!obj.isNull("courseId"))
		{
			courseId = obj.getString("courseId");
		}
	}
}
