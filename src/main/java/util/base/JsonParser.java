package util.base;

import org.json.JSONException;

/**
 * An object that converts to and from JSON.
 */
public interface JsonParser {
    /**
     * A JSONObject or JSONArray.
     */
    Object toObject();

    void parseJsonString(String jsonString) throws JSONException;
}
