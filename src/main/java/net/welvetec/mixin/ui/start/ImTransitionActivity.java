/*
 * Invisible routing step between an IM entry point and the app's screens. It finishes at once when
 * DemoCache holds no account. Otherwise it checks the intent: a notification payload is unpacked
 * and sent to a team-order transition, the find-boss screen or MainActivity; a P2P jump intent is
 * passed on to MainActivity unchanged; anything else opens MainActivity without extras. Each path
 * ends in finish(), which removes the transition animation. DemoCache's main-task-launching flag
 * stays true from onCreate until onDestroy.
 */
package net.welvetec.mixin.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.extension.MyAnnounceAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.ui.my.gold_center.FindBossActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;
import net.quaroto.nim.demo.DemoCache;

public class ImTransitionActivity extends BaseFullscreenActivity {

    /**
     * Read in onIntent but never assigned here, so it keeps Java's default of false.
     */
    private static boolean firstEnter; // 是否首次进入主界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome2);
        DemoCache.setMainTaskLaunching(true);

        // A recreated activity gets an empty intent so an old notification or jump extra is not
        // handled a second time. That empty intent falls through to showMainActivity().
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
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DemoCache.setMainTaskLaunching(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved, so a restore supplies no state beyond the intent reset in onCreate.
        outState.clear();
    }

    private void onIntent() {
        // TextUtils.isEmpty treats both null and "" as no account, so either closes the screen
        // without routing.
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                    return;
                } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
                    parseNormalIntent(intent);
                    return;
                }
            }

            // getIntent() inside an Activity normally returns an intent, so this branch usually
            // opens MainActivity without extras.
            if (firstEnter || intent != null) {
                showMainActivity();
            }
        }
    }

    /**
     * 解析通知
     */
    private void parseNotifyIntent(Intent intent) {
        // 这里解析推送
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A missing payload still opens MainActivity, just with no extras.
        if (messages == null) {
            showMainActivity(null);
        } else if (messages.size() > 1) {
            // With more than one message, the last message chooses the route, but the fallback
            // branch forwards messages.get(0) to MainActivity. A failure while reading the
            // attachment is printed, and operation stays "".
            IMMessage message = messages.get(messages.size()-1);
            String operation = "";
            try {
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof MyAnnounceAttachment) {
                    operation = ((MyAnnounceAttachment) attachment).operation;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The team check comes first, so a team message goes to TransitionActivity with its
            // session id as "group_id" even when its operation is "find-boss".
            if (message.getSessionType() == SessionTypeEnum.Team) {
                openActivityWithTwoExtras(TransitionActivity.class,"group_id",message.getSessionId(),"type", "get_order_no");
                finish();
            } else if ("find-boss".equals(operation)) {
                openActivity(FindBossActivity.class);
                finish();
            } else {
                showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
            }
        } else {
            // Same routing as above, but the first message supplies both the route and the
            // forwarded payload.
            String operation = "";
            try {
                MsgAttachment attachment = messages.get(0).getAttachment();
                if (attachment instanceof MyAnnounceAttachment) {
                    operation = ((MyAnnounceAttachment) attachment).operation;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (messages.get(0).getSessionType() == SessionTypeEnum.Team) {
                openActivityWithTwoExtras(TransitionActivity.class,"group_id",messages.get(0).getSessionId(),"type", "get_order_no");
                finish();
            } else if ("find-boss".equals(operation)) {
                openActivity(FindBossActivity.class);
                finish();
            } else {
                showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
            }
        }
    }

    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        MainActivity.start(this, intent);
        finish();
    }
}
