/*
 * A whiteboard message for the clickimage event that adds a "check" string to the base fields; the
 * string defaults to "1".
 */
package renrarix.whiteboard.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class XCheckImageEntity extends XEntity {

	private String check = "1";
	
	public XCheckImageEntity() {
	}

	public XCheckImageEntity(String dialogId, String imageId, String photoId, String check) {
		this.dialogId = dialogId;
		this.event = Event.clickimage;
		this.imageId = imageId;
		this.photoId = photoId;
		this.check = check;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	@Override
	public void parseEntity(String s) throws JSONException {
		// Base fields are read first. "check" keeps its current value when the key is absent or
		// holds JSON null.
		super.parseEntity(s);
		JSONObject jsonObject = new JSONObject(s);
		if(!jsonObject.isNull("check")) {
			check = jsonObject.getString("check");
		}
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = super.toJsonObject();
		try {
			// Added to the object the base class built, so the output holds the base keys plus
			// "check".
			jsonObject.put("check", check);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
