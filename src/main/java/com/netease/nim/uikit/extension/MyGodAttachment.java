/*
 * Custom attachment with two string fields, given type code 10009 through CustomAttachment.
 * parseData reads the fields by the same keys that packData writes, so packing and then parsing
 * restores both values.
 */
package com.netease.nim.uikit.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class MyGodAttachment extends CustomAttachment {
    public String image_url = "";
    public String is_show_first_order = "";

    public MyGodAttachment() {
        super(10009);
    }

    @Override
    protected void parseData(JSONObject data) {
        Log.d("wangyi","MyGodAttachment="+data.toString());
        this.image_url = JsonUtils.getJsonString(data, "image_url");
        this.is_show_first_order = JsonUtils.getJsonString(data, "is_show_first_order");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("image_url", this.image_url);
        data.put("is_show_first_order", this.is_show_first_order);
        return data;
    }
}
