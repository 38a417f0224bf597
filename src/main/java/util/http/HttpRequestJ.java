package util.http;

import util.base.JsonParser;

/**
 * A request whose body is the JSON text of its parser (no body when the parser is null).
 */
public class HttpRequestJ extends HttpRequest {
    protected JsonParser parser;

    public HttpRequestJ(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public String getParamsText() {
        return parser == null ? "" : String.valueOf(parser.toObject());
    }
}
