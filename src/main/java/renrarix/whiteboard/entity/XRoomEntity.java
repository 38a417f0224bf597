/*
 * Adds a status field to the base XEntity message. parseEntity lets the base read its fields first
 * and then reads status; toJsonObject extends the base object with it.
 */
package renrarix.whiteboard.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A userstatus message that adds a "status" string to the base fields: "0" joined, "1" leaving.
 */
public class XRoomEntity extends XEntity {

	private String status;

	public XRoomEntity() {
	}

	public XRoomEntity(String dialogId, String status) {
		this.dialogId = dialogId;
		this.event = Event.userstatus;
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void parseEntity(String s) throws JSONException {
		super.parseEntity(s);
		JSONObject jsonObject = new JSONObject(s);
		// A missing or JSON-null status leaves the field as it was, which is null on a new
		// instance.
		if(!jsonObject.isNull("status")) {
			status = jsonObject.getString("status");
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = super.toJsonObject();
		try {
			// With org.json, putting a null value removes the key, so a null status produces no
			// "status" field.
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
