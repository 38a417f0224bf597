/*
 * Reads a JSON reply envelope keyed by "code", "result" and "msg". A reply counts as successful
 * only when "code" is the string "1", and only then is "result" returned. getResult also stores
 * the code so that getCode can report it afterwards.
 */
package com.pritatra.videoedu.qna.entity;

import java.io.Serializable;

import org.json.JSONObject;

import util.http.HttpEntity;

/**
 * sxh Http Entity
 *
 */
public class SXHHttpEntity extends HttpEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Code values other than "1" that a reply may carry; they can be compared with getCode().
     */
    public static final String STATE_TOKEN_ERR1 = "1501";
    public static final String STATE_TOKEN_ERR2 = "1502";
    public static final String STATE_TOKEN_ERR3 = "1503";
    public static final String STATE_TOKEN_ERR4 = "1504";

    public static final String STATE_ACCOUNT_BAN = "1028";

    /**
     * Set only by getResult when the reply has a non-null "code". It stays null until then and
     * keeps its old value if a later reply lacks the key.
     */
    private String code;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected String getResult(String json) throws Exception {
        JSONObject jsonObj = new JSONObject(json);
        boolean success = false;
        if (!jsonObj.isNull("code")) {
            success = "1".equals(jsonObj.getString("code"));
            code = jsonObj.getString("code");
        }

        String result = "";
        // For {"code":"1501","result":"x"} this branch is skipped and "" is returned, with code
        // left at "1501".
        if (success && !jsonObj.isNull("result")) {
            result = jsonObj.getString("result");
        }

        return result;
    }

    @Override
    protected boolean parseHeadInfo(String json) throws Exception {
        JSONObject jsonObj = new JSONObject(json);
        boolean success = false;
        if (!jsonObj.isNull("code")) {
            success = "1".equals(jsonObj.getString("code"));
        }
        return success;
    }

    @Override
    protected String parseMessage(String json) throws Exception {
        JSONObject jsonObj = new JSONObject(json);
        String msg = "";
        if (!jsonObj.isNull("msg")) {
            msg = jsonObj.getString("msg");
        }
        return msg;
    }
}
