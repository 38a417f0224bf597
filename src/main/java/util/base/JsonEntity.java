package util.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the parsed result entities. Also used as is for results that carry no data, so
 * parseJsonString reads nothing here.
 */
public class JsonEntity implements JsonParser, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object toObject() {
        return new JSONObject();
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
    }
}
