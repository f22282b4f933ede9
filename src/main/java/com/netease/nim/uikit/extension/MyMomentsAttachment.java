/*
 * Attachment for a single person's post or comment activity. Text fields are copied with
 * getString. account_id, post_id and comment_id are read as integers and stored as text through
 * idText. packData writes all eleven keys back, with the ids as strings.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：自定义消息 一个人的动态
 *
 */
public class MyMomentsAttachment extends CustomAttachment {

    /**
     * operation : post
     * avatar
     * account_id
     * title : 动态
     * created_at : 刚刚
     * content
     * comment_pic
     * post_pic
     * nickname
     */

    public String operation = "";
    public String avatar = "";
    public String account_id = "";
    public String title = "";
    public String created_at = "";
    public String content = "";
    public String comment_pic = "";
    public String post_pic = "";
    public String nickname = "";
    public String post_id = "";
    public String comment_id = "";

    public MyMomentsAttachment() {
        super(CustomAttachmentType.MyMomentsNotify);
    }

    @Override
    protected void parseData(JSONObject data) {

        Log.d("wangyi", "MyMomentsAttachment=" + data.toString());
        // getString returns null for an absent key, so these fields can lose their "" defaults and
        // become null.
        operation = data.getString("operation");
        avatar = data.getString("avatar");
        title = data.getString("title");
        created_at = data.getString("created_at");
        content = data.getString("content");
        comment_pic = data.getString("comment_pic");
        post_pic = data.getString("post_pic");
        nickname = data.getString("nickname");
        // Each id is parsed in its own try block, so a non-numeric account_id does not stop
        // post_id and comment_id from being read. A field whose parse fails keeps its previous
        // value, which is "" on a new instance.
        try {
            account_id = idText(data.getInteger("account_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_id = idText(data.getInteger("post_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            comment_id = idText(data.getInteger("comment_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a missing id to "" and any other id to its decimal text; for example, 7 becomes "7".
     */
    private static String idText(Integer id) {
        return id == null ? "" : id + "";
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("avatar", avatar);
        data.put("account_id", account_id);
        data.put("title", title);
        data.put("created_at", created_at);
        data.put("content", content);
        data.put("comment_pic", comment_pic);
        data.put("post_pic", post_pic);
        data.put("nickname", nickname);
        data.put("post_id", post_id);
        data.put("comment_id", comment_id);

        return data;
    }
}
