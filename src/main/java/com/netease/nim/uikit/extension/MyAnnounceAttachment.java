/*
 * Carries an announcement-style notice with text, links, order and reward details, a record id and
 * a room_id array. parseData copies each key from the data object into a public field, and
 * packData writes the same 19 keys back. Most strings come straight from getString and stay null
 * when their key is absent.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Description：自定义消息 公告消息
 *
 */
public class MyAnnounceAttachment extends CustomAttachment {

    /**
     * operation : announce
     * title : 公告通知
     * content
     * image
     * url
     * url_title
     * order_no
     * post_id
     * guild_title
     */

    public String operation;
    public String title;
    public String content;
    public String image;
    public String url;
    public String url_title;
    public String order_no;
    public String post_id;
    public String guild_title;
    public String owner_nickname;
    public String order;
    public String reward;
    public String order_extra;
    public String last_order;
    public String last_reward;
    public String last_order_extra;
    public JSONArray room_id;
    public int record_id;
    public String is_confirm;

    public MyAnnounceAttachment() {
        super(CustomAttachmentType.MyAnnounceNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Logs the whole data object under a fixed tag on every parse.
        Log.d("wangyi", "MyAnnounceAttachment=" + data.toString());
        operation = data.getString("operation");
        title = data.getString("title");
        content = data.getString("content");
        image = data.getString("image");
        url = data.getString("url");
        url_title = data.getString("url_title");
        order_no = data.getString("order_no");
        // post_id is read as an integer and kept as its decimal text. So 42 becomes "42", and an
        // absent, null or non-numeric value becomes "0".
        post_id = JsonUtils.getJsonInteger(data, "post_id") + "";
        guild_title = data.getString("guild_title");
        owner_nickname = data.getString("owner_nickname");
        order = data.getString("order");
        reward = data.getString("reward");
        order_extra = data.getString("order_extra");
        // record_id likewise falls back to 0 when it is absent or not an integer.
        record_id = JsonUtils.getJsonInteger(data, "record_id");
        last_order = data.getString("last_order");
        last_reward = data.getString("last_reward");
        last_order_extra = data.getString("last_order_extra");
        is_confirm = data.getString("is_confirm");
        // room_id is never null after parsing: an absent or null array becomes a new empty
        // JSONArray.
        room_id = JsonUtils.getJsonArray(data, "room_id");

    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("title", title);
        data.put("content", content);
        data.put("image", image);
        data.put("url_title", url_title);
        data.put("url", url);
        data.put("order_no", order_no);
        // post_id goes out as a string such as "42", not as the number it was read from.
        data.put("post_id", post_id);
        data.put("guild_title", guild_title);
        data.put("owner_nickname", owner_nickname);
        data.put("order", order);
        data.put("reward", reward);
        data.put("order_extra", order_extra);
        // record_id goes out as a JSON number, 0 when the incoming data lacked it.
        data.put("record_id", record_id);
        data.put("last_order", last_order);
        data.put("last_reward", last_reward);
        data.put("last_order_extra", last_order_extra);
        data.put("is_confirm", is_confirm);
        data.put("room_id", room_id);
        return data;
    }
}
