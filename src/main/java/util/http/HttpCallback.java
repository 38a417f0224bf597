package util.http;

/**
 * Receives the result of a request started by HttpManager, on the main thread.
 */
public interface HttpCallback {
    void onHttpCallback(HttpResponse response);
}
