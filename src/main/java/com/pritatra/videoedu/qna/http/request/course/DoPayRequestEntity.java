/*
 * Payment request body holding user id, product id and channel, written under the same keys that
 * parseJsonString reads back.
 */
package com.pritatra.videoedu.qna.http.request.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonParser;

public class DoPayRequestEntity implements JsonParser
{
	/**
	 * Channel codes; channel is sent as a JSON number, not a string.
	 */
	public static final int CHANNEL_ALIPAY = 0;
	public static final int CHANNEL_WEIXIN = 1;
	
	private String userId;
	private String productId;
	private int channel;
	
	public DoPayRequestEntity(String userId, String productId, int channel)
	{
		this.userId = userId;
		this.productId = productId;
		this.channel = channel;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("userId", userId);
			obj.put("productId", productId);
			obj.put("channel", channel);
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
		
		if (!obj.isNull("productId"))
		{
			productId = obj.getString("productId");
		}
		
		// Read with getInt, so channel must parse as an integer. An absent or null key keeps the
		// constructor value.
		if (!obj.isNull("channel"))
		{
			channel = obj.getInt("channel");
		}
	}
}
