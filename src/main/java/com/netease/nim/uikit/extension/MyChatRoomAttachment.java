/*
 * Chat-room notice attachment with sender details and a room id. Every field is read through
 * JsonUtils, so after parseData no string is null, and account_id and room_id are 0 when absent or
 * unreadable. packData writes all eight keys back.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：  聊天室公告
 *
 */
public class MyChatRoomAttachment extends CustomAttachment {


    /**
     * These defaults are also what a message with no data object ends up with, because fromJson
     * then skips parseData.
     */
    public String operation = "";

    /**
     * avatar
     * tag_thumb
     * account_id
     * content
     * nickname
     * accid
     * room_id
     */

    public String avatar = "";
    public String tag_thumb = "";
    public int account_id = 0;
    public String content = "";
    public String nickname = "";
    public String accid = "";
    public int  room_id = 0;

    public MyChatRoomAttachment() {
        super(CustomAttachmentType.MyChatRoomNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyChatRoomAttachment=" + data.toString());
        operation = JsonUtils.getJsonString(data, "operation");
        avatar = JsonUtils.getJsonString(data, "avatar");
        tag_thumb = JsonUtils.getJsonString(data,"tag_thumb");
        // A non-numeric account_id does not abort the parse; it becomes 0 and the remaining fields
        // are still read.
        account_id = JsonUtils.getJsonInteger(data, "account_id");
        content = JsonUtils.getJsonString(data,"content");
        nickname = JsonUtils.getJsonString(data,"nickname");
        accid = JsonUtils.getJsonString(data,"accid");
        room_id = JsonUtils.getJsonInteger(data, "room_id");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("avatar", avatar);
        data.put("tag_thumb", tag_thumb);
        // Both ids are written as JSON numbers.
        data.put("account_id", account_id);
        data.put("content", content);
        data.put("nickname",nickname);
        data.put("accid",accid);
        data.put("room_id",room_id);
        return data;
    }
}
