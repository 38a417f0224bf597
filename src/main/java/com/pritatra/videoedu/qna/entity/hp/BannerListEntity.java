/*
 * Collects banners parsed from a JSON array and writes them back as one array, passing each
 * element to BannerEntity.
 */
package com.pritatra.videoedu.qna.entity.hp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * Serializes to a bare JSON array of BannerEntity objects.
 */
public class BannerListEntity extends JsonEntity {
	private List<BannerEntity> banners;

	public BannerListEntity() {
		banners = new ArrayList<BannerEntity>();
	}

	public List<BannerEntity> getBanners() {
		return banners;
	}

	@Override
	public Object toObject() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < banners.size(); i++) {
			BannerEntity banner = banners.get(i);
			// BannerEntity.toObject always returns a JSONObject, so this cast cannot fail.
			JSONObject object = (JSONObject) banner.toObject();
			array.put(object);
		}
		return array;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		// Entries are appended to the current list without clearing.
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
			// Each element is read as text and parsed into its own new BannerEntity. If element i
			// fails to parse, the loop stops, and the elements before it stay added.
			BannerEntity banner = new BannerEntity();
			banner.parseJsonString(array.getString(i));
			banners.add(banner);
		}
	}
}
