package net.quaroto.nim.demo.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * @usage 在线状态内容提供者：the text shown under a contact's name in a chat. The app subscribes to no
 * online-state events, so there is no state to show and the text is empty.
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getDetailDisplay(String account) {
        return "";
    }
}
