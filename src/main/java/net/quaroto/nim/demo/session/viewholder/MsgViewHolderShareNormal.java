/*
 * Renders a share card for a chat room or a personal post, with a title, content, an optional tag
 * thumbnail, a circular avatar and a label. The operation string picks both the label text and
 * what a tap does. The two chat room operations join the room through goChatroom and
 * JoinRoomUtils. The post share operation opens MomentsPostDetailActivity with the post id. Unlike
 * the order holders, it uses the UI kit's white left and right bubble drawables.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyShareNormalAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 分享聊天室、个人动态
 */

public class MsgViewHolderShareNormal extends MsgViewHolderBase {

    private MyShareNormalAttachment attachment;

    private LinearLayout ll_item;

    private TextView tv_title;

    private TextView tv_content;

    private ImageView im_tag_thumb;

    private ImageView im_avatar;

    private TextView tv_toast;

    private TextView tv_go;

    public MsgViewHolderShareNormal(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_share_normal;
    }

    @Override
    protected void inflateContentView() {
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_title = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_title);
        tv_content = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_content);
        im_tag_thumb = (ImageView) findViewById(R.id.im_tag_thumb);
        im_avatar = (ImageView) findViewById(R.id.im_avatar);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        tv_go = (TextView) findViewById(R.id.tv_go);
    }

    @Override
    protected void bindContentView() {

        // The cast requires a MyShareNormalAttachment; the operation is kept in a final local for
        // the listener.
        attachment = (MyShareNormalAttachment) message.getAttachment();
        final String operation = attachment.operation;

        // Set unconditionally; a null title leaves the view empty.
        tv_title.setText(attachment.title);

        if (StringUtil.isNotNull(attachment.tag_thumb)) {
            im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, attachment.tag_thumb, im_tag_thumb);
            // 这里是防止图片和文字不合适的情况下，增加空格
            tv_content.setText("\u3000\u3000\u3000 " + attachment.content);
        } else {
            im_tag_thumb.setVisibility(View.GONE);
            // Without a thumbnail the content is shown with no leading padding.
            tv_content.setText(attachment.content);
        }

        LXUtils.setImageCircle(context, attachment.img_url, im_avatar);

        // "chat-room_invite" and "chat-room_share" both get "聊天室", and "chat-room_post_share" gets
        // "个人动态"; any other operation leaves tv_toast with whatever text it already had.
        if ("chat-room_invite".equals(operation)) {
            tv_toast.setText("聊天室");
        } else if ("chat-room_share".equals(operation)) {
            tv_toast.setText("聊天室");
        } else if ("chat-room_post_share".equals(operation)) {
            tv_toast.setText("个人动态");
        }

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) return;

                // An invite joins with the attachment's inviter_type, while a plain share calls
                // goChatroom with no inviter type.
                if ("chat-room_invite".equals(operation)) {
                    // 聊天室邀请
                    goChatroom(attachment.inviter_type);

                } else if ("chat-room_share".equals(operation)) {
                    // 聊天室分享
                    goChatroom("");

                } else if ("chat-room_post_share".equals(operation)) {
                    // 分享个人动态
                    Intent post = new Intent(context, MomentsPostDetailActivity.class);
                    // The post detail screen receives post_id together with type "post".
                    post.putExtra("post_id", attachment.post_id);
                    post.putExtra("type", "post");
                    context.startActivity(post);
                }
            }
        });
    }

    /**
     * Clears the application's goto-room flag, then builds a JSON object holding the inviter and a
     * blank password and passes it to JoinRoomUtils with mode "inviter_pwd". The room id is read
     * from the attachment field at tap time and turned into a String by concatenation, so a null
     * room_id becomes "null".
     */
    private void goChatroom(String inviterType) {
        LXApplication.getInstance().setOnGotoRoom(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inviter", inviterType);
        jsonObject.put("password", "");
        JoinRoomUtils.get().toJoinRoom(context, "inviter_pwd", attachment.room_id + "", jsonObject, null);
    }

    /**
     * White bubble drawables from the UI kit frame the card on both sides.
     */
    @Override
    protected int leftBackground() {
        return com.netease.nim.uikit.R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return com.netease.nim.uikit.R.drawable.nim_message_right_white_bg;
    }

}
