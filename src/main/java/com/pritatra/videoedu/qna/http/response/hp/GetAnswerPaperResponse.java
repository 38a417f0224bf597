/*
 * SXHHttpResponse subtype that also holds one MyStudentEntity, which callers store and read
 * through a plain getter and setter.
 */
package com.pritatra.videoedu.qna.http.response.hp;

import android.content.Context;

import com.pritatra.videoedu.qna.entity.user.MyStudentEntity;
import com.pritatra.videoedu.qna.http.response.SXHHttpResponse;

import util.base.JsonEntity;

public class GetAnswerPaperResponse extends SXHHttpResponse {
    /**
     * Stays null until setMyStudentEntity is called, because the constructor never sets it, so the
     * getter can return null.
     */
    private MyStudentEntity myStudentEntity;
    public MyStudentEntity getMyStudentEntity() {
        return myStudentEntity;
    }

    public void setMyStudentEntity(MyStudentEntity myStudentEntity) {
        this.myStudentEntity = myStudentEntity;
    }
    public GetAnswerPaperResponse(Context context, Class<? extends JsonEntity> clazz) {
        super(context, clazz);
    }
}
