/*
 * Renders an order group notification as a centred item with a title, content text and a picture
 * row. The title is red, underlined and tappable only for the two start operations. Picture urls
 * come from a JSON array string, or failing that from the single img_url. Tapping the picture row
 * hands the array to SeePicsActivity as JSON text. bindContentView fills the views looked up in
 * inflateContentView and reassigns the attachment field on every bind.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyOrderGroupAttachment;

import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 通知
 */

public class MsgViewHolderMyOrderGroup extends MsgViewHolderBase {

    /**
     * Read at tap time by the title listener, so it holds the attachment of the last bound
     * message.
     */
    private MyOrderGroupAttachment attachment;

    private TextView tv_title;

    private TextView tv_content;

    private LinearLayout ll_see_pic;

    public MsgViewHolderMyOrderGroup(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return net.welvetec.mixin.R.layout.im_msg_order_group;
    }

    @Override
    protected void inflateContentView() {

        // Here R is the UI kit's resource class, so the title and content ids come from the kit,
        // while the layout and ll_see_pic use the app's fully qualified R.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_see_pic = (LinearLayout) findViewById(net.welvetec.mixin.R.id.ll_see_pic);

    }

    @Override
    protected void bindContentView() {

        attachment = (MyOrderGroupAttachment) message.getAttachment();

        // Final so both listeners keep the operation of this bind.
        final String operation = attachment.operation;

        // 标题
        if (StringUtil.isNotNull(attachment.title)) {
            tv_title.setVisibility(View.VISIBLE);
            // Example: operation "feature-start" gives red text with an underline span from 0 to
            // the title length; any other operation gives color2 and plain text.
            if ("feature-start".equals(operation) || "hunter-start".equals(operation)) {
                tv_title.setTextColor(context.getResources().getColor(net.welvetec.mixin.R.color.color_red));
                SpannableString content = new SpannableString(attachment.title);
                content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_title.setText(content);
            } else {
                tv_title.setTextColor(context.getResources().getColor(net.welvetec.mixin.R.color.color2));
                TextPaint tp = tv_title.getPaint();
                // Clears only the underline paint flag on the title. The start underline
                // comes from the span, which the plain setText below replaces.
                tp.setFlags(tp.getFlags() & ~TextPaint.UNDERLINE_TEXT_FLAG);
                tv_title.setText(attachment.title);

            }
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // 内容
        if (StringUtil.isNotNull(attachment.content)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(attachment.content);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // Null, empty and the literal "[]" all count as no pictures. Example: pictures
        // "[\"u1\",\"u2\"]" parses to two urls, while pictures "[]" with img_url "u3" falls back
        // to the one-element array ["u3"].
        String pictures = attachment.pictures;
        JSONArray picArray = new JSONArray();
        if (StringUtil.isNotNull(pictures) && !"[]".equals(pictures)) {
            ll_see_pic.setVisibility(View.VISIBLE);
            // Replaces the empty array made above; the tap handler checks for a null result.
            picArray = JSONArray.parseArray(pictures);

            // setMargins takes pixels, so the row sits 6 px below the content without a title and
            // 45 px with one; the margin is reset on every bind because holders are reused.
            if (StringUtil.isNull(attachment.title)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_see_pic.getLayoutParams();
                layoutParams.setMargins(0, 6, 0, 0);
                ll_see_pic.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_see_pic.getLayoutParams();
                layoutParams.setMargins(0, 45, 0, 0);
                ll_see_pic.setLayoutParams(layoutParams);
            }
        } else {
            if (StringUtil.isNotNull(attachment.img_url)) {
                // A single img_url is wrapped in an array so SeePicsActivity always receives the
                // same JSON array format.
                picArray.add(attachment.img_url);
                ll_see_pic.setVisibility(View.VISIBLE);

                if (StringUtil.isNull(attachment.title)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_see_pic.getLayoutParams();
                    layoutParams.setMargins(0, 6, 0, 0);
                    ll_see_pic.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_see_pic.getLayoutParams();
                    layoutParams.setMargins(0, 45, 0, 0);
                    ll_see_pic.setLayoutParams(layoutParams);
                }
            } else {
                // The row is hidden, but the listener below is still set; with an empty array a
                // tap returns early.
                ll_see_pic.setVisibility(View.GONE);
            }
        }

        // A final copy is needed for capture by the anonymous listener, and each bind captures its
        // own array.
        final JSONArray pics = picArray;

        ll_see_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) return;

                if (pics == null || pics.size() == 0) return;

                Intent intent = new Intent(context, SeePicsActivity.class);
                // fastjson's toString writes the array as JSON text, for example ["u1","u2"],
                // under the "pics" extra.
                intent.putExtra("pics", pics.toString());
                context.startActivity(intent);
            }
        });

        // Only the start operations, the same ones styled red and underlined above, open
        // TransitionActivity with order_no and type "go_order_detail"; taps on other titles are
        // ignored after the fast-click check.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) return;

                if ("feature-start".equals(operation) || "hunter-start".equals(operation)) {
                    Intent intent = new Intent(context, TransitionActivity.class);
                    intent.putExtra("order_no", attachment.order_no);
                    intent.putExtra("type", "go_order_detail");
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * These overrides hide the avatar, centre the item and use transparent backgrounds on both
     * sides.
     */
    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int leftBackground() {
        return net.welvetec.mixin.R.color.trans;
    }

    @Override
    protected int rightBackground() {
        return net.welvetec.mixin.R.color.trans;
    }

}
