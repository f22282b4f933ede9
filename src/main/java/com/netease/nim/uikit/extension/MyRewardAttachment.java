/*
 * Reward notice attachment. parseData copies string keys plus an integer account_id kept as text,
 * and packData writes the same eight keys back into the data object.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：满足后台奖励消息
 *
 */
public class MyRewardAttachment extends CustomAttachment {

    /**
     * operation : reward
     * title : 标题
     * content : 通知内容
     * img_url
     * account_id
     */

    public String operation;
    public String title;
    public String content;
    public String img_url;
    public String account_id;
    public String num;
    public String total_price;
    /**
     * This String field hides the inherited int type. Inside this class, "type" therefore means
     * the inner data value, while getType and the outer envelope still use MyRewardNotify.
     */
    public String type;

    public MyRewardAttachment() {
        super(CustomAttachmentType.MyRewardNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyRewardAttachment=" + data.toString());
        // An absent or null account_id stays null rather than becoming "" or "0", and 15 becomes
        // "15". A non-numeric value makes getInteger throw out of parseData, so every later field
        // is left unset.
        account_id = data.getInteger("account_id") == null ? null : data.getInteger("account_id")+"";
        type = data.getString("type");
        operation = data.getString("operation");
        title = data.getString("title");
        content = data.getString("content");
        img_url = data.getString("img_url");
        num = data.getString("num");
        total_price = data.getString("total_price");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // This writes the String field into the inner data; the outer type code is added
        // separately by toJson.
        data.put("type", type);
        data.put("account_id", account_id);
        data.put("operation", operation);
        data.put("title", title);
        data.put("content", content);
        data.put("img_url", img_url);
        data.put("num", num);
        data.put("total_price", total_price);
        return data;
    }
}
