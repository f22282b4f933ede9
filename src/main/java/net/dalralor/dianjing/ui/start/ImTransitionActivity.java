/*
 * Acts as an invisible step between an IM entry point and the main screen. On creation or a new
 * intent it reads the current Intent and simply finishes if no account is cached. With an account,
 * a notification-content extra is routed by session type, a p2p jump extra is forwarded unchanged,
 * and otherwise the main screen opens with no extras. Every route ends in finish(), and
 * DemoCache's launching flag stays true from onCreate until onDestroy.
 */
package net.dalralor.dianjing.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFullscreenActivity;
import net.dalralor.dianjing.ui.order.order_common.TransitionActivity;
import net.quaroto.nim.demo.DemoCache;

public class ImTransitionActivity extends BaseFullscreenActivity {

    private static boolean firstEnter; // 是否首次进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome2);
        DemoCache.setMainTaskLaunching(true);

        // A restored instance swaps in an empty Intent so the extras of the launch that first
        // created it are not routed a second time.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        onIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onIntent();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 取消切换Activity动画
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DemoCache.setMainTaskLaunching(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is kept for restoration, so a recreated instance relies only on the cached
        // account and the reset intent from onCreate.
        outState.clear(); // 不保存界面状态
    }

    /**
     * 处理Intent
     */
    private void onIntent() {
        if (TextUtils.isEmpty(DemoCache.getAccount())) { // 未登录则直接结束
            finish();
        } else { // 已经登录过了，处理过来的请求
            Intent intent = getIntent();
            // 检查是否携带了后台发送的信息
            if (intent != null) {
                // The notification extra is checked first, so it wins when both extras are
                // present.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) { // 点击进入的通知栏消息
                    parseNotifyIntent(intent);
                    return;
                }
                if (intent.hasExtra("EXTRA_JUMP_P2P")) { // 点击进入的聊天界面
                    parseNormalIntent(intent);
                    return;
                }
            }
            // Reached when neither extra is present; when the intent is non-null the main screen
            // opens with no jump data.
            if (firstEnter || intent != null) { // 点击后进入的主界面(加载最近联系人列表)
                showMainActivity();
            }
        }
    }

    /**
     * 点击进入的通知栏消息
     */
    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages == null) {
            showMainActivity(null);
        } else {
            IMMessage message;
            // With several notified messages the newest (last) one decides the route; a single
            // message uses index 0.
            if (messages.size() > 1) {
                message = messages.get(messages.size() - 1); // 最后一条消息
            } else {
                message = messages.get(0); // 第一条消息
            }
            if (message.getSessionType() == SessionTypeEnum.Team) { // 群消息
                // Group messages bypass the main screen: the session id becomes group_id and type
                // is fixed to get_order_no for TransitionActivity, so finish() is called here
                // directly.
                navigateWithTwoExtras(TransitionActivity.class, "group_id", message.getSessionId(),
                        "type", "get_order_no");
                finish();
            } else { // 点对点消息
                // Peer messages are re-wrapped under the same extra key as one Serializable
                // message, taken from index 0 of the list, and handed to MainActivity.
                showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                        (Serializable) messages.get(0))); // 第一条消息
            }
        }
    }

    /**
     * 点击进入的聊天界面
     */
    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    /**
     * 只显示主界面(加载最近联系人列表)
     */
    private void showMainActivity() {
        showMainActivity(null);
    }

    /**
     * 显示主界面
     *
     * @param intent 带有跳转信息
     */
    private void showMainActivity(Intent intent) {
        // A null intent means MainActivity.start gets no jump data; finish() follows so the flow
        // leaves this activity.
        MainActivity.start(this, intent); // 重新启动MAIN界面
        finish();
    }
}
