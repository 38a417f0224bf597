/*
 * Sets action to withdraw and hostAddressType to finance/ after the superclass constructor,
 * overriding whatever that constructor set.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class WithdrawRequest extends SXHHttpRequest {

	public WithdrawRequest(Context context, JsonParser parameters) {
		super(context, parameters);
		
		action = "withdraw";
		hostAddressType = "finance/";
	}

}
