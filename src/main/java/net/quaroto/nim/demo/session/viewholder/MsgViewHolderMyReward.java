/*
 * Renders a gift reward message on one of two sides, chosen by comparing the current user's stored
 * account id with the attachment's account_id. Views are filled only when the attachment type is
 * "reward"; for any other type bind only sets the item click listener. The layout's left and right
 * blocks are alternatives, and exactly one of them is shown per reward.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyRewardAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;

public class MsgViewHolderMyReward extends MsgViewHolderBase {

    private MyRewardAttachment attachment;

    private LinearLayout ll_item;

    private LinearLayout ll_reward_left;

    private LinearLayout ll_reward_right;

    private TextView tv_title_left;

    private TextView tv_title_right;

    private TextView tv_money_left;

    private TextView tv_money_right;

    private ImageView im_gift;


    public MsgViewHolderMyReward(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_reward;
    }

    @Override
    protected void inflateContentView() {
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        ll_reward_left = (LinearLayout) findViewById(R.id.ll_reward_left);
        ll_reward_right = (LinearLayout) findViewById(R.id.ll_reward_right);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_money_left = (TextView) findViewById(R.id.tv_money_left);
        tv_money_right = (TextView) findViewById(R.id.tv_money_right);
        im_gift = (ImageView) findViewById(R.id.im_gift);
    }

    @Override
    protected void bindContentView() {

        // The current user's id is read from local storage on each bind and compared with the
        // sender's id below.
        String accountId = LxStorageUtils.getUserInfo(context, "account_id");

        attachment = (MyRewardAttachment) message.getAttachment();

        String type = attachment.type;
        String operation = attachment.operation;
        // Every view update below depends on this type check.
        if ("reward".equals(type)) {

            String total_price = attachment.total_price;
            // An empty total_price hides both money views, though the text below is still set.
            // With "10" the shown text is "价值: 10".
            if (StringUtil.isNull(total_price)) {
                tv_money_left.setVisibility(View.GONE);
                tv_money_right.setVisibility(View.GONE);
            } else {
                tv_money_left.setVisibility(View.VISIBLE);
                tv_money_right.setVisibility(View.VISIBLE);
            }

            // Example: a stored id "a1" with account_id "b2" shows the left block for another
            // user's reward, while equal ids show the right block for the user's own reward.
            if (!accountId.equals(attachment.account_id)) {
                // 别人打赏
                ll_reward_left.setVisibility(View.VISIBLE);
                ll_reward_right.setVisibility(View.GONE);
                tv_title_left.setText(attachment.content);
                tv_money_left.setText("价值: " + total_price);
            } else {
                // 我的打赏记录
                ll_reward_left.setVisibility(View.GONE);
                ll_reward_right.setVisibility(View.VISIBLE);
                tv_title_right.setText(attachment.content);
                tv_money_right.setText("价值: " + total_price);
            }

            // The gift image is loaded from img_url for both sides.
            LXUtils.setImage(context, attachment.img_url, im_gift);

        }

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) return;

            }
        });

    }

    /**
     * Only the backgrounds are overridden here, both transparent; avatar and middle-item behaviour
     * keep the base class defaults.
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
