/*
 * Order-group reminder attachment with text, an order number, an image link, a room id, pictures
 * and a group id. parseData copies eight string keys and packData writes them back. The getters
 * and setters work on the same public fields, so a value set through either path is what toJson
 * sends. A key absent from data leaves its field null.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：主播的订单群提醒
 *
 */
public class MyOrderGroupAttachment extends CustomAttachment {

    /**
     * operation
     * title : 标题
     * img_url
     * content:通知内容
     * room_id:房间id
     * pictures:房间图片,
     * im_group:订单群id,
     */

    public String operation;
    public String order_no;
    public String title;
    public String img_url;
    public String room_id;
    public String im_group;
    public String content;
    public String pictures;

    public MyOrderGroupAttachment() {
        super(CustomAttachmentType.MyOrderGroupNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyOrderGroupAttachment=" + data.toString());
        title = data.getString("title");
        operation = data.getString("operation");
        order_no = data.getString("order_no");
        content = data.getString("content");
        // room_id is held as text here even when the JSON holds a number, because it is read with
        // getString.
        room_id = data.getString("room_id");
        pictures = data.getString("pictures");
        im_group = data.getString("im_group");
        img_url = data.getString("img_url");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("order_no", order_no);
        data.put("title", title);
        data.put("img_url", img_url);
        data.put("room_id", room_id);
        data.put("pictures", pictures);
        data.put("im_group", im_group);
        data.put("content", content);
        return data;
    }

    /**
     * The accessors read and write the same public fields that parseData and packData use, and a
     * setter applies no checks.
     */
    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getIm_group() {
        return im_group;
    }

    public void setIm_group(String im_group) {
        this.im_group = im_group;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
