/*
 * Holds the four text fields of a banner and converts them to and from a JSON object with the keys
 * title, imgUrl, linkType and linkUrl.
 */
package com.pritatra.videoedu.qna.entity.hp;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 轮播图实体. imgUrl is a full URL. linkType "1" makes linkUrl a web page; otherwise linkUrl is a
 * query string such as "action=productDetail&id=5".
 */
public class BannerEntity extends JsonEntity {
	private String title;
	private String imgUrl;
	private String linkType;
	private String linkUrl;

	/**
	 * Empty strings rather than null let callers call equals on linkType or read imgUrl without
	 * null checks.
	 */
	public BannerEntity() {
		title = "";
		imgUrl = "";
		linkType = "";
		linkUrl = "";
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("title", title);
			object.put("imgUrl", imgUrl);
			object.put("linkType", linkType);
			object.put("linkUrl", linkUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject object = new JSONObject(str);
		// Each key is optional: a banner JSON holding only imgUrl leaves title, linkType and
		// linkUrl empty on a new instance.
		if (!object.isNull("title")) {
			title = object.getString("title");
		}
		if (!object.isNull("imgUrl")) {
			imgUrl = object.getString("imgUrl");
		}
		if (!object.isNull("linkType")) {
			linkType = object.getString("linkType");
		}
		if (!object.isNull("linkUrl")) {
			linkUrl = object.getString("linkUrl");
		}
	}
}
