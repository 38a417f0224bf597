/*
 * Request body with no fields: toObject returns an empty JSON object and parseJsonString ignores
 * its input.
 */
package com.pritatra.videoedu.qna.http.request.app;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetUploadTokenRequestEntity implements JsonParser
{
	public GetUploadTokenRequestEntity()
	{
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		return obj;
	}

	public void parseJsonString(String jsonString) throws JSONException
	{
	}
}
