/*
 * After the inherited saveDataToDB runs without a task error, replaces the user entity inside the
 * stored login with the parsed TeacherEntity and saves it back via GlobalManager.
 */
package com.pritatra.videoedu.qna.http.response.user;

import android.content.Context;

import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.entity.user.TeacherEntity;
import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import util.base.JsonEntity;
import util.http.HttpResponse;
import util.http.HttpTask;

public class UpdateTeacherResponse extends SXHHttpResponse {

    public UpdateTeacherResponse(Context context, Class<? extends JsonEntity> entityClass) {
        super(context, entityClass);
    }

    @Override
    public void saveDataToDB(Context context, HttpTask task) throws Exception {
        super.saveDataToDB(context, task);

        // Requires a login state already stored with an account entity, and an entity class of
        // TeacherEntity or a subclass; setLoginEntity then persists the changed login.
        if (getTaskError() == HttpResponse.TaskError.NONE) {
            TeacherEntity teacherEntity = (TeacherEntity) getJsonEntity();
            LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
            loginEntity.getAccountEntity().setUserEntity(teacherEntity);
            GlobalManager.setLoginEntity(context, loginEntity);
        }
    }
}
