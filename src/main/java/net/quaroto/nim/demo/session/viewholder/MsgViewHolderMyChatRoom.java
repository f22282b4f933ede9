/*
 * Renders a chat-room notice card from a MyChatRoomAttachment: a circular avatar, an optional tag
 * image, the nickname and the content text. When the operation is "chat-host_start", tapping the
 * clickable area joins the attachment's room as a "normal" room, and any other operation makes the
 * tap do nothing.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyChatRoomAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class MsgViewHolderMyChatRoom extends MsgViewHolderBase {
    private MyChatRoomAttachment attachment;

    private ImageView im_avatar;
    private ImageView im_tag_thumb;
    private TextView tv_nickname;
    private TextView tv_content;
    private LinearLayout ll_can_click;


    public MsgViewHolderMyChatRoom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        im_avatar = (ImageView) findViewById(R.id.im_avatar);
        im_tag_thumb = (ImageView) findViewById(R.id.im_tag_thumb);
        tv_nickname= (TextView) findViewById(R.id.tv_nickname);
        tv_content= (TextView) findViewById(com.netease.nim.uikit.R.id.tv_content);
        ll_can_click= (LinearLayout) findViewById(R.id.ll_can_click);
    }

    @Override
    protected void bindContentView() {
        attachment = (MyChatRoomAttachment) message.getAttachment();
        // ic_register_man is passed to setImageCircle as the default image for the avatar.
        LXUtils.setImageCircle(context,attachment.avatar,R.mipmap.ic_register_man,im_avatar);
        String tag_thumb=attachment.tag_thumb;
        // The tag image is hidden when tag_thumb is null or empty, so only notices that carry one
        // show it.
        if(StringUtil.isNull(tag_thumb)){
            im_tag_thumb.setVisibility(View.GONE);
        }else {
            im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,tag_thumb,im_tag_thumb);
        }
       tv_content.setText(attachment.content);
        tv_nickname.setText(attachment.nickname);





        final String operation = attachment.operation;
        // For a null, empty or "default" operation the clickable area is GONE, so its listener
        // cannot be reached.
        if(StringUtil.isNull(operation) || "default".equals(operation)){
            //没有操作
            ll_can_click.setVisibility(View.GONE);
        }else {
            ll_can_click.setVisibility(View.VISIBLE);
        }
        ll_can_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this operation is handled. room_id is turned into a String by
                // concatenation, and an empty fastjson JSONObject and null are passed as the last
                // two arguments.
                if ("chat-host_start".equals(operation)) {
                    //主持发言  进入房间
                    JoinRoomUtils.get().toJoinRoom(context, "normal", ""+attachment.room_id, new JSONObject(), null);
                }
            }
        });

    }




    /**
     * These overrides configure the base holder: middle item, no head image, the im_chat_room
     * layout and transparent backgrounds on both sides.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_chat_room;
    }


    @Override
    protected int leftBackground() {
        return R.color.trans;
    }

    @Override
    protected int rightBackground() {
        return R.color.trans;
    }
}
