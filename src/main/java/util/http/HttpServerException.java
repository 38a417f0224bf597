package util.http;

/**
 * The server answered in a way the request cannot use.
 */
public class HttpServerException extends Exception {
    private static final long serialVersionUID = 1L;
}
