/*
 * After the inherited saveDataToDB runs, stores the parsed entity as the login state through
 * GlobalManager, but only when no task error is reported.
 */
package com.pritatra.videoedu.qna.http.response.user;

import android.content.Context;

import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import util.base.JsonEntity;
import util.http.HttpResponse;
import util.http.HttpTask;

public class RegisterResponse extends SXHHttpResponse {

    public RegisterResponse(Context context, Class<? extends JsonEntity> entityClass) {
        super(context, entityClass);
    }

    @Override
    public void saveDataToDB(Context context, HttpTask task) throws Exception {
        super.saveDataToDB(context, task);

        // Only on TaskError.NONE is the login state replaced; the cast requires the entity class
        // given to the constructor to be LoginEntity or a subclass.
        if (getTaskError() == HttpResponse.TaskError.NONE) {
            LoginEntity loginEntity = (LoginEntity) getJsonEntity();
            GlobalManager.setLoginEntity(context, loginEntity);
        }
    }
}
