/*
 * Builds a form-style body from params in insertion order, and can stream the listed files to an
 * output stream. getParamsText feeds the inherited getContentLength and write, which send the text
 * as UTF-8; writeFile raw-copies each file in turn.
 */
package util.http;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request with name/value params (body k=v&k=v, URL-encoded) and optional files.
 */
public class HttpRequestN extends HttpRequest {
    /**
     * LinkedHashMap keeps the params in the order they were put, which is their order in the body.
     */
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    protected List<String> files;

    @Override
    public String getParamsText() throws HttpClientException {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first: {a=1, b=x y} gives
                // a=1&b=x+y.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is reported as a client-side error.
            throw new HttpClientException();
        }
        return sb.toString();
    }

    /**
     * Writes the bytes of each file in files, one after another, with nothing in between.
     */
    protected void writeFile(OutputStream outputStream) throws HttpClientException {
        if (files == null) {
            return;
        }
        // One buffer is reused for all files.
        byte[] buffer = new byte[8192];
        for (String file : files) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A missing or unreadable file stops the whole write, after earlier files' bytes
                // are already written.
                throw new HttpClientException();
            } finally {
                // in stays null when opening failed, so there is nothing to close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
