/*
 * Wraps an ordered list of courseware packages and maps it to a JSON array with one object per
 * package, in list order. Parsing builds a new package entity for each array element and lets it
 * parse its own text.
 */
package com.pritatra.videoedu.qna.entity.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class CoursewarePackageListEntity extends JsonEntity {
	private List<CoursewarePackageEntity> coursewarePackages;
	
	public CoursewarePackageListEntity()
	{
		coursewarePackages = new ArrayList<CoursewarePackageEntity>();
	}

	public List<CoursewarePackageEntity> getCoursewarePackages() {
		return coursewarePackages;
	}

	public void setCoursewarePackages(List<CoursewarePackageEntity> coursewarePackages) {
		this.coursewarePackages = coursewarePackages;
	}

	@Override
	public Object toObject() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < coursewarePackages.size(); i++) {
			CoursewarePackageEntity coursewarePackageEntity = coursewarePackages.get(i);
			// The cast holds because CoursewarePackageEntity.toObject returns a JSONObject; a null
			// element in the list would throw instead.
			JSONObject object = (JSONObject) coursewarePackageEntity.toObject();
			array.put(object);
		}
		return array;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONArray array = new JSONArray(str);
		for (int i = 0; i < array.length(); i++) {
			CoursewarePackageEntity coursewarePackageEntity = new CoursewarePackageEntity();
			coursewarePackageEntity.parseJsonString(array.getString(i));
			// Entries are appended, so parsing into a list that already holds packages keeps the
			// old ones; an empty array adds nothing.
			coursewarePackages.add(coursewarePackageEntity);
		}
	}
}
