/*
 * Wraps an HTTP reply for the QN side: it passes QNHttpEntity.class and the caller's payload class
 * to HttpResponse. It then fills the inherited errsMsg list with five localized error strings read
 * from the given Context.
 */
package com.pritatra.videoedu.qna.http.response;

import android.content.Context;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.QNHttpEntity;

import java.util.ArrayList;
import java.util.List;

import util.base.JsonEntity;
import util.http.HttpResponse;

/**
 * 网络返回实体
 */
public class QNHttpResponse extends HttpResponse {
    private Context context;

    /**
     * The context is assigned before setErrsMsg runs, because that method reads every message from
     * it.
     */
    public QNHttpResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(QNHttpEntity.class, clazz);
        this.context = context;
        setErrsMsg();
    }

    @Override
    public void setErrsMsg() {
        // Each call builds a new list and replaces the field; the add order below fixes list
        // positions 0 to 4.
        List<String> errsMsg = new ArrayList<String>();
        errsMsg.add(context.getString(R.string.app_http_err_unavailable_network));
        errsMsg.add(context.getString(R.string.app_http_err_client_exception));
        errsMsg.add(context.getString(R.string.app_http_err_service_no_response));
        errsMsg.add(context.getString(R.string.app_http_err_service_exception));
        errsMsg.add(context.getString(R.string.app_http_err_service_data_exception));

        this.errsMsg = errsMsg;
    }
}
