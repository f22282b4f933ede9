/*
 * Renders an order notification as a centred chat item with no avatar, showing a title, content
 * text and an optional image, each hidden when its attachment field is empty. bindContentView
 * reads the MyOrderAttachment from the message, shows a hint row only for operations other than
 * "default", and maps a row tap to an order screen that receives order_no. The views it fills are
 * the ones looked up in inflateContentView, so that lookup has to run before any bind.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyOrderAttachment;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 通知
 */

public class MsgViewHolderMyOrder extends MsgViewHolderBase {

    /**
     * Reassigned on every bind, and read by the click listeners only when tapped, so a tap uses
     * the attachment of the message most recently bound to this holder.
     */
    private MyOrderAttachment attachment;

    private LinearLayout ll_msg_order;

    private LinearLayout ll_can_click;

    private TextView tv_order_title;

    private TextView tv_order_content;

    private ImageView im_order;

    public MsgViewHolderMyOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_announce;
    }

    @Override
    protected void inflateContentView() {
        ll_msg_order = (LinearLayout) findViewById(R.id.ll_msg);
        ll_can_click = (LinearLayout) findViewById(R.id.ll_can_click);
        // Title and content ids come from the UI kit's R class, while the other ids come from the
        // app's R class; each id must exist in the inflated layout, since findViewById returns
        // null otherwise.
        tv_order_title = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_title);
        tv_order_content = (TextView) findViewById(com.netease.nim.uikit.R.id.tv_content);
        im_order = (ImageView) findViewById(R.id.im_detail);
    }

    @Override
    protected void bindContentView() {

        // The cast holds only if this holder is used for messages whose attachment is a
        // MyOrderAttachment; any other attachment type throws ClassCastException here.
        attachment = (MyOrderAttachment) message.getAttachment();

        // 标题
        if (StringUtil.isNotNull(attachment.title)) {
            // Each branch sets visibility explicitly, so a view hidden for one message shows again
            // when the holder is bound to a message that has the field.
            tv_order_title.setText(attachment.title);
            tv_order_title.setVisibility(View.VISIBLE);
        } else {
            tv_order_title.setVisibility(View.GONE);
        }

        // 内容
        if (StringUtil.isNull(attachment.content)) {
            tv_order_content.setVisibility(View.GONE);
        } else {
            tv_order_content.setVisibility(View.VISIBLE);
            tv_order_content.setText(attachment.content);
        }

        // 图片
        if (StringUtil.isNull(attachment.url)) {
            im_order.setVisibility(View.GONE);
        } else {
            im_order.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, attachment.url, im_order);
            // A tap on the image passes the same url to CameraUtils.showBigPic.
            im_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraUtils.getInstance().showBigPic(attachment.url, context);
                }
            });
        }

        // Copied into a final local so the row listener keeps this bind's operation.
        final String operation = attachment.operation;

        // Example: "hunter-detail" shows the hint row, while null, empty or "default" hides it;
        // the row listener below is set either way.
        if (!StringUtil.isNull(operation) && !"default".equals(operation)) {
            ll_can_click.setVisibility(View.VISIBLE);
        } else {
            ll_can_click.setVisibility(View.GONE);
        }

        // "hunter-detail" or "feature-detail" opens OrderDetailCommonActivity and "hunter-decide"
        // or "feature-decide" opens TransitionActivity with type "go_order_detail", both passing
        // order_no; any other operation makes the tap do nothing.
        ll_msg_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When ClickUtils.isFastClick reports a fast click, the tap returns before any
                // screen is started.
                if (ClickUtils.isFastClick()) return;

                if ("hunter-detail".equals(operation) || "feature-detail".equals(operation)) {

                    boolean isShow = LxStorageUtils.isOpenP2p(context);
                    if (isShow) {
                        Intent orderDetail = new Intent(context, OrderDetailCommonActivity.class);
                        orderDetail.putExtra("order_no", attachment.order_no);
                        context.startActivity(orderDetail);
                    } else {
                        Intent iOrderDetail = new Intent(context, OrderDetailCommonActivity.class);
                        iOrderDetail.putExtra("order_no", attachment.order_no);
                        context.startActivity(iOrderDetail);
                    }

                } else if ("hunter-decide".equals(operation) || "feature-decide".equals(operation)) {
                    Intent intent = new Intent(context, TransitionActivity.class);
                    intent.putExtra("order_no", attachment.order_no);
                    intent.putExtra("type", "go_order_detail");
                    context.startActivity(intent);

                }
            }
        });

    }

    /**
     * Together these overrides hide the avatar, lay the item out as a middle item and give both
     * sides the transparent color.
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
        return R.color.trans;
    }

    @Override
    protected int rightBackground() {
        return R.color.trans;
    }

}
