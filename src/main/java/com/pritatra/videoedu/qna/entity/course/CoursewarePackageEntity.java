/*
 * Holds one courseware package, an id and a name plus a nested folder list, and converts it to and
 * from JSON. toObject writes the two strings and the folder list's own JSON under the key "list".
 * parseJsonString reads the same keys back and hands the "list" value to the folder list's parser,
 * which fills the existing nested instance in place.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class CoursewarePackageEntity extends JsonEntity {
	private String packageId;
	private String packageName;
	/**
	 * Created in the constructor because toObject calls it without a null check, so it must not be
	 * set to null.
	 */
	private CoursewareFolderListEntity CoursewareFolderList;
	
	public CoursewarePackageEntity()
	{
		packageId = "";
		packageName = "";
		CoursewareFolderList = new CoursewareFolderListEntity();
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public CoursewareFolderListEntity getCoursewareFolderList() {
		return CoursewareFolderList;
	}

	public void setCoursewareFolderList(CoursewareFolderListEntity coursewareFolderList) {
		CoursewareFolderList = coursewareFolderList;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("packageId", packageId);
			object.put("packageName", packageName);
			object.put("list", CoursewareFolderList.toObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject object = new JSONObject(str);
		// A key that is absent or JSON null leaves the field at its current value, which is an
		// empty string after construction.
		if (!object.isNull("packageId")) {
			packageId = object.getString("packageId");
		}
		if (!object.isNull("packageName")) {
			packageName = object.getString("packageName");
		}
		if (!object.isNull("list")) {
			CoursewareFolderList.parseJsonString(object.getString("list"));
		}
	}
	

}
