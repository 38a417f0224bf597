package util.http;

/**
 * The envelope of a server reply: success flag, message and the result text for the JsonEntity.
 */
public abstract class HttpEntity {
    private boolean success;
    private String message = "";
    private String resultString = "";

    protected abstract boolean parseHeadInfo(String json) throws Exception;

    protected abstract String parseMessage(String json) throws Exception;

    protected abstract String getResult(String json) throws Exception;

    void parse(String json) throws Exception {
        success = parseHeadInfo(json);
        message = parseMessage(json);
        resultString = getResult(json);
    }

    String getResultString() {
        return resultString;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
