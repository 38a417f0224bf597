/*
 * Sets action to selectOrderList and hostAddressType to order/ after the superclass constructor,
 * so these replace whatever that constructor assigned.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectOrderListRequest extends SXHHttpRequest
{

	public SelectOrderListRequest(Context context, JsonParser parameters)
	{
		super(context, parameters);
		action = "selectOrderList";
		hostAddressType = "order/";
	}

}
