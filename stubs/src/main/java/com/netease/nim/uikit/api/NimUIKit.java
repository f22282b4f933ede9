// Stand-in for NetEase IM UI kit (uikit) api.NimUIKit: the kit is not served here (its vendored part
// lacks it). Front of the kit: set-up, IM login through the local IM stand-in, observables and the
// message view holders of custom attachments.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        NimUIKitImpl.setOnlineStateContentProvider(provider);
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return NimUIKitImpl.getTeamChangedObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    /**
     * Shows messages whose attachment is of class attach with view holder viewHolder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }
}
