/*
 * Flattens a three-level JSON array into one list of CourseProductEntity. The outer array holds
 * objects with a "list" array, each of whose objects holds a further "list" of products, and every
 * product from every group is appended in order.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 课程产品列表
 * 
 * 
 */
public class CourseProductListEntity extends JsonEntity {
	private List<CourseProductEntity> courseProducts = new ArrayList<CourseProductEntity>();

	public List<CourseProductEntity> getCourseProducts() {
		return courseProducts;
	}

	public void setCourseProducts(List<CourseProductEntity> courseProducts) {
		this.courseProducts = courseProducts;
	}

	@Override
	public Object toObject() {
		return null;
	}

	@Override
	public void parseJsonString(String jsonString) throws JSONException {
		super.parseJsonString(jsonString);
		// For [{"list":[{"list":[a,b]},{"list":[c]}]}] the result is a, b, c. Groups without
		// "list" contribute nothing, and the grouping itself is not kept.
		JSONArray array = new JSONArray(jsonString);
		for (int i = 0; i < array.length(); i++) {
			JSONObject coursesObject = array.getJSONObject(i);
			if (!coursesObject.isNull("list")) {
				JSONArray coursesArray = coursesObject.getJSONArray("list");

				for (int j = 0; j < coursesArray.length(); j++) {
					JSONObject courseObject = coursesArray.getJSONObject(j);

					if (!courseObject.isNull("list")) {
						JSONArray productsArray = courseObject.getJSONArray("list");
						for (int k = 0; k < productsArray.length(); k++) {
							CourseProductEntity productEntity = new CourseProductEntity();
							productEntity.parseJsonString(productsArray.getString(k));
							// Appends to the existing list without clearing it, so a second parse
							// adds to the earlier results.
							courseProducts.add(productEntity);
						}
					}
				}
			}
		}

	}

}
