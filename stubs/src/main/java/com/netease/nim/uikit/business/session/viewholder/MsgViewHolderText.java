// Stand-in for NetEase IM UI kit (uikit) text message row: the kit is not served here. The row for
// messages with no registered view holder: text in a bubble, a tip in grey in the middle, an image
// or video as a thumbnail (glide), other custom messages as "[消息]".
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Builds its content in code, not from a layout (resource id 0). An image message hides the text;
 * a video shows its thumbnail plus a "[视频]" bubble. Glide loads the message content as the
 * thumbnail source into a square a quarter of the screen width wide.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView text;
    private ImageView image;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        box.addView(text);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int edge = MsgViewHolderThumbBase.getImageMaxEdge() / 2;
        box.addView(image, new LinearLayout.LayoutParams(edge, edge));
        contentContainer.addView(box);
    }

    @Override
    protected void bindContentView() {
        MsgTypeEnum type = message.getMsgType();
        boolean media = type == MsgTypeEnum.image || type == MsgTypeEnum.video;
        image.setVisibility(media ? View.VISIBLE : View.GONE);
        if (media) {
            Glide.with(context).load(message.getContent()).into(image);
        }
        text.setVisibility(type == MsgTypeEnum.image ? View.GONE : View.VISIBLE);
        if (type == MsgTypeEnum.tip) {
            text.setTextColor(Color.GRAY);
            text.setBackground(null);
            text.setText(message.getContent());
            return;
        }
        text.setTextColor(Color.BLACK);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(text.getPaddingLeft());
        bubble.setColor(isReceivedMessage() ? Color.WHITE : 0xFFB2E281);
        text.setBackground(bubble);
        text.setText(type == MsgTypeEnum.video ? "[视频]" : type == MsgTypeEnum.custom ? "[消息]" : message.getContent());
    }

    @Override
    protected boolean isMiddleItem() {
        return message.getMsgType() == MsgTypeEnum.tip;
    }
}
