/*
 * Carries the unread message count, written and read under the JSON key "unreadMsgCount".
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 最新消息统计
 */
public class NewMessageCountEntity extends JsonEntity {
    /**
     * Starts at 0, which is where a new instance stays if the parsed input lacks the key.
     */
    private int unreadMsgCount = 0;// 未读消息

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unreadMsgCount",unreadMsgCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("unreadMsgCount")) {
            // getInt truncates a fractional number, so 3.7 becomes 3.
            unreadMsgCount = jsonObject.getInt("unreadMsgCount");
        }

    }
}
