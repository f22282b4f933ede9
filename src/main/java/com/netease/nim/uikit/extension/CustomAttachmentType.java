/*
 * Integer codes written as the outer "type" value; each of 10001 to 10008 has its own case in
 * CustomAttachParser.parse.
 */
package com.netease.nim.uikit.extension;

/**
 * Description：自定义消息类型
 *
 */
public interface CustomAttachmentType {
    /**
     * 贴图消息
     */
    int Sticker = 3;
    int MyAnnounceNotify = 10001;
    int MyOrderNotify = 10002;
    int MyMomentsNotify = 10003;
    int MyOrderGroupNotify = 10004;
    int MyRewardNotify = 10005;
    int MyChatRoomNotify = 10006;
    int MyShareNormalNotify = 10007;
    int MyShareUserInfoNotify = 10008;
}
