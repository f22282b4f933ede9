/*
 * Renders a profile-card chat message as a card with no avatar. inflateContentView looks up the
 * views and sets the card width to the application's stored width minus 32dp. bindContentView
 * fills in the name, a circular avatar, a sex and age badge, an optional signature, a relation
 * line and up to three tag labels from the attachment's JSON tag list. Tapping the card opens
 * InfoActivity for the card's account.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyInfoCardAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.quaroto.nim.demo.session.SessionHelper;

/**
 * 个人名片
 */

public class MsgViewHolderMyInfoCard extends MsgViewHolderBase {
    /**
     * Also read by the click listener, so a tap uses the attachment from the most recent bind, not
     * the one from when the listener was created.
     */
    private MyInfoCardAttachment attachment;
    private LinearLayout ll_item, ll_sex;
    private ImageView iv_avatar, im_sex;
    private TextView tv_name, tv_signature, tv_relation, tv_tag_1, tv_tag_2, tv_tag_3, tv_age;

    public MsgViewHolderMyInfoCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_info_card;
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
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        tv_relation = (TextView) findViewById(R.id.tv_relation);
        tv_tag_1 = (TextView) findViewById(R.id.tv_tag_1);
        tv_tag_2 = (TextView) findViewById(R.id.tv_tag_2);
        tv_tag_3 = (TextView) findViewById(R.id.tv_tag_3);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        im_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        //设置宽度
        int cardWidth = LXApplication.getInstance().width - ViewUtils.dp2px(context, 32);
        ParamsUtils.get().layoutParams(ll_item, cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindContentView() {
        attachment = (MyInfoCardAttachment) this.message.getAttachment();
        //头像和昵称
        tv_name.setText(attachment.nickname);
        // The avatar URL is passed through LXUtils.convertUrl with 38 and true before loading. A
        // mipmap resource is passed alongside it.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(attachment.avatar, 38, true)
                , R.mipmap.ic_register_avatar_male_s, iv_avatar);
        // The age string goes through LXUtils.getInteger with 0 as the default value before the
        // sex and age badge is drawn.
        ViewUtils.checkSexAge(ll_sex, im_sex, tv_age, attachment.sex, LXUtils.getInteger(attachment.age, 0));
        //设置签名
        String sign = attachment.signature;
        // When StringUtil.isNotNull rejects the signature, the view is set to GONE rather than
        // left empty, so the layout closes up around it.
        if (StringUtil.isNotNull(sign)) {
            tv_signature.setVisibility(View.VISIBLE);
            tv_signature.setText(sign);
        } else {
            tv_signature.setVisibility(View.GONE);
        }
        //设置关系
        tv_relation.setText(attachment.relation);
        //设置标签
        JSONArray array = JsonUtils.parseJsonArray(attachment.list_tags);
        // At most three tags are shown, and each shown label takes the "title" of the matching
        // entry. For example, five tags fill all three labels and ignore the rest, two tags hide
        // tv_tag_3, and an empty array hides all three. Every branch sets all three visibilities,
        // so no state from an earlier bind is left over.
        if (array.size() == 1) {
            tv_tag_1.setVisibility(View.VISIBLE);
            tv_tag_2.setVisibility(View.GONE);
            tv_tag_3.setVisibility(View.GONE);
            tv_tag_1.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 0), "title"));
        } else if (array.size() == 2) {
            tv_tag_1.setVisibility(View.VISIBLE);
            tv_tag_2.setVisibility(View.VISIBLE);
            tv_tag_3.setVisibility(View.GONE);
            tv_tag_1.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 0), "title"));
            tv_tag_2.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 1), "title"));
        } else if (array.size() > 2) {
            tv_tag_1.setVisibility(View.VISIBLE);
            tv_tag_2.setVisibility(View.VISIBLE);
            tv_tag_3.setVisibility(View.VISIBLE);
            tv_tag_1.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 0), "title"));
            tv_tag_2.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 1), "title"));
            tv_tag_3.setText(JsonUtils.getJsonString(JsonUtils.getJsonObject(array, 2), "title"));
        } else {
            tv_tag_1.setVisibility(View.GONE);
            tv_tag_2.setVisibility(View.GONE);
            tv_tag_3.setVisibility(View.GONE);
        }
        //设置点击
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                // The dispatch id is read from SessionHelper's static getter when the card is
                // tapped, not from the attachment, even though the log text names the attachment.
                intent.putExtra("account_id", attachment.account_id);
                intent.putExtra("dispatch_id", SessionHelper.getDispatch_id());
                context.startActivity(intent);
                Logs.tag("attachment.dispatch_id =" + SessionHelper.getDispatch_id());
            }
        });
    }

    /**
     * Transparent bubble on both sides, so only the card's own layout is visible.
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
