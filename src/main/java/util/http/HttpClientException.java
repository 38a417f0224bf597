package util.http;

/**
 * The request could not be built or written on this side.
 */
public class HttpClientException extends Exception {
    private static final long serialVersionUID = 1L;
}
