package renrarix.whiteboard.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the whiteboard messages: each one reads itself from and writes itself to JSON.
 */
public abstract class XBaseEntity {

	public abstract void parseEntity(String s) throws JSONException;

	public abstract JSONObject toJsonObject();
}
