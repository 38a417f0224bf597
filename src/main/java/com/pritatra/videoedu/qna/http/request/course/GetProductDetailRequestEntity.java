/*
 * Body holding one product id under "productId". toObject writes it, and parseJsonString replaces
 * it only when the key is present and not JSON null.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class GetProductDetailRequestEntity implements JsonParser
{
	private String productId;
	
	public GetProductDetailRequestEntity(String productId)
	{
		this.productId = productId;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("productId", productId);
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
		
		if (!obj.isNull("productId"))
		{
			productId = obj.getString("productId");
		}
	}
}
