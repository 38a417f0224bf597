package util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import util.base.JsonEntity;

/**
 * Result of a request: the task error, the parsed envelope (HttpEntity) and the parsed result
 * (JsonEntity), handed to the callbacks on the main thread.
 */
public class HttpResponse {
    /**
     * errsMsg holds one message per error after NONE, in this order.
     */
    public enum TaskError {
        NONE, NETWORK_NOT_OPEN, CLIENT_EXCEPTION, SERVER_NO_RESPONSE, SEVER_EXCEPTION, SERVER_DATA_EXCEPTION
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected List<String> errsMsg = new ArrayList<String>();

    private Class<? extends HttpEntity> baseEntityClass;
    private Class<? extends JsonEntity> jsonEntityClass;
    private HttpRequest httpRequest;
    private volatile TaskError taskError = TaskError.NONE;
    private HttpEntity baseEntity;
    private JsonEntity jsonEntity;
    private HttpCallback[] httpCallbacks;

    /**
     * Does not call setErrsMsg: subclass overrides read fields that are set after this returns.
     */
    public HttpResponse(Class<? extends HttpEntity> baseEntityClass, Class<? extends JsonEntity> jsonEntityClass) {
        this.baseEntityClass = baseEntityClass;
        this.jsonEntityClass = jsonEntityClass;
    }

    /**
     * Subclasses fill errsMsg here.
     */
    public void setErrsMsg() {
    }

    public void setHttpRequest(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public TaskError getTaskError() {
        return taskError;
    }

    public void setTaskError(TaskError taskError) {
        this.taskError = taskError;
    }

    public HttpEntity getBaseEntity() {
        return baseEntity;
    }

    public JsonEntity getJsonEntity() {
        return jsonEntity;
    }

    /**
     * The message for the current task error, or "" for NONE or a missing entry.
     */
    public String getErrorMessage() {
        int index = taskError.ordinal() - 1;
        if (index < 0 || index >= errsMsg.size()) {
            return "";
        }
        return errsMsg.get(index);
    }

    /**
     * The result is parsed into the JsonEntity only on success: a failed reply carries a prompt,
     * not data.
     */
    public void parseResult(String result) throws Exception {
        baseEntity = baseEntityClass.getDeclaredConstructor().newInstance();
        baseEntity.parse(result);
        jsonEntity = jsonEntityClass.getDeclaredConstructor().newInstance();
        if (baseEntity.isSuccess()) {
            jsonEntity.parseJsonString(baseEntity.getResultString());
        }
    }

    /**
     * Runs on the worker after a successful reply, before the callbacks.
     */
    public void saveDataToDB(Context context, HttpTask task) throws Exception {
    }

    void setHttpCallbacks(HttpCallback[] httpCallbacks) {
        this.httpCallbacks = httpCallbacks;
    }

    /**
     * Called on the worker; hands the result to each callback on the main thread, unless the task
     * was interrupted.
     */
    public void callback(final HttpTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpManager.removeTask(task);
                if (task.isInterrupt() || httpCallbacks == null) {
                    return;
                }
                for (HttpCallback callback : httpCallbacks) {
                    if (callback != null) {
                        callback.onHttpCallback(HttpResponse.this);
                    }
                }
            }
        });
    }
}
