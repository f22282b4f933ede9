// Stand-in for NetEase IM UI kit (uikit) impl.NimUIKitImpl: the kit is not served here. Keeps the
// kit's state: observables, the online state provider and the message view holder for each
// custom attachment class (text, tip, image and video use MsgViewHolderText).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init ignores its context and options and only subscribes friendObserver, so friend changes reach
 * contactChangedObservable as added or updated accounts. Online state counts as enabled once a
 * provider is set. View holders are looked up by the attachment's exact class, for custom messages
 * only; registering a class again replaces its holder, and anything unmatched gets
 * MsgViewHolderText.
 */
public class NimUIKitImpl {
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static final TeamProvider teamProvider = new TeamProvider();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final Observer<List<String>> friendObserver = new Observer<List<String>>() {
        @Override
        public void onEvent(List<String> accounts) {
            contactChangedObservable.notifyAddedOrUpdated(accounts);
        }
    };

    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(message.getAttachment().getClass());
            if (holder != null) {
                return holder;
            }
        }
        return MsgViewHolderText.class;
    }
}
