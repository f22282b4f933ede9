/*
 * Renders a moments notification card from a MyMomentsAttachment. The avatar and the nickname part
 * of the title open the author's InfoActivity, while the rest of the title and the card body open
 * the related post or reply through goDetail. A preview area shows a comment picture, a post
 * picture or the text content, in that order of preference. bindContentView stores the attachment
 * in a field that every tap callback reads, so taps act on the last bound message.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyMomentsAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsAppraiseActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class MsgViewHolderMyMoments extends MsgViewHolderBase {

    private MyMomentsAttachment attachment;

    private ImageView im_avatar;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_comment;
    private LXCustomRoundAngleImageView im_comment;
    private LinearLayout ll_msg_moment;



    public MsgViewHolderMyMoments(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        im_avatar = (ImageView) findViewById(R.id.im_avatar);
        tv_title = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        im_comment = (LXCustomRoundAngleImageView) findViewById(R.id.im_comment);
        ll_msg_moment= (LinearLayout) findViewById(R.id.ll_msg_moment);
    }

    @Override
    protected void bindContentView() {
        attachment = (MyMomentsAttachment) message.getAttachment();
        LXUtils.setImageCircle(context, attachment.avatar, R.mipmap.ic_register_man,im_avatar);
        // Both the avatar and the nickname span start InfoActivity with the attachment's
        // account_id, and both skip rapid repeat taps.
        im_avatar.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(context, InfoActivity.class);
            intent.putExtra("account_id", attachment.account_id);
            context.startActivity(intent);
        });
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The text is the nickname (or nothing) followed by the title. For example, nickname "Amy"
        // and title " liked your post" give "Amy liked your post", and the spans below then cover
        // indices 0 to 3.
        spannableString.append((StringUtil.isNotNull(attachment.nickname) ? attachment.nickname : "") + attachment.title);
        //昵称可点击并变色
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("account_id", attachment.account_id);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线

            }
        }, 0, StringUtil.isNotNull(attachment.nickname)?attachment.nickname.length():0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The blue colour covers the same nickname range as the clickable span, so with an empty
        // nickname both ranges are 0 to 0 and no text is styled.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_blue)), 0, StringUtil.isNotNull(attachment.nickname)?attachment.nickname.length():0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
        // nickname would be coloured but not clickable.
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        tv_title.setText(spannableString);
        // A tap on the title also goes to goDetail, the same target as the card body.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail();
            }
        });
        tv_time.setText(attachment.created_at);

        // Exactly one of the two preview views is visible, or neither. For example, a reply with
        // no pictures but content "nice" hides the image and shows the text "nice".
        if (StringUtil.isNotNull(attachment.comment_pic)) {
            im_comment.setVisibility(View.VISIBLE);
            tv_comment.setVisibility(View.GONE);
            LXUtils.setImage(context, attachment.comment_pic, im_comment);
        } else if (StringUtil.isNotNull(attachment.post_pic)) {
            im_comment.setVisibility(View.VISIBLE);
            tv_comment.setVisibility(View.GONE);
            LXUtils.setImage(context, attachment.post_pic, im_comment);
        } else if (StringUtil.isNotNull(attachment.content)) {
            im_comment.setVisibility(View.GONE);
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(attachment.content);
        } else {
            im_comment.setVisibility(View.GONE);
            tv_comment.setVisibility(View.GONE);
        }
        ll_msg_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail();
            }
        });
        // Full display width, the height wrapping the content.
        ll_msg_moment.setLayoutParams(new LinearLayout.LayoutParams(LXUtils.getDisplayWidth(context),LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared by the title and card taps and guarded against rapid repeats. "moment-post" opens the
     * post detail with post_id parsed to an int ("17" gives 17, and a missing or unparsable value
     * gives 0). "moment-reply" opens MomentsAppraiseActivity with post_id kept as a String, plus
     * comment_id and account_id. Any other operation does nothing.
     */
    public void goDetail(){
        if (ClickUtils.isFastClick()) {
            return;
        }
        if ("moment-post".equals(attachment.operation)) {
            Intent intent = new Intent(context, MomentsPostDetailActivity.class);
            int post_id = 0;
            try {
                post_id = Integer.parseInt(attachment.post_id);
            } catch (Exception e) {
            }
            intent.putExtra("post_id", post_id);
            intent.putExtra("type", "content");
            context.startActivity(intent);
        } else if ("moment-reply".equals(attachment.operation)) {
            Intent intent = new Intent(context, MomentsAppraiseActivity.class);
            intent.putExtra("come_from", "im");
            intent.putExtra("post_id", attachment.post_id);
            intent.putExtra("reply_id_one", attachment.comment_id);
            intent.putExtra("account_id", attachment.account_id);
            context.startActivity(intent);
        }
    }


    /**
     * These overrides configure the base holder: no head image, the im_msg_moments layout and
     * transparent backgrounds on both sides. Unlike the other two holders, this one keeps the base
     * class's isMiddleItem.
     */
    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_moments;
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
