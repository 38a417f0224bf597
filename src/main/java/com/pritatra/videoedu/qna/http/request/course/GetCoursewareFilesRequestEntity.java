/*
 * Body holding one courseware id under "coursewareId". toObject writes it, and parseJsonString
 * replaces it only when that key is present and not JSON null.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetCoursewareFilesRequestEntity implements JsonParser
{
	private String coursewareId;
	
	public GetCoursewareFilesRequestEntity(String coursewareId)
	{
		this.coursewareId = coursewareId;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("coursewareId", coursewareId);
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
		
		if (!obj.isNull("coursewareId"))
		{
			coursewareId = obj.getString("coursewareId");
		}
	}
}
