/*
 * Sends an entity's JSON payload as the syncCourse action under the tutor/course/ path type,
 * assigning both after the superclass constructor has run.
 */
package com.pritatra.videoedu.qna.http.request.course;

import android.content.Context;

import com.pritatra.videoedu.qna.http.request.SXHHttpRequest;

import util.base.JsonParser;

/**
 * 我的课程-同步课程的请求
 */
public class SyncCourseRequest extends SXHHttpRequest{

    public SyncCourseRequest(Context context, JsonParser entity) {
        super(context, entity);
        action = "syncCourse";
        hostAddressType = "tutor/course/";
    }
}
