// Stand-in for NetEase IM UI kit (uikit) business.session.viewholder.MsgViewHolderBase: the kit is
// not served here. One message row: createView makes a row holding the content layout
// (getContentResId, then inflateContentView); bind sets message and calls bindContentView, then
// places the content left (received), right (sent) or in the middle, on leftBackground or
// rightBackground, leaving room for a head image when isShowHeadImage.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * bind reads the context, row and content container that createView sets, so createView must come
 * first. Only blank room is left for a head image; none is drawn. At density 2, pad is 16 and head
 * room 96: a received row is padded 112 left and 16 right, a sent row the reverse, 8 above and
 * below; middle rows get no head room.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected FrameLayout contentContainer;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        row.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = row;
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        return row;
    }

    public void bind(IMMessage msg) {
        message = msg;
        bindContentView();
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        ((LinearLayout) view).setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int head = isShowHeadImage() && !middle ? (int) (48 * density) : 0;
        view.setPadding(received ? pad + head : pad, pad / 2, received ? pad : pad + head, pad / 2);
    }
}
