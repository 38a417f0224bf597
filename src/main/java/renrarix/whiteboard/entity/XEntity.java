/*
 * The base for whiteboard messages. It holds a dialog id, an image id, a photo id and an Event
 * kind, and converts them to and from JSON; subclasses extend this by calling super first and then
 * adding their own keys. Two static helpers read only the dialog id or only the event from raw
 * JSON text, without building an entity.
 */
package renrarix.whiteboard.entity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.StringUtil;

public class XEntity extends XBaseEntity {

	protected String dialogId = "";
	protected String imageId = "";
	/**
	 * Unlike the other ids, this one starts null, and toJsonObject leaves it out when it is empty.
	 */
	protected String photoId;
	protected Event event = Event.none;

	public String getDialogId() {
		return dialogId;
	}
	
	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getImageId() {
		return imageId;
	}
	
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getPhotoId() {
		return photoId;
	}
	
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public Event getEvent() {
		return event;
	}
	
	public void setEvent(Event event) {
		this.event = event;
	}
	
	public static String getDialogId(String s) throws JSONException {
		JSONObject jsonObject = new JSONObject(s);
		if(!jsonObject.isNull("dialogId")) {
			return jsonObject.getString("dialogId");
		}
		// Null is also returned when the key is present but holds JSON null.
		return null;
	}
	
	public static Event getEvent(String s) throws JSONException {
		JSONObject jsonObject = new JSONObject(s);
		if(!jsonObject.isNull("event")) {
			return Event.fromString(jsonObject.getString("event"));
		}
		return null;
	}
	
	@Override
	public void parseEntity(String s) throws JSONException {
		JSONObject jsonObject = new JSONObject(s);
		if(!jsonObject.isNull("dialogId")) {
			this.dialogId = jsonObject.getString("dialogId");
		}
		if(!jsonObject.isNull("event")) {
			this.event = Event.fromString(jsonObject.getString("event"));
		}
		if(!jsonObject.isNull("imageId")) {
			this.imageId = jsonObject.getString("imageId");
		}
		if(!jsonObject.isNull("photoId")) {
			this.photoId = jsonObject.getString("photoId");
		}
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dialogId", dialogId);
			jsonObject.put("event", event.toString());
			jsonObject.put("imageId", imageId);
			// photoId is written only when StringUtil.isEmpty reports it non-empty, while dialogId
			// and imageId are always written.
			if(!StringUtil.isEmpty(photoId)) {
				jsonObject.put("photoId", photoId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public enum Event {
		draw,
		erase,
		clickimage,
		userstatus,
		image,
		graph,
		none;
		
		public static Event fromString(String s) {
			return Event.valueOf(s.toLowerCase(Locale.US));
		}
	}
}
