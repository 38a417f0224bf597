/*
 * Collects messages parsed from a JSON array into a list and writes them back out in the same
 * order, leaving each message's fields to MessageEntity.
 */
package com.pritatra.videoedu.qna.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 消息列表实体
 */
public class MessageListEntity extends JsonEntity {
    private List<MessageEntity> messages;

    public List<MessageEntity> getMessages() {
        return messages;
    }

    public MessageListEntity(){
        messages = new ArrayList<>();
    }

    /**
     * Serializes as a bare JSON array.
     */
    @Override
    public Object toObject() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {

            MessageEntity message = messages.get(i);

            // MessageEntity.toObject always returns a JSONObject, so the cast holds.
            JSONObject jsonObject = (JSONObject) message.toObject();

            jsonArray.put(jsonObject);

        }
        return jsonArray;
    }

    /**
     * Entries are appended without clearing the list.
     */
    @Override
    public void parseJsonString(String json) throws JSONException {
        super.parseJsonString(json);

        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {

            // A new MessageEntity per element means defaults such as isRead "0" apply to each
            // element that leaves out a key.
            MessageEntity message = new MessageEntity();

            message.parseJsonString(jsonArray.getString(i));

            messages.add(message);
        }
    }
}
