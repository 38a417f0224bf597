/*
 * Reads a payment credential out of a JSON response and keeps the fields for one of two payment
 * channels. parseJsonString looks under "credential" for an "alipay" object, whose only field read
 * is orderInfo, or else a "wx" object, whose seven fields are copied one by one. The channel field
 * records which branch ran. After a parse on a fresh instance, the getters of the channel that was
 * not chosen return empty strings.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class OrderInfoEntity extends JsonEntity {
	/**
	 * These are the values channel can take; CHANNEL_ALIPAY is also the default the constructor
	 * sets.
	 */
	public static final int CHANNEL_ALIPAY = 0;
	public static final int CHANNEL_WEIXIN = 1;
	
	private int channel;
	private String orderInfo;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;
	
	public OrderInfoEntity()
	{
		// With no credential, or a credential holding neither key, channel stays CHANNEL_ALIPAY
		// and every string stays empty.
		channel = CHANNEL_ALIPAY;
		orderInfo = "";
		appId = "";
		partnerId = "";
		prepayId = "";
		nonceStr = "";
		timeStamp = "";
		packageValue = "";
		sign = "";
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	@Override
	public Object toObject() {
		return null;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject root = new JSONObject(str);
		if (!root.isNull("credential")) {
			JSONObject credential = root.getJSONObject("credential");
			// The "alipay" key is tested first, so a credential such as
			// {"alipay":{...},"wx":{...}} sets channel to 0 and reads nothing from "wx".
			if (!credential.isNull("alipay")) {
				channel = CHANNEL_ALIPAY;
				JSONObject payObject = credential.getJSONObject("alipay");
				if (!payObject.isNull("orderInfo")) {
					orderInfo = payObject.getString("orderInfo");
				}
			} else if (!credential.isNull("wx")) {
				// Each wx field is copied only when it is present and non-null. Missing fields
				// keep their previous values, so a second parse on the same instance can mix old
				// and new values.
				channel = CHANNEL_WEIXIN;
				JSONObject payObject = credential.getJSONObject("wx");
				if (!payObject.isNull("appId")) {
					appId = payObject.getString("appId");
				}
				if (!payObject.isNull("partnerId")) {
					partnerId = payObject.getString("partnerId");
				}
				if (!payObject.isNull("prepayId")) {
					prepayId = payObject.getString("prepayId");
				}
				if (!payObject.isNull("nonceStr")) {
					nonceStr = payObject.getString("nonceStr");
				}
				if (!payObject.isNull("timeStamp")) {
					timeStamp = payObject.getString("timeStamp");
				}
				if (!payObject.isNull("packageValue")) {
					packageValue = payObject.getString("packageValue");
				}
				if (!payObject.isNull("sign")) {
					sign = payObject.getString("sign");
				}
			}
		}
	}

}
