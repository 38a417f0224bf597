/*
 * Base for the app's JSON API requests. It sets POST, the API host, a default "client/" path
 * segment and a user agent built from the app version and device, then builds the query string
 * once. Subclasses replace action and hostAddressType after calling this constructor.
 */
package com.pritatra.videoedu.qna.http.request;

import android.content.Context;
import android.os.Build;

import com.pritatra.videoedu.qna.manager.GlobalManager;

import util.base.ApplicationUtil;
import util.base.JsonParser;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.http.HttpRequest;
import util.http.HttpRequestJ;

public class SXHHttpRequest extends HttpRequestJ
{
	public SXHHttpRequest(Context context, JsonParser parser)
	{
		super(parser);
		this.httpMethod = HttpRequest.HttpMethod.POST;
		this.hostAddress = "https://api.tutor.example:8443/MathOk/v1/api/";
		this.hostAddressType = "client/";
		this.okHttp = true;
		// Computed once here, so a token stored after construction does not appear in this
		// request's query.
		this.urlParams = getParamsForGet(context);
		this.setUserAgent("EXAMPLECO_eduapp/" + ApplicationUtil.getVersionName(context) + "(" + Build.BOARD + ";android " + Build.VERSION.RELEASE + ")");
	}

	protected String getParamsForGet(Context context)
	{
		String paramsForGet = "";
		
		paramsForGet += "?big_app_id=eduapp";
		paramsForGet += "&app_id=eduapp_android";
		paramsForGet += "&plat=android";
		
		// "0" with Wi-Fi, "1" when some other network is available, "2" when none is available.
		String networkType = "2";
		if (MobilePhoneUtil.isNetworkAvailable(context))
		{
			if (MobilePhoneUtil.isWifiNetWork(context))
			{
				networkType = "0";
			}
			else
			{
				networkType = "1";
			}
		}
		paramsForGet += "&network_type=" + networkType;
		
		// Spaces are removed from the device and system strings because the values are added to
		// the query without encoding.
		String deviceType = Build.BRAND + "_" + Build.MODEL;
		deviceType = deviceType.replace(" ", "");
		paramsForGet += "&mobile_type=" + deviceType;
		
		String systemVersion = "Android" + Build.VERSION.RELEASE;
		systemVersion = systemVersion.replace(" ", "");
		paramsForGet += "&sys_version=" + systemVersion;
		
		String token = GlobalManager.getToken(context);
		// The token parameter is left out entirely when no token is stored.
		if (!StringUtil.isEmpty(token))
		{
			paramsForGet += "&token=" + token;
		}
		
		return paramsForGet;
	}

}
