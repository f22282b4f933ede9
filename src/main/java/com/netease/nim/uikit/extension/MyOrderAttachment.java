/*
 * New-order notice attachment carrying a title, text, an order number, a group id, an accid and a
 * link. parseData copies seven string keys and packData writes the same seven back. getString is
 * used with no default, so an absent key leaves its field null, and that null is what a later
 * toJson passes to put.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：自定义消息 新的订单
 *
 */
public class MyOrderAttachment extends CustomAttachment {

    /**
     * operation : order
     * title : 有新订单
     * content
     * order_no
     * im_group
     * url
     * accid
     */

    public String operation;
    public String title;
    public String content;
    public String order_no;
    public String im_group;
    public String url;
    public String accid;

    public MyOrderAttachment() {
        super(CustomAttachmentType.MyOrderNotify);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi", "MyOrderAttachment=" + data.toString());
        operation = data.getString("operation");
        title = data.getString("title");
        content = data.getString("content");
        order_no = data.getString("order_no");
        accid = data.getString("accid");
        im_group = data.getString("im_group");
        url = data.getString("url");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("operation", operation);
        data.put("title", title);
        data.put("content", content);
        data.put("order_no", order_no);
        data.put("im_group", im_group);
        data.put("accid", accid);
        data.put("url", url);
        return data;
    }
}
