package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Description：未识别的自定义消息
 *
 * Stands for any packet whose type has no case in CustomAttachParser. It keeps the "data" object
 * as it came, so sending it on repacks the same fields; the outer type is 0.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    /**
     * The raw "data" text, or "" when the packet had none.
     */
    public String content = "";

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.content = data.toJSONString();
    }

    /**
     * An empty content gives null, and packData then leaves "data" out.
     */
    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(content);
    }
}
