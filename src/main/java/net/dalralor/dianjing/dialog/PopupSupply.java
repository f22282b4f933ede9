/*
 * Shows a popup offering to spend currency on a seat item for a group of recipients and open an
 * airdrop box. The constructor stores the room, the comma-separated recipient ids, the
 * per-recipient count and the gift info, counts the recipients, and then fills the title, tips and
 * thumbnail. initView uses views that onCreatePopupView sets, so those must already be inflated
 * when super(context) returns. Tapping the open button sends a reward request whose reply arrives
 * as a Message on handler. A successful reply forwards each returned package to the listener,
 * stores the wealth object in GiftUtils and posts a bags_update event.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.bean.InfoPkg;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class PopupSupply extends BasePopupWindow {

    private View popupView;
    private TextView tv_title, tv_tips, tv_open;
    private ImageView iv_thum;
    private Context context;
    private int give_num;
    private String room_id = "";
    private InfoGift object;
    private String ids;
    private int number;
    private PopupGratuityInfo.OnInterfaceListener listener;

    /**
     * Both open and close are required by the base class; they are left empty here.
     */
    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    /**
     * Counts the entries of ids that StringUtil.isNotNull accepts, e.g. "12,34" gives 2. A null
     * ids throws from split.
     */
    public int getNumber(String ids) {//有几个值
        String[] arr = ids.split(",");
        int n = 0;
        for (String item : arr) {
            if (StringUtil.isNotNull(item))
                n++;
        }
        return n;
    }

    public PopupSupply(final Context context, String room_id, String ids, int give_num, InfoGift object, PopupGratuityInfo.OnInterfaceListener listener) {
        super(context);
        this.context = context;
        this.room_id = room_id;
        this.ids = ids;
        this.give_num = give_num;
        // Must be set before initView, because every displayed total multiplies by it.
        this.number = getNumber(ids);
        this.listener = listener;
        this.object = object;
        initView();
    }

    public void initView() {
        // Totals scale with both counts. For example, price "5", give_num 2 and 3 recipients give
        // 5 × 2 × 3 = 30 in price_unit, and seat_days 7 gives 42 days.
        double price = LXUtils.getDouble(object.price);
        tv_title.setText("消耗" + StringUtil.getValue(price * give_num * number) + object.price_unit +
                "可获得" + object.seat_title + object.seat_days * give_num * number + "天并开启空投箱");
        tv_tips.setText("购买" + object.seat_title + "x" + give_num * number);
        LXUtils.setImage(context, object.seat_thumb, iv_thum);
        // The request uses the gift fields and ids captured at construction; each tap sends a new
        // request.
        tv_open.setOnClickListener(view -> sendGiftnPkg(object.id, object.group, ids, give_num));
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_supply, null);
        tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        iv_thum = (ImageView) popupView.findViewById(R.id.iv_thum);
        tv_tips = (TextView) popupView.findViewById(R.id.tv_tips);
        tv_open = (TextView) popupView.findViewById(R.id.tv_open);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        return a(1, 0, 200);
    }

    @Override
    protected Animation b() {
        return a(0, 1, 200);
    }

    /**
     * room_id comes from the field, not a parameter. A JSONException is only printed, so a partly
     * filled object can be returned.
     */
    public JSONObject getParams(int id, String group, String ids, int num) {
        JSONObject json = new JSONObject();
        try {
            json.put("to_account_ids", ids);
            json.put("gift_type", group);
            json.put("gift_id", id);
            json.put("gift_num", num);
            json.put("room_id", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 空投箱发送阶段
     */
    public void sendGiftnPkg(int id, String group, String ids, int num) {
        // The response is delivered to handler, which acts only on what == 2 + 2113.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GIFT_REWARD_IN_ROOM, getParams(id, group, ids, num), handler, 2, false, "");
    }

    private Handler handler = new UIHndler(this);

    /**
     * Static, holding the popup weakly, so a reply still queued does not keep a dismissed popup
     * alive. If the popup has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSupply> supplyRef;

        public UIHndler(PopupSupply fragct) {
            supplyRef = new WeakReference<>(fragct);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSupply supply = supplyRef.get();
            if (supply != null) {
                supply.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Any other message code is ignored.
            case 2 + 2113: {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                // Status 0 means success. A missing data key falls back to an empty object, so the
                // parser still runs.
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    if (jsonObject.containsKey("data")) {
                        data = jsonObject.getJSONObject("data");
                    }
                    JsonUtils.get().getGiftPkgInfo(data, new JsonUtils.GiftPkgCallback() {
                        @Override
                        public void onCallback(List<InfoPkg> bagList, com.alibaba.fastjson.JSONObject wealth) {
                            // Each package is reported separately. With no listener the loop does
                            // nothing, but the wealth update and event below still happen.
                            for (int i = 0; i < bagList.size(); i++) {
                                if (listener != null)
                                    listener.onRewardPkgs(bagList.get(i));
                            }
                            // Stored before the event is posted, so bags_update receivers read the
                            // new wealth.
                            GiftUtils.get().wealth = wealth;
                            EventBus.getDefault().post(new IEvent("bags_update", ""));
                        }
                    });
                } else {
                    // On failure only the server message is shown and the popup stays open.
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
        }
    }
}
