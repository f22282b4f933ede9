/*
 * Shows a guide that invites the user into a chat room, in a full-screen activity built from
 * popup_guide_chatroom. onCreate reads the room id from the intent. The go button hands that id to
 * JoinRoomUtils and closes, while the close button only closes.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class DialogGuideChatroom extends BaseActivity {

    /**
     * Room to join, read from the "room_id" intent extra.
     */
    private int room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.popup_guide_chatroom);
        room_id = LXUtils.getIntentInteger(getIntent(), "room_id");
    }

    @OnClick({R.id.im_close,R.id.im_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_close:
                finish();
                break;
            case  R.id.im_go:
                // A tap that ClickUtils.isFastClick flags returns early, leaving the screen open
                // and sending no join.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Passes the room id as a string, "normal" as the join type, an empty JSON object
                // and a null last argument. finish then runs at once, without waiting for the
                // join.
                JoinRoomUtils.get().toJoinRoom(weak.get(),"normal",room_id+"",new JSONObject(),null);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
