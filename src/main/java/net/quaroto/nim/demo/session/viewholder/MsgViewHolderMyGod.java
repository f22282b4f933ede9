/*
 * Renders a chat message carrying a MyGodAttachment as a card with no avatar. inflateContentView
 * looks up a banner image and four tappable rows. bindContentView then reads the current message's
 * attachment, loads its image, shows or hides the gift row, and makes each row open its own web
 * page. Both bubble backgrounds are transparent, so only the card layout shows.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyGodAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

/**
 * 关于大神
 */

public class MsgViewHolderMyGod extends MsgViewHolderBase {
    /**
     * Reassigned on every bind, so it always matches the message this holder is currently showing.
     */
    private MyGodAttachment attachment;
    private LXCustomRoundAngleImageView iv_top;
    private LinearLayout ll_god_play, ll_god_become, ll_god_teach, ll_god_gift;

    public MsgViewHolderMyGod(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_god;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void inflateContentView() {
        iv_top = (LXCustomRoundAngleImageView) findViewById(R.id.iv_top);
        ll_god_play = (LinearLayout) findViewById(R.id.ll_god_play);
        ll_god_become = (LinearLayout) findViewById(R.id.ll_god_become);
        ll_god_teach = (LinearLayout) findViewById(R.id.ll_god_teach);
        ll_god_gift = (LinearLayout) findViewById(R.id.ll_god_gift);
    }

    @Override
    protected void bindContentView() {
        // The cast expects the message's attachment to be a MyGodAttachment; any other attachment
        // type throws a ClassCastException here.
        attachment = (MyGodAttachment) this.message.getAttachment();
        //设置图片
        LXUtils.setImage(context, attachment.image_url, iv_top);
        //设置点击事件
        if ("Y".equals(attachment.is_show_first_order)){
            //显示礼包
            ll_god_gift.setVisibility(View.VISIBLE);
        }else{
            ll_god_gift.setVisibility(View.GONE);
        }
        // Each row calls LXUtils.goH5 with its own title and WebUrl constant and the same trailing
        // -2 argument. The listeners are replaced on every bind.
        ll_god_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXUtils.goH5(context, "如何约玩大神", WebUrl.H5_ACT_HOW_APPOINT_GOD, -2);
            }
        });
        ll_god_become.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXUtils.goH5(context, "如何成为大神", WebUrl.H5_ACT_HOW_BECOME_GOD, -2);
            }
        });
        ll_god_teach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXUtils.goH5(context, "萌新使用手册", WebUrl.H5_ACT_TEACH_YOU_PLAY_HUOWAN, -2);
            }
        });
        ll_god_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LXUtils.goH5(context, "首单礼包", WebUrl.H5_ACT_FIRST_ORDER, -2);
            }
        });
    }

    /**
     * Transparent on both sides, so incoming and outgoing cards look the same.
     */
    @Override
    protected int leftBackground() {
        return R.color.trans;
    }

    @Override
    protected int rightBackground() {
        return R.color.trans;
    }
}
