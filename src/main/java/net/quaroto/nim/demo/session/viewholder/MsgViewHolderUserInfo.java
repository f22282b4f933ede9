/*
 * Renders a chat message that carries a shared user-info card. inflateContentView looks up the
 * card's views once, and bindContentView fills them from the message's attachment, so the lookups
 * must happen before binding. A tap on the card can open that user's profile screen. The layout
 * and the left and right bubble backgrounds come from the three resource getters.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyShareUserInfoAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

public class MsgViewHolderUserInfo extends MsgViewHolderBase {

    private LinearLayout ll_item;
    private ImageView im_avatar;
    private TextView tv_vip;
    private TextView tv_title;
    private TextView tv_age;
    private ImageView im_sex, iv_vip;
    private RelativeLayout ll_vip;
    private LinearLayout ll_sex;
    /**
     * Replaced on every bind; the click handler reads account_id from this field when tapped, but
     * takes operation from a local captured at bind time.
     */
    private MyShareUserInfoAttachment attachment;

    public MsgViewHolderUserInfo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_title = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_title);
        im_avatar = (ImageView) findViewById(R.id.im_avatar);
        ll_vip = (RelativeLayout) findViewById(R.id.ll_vip);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        im_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
    }

    @Override
    protected void bindContentView() {
        // Assumes the attachment is a MyShareUserInfoAttachment; any other type throws
        // ClassCastException.
        attachment = (MyShareUserInfoAttachment) message.getAttachment();
        final String operation = attachment.operation;
        tv_title.setText(attachment.title);
        // The age passes through LXUtils.getInteger with 0 as its fallback argument.
        ViewUtils.checkSexAge(ll_sex, im_sex, tv_age, attachment.sex, LXUtils.getInteger(attachment.age, 0));

        // Only the VIP row's visibility depends on vip_thumb; the image load below runs either
        // way.
        ll_vip.setVisibility(!StringUtil.isNotNull(attachment.vip_thumb) ? View.GONE : View.VISIBLE);
        LXUtils.setImage(context, attachment.vip_thumb, iv_vip);
        LXUtils.setImageCircle(context, attachment.img_url, im_avatar);
        tv_vip.setText(attachment.vip_title);

        // A new listener is set on each bind, so a reused view never keeps the previous message's
        // handler.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickUtils treats as too quick a repeat.
                if (ClickUtils.isFastClick()) return;
                // Only chat-room user shares open the user's profile
                if ("chat-room_user_info_share".equals(operation)) {
                    Intent intent = new Intent(context, InfoActivity.class);
                    // String concatenation sends the id as text, so a numeric id 42 becomes "42".
                    intent.putExtra("account_id", "" + attachment.account_id);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getContentResId() {
        // Layout holding the view ids looked up in inflateContentView.
        return R.layout.im_msg_user_info;
    }

    @Override
    protected int leftBackground() {
        return com.netease.nim.uikit.R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int rightBackground() {
        return com.netease.nim.uikit.R.drawable.nim_message_right_white_bg;
    }

}
