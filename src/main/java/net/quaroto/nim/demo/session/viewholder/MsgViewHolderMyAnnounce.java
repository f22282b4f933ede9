/*
 * Renders an announcement message card from a MyAnnounceAttachment and turns a tap on it into an
 * in-app navigation chosen by the attachment's operation string. bindContentView fills the title,
 * content and image, hiding each one when it is empty, stores the attachment in a field and
 * installs the tap listener. The listener, the dialogs and the reply handler all read that field,
 * so they act on the most recently bound message. The two guild operations need a network round
 * trip: join and allocation post the record id through LxRequest with this holder's handler and
 * request codes 1 and 2, and UIHndler relays each reply to handler(Message), which either shows a
 * DialogGuildJoin or toasts the server's message.
 */
package net.quaroto.nim.demo.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.extension.MyAnnounceAttachment;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogGuildJoin;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPrizeResultActivity;
import net.welvetec.mixin.ui.my.coupon.CouponActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.other.HelpActivity;
import net.welvetec.mixin.ui.my.wallet.FineListActivity;
import net.welvetec.mixin.ui.my.wallet.WalletActivity;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

import org.json.JSONException;

public class MsgViewHolderMyAnnounce extends MsgViewHolderBase {

    /**
     * Set on every bind and read later by the tap callbacks and the network reply, so those always
     * see the attachment of the last bound message.
     */
    private MyAnnounceAttachment attachment;

    private TextView tv_link_title;
    private TextView tv_link_content;
    private LXCustomRoundAngleImageView im_link;
    /**
     * Only a visual hint: it is shown when the operation is non-empty and not "default", but the
     * tap listener sits on ll_msg_link either way.
     */
    private LinearLayout ll_can_click;
    private LinearLayout ll_msg_link;



    //handler
    private Handler handler = new UIHndler(this);
    /**
     * Holds the holder through a WeakReference, so a pending request does not keep the holder
     * reachable; if the holder has been collected, the reply is silently dropped.
     */
    private static class UIHndler extends Handler{
        WeakReference<MsgViewHolderMyAnnounce> holderRef;
        public UIHndler(MsgViewHolderMyAnnounce self){
            holderRef = new WeakReference<MsgViewHolderMyAnnounce>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MsgViewHolderMyAnnounce self = holderRef.get();
            if(self!=null)self.handler(msg);
        }
    }

