/*
 * Attachment that shares a user's profile card, with a title, text, image, account id, age, sex
 * and VIP badge fields. All of them are read through JsonUtils, so after parsing no string is null
 * and account_id is 0 when absent or unreadable. packData writes the same nine keys back.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：自定义消息 分享用户信息
 *
 */
public class MyShareUserInfoAttachment extends CustomAttachment {


    /**
     * operation : share_uid
     * title
     * content
     * img_url
     * account_id
     * age
     * sex : 1
     * vip_thumb
     * vip_title
     */

    public String operation = "";
    public String title = "";
    public String content = "";
    public String img_url = "";
    public int account_id = 0;
    public String age = "";
    public String sex = "";
    public String vip_thumb = "";
    public String vip_title = "";

    public MyShareUserInfoAttachment() {
        super(CustomAttachmentType.MyShareUserInfoNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyShareUserInfoAttachment=" + data.toString());
        operation = JsonUtils.getJsonString(data, "operation");
        title = JsonUtils.getJsonString(data, "title");
        content = JsonUtils.getJsonString(data, "content");
        img_url = JsonUtils.getJsonString(data, "img_url");
        account_id = JsonUtils.getJsonInteger(data, "account_id");
        // age and sex stay strings, so a numeric sex of 1 is held as "1" and goes out as text on
        // the next send.
        age = JsonUtils.getJsonString(data,"age");
        sex = JsonUtils.getJsonString(data,"sex");
        vip_thumb = JsonUtils.getJsonString(data,"vip_thumb");
        vip_title = JsonUtils.getJsonString(data,"vip_title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("title", title);
        data.put("content", content);
        data.put("img_url", img_url);
        // account_id is the only field written as a JSON number.
        data.put("account_id", account_id);
        data.put("age", age);
        data.put("sex",sex);
        data.put("vip_thumb",vip_thumb);
        data.put("vip_title",vip_title);
        return data;
    }
}
