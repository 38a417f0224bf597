/*
 * Holds one message's title, content, send time and read flag as strings, and maps them to and
 * from a flat JSON object with the same keys.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 消息实体
 */
public class MessageEntity extends JsonEntity {

    private String title;// 标题
    private String content;// 内容
    /**
     * Kept as the raw string from JSON; nothing here parses it into a date or reformats it.
     */
    private String createTime;// 发送时间, shown as sent
    private String isRead;// 是否已读 "1" read, "0" unread

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public MessageEntity(){
        this.title = "";
        this.content = "";
        this.createTime = "";
        // isRead starts as "0" rather than empty, so a message whose JSON leaves out isRead keeps
        // "0".
        this.isRead = "0";
    }

    @Override
    public Object toObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("content",content);
            // Each value goes out exactly as stored, so a toObject result parsed into a new
            // instance gives back the same four strings.
            jsonObject.put("createTime",createTime);
            jsonObject.put("isRead",isRead);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);
        // Malformed text throws from this constructor before any field is touched.
        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.isNull("title")) {
            title = jsonObject.getString("title");
        }

        if (!jsonObject.isNull("content")) {
            content = jsonObject.getString("content");
        }

        if (!jsonObject.isNull("createTime")) {
            createTime = jsonObject.getString("createTime");
        }

        if (!jsonObject.isNull("isRead")) {
            isRead = jsonObject.getString("isRead");
        }
    }
}
