/*
 * Sets action to selectFinanceDetail and hostAddressType to client/ after the superclass
 * constructor, so these values override whatever that constructor put there.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class SelectFinanceDetailRequest extends SXHHttpRequest
{

	public SelectFinanceDetailRequest(Context context, JsonParser parameters)
	{
		super(context, parameters);
		action = "selectFinanceDetail";
		hostAddressType = "client/";
	}
}
