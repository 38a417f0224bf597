/*
 * Sets a fixed full hostAddress, the showVersion action and common/ as hostAddressType after the
 * superclass constructor, so this request does not use the inherited host address.
 */
package com.pritatra.videoedu.qna.http.request.user;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

public class ShowVersionRequest extends SXHHttpRequest {

	public ShowVersionRequest(Context context, JsonParser parameters) {
		super(context, parameters);
		
		hostAddress = "https://m.qna-server.example:8443/app/api/";
		action = "showVersion";
		hostAddressType = "common/";
	}

}
