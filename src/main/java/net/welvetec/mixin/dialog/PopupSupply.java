/*
 * Shows a dialog-style screen that offers to buy a seat item several times and open a box, reading
 * the offer from a JSON "data" intent extra. onCreate copies the extra into fields and counts the
 * non-empty comma-separated ids, and initView shows totals scaled by give_num times that count.
 * Tapping open sends a reward request whose reply reaches handler through the weakly held
 * UIHndler. On status 0 the shared reward lists are refreshed and EventBus events are posted; on
 * 181001 a warning dialog offers the charge screen; any other status has its message toasted.
 * Closing plays the exit animation and finishes only when it ends.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.InfoPkg;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RewardUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PopupSupply extends BaseActivity {
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.iv_thum)
    ImageView iv_thum;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private Animation enter = null;
    private Animation exit = null;
    /**
     * Static so finishActivity can close the screen from elsewhere, and weak so it does not keep a
     * destroyed activity alive; each onCreate overwrites it, so only the newest instance can be
     * reached.
     */
    public static WeakReference<PopupSupply> mWeak;
    private String room_id = "";
    private int give_num;
    private String ids;
    private int number;
    public int id;
    public String group;
    public String seat_title;
    public String seat_thumb;
    public int seat_days;
    public double price;
    public String price_unit;

    /**
     * Non-null while the warning is in use; it keeps checkInsufficient from stacking a second
     * dialog and is reset by either of the dialog's answer messages.
     */
    private DialogWarning dialog = null;
    private Handler handler = new UIHndler(this);
    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * a message that arrives after the activity is gone is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSupply> supplyRef;
        public UIHndler(PopupSupply popupSupply) {
            supplyRef = new WeakReference<>(popupSupply);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSupply supply = supplyRef.get();
            if (supply != null){
                supply.handler(msg);
            }
        }
    }

    public static void finishActivity(){
        if (mWeak != null && mWeak.get() != null){
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_supply);
        mWeak = new WeakReference<>(this);
        JSONObject data = JsonUtils.parseJsonObject(LXUtils.getIntentString(getIntent(), "data"));
        room_id = JsonUtils.getJsonString(data, "room_id");
        ids = JsonUtils.getJsonString(data, "ids");
        give_num = JsonUtils.getJsonInteger(data, "give_num");
        // Must come after ids is read, because the count is taken from it.
        number = getNumber(ids);
        id = JsonUtils.getJsonInteger(data, "id");
        group = JsonUtils.getJsonString(data, "group");
        seat_title = JsonUtils.getJsonString(data, "seat_title");
        seat_thumb = JsonUtils.getJsonString(data, "seat_thumb");
        seat_days = JsonUtils.getJsonInteger(data, "seat_days");
        price = LXUtils.getDouble(JsonUtils.getJsonString(data, "price"));
        price_unit = JsonUtils.getJsonString(data, "price_unit");
        initView();
    }

    /**
     * Counts the entries that StringUtil.isNotNull accepts, e.g. "12,,34," splits into "12", ""
     * and "34" (split drops trailing empties), giving 2; ids must not be null, since split is
     * called on it directly.
     */
    public int getNumber(String ids){
        String[] arr = ids.split(",");
        int i = 0;
        for (String string : arr){
            if (StringUtil.isNotNull(string)){
                i++;
            }
        }
        return i;
    }

    public void initView(){
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ll_body.startAnimation(enter);
        // Every total scales by give_num times number, e.g. price 5, give_num 2 and three ids give
        // a cost of 30 and seat_days times 6 days.
        tv_title.setText("消耗" + StringUtil.getValue(price  * give_num * number ) + price_unit + "可获得" + seat_title + seat_days * give_num * number + "天并开启空投箱");
        tv_tips.setText("购买" + seat_title + "x"+give_num * number );
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(seat_thumb, 90, true), iv_thum);
    }

    @OnClick({R.id.click_to_dismiss, R.id.tv_open})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_open:
                // Each button checks the fast-click guard separately, so a fast tap on either one
                // is ignored.
                if (ClickUtils.isFastClick()) return;
                // Sends the offer's id as the gift id, group as the gift type and the raw ids
                // string as the receiving accounts.
                sendGiftnPkg( id,  group,  ids, give_num);
                break;
            case R.id.click_to_dismiss:
                if (ClickUtils.isFastClick()) return;
                close();
                break;
        }
    }


    /**
     * Builds the reward request body; if a put fails, the exception is only printed and the partly
     * filled object is still returned.
     */
    public org.json.JSONObject getParams(int gift_id, String gift_type, String account_ids, int gift_num){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("to_account_ids", account_ids);
            jsonObject.put("gift_type", gift_type);
            jsonObject.put("gift_id", gift_id);
            jsonObject.put("gift_num", gift_num);
            jsonObject.put("room_id", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void sendGiftnPkg(int gift_id, String gift_type, String account_ids, int gift_num){
        // The reply is delivered as a Message to handler, and it is handled there rather than in
        // this method.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_REWARD_IN_ROOM,
                getParams(gift_id, gift_type, account_ids, gift_num), handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject result = (JSONObject) msg.obj;
                if (result.getInteger("status") == 0){
                    JSONObject data = JsonUtils.getJsonObject(result, "data");
                    JsonUtils.get().getGiftPkgInfo(data, new JsonUtils.GiftPkgCallback() {
                        @Override
                        public void onCallback(List<InfoPkg> packages, List<InfoGift> bags, JSONObject wealth) {
                            // Clearing and refilling the shared list keeps the same list object,
                            // so code that already holds it sees the new bags.
                            RewardUtils.get().bags_lists.clear();
                            RewardUtils.get().bags_lists.addAll(bags);
                            RewardUtils.get().wealth = wealth;
                            EventBus.getDefault().post(new IEvent("onRewardPkgs", packages));
                            EventBus.getDefault().post(new IEvent("bags_update", ""));
                        }
                    });
                } else if(result.getInteger("status") == 181001){
                    //余额不足
                    checkInsufficient(result.getString("message"));
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            // This message and the cancel message below come from the DialogWarning, which was
            // given this handler; clearing dialog first lets a later low-balance reply show a new
            // warning.
            case Constants.WHAT_WARMING_SURE:
                //点击充值
                dialog = null;
                goChargeActivity();
                break;
            case Constants.WHAT_WARMING_CANCEL:
                dialog = null;
                break;
        }
    }

    /**
     * 弹窗提示余额不足
     */
    private void checkInsufficient(String message){
        // Only one warning exists at a time; if the activity is finishing, the dialog is still
        // created but not shown, and dialog stays set.
        if(dialog == null){
            dialog = new DialogWarning(this, "", message, "充值", "取消", handler);
            if (!isFinishing()){
                dialog.show();
            }
        }
    }

    /**
     * 进入充值界面
     */
    private void goChargeActivity(){
        Intent intent = new Intent(this, ChargeActivity.class);
        intent.putExtra("type", "charge");
        startActivity(intent);
        // The floating view is shown once the charge screen has been started.
        checkFloatView();
    }

    /**
     * 判断是否需要显示浮窗
     */
    private void checkFloatView(){
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        // Passing null removes every pending message and callback, so handler never runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking repeat count 0 means holding back closes only once, and returning true skips
        // the default back handling so the exit animation can play.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        // The listener is set again on each call, and finish waits for the animation to end, so
        // ll_body stays on screen until then.
        exit.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
            }
        });
        ll_body.startAnimation(exit);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-out transition replaces the default exit animation whenever the screen
        // finishes.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
