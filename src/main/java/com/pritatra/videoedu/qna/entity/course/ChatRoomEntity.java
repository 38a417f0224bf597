/*
 * Holds a room name plus a nested OpenfireInfoEntity and converts both to and from one JSON
 * object. The nested entity is stored under "openfireInfo" and handled by that entity's own
 * toObject and parseJsonString.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

/**
 * 聊天室信息
 *
 */
public class ChatRoomEntity extends JsonEntity {
    private String roomName = "";
    /**
     * Created eagerly so parseJsonString can fill it in place; setOpenfireInfoEntity replaces the
     * instance that later parses write into.
     */
    private OpenfireInfoEntity openfireInfoEntity = new OpenfireInfoEntity();

    public OpenfireInfoEntity getOpenfireInfoEntity() {
        return openfireInfoEntity;
    }

    public void setOpenfireInfoEntity(OpenfireInfoEntity openfireInfoEntity) {
        this.openfireInfoEntity = openfireInfoEntity;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public Object toObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("roomName", roomName);
            object.put("openfireInfo", openfireInfoEntity.toObject());

        } catch (JSONException e) {
            // The error is printed and the object is returned with whatever keys were put before
            // it.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJsonString(String jsonString) throws JSONException {
        super.parseJsonString(jsonString);

        JSONObject jsonobj = new JSONObject(jsonString);
        if (!jsonobj.isNull("roomName")) {
            roomName = jsonobj.getString("roomName");
        }

        if (!jsonobj.isNull("openfireInfo")) {
            // The existing nested instance is parsed into rather than replaced.
            openfireInfoEntity.parseJsonString(jsonobj.getString("openfireInfo"));
        }
    }
}
