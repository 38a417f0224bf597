/*
 * Same pattern as QNHttpResponse, but it passes SXHHttpEntity.class to HttpResponse along with the
 * payload class. It fills the inherited errsMsg with five localized error strings from the
 * Context.
 */
package com.pritatra.videoedu.qna.http.response;

import android.content.Context;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.SXHHttpEntity;

import java.util.ArrayList;
import java.util.List;

import util.base.JsonEntity;
import util.http.HttpResponse;

/**
 * 网络返回实体
 */
public class SXHHttpResponse extends HttpResponse {
    private Context context;

    /**
     * The Context must be stored before setErrsMsg is called, since each message is read from it.
     */
    public SXHHttpResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(SXHHttpEntity.class, clazz);
        this.context = context;
        setErrsMsg();
    }

    @Override
    public void setErrsMsg() {
        // A fresh list replaces errsMsg on every call; the five adds below fix positions 0 to 4 in
        // this order.
        List<String> errsMsg = new ArrayList<String>();
        errsMsg.add(context.getString(R.string.app_http_err_unavailable_network));
        errsMsg.add(context.getString(R.string.app_http_err_client_exception));
        errsMsg.add(context.getString(R.string.app_http_err_service_no_response));
        errsMsg.add(context.getString(R.string.app_http_err_service_exception));
        errsMsg.add(context.getString(R.string.app_http_err_service_data_exception));

        this.errsMsg = errsMsg;
    }
}
