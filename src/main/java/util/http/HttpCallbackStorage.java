package util.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Live screens registered by tag, so that a request started elsewhere can also report to them.
 * Used on the main thread only.
 */
public class HttpCallbackStorage {
    private static final Map<String, HttpCallback> callbacks = new HashMap<String, HttpCallback>();

    /**
     * Returns null when nothing is registered under the tag; HttpManager skips null callbacks.
     */
    public static HttpCallback getHttpCallback(String tag) {
        return callbacks.get(tag);
    }

    /**
     * The last one registered under a tag wins.
     */
    public static void putHttpCallback(String tag, HttpCallback callback) {
        callbacks.put(tag, callback);
    }

    /**
     * Removes the tag only while it still maps to this callback, so a newer screen under the same
     * tag stays registered.
     */
    public static void removeHttpCallback(String tag, HttpCallback callback) {
        if (callbacks.get(tag) == callback) {
            callbacks.remove(tag);
        }
    }
}