    public MsgViewHolderMyAnnounce(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        ll_msg_link= (LinearLayout) findViewById(R.id.ll_msg);
        ll_can_click= (LinearLayout) findViewById(R.id.ll_can_click);
        tv_link_title = findViewById(com.netease.nim.uikit.R.id.tv_title);
        im_link = findViewById(R.id.im_detail);
        tv_link_content = findViewById(com.netease.nim.uikit.R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the message carries any other attachment type.
        attachment = (MyAnnounceAttachment) message.getAttachment();
        //标题
        if (StringUtil.isNotNull(attachment.title)) {
            tv_link_title.setText(attachment.title);
            tv_link_title.setVisibility(View.VISIBLE);
        } else {
            tv_link_title.setVisibility(View.GONE);
        }
        //内容
        String content = attachment.content;
        if (StringUtil.isNull(content)) {
            tv_link_content.setVisibility(View.GONE);
        } else {
            tv_link_content.setVisibility(View.VISIBLE);
            tv_link_content.setText(attachment.content);
        }

        if(StringUtil.isNull(attachment.image)){
            im_link.setVisibility(View.GONE);
        }else {
            im_link.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,attachment.image,im_link);
        }

        final String operation = attachment.operation;



        // For example, an operation of null, "" or "default" hides the hint, while "user-wallet"
        // shows it.
        if(StringUtil.isNull(operation) || "default".equals(operation)){
            //没有操作
            ll_can_click.setVisibility(View.GONE);
        }else {
            ll_can_click.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when there is no operation; an empty or unknown operation
        // matches no branch below, so the tap does nothing.
        ll_msg_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if ("web-link".equals(operation)) {
                    //打开网页
                    if (StringUtil.isNull(attachment.url)) {
                        return;
                    }
                    if (!attachment.url.startsWith("http://") && !attachment.url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + attachment.url));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url));
                        context.startActivity(intent);
                    }
                }else if ("h5-link".equals(operation)) {//H5
                    LXUtils.goH5(context, attachment.url_title, attachment.url,-1);
                } else if ("user-coupon_list".equals(operation)) {
                    //优惠券
                    Intent intent = new Intent(context, CouponActivity.class);
                    context.startActivity(intent);
                } else if ("user-hunter_center".equals(operation)) {
                    //猎金币
                    Intent intent = new Intent(context, GoldGameActivity.class);
                    context.startActivity(intent);
                } else if ("user-fine_list".equals(operation)) {
                    //罚金列表
                    Intent intent = new Intent(context, FineListActivity.class);
                    context.startActivity(intent);
                } else if ("user-wallet".equals(operation)) {
                    //我的钱包
                    Intent intent = new Intent(context, WalletActivity.class);
                    context.startActivity(intent);
                } else if ("user-shop".equals(operation)) {
                    //商店
                    JSONObject banner = new JSONObject();
                    // The shop, noble, black-room and radio pages are all reached through
                    // LXUtils.jumpBanner with a freshly built banner object whose only key is
                    // "type".
                    banner.put("type", "dress_up");
                    LXUtils.jumpBanner(context, banner, null);
                } else if ("user-noble".equals(operation)) {
                    JSONObject banner = new JSONObject();
                    banner.put("type", "noble");
                    LXUtils.jumpBanner(context, banner, null);
                } else if ("h5-help".equals(operation)) {
                    //帮助
                    Intent intent = new Intent(context, HelpActivity.class);
                    context.startActivity(intent);
                } else if ("moment-lottery".equals(operation)) {
                    //抽奖
                    Intent intent = new Intent(context, MomentsPrizeResultActivity.class);
                    // Concatenation makes this extra a String, whereas the post-detail branch
                    // further down sends post_id as an int.
                    intent.putExtra("post_id", "" + attachment.post_id);
                    context.startActivity(intent);
                } else if ("page-activity".equals(operation)) {
                    // Uses a fixed title and WebUrl.H5_ACTIVITY_LISTS instead of any attachment
                    // fields.
                    LXUtils.goH5(context, "活动中心", WebUrl.H5_ACTIVITY_LISTS,-1);
                } else if ("page-tao".equals(operation)) {
                    //推荐
                    Intent intent = new Intent(context, FeatureListActivity.class);
                    context.startActivity(intent);
                } else if ("page-moment".equals(operation)) {
                    //动态
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("type", "moments");
                    context.startActivity(intent);
                } else if ("page-chat".equals(operation)) {
                    //随机进入一个房间
                    JSONArray room_array = attachment.room_id;
                    // With a null or empty room list, the tap is ignored.
                    if (room_array == null || room_array.size() == 0) {
                        return;
                    }
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1, so with three room ids the index is 0, 1
                    // or 2 with equal chance. The chosen element is turned into a String and
                    // joined as a "normal" room, and the log records the index, not the room id.
                    int index = random.nextInt(room_array.size());
                    Log.d("tag", "随机房间id=" + index);
                    JoinRoomUtils.get().toJoinRoom(context, "normal", "" + room_array.get(index), new JSONObject(), null);
                } else if ("page-matching".equals(operation)) {
                    //匹配
                    Intent intent = new Intent(context, MatchPlayActivity.class);
                    context.startActivity(intent);
                } else if ("guild-invite".equals(operation)) {
                    //公会加入邀请
                    join(attachment.record_id);
                } else if ("guild-allocation".equals(operation)) {
                    //公会分账
                    if ("N".equals(attachment.is_confirm)) {
                        // An is_confirm of "N" opens the allocation dialog at once, without asking
                        // the server.
                        showDialog();
                    } else {
                        // Any other is_confirm value first runs the allocation check, and the
                        // dialog opens only if the reply's status is 0.
                        allocation(attachment.record_id);
                    }
                }else  if ("page-black".equals(operation)) {
                    JSONObject banner = new JSONObject();
                    banner.put("type", "black_room");
                    LXUtils.jumpBanner(context, banner, null);
                }else  if ("page-fm".equals(operation)) {//电台
                    JSONObject banner = new JSONObject();
                    banner.put("type", "fm_room");
                    LXUtils.jumpBanner(context, banner, null);
                }else if ("moment-post_detail".equals(operation)) {
                    Intent intent = new Intent(context, MomentsPostDetailActivity.class);
                    int post_id = 0;
                    try {
                        // A null or non-integer post_id leaves post_id at 0. For example, "42"
                        // gives 42 but "abc" gives 0, and the extra is always sent as an int.
                        post_id = Integer.parseInt(attachment.post_id);
                    } catch (Exception e) {
                    }
                    intent.putExtra("post_id", post_id);
                    intent.putExtra("type", "content");
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * Called for guild-invite taps. It posts {"id": id} to WebUrl.GUIDE_INVITE_JOIN_CHECK with
     * request code 1, and the result arrives later in handler(Message) through UIHndler.
     */
    public void join(int id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_JOIN_CHECK, jsonObject, handler, 1, false, "");
    }

    /**
     * Same as join, except it posts to WebUrl.GUIDE_INVITE_ALLOCATION_CHECK with request code 2.
     */
    public void allocation(int id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_ALLOCATION_CHECK, jsonObject, handler, 2, false, "");
    }

    /**
     * msg.obj is expected to be a fastjson JSONObject. A status of 0 allows the action, any other
     * status shows the reply's "message" as a short toast, and what codes other than the two cases
     * fall through the switch without effect.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject joinReply = (JSONObject) msg.obj;
                if (joinReply.getInteger("status") == 0) {
                    //允许加入，弹窗
                    DialogGuildJoin dialogGuildJoin = new DialogGuildJoin(LXUtils.getParent((Activity) context), "invite", attachment.record_id, "加入", "我再想想");
                    dialogGuildJoin.setInviteView(attachment.guild_title, attachment.owner_nickname, attachment.order, attachment.reward);
                    if (!((Activity) context).isFinishing()) {
                        dialogGuildJoin.show();
                    }
                } else {
                    ToastUtils.toastShort(joinReply.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject allocationReply = (JSONObject) msg.obj;
                if (allocationReply.getInteger("status") == 0) {
                    //允许分账
                    showDialog();
                } else {
                    ToastUtils.toastShort(allocationReply.getString("message"));
                }
                break;
        }
    }

    /**
     * Builds the allocation variant of DialogGuildJoin from is_confirm and the attachment's
     * previous and current order and reward values. It is reached both from the "N" tap branch and
     * from a successful allocation check.
     */
    public void showDialog() {
        DialogGuildJoin dialogGuildJoin = new DialogGuildJoin(context, "allocation", attachment.record_id, "确认", "拒绝");
        dialogGuildJoin.setAllocationView(attachment.is_confirm, attachment.last_order, attachment.last_reward, attachment.order, attachment.reward);
        dialogGuildJoin.show();
    }


    /**
     * These overrides configure the base holder: it is marked as a middle item, has no head image,
     * uses the im_msg_announce layout and has transparent backgrounds on both sides.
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
        return R.layout.im_msg_announce;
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
