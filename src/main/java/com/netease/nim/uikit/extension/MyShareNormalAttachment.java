/*
 * Invite-card attachment with sender details, a title, text, an inviter type, and room and post
 * ids. Every field goes through JsonUtils, so strings are never null after parsing, and
 * account_id, room_id and post_id fall back to 0. packData writes all eleven keys back, with the
 * three ids as JSON numbers.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：邀请卡
 *
 */
public class MyShareNormalAttachment extends CustomAttachment {

    /**
     * operation : share
     * img_url
     * tag_thumb
     * account_id
     * title
     * content
     * inviter_type : 11
     * nickname
     * accid
     * room_id
     * post_id
     */

    public String operation = "";
    public String img_url = "";
    public String tag_thumb = "";
    public int account_id = 0;
    public String title = "";
    public String content = "";
    /**
     * inviter_type is kept as text even when the JSON holds a number, since getJsonString reads it
     * with getString.
     */
    public String inviter_type = "";
    public String nickname = "";
    public String accid = "";
    public int room_id = 0;
    public int post_id = 0;

    public MyShareNormalAttachment() {
        super(CustomAttachmentType.MyShareNormalNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyShareNormalAttachment=" + data.toString());
        operation = JsonUtils.getJsonString(data, "operation");
        img_url = JsonUtils.getJsonString(data, "img_url");
        tag_thumb = JsonUtils.getJsonString(data, "tag_thumb");
        account_id = JsonUtils.getJsonInteger(data, "account_id");
        title = JsonUtils.getJsonString(data, "title");
        content = JsonUtils.getJsonString(data,"content");
        inviter_type = JsonUtils.getJsonString(data,"inviter_type");
        nickname = JsonUtils.getJsonString(data,"nickname");
        accid = JsonUtils.getJsonString(data,"accid");
        room_id = JsonUtils.getJsonInteger(data, "room_id");
        // A post_id that is absent, null or not an integer gives 0, and the parse still completes.
        post_id = JsonUtils.getJsonInteger(data,"post_id");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("img_url", img_url);
        data.put("inviter_type", inviter_type);
        data.put("tag_thumb", tag_thumb);
        data.put("account_id", account_id);
        data.put("title", title);
        data.put("content", content);
        data.put("nickname",nickname);
        data.put("accid",accid);
        data.put("room_id",room_id);
        data.put("post_id",post_id);
        return data;
    }
}
