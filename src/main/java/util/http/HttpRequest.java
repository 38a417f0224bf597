package util.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import util.base.StringUtil;

/**
 * An HTTP request: address parts, method, headers and body. The URL is
 * hostAddress + hostAddressType + action + urlParams.
 */
public abstract class HttpRequest {
    public enum HttpMethod {
        GET, POST;

        public static String getMethod(HttpMethod httpMethod) {
            return httpMethod == POST ? "POST" : "GET";
        }
    }

    /**
     * When set (e.g. "http://127.0.0.1:18080"), every request goes to this scheme, host and port.
     */
    private static final String SERVER_PROPERTY = "videoedu.server";

    protected String hostAddress = "";
    protected String hostAddressType = "";
    protected String action = "";
    protected String urlParams = "";
    protected HttpMethod httpMethod = HttpMethod.GET;
    protected boolean okHttp = false;

    // Headers; Connection and Accept are always sent, the others only when not empty.
    protected String connection = "Keep-Alive";
    protected String accept = "*/*";
    protected String acceptCharset = "";
    protected String acceptEncoding = "";
    protected String acceptLanguage = "";
    protected String authorization = "";
    protected String userAgent = "";
    protected String contentEncoding = "";
    protected String contentLanguage = "";
    protected String contentType = "";

    // Milliseconds.
    protected int connectTimeout = 15000;
    protected int readTimeout = 30000;
    protected boolean redirect = true;
    protected boolean useCaches = false;

    /**
     * Replaces the scheme, host and port of url with those of the videoedu.server property,
     * keeping the path and query. Returns url unchanged when the property is not set.
     */
    public static String getServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (StringUtil.isEmpty(server) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.length();
        for (int i = hostStart + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    public String getRequestUrl() throws HttpClientException {
        return getServerUrl(hostAddress + hostAddressType + action + urlParams);
    }

    /**
     * For the log: the URL, and for POST also the body text.
     */
    public String getFullUrl() throws HttpClientException {
        if (httpMethod == HttpMethod.POST) {
            return getRequestUrl() + " " + getParamsText();
        }
        return getRequestUrl();
    }

    /**
     * The body text.
     */
    public abstract String getParamsText() throws HttpClientException;

    /**
     * Byte length of the body that write sends.
     */
    public String getContentLength() throws HttpClientException {
        return "" + getParamsText().getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Writes the body (POST over HttpURLConnection).
     */
    public void write(OutputStream outputStream) throws HttpClientException {
        try {
            outputStream.write(getParamsText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new HttpClientException();
        }
    }

    public boolean isOkHttp() {
        return okHttp;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getConnection() {
        return connection;
    }

    public String getAccept() {
        return accept;
    }

    public String getAcceptCharset() {
        return acceptCharset;
    }

    public String getAcceptEncoding() {
        return acceptEncoding;
    }

    public String getAcceptLanguage() {
        return acceptLanguage;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public String getContentType() {
        return contentType;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public boolean isUseCaches() {
        return useCaches;
    }
}
