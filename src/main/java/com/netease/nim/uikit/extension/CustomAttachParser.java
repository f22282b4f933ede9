/*
 * Turns the raw attachment JSON of a custom message into a typed attachment object, and builds
 * that JSON back. parse reads the outer "type" code and picks a CustomAttachment subclass by it.
 * It then hands the inner "data" object to that instance's fromJson. packData builds the same
 * two-key envelope that CustomAttachment.toJson sends. Both directions depend on KEY_TYPE and
 * KEY_DATA, so a change to either key must hold for both.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Description：自定义消息解析器,对应CustomAttachment
 *
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Starts as null, so a failure before any case runs makes parse return null.
        CustomAttachment attachment = null;
        try {
             JSONObject object = JSON.parseObject(json);
             // A missing or null "type" makes getInteger return null, and unboxing that into an
             // int throws. The catch below then turns this into a null result.
             int type = object.getInteger(KEY_TYPE);
             // An absent "data" gives null here. fromJson then skips parsing, and the instance
             // keeps its field defaults.
             JSONObject data = object.getJSONObject(KEY_DATA);

             // Each case label must match a constant in CustomAttachmentType or the type code of its
             // attachment class; any other value, including Sticker (3), falls to the default.
             switch (type) {
                 case CustomAttachmentType.MyAnnounceNotify:
                     attachment = new MyAnnounceAttachment();
                     break;
                 case CustomAttachmentType.MyOrderNotify:
                     attachment = new MyOrderAttachment();
                     break;
                 case CustomAttachmentType.MyMomentsNotify:
                     attachment = new MyMomentsAttachment();
                     break;
                 case CustomAttachmentType.MyOrderGroupNotify:
                     attachment = new MyOrderGroupAttachment();
                     break;
                 case CustomAttachmentType.MyRewardNotify:
                     attachment = new MyRewardAttachment();
                     break;
                 case CustomAttachmentType.MyChatRoomNotify:
                     attachment = new MyChatRoomAttachment();
                     break;
                 case CustomAttachmentType.MyShareNormalNotify:
                     attachment = new MyShareNormalAttachment();
                     break;
                 case CustomAttachmentType.MyShareUserInfoNotify:
                     attachment = new MyShareUserInfoAttachment();
                     break;
                 // 10009 and 11001 have no constant in CustomAttachmentType, so they are matched
                 // as literal codes.
                 case 10009:
                     attachment = new MyGodAttachment();
                     break;
                 case 11001:
                     attachment = new MyInfoCardAttachment();
                     break;
                 default:
                     attachment = new DefaultCustomAttachment();
                     break;
             }

             // If a subclass's parseData throws, the catch still returns this instance, holding
             // only the fields set before the failure.
             attachment.fromJson(data);
        } catch (Exception e) {

        }

        return attachment;
    }

    /**
     * A null data object leaves out the "data" key entirely. For example, packData(10006, null)
     * gives {"type":10006}, which parse reads back as a MyChatRoomAttachment with default fields.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
