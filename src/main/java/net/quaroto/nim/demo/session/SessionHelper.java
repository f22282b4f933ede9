/*
 * Static helper for chat screens, with process-wide state. init registers a view holder for each
 * custom attachment type with NimUIKit. dispatch_id is a single slot that is set and read by
 * whoever opens a chat. startTeamSession sends team chats to the app's main screen.
 */
package net.quaroto.nim.demo.session;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.extension.MyAnnounceAttachment;
import com.netease.nim.uikit.extension.MyChatRoomAttachment;
import com.netease.nim.uikit.extension.MyGodAttachment;
import com.netease.nim.uikit.extension.MyInfoCardAttachment;
import com.netease.nim.uikit.extension.MyMomentsAttachment;
import com.netease.nim.uikit.extension.MyOrderAttachment;
import com.netease.nim.uikit.extension.MyOrderGroupAttachment;
import com.netease.nim.uikit.extension.MyRewardAttachment;
import com.netease.nim.uikit.extension.MyShareNormalAttachment;
import com.netease.nim.uikit.extension.MyShareUserInfoAttachment;

import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyAnnounce;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyChatRoom;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyGod;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyInfoCard;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyMoments;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyOrder;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyOrderGroup;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderMyReward;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderShareNormal;
import net.quaroto.nim.demo.session.viewholder.MsgViewHolderUserInfo;
import net.welvetec.mixin.ui.start.MainActivity;

/**
 * @usage 会话窗口定制：ties each custom attachment to the view holder that draws it, and keeps the
 * dispatch id of the chat currently open, which the info-card holder passes on.
 */
public class SessionHelper {

    /**
     * Starts as "", so getDispatch_id returns an empty string, not null, until a caller sets it.
     */
    private static String dispatch_id = "";

    public static void init() {
        // Should run before chat lists are drawn, so the holders below are in place when custom
        // messages are bound.
        registerViewHolders();
    }

    private static void registerViewHolders() {
        // Each line maps one attachment class to the holder class that draws it, giving ten pairs,
        // one per custom attachment type imported here.
        NimUIKit.registerMsgItemViewHolder(MyAnnounceAttachment.class, MsgViewHolderMyAnnounce.class);
        NimUIKit.registerMsgItemViewHolder(MyOrderAttachment.class, MsgViewHolderMyOrder.class);
        NimUIKit.registerMsgItemViewHolder(MyMomentsAttachment.class, MsgViewHolderMyMoments.class);
        NimUIKit.registerMsgItemViewHolder(MyOrderGroupAttachment.class, MsgViewHolderMyOrderGroup.class);
        NimUIKit.registerMsgItemViewHolder(MyRewardAttachment.class, MsgViewHolderMyReward.class);
        NimUIKit.registerMsgItemViewHolder(MyChatRoomAttachment.class, MsgViewHolderMyChatRoom.class);
        NimUIKit.registerMsgItemViewHolder(MyShareNormalAttachment.class, MsgViewHolderShareNormal.class);
        NimUIKit.registerMsgItemViewHolder(MyShareUserInfoAttachment.class, MsgViewHolderUserInfo.class);
        NimUIKit.registerMsgItemViewHolder(MyGodAttachment.class, MsgViewHolderMyGod.class);
        NimUIKit.registerMsgItemViewHolder(MyInfoCardAttachment.class, MsgViewHolderMyInfoCard.class);
    }

    /**
     * The app has no team chat screen of its own; a team session opens the message tab.
     */
    public static void startTeamSession(Context context, String tid) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", "chat");
        // NEW_TASK lets a non-Activity context, such as the application, start the screen.
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it
        // rather than stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static String getDispatch_id() {
        return dispatch_id;
    }

    public static void setDispatch_id(String dispatch_id) {
        // There is one static slot and the latest call wins, so opening a second chat replaces the
        // first one's id.
        SessionHelper.dispatch_id = dispatch_id;
    }
}
