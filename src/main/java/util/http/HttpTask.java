/*
 * Runs one HTTP exchange off the UI thread through BaseTask's taskExecute. It checks the network,
 * fetches the body with OkHttp or HttpURLConnection as the request's isOkHttp chooses, lets
 * HttpResponse parse the body, saves the data on success, and finally calls httpResponse.callback.
 * Each stage runs only while the response's task error is still NONE, so the first failure is
 * recorded and later stages are skipped. The interrupt flag inherited from BaseTask is checked
 * before the fetch, the parse and the save.
 */
package util.http;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import util.base.BaseTask;
import util.base.IOUtil;
import util.base.LogUtil;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.http.HttpRequest.HttpMethod;
import util.http.HttpResponse.TaskError;

/**
 * <p>
 * This class is non UI thread that provides HTTP functionality.
 * </p>
 *
 */
public class HttpTask extends BaseTask {
    private Context context;
    private HttpRequest httpRequest;
    private HttpResponse httpResponse;

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public HttpTask(Context context, HttpRequest httpRequest, HttpResponse httpResponse) {
        this.context = context;
        this.httpRequest = httpRequest;
        this.httpResponse = httpResponse;
    }

    @Override
    protected void taskExecute() {
        // Links the request to the response before anything else, so the callback can see which
        // request produced the result.
        httpResponse.setHttpRequest(httpRequest);

        //Check if the network is not available or not connected.
        if (!MobilePhoneUtil.isNetworkAvailable(context)) {
            // Later stages run only while the error is NONE, so an offline device skips straight
            // to the callback with NETWORK_NOT_OPEN.
            httpResponse.setTaskError(TaskError.NETWORK_NOT_OPEN);
        }

        // Stays empty when interrupted; the parse stage checks interrupt too, so the empty string
        // is never parsed.
        String result = "";
        if (httpResponse.getTaskError() == TaskError.NONE) {
            try {
                if (!interrupt) {
                    LogUtil.e("url", httpRequest.getFullUrl());
                    // The logged full URL may differ from getRequestUrl, which both transports
                    // actually request.
                    if (httpRequest.isOkHttp())
                        result = getHttpResponseStringForOKHttp();
                    else
                        result = getHttpResponseString();
                    LogUtil.e("response", result + "");
                }
            } catch (IOException e) {
                // Both transports throw a bare IOException on an unaccepted status code, so a 500
                // response also lands here as SERVER_NO_RESPONSE.
                httpResponse.setTaskError(TaskError.SERVER_NO_RESPONSE);
                e.printStackTrace();
            } catch (HttpClientException e) {
                httpResponse.setTaskError(TaskError.CLIENT_EXCEPTION);
                e.printStackTrace();
            } catch (HttpServerException e) {
                httpResponse.setTaskError(TaskError.SEVER_EXCEPTION);
                e.printStackTrace();
            }
        }

        if (httpResponse.getTaskError() == TaskError.NONE) {
            try {
                if (!interrupt) {
                    // Any exception from parsing, including runtime ones, becomes
                    // SERVER_DATA_EXCEPTION and blocks the save stage.
                    httpResponse.parseResult(result);
                }
            } catch (Exception e) {
                httpResponse.setTaskError(TaskError.SERVER_DATA_EXCEPTION);
                e.printStackTrace();
            }
        }

        try {
            // Saves only when parsing succeeded and the parsed entity reports success. A failed
            // save is only printed and sets no error, so the callback still sees NONE.
            if (!interrupt && httpResponse.getTaskError() == TaskError.NONE && httpResponse.getBaseEntity().isSuccess()) {
                httpResponse.saveDataToDB(context, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after the network-error and interrupted paths as well, so the callback learns
        // the outcome through getTaskError.
        httpResponse.callback(this);
    }

    /**
     * OKHTTP方式网络请求实现
     */
    private String getHttpResponseStringForOKHttp() throws IOException, HttpClientException, HttpServerException {
        // Headers are added only when their value is non-empty, except Connection and Accept,
        // which are always sent.
        Request.Builder requestBuilder = new Request.Builder();
        //设置各种请求头
        requestBuilder.url(httpRequest.getRequestUrl());
        requestBuilder.addHeader("Connection", httpRequest.getConnection());
        requestBuilder.addHeader("Accept", httpRequest.getAccept());
        if (!StringUtil.isEmpty(httpRequest.getAcceptCharset()))
            requestBuilder.addHeader("Accept-Charset", httpRequest.getAcceptCharset());
        if (!StringUtil.isEmpty(httpRequest.getAcceptEncoding()))
            requestBuilder.addHeader("Accept-Encoding", httpRequest.getAcceptEncoding());
        if (!StringUtil.isEmpty(httpRequest.getAcceptLanguage()))
            requestBuilder.addHeader("Accept-Language", httpRequest.getAcceptLanguage());
        if (!StringUtil.isEmpty(httpRequest.getAuthorization()))
            requestBuilder.addHeader("Authorization", httpRequest.getAuthorization());
        if (!StringUtil.isEmpty(httpRequest.getUserAgent()))
            requestBuilder.addHeader("User-Agent", httpRequest.getUserAgent());
        if (!StringUtil.isEmpty(httpRequest.getContentEncoding()))
            requestBuilder.addHeader("Content-Encoding", httpRequest.getContentEncoding());
        if (!StringUtil.isEmpty(httpRequest.getContentLanguage()))
            requestBuilder.addHeader("Content-Language", httpRequest.getContentLanguage());
        if (!StringUtil.isEmpty(httpRequest.getContentType()))
            requestBuilder.addHeader("Content-Type", httpRequest.getContentType());

        // A new client is built per call; timeouts from the request are treated as milliseconds.
        final OkHttpClient client = new OkHttpClient();
        //设置连接超时，MILLISECONDS毫秒TimeUnit.MINUTES分钟TimeUnit.HOURS小时TimeUnit.SECONDS秒
        client.setConnectTimeout(httpRequest.getConnectTimeout(), TimeUnit.MILLISECONDS);
        client.setReadTimeout(httpRequest.getReadTimeout(), TimeUnit.MILLISECONDS);
        client.setFollowRedirects(httpRequest.isRedirect());

        // POST bodies use getParamsText. JSON is sent only when the request is an HttpRequestJ.
        if (httpRequest.getHttpMethod() == HttpMethod.POST) {
            String content = httpRequest.getParamsText();
            // HttpRequestJ bodies go as JSON. Every other POST sends its params text (k=v&k=v) as a
            // URL-encoded form.
            if (httpRequest instanceof HttpRequestJ) {//JSON
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                requestBuilder.post(RequestBody.create(JSON, content));
            } else {//另一UTF-8
                MediaType MIME = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
                requestBuilder.post(RequestBody.create(MIME, content));
            }
        } else {//HttpMethod.GET默认
            // Every method other than POST is sent as GET on this path.
            requestBuilder.get();
        }
        Request request = requestBuilder.build();

        Call singleCall = client.newCall(request);
        // Blocks the calling thread until the response arrives, which is why this runs inside the
        // task.
        Response response = singleCall.execute();//同步
        // OkHttp's isSuccessful accepts any 2xx status, while the HttpURLConnection path accepts
        // only 200. A 204 reply passes here but fails there.
        if (response.isSuccessful())
            return response.body().string();
        else {
            // Closes the unread body before throwing, so the connection is released; taskExecute
            // maps the IOException to SERVER_NO_RESPONSE.
            response.body().close();
            throw new IOException();
        }
    }

    /**
     * HttpUrlConnection方式网络请求
     */
    private String getHttpResponseString() throws IOException, HttpClientException, HttpServerException {
        // Create URL
        URL url = new URL(httpRequest.getRequestUrl());
        // Create connection
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // The method string comes from HttpMethod. Output is enabled only for POST, since only
        // POST writes a body below.
        String method = HttpMethod.getMethod(httpRequest.getHttpMethod());
        conn.setRequestMethod(method);
        conn.setDoOutput(HttpMethod.getMethod(HttpMethod.POST).equals(method));
        conn.setDoInput(true);
        // Sent as a request header with the flag as text, for example "true", rather than through
        // setUseCaches.
        conn.setRequestProperty("UseCaches", "" + httpRequest.isUseCaches());
        conn.setRequestProperty("Connection", "" + httpRequest.getConnection());
        conn.setRequestProperty("Accept", "" + httpRequest.getAccept());
        if (!StringUtil.isEmpty(httpRequest.getAcceptCharset())) {
            conn.setRequestProperty("Accept-Charset", "" + httpRequest.getAcceptCharset());
        }
        if (!StringUtil.isEmpty(httpRequest.getAcceptEncoding())) {
            conn.setRequestProperty("Accept-Encoding", "" + httpRequest.getAcceptEncoding());
        }
        if (!StringUtil.isEmpty(httpRequest.getAcceptLanguage())) {
            conn.setRequestProperty("Accept-Language", "" + httpRequest.getAcceptLanguage());
        }
        if (!StringUtil.isEmpty(httpRequest.getAuthorization())) {
            conn.setRequestProperty("Authorization", "" + httpRequest.getAuthorization());
        }
        if (!StringUtil.isEmpty(httpRequest.getUserAgent())) {
            conn.setRequestProperty("User-Agent", "" + httpRequest.getUserAgent());
        }
        if (!StringUtil.isEmpty(httpRequest.getContentEncoding())) {
            conn.setRequestProperty("Content-Encoding", "" + httpRequest.getContentEncoding());
        }
        if (!StringUtil.isEmpty(httpRequest.getContentLanguage())) {
            conn.setRequestProperty("Content-Language", "" + httpRequest.getContentLanguage());
        }
        // Always sent, even for GET, using the request's own getContentLength value.
        conn.setRequestProperty("Content-Length", "" + httpRequest.getContentLength());
        if (!StringUtil.isEmpty(httpRequest.getContentType())) {
            conn.setRequestProperty("Content-Type", "" + httpRequest.getContentType());
        }
        conn.setConnectTimeout(httpRequest.getConnectTimeout());
        conn.setReadTimeout(httpRequest.getReadTimeout());
        conn.setInstanceFollowRedirects(httpRequest.isRedirect());

        // The connection is opened before the body is written; HttpRequest.write streams the POST
        // body itself.
        conn.connect();

        if (httpRequest.getHttpMethod() == HttpMethod.POST) {
            httpRequest.write(conn.getOutputStream());
        }

        // Only exactly 200 is accepted. A 201 or 204 reply throws IOException.
        int resultCode = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK != resultCode) {
            throw new IOException();
        }

        // The body is always decoded as UTF-8, whatever charset the server declares.
        return IOUtil.getStringByInputStream(conn.getInputStream(), "UTF-8");
    }

}
