/*
 * Shows a user's profile in a chat room. It fetches the profile by account id and fills the
 * header, badges, played games and follow label from the reply. From there the viewer can send a
 * gift, follow, open the full profile or start an order for a listed game. Both server replies
 * reach a handler that holds the popup only weakly and passes them to handler(Message), which
 * branches on the message code. The games adapter shares the list_game array with that reply code,
 * so the array is refilled in place. For one's own profile the gift and follow buttons are hidden
 * and ordering is refused.
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterUserGameRv;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RecyclerItemClickListener;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

//个人信息
public class PopupUserInfo extends BasePopupWindow implements View.OnClickListener {

    private View popupView;

    private ImageView im_head_pic;
    private TextView tv_nickname, tv_id, tv_fans_num, tv_gift, tv_concern, tv_info;
    private RecyclerView rv_game;

    private AdapterUserGameRv adapter;

    private TagFlowLayout fl_badge;//标签控件
    /**
     * Replaced, not refilled, by each profile reply; the new list is handed straight to the flow
     * layout.
     */
    private List<InfoBadge> list_badge = new ArrayList<>();

    private ImageView iv_seat_thumb, iv_user_noble_bg;

    private Activity context;

    /**
     * Avatar and nickname start empty and are filled only by a successful profile reply, so the
     * gift callback passes whatever they hold at tap time.
     */
    private String input_account_id = "", input_avatar = "", input_nickname = "",
            input_room_id = "",input_dispatch_id = "";//用户id 用户头像 用户昵称 房间号 接单id

    private JSONArray list_game = new JSONArray();

    /**
     * Read once from local storage in the constructor and compared as a string with
     * input_account_id to decide whether the viewer is looking at themselves.
     */
    private String my_account_id = "";//自己id

    private LinearLayout ll_sex;

    private ImageView iv_sex;
    private TextView tv_age;

    /**
     * Called after the popup has already dismissed itself, with the viewed user's id, avatar and
     * nickname.
     */
    public interface OnRewardListener{
        void onOpenReward(String id, String avatar, String name);
    }

    private OnRewardListener listener;

    /**
     * dispatchId is stored as text, so 0 becomes "0". initView must run first because it reads
     * popupView, which is inflated during super(context), and it looks up every view used later.
     * The reply handling calls adapter.notifyDataSetChanged, so the adapter created by
     * initRecycleView has to exist by the time a reply is handled.
     */
    public PopupUserInfo(Activity context, String accountId, String roomId, int dispatchId, OnRewardListener listener) {
        super(context);
        this.input_account_id = accountId;
        this.input_room_id = roomId;
        this.input_dispatch_id = dispatchId + "";
        this.context = context;
        this.listener = listener;
        my_account_id = LxStorageUtils.getUserInfo(context,"account_id");
        initView();//初始化视图
        getUserInfoRequest();//请求用户信息
        initRecycleView();
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_user_info,null);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {
        // Drops every message still queued on handler, so a reply that was already posted is not
        // applied to the views after the popup closes.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    protected Animation b() {
        return null;
    }

    private void initRecycleView() {
        // The adapter keeps this same list_game reference, which is why handler(Message) clears
        // and refills it rather than assigning a new array.
        adapter = new AdapterUserGameRv(list_game, context);
        rv_game.setAdapter(adapter);
        rv_game.setLayoutManager(new XLinearLayoutManager(context,XLinearLayoutManager.HORIZONTAL,false));
        rv_game.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list_game,position);
                // Ordering from oneself is refused by comparing the stored account id string with
                // the one passed in.
                if(my_account_id.equals(input_account_id)){
                    ToastUtils.toastShort("自己不能给自己下单!");
                    return;
                }
                // Opens the order screen for the tapped game's name, passing the viewed user as
                // hunter and the dispatch id given to the constructor. The floating window is
                // restored before the popup closes.
                Intent intent = new Intent(context,OrderAgainActivity.class);
                intent.putExtra("type","play");
                intent.putExtra("game",JsonUtils.getJsonString(jsonObject,"name"));
                intent.putExtra("hunter_id",input_account_id);//猎手id
                intent.putExtra("dispatch_id",input_dispatch_id);//接单id
                context.startActivity(intent);
                checkFloatView();
                dismiss();
            }
        }));
    }

    private void initView() {
        im_head_pic = popupView.findViewById(R.id.im_head_pic);
        iv_seat_thumb = popupView.findViewById(R.id.iv_seat_thumb);
        iv_user_noble_bg = popupView.findViewById(R.id.iv_user_noble_bg);
        tv_nickname = popupView.findViewById(R.id.tv_nickname);
        tv_id = popupView.findViewById(R.id.tv_id);
        tv_fans_num = popupView.findViewById(R.id.tv_fans_num);
        tv_gift = popupView.findViewById(R.id.tv_gift);
        rv_game = popupView.findViewById(R.id.rv_game);
        tv_concern = popupView.findViewById(R.id.tv_concern);
        tv_info = popupView.findViewById(R.id.tv_info);
        fl_badge = popupView.findViewById(R.id.fl_badge);
        ll_sex = popupView.findViewById(R.id.ll_sex);
        iv_sex = popupView.findViewById(R.id.iv_sex);
        tv_age = popupView.findViewById(R.id.tv_age);
        tv_gift.setOnClickListener(PopupUserInfo.this);
        tv_concern.setOnClickListener(PopupUserInfo.this);
        tv_info.setOnClickListener(PopupUserInfo.this);
        // First self-view check, made from the ids known before any reply arrives.
        // handler(Message) sets the same two buttons again from the reply's numeric account id.
        if (my_account_id.equals(input_account_id)){
            tv_gift.setVisibility(View.GONE);
            tv_concern.setVisibility(View.GONE);
        } else {
            tv_gift.setVisibility(View.VISIBLE);
            tv_concern.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are ignored before any branch runs.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()){
            case R.id.tv_gift:// 送礼
                // A true result from checkGoNext stops the action. This check guards gift and
                // follow, but not opening the full profile.
                if (TouristUtils.get().checkGoNext(context,"chat_room", input_room_id)) return;
                // Dismisses first, then hands the user to the listener; with a null listener the
                // tap only closes the popup.
                dismiss();
                if (listener != null){
                    listener.onOpenReward(input_account_id,input_avatar,input_nickname);
                }
                break;
            case R.id.tv_concern://关注
                if (TouristUtils.get().checkGoNext(context,"chat_room", input_room_id)) return;
                // Only the exact label "+关注" sends a follow request. handler(Message) sets that
                // label when concern_status is "关注" and replaces it with "已关注" after a successful
                // follow, so later taps send nothing.
                if (tv_concern.getText().toString().trim().equals("+关注")){
                    concernRequest();
                }
                break;
            case R.id.tv_info://资料
                // Opens the full profile with the same account, room and dispatch ids, then
                // restores the floating window and closes the popup.
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("account_id",input_account_id);
                intent.putExtra("room_id",input_room_id);
                intent.putExtra("dispatch_id",input_dispatch_id);
                context.startActivity(intent);
                checkFloatView();
                dismiss();
                break;
        }
    }

    /**
     * Run before each jump to another activity. It clears the application's go-to-room flag, shows
     * the floating window and sets both unread flags on RtmUtils.
     */
    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();//显示悬浮窗
        RtmUtils.get().isUnread = true;
        RtmUtils.get().isTeamUnread = true;
    }

    /**
     * Field initializers run after super(context) returns, so handler already exists when the
     * constructor body sends the profile request.
     */
    private Handler handler = new UIHndler(PopupUserInfo.this);
    /**
     * Static and holding the popup through a WeakReference, so queued messages do not keep the
     * popup alive. Once the popup has been collected, messages are dropped.
     */
    private static class UIHndler extends Handler{

        WeakReference<PopupUserInfo> popupRef;
        public UIHndler(PopupUserInfo popup){
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupUserInfo popup = popupRef.get();
            if (popup != null){
                popup.handler(msg);
            }
        }
    }
    /**
     * Handles both replies. Each carries a fastjson JSONObject in obj with an integer status,
     * where 0 means success.
     */
    private void handler(Message message) {
        switch (message.what){
            case 2114:
                JSONObject jsonObject = (JSONObject) message.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0){
                    // On failure only the server message is shown, and the views keep their
                    // previous contents.
                    JSONObject data = JsonUtils.getJsonObject(jsonObject,"data");//用户信息数据

                    //头像 昵称
                    input_avatar = JsonUtils.getJsonString(data,"avatar");
                    input_nickname = JsonUtils.getJsonString(data,"nickname");
                    LXUtils.setImageCircle(context,input_avatar,R.mipmap.ic_register_man,im_head_pic);
                    String netease_accid = JsonUtils.getJsonString(data,"netease_accid");
                    netease_accid = IMUtils.get().getImAccid(netease_accid);
                    // The shown name comes from IMUtils.getAliasOrName, given the converted IM
                    // account id and the nickname.
                    tv_nickname.setText(IMUtils.getAliasOrName(netease_accid, input_nickname));
                    LXUtils.setRainbow(context,tv_nickname,R.color.color1,JsonUtils.getJsonArray(data,"privilege"));
                    //性别 年龄
                    String sex = JsonUtils.getJsonString(data,"sex");
                    int age = JsonUtils.getJsonInteger(data,"age");
                    ViewUtils.checkSexAge(ll_sex,iv_sex,tv_age,sex,age);

                    //ID 粉丝
                    int account_id = JsonUtils.getJsonInteger(data,"account_id");
                    String fans_num = JsonUtils.getJsonString(data,"fans_num");
                    tv_id.setText("ID："+account_id);
                    tv_fans_num.setText("粉丝："+fans_num);


                    //动态标签
                    list_badge = getBadges(JsonUtils.getJsonArray(data,"badge"));

                    //游戏
                    list_game.clear();
                    // Cleared and refilled in place because the adapter holds this same array.
                    // Assigning a new array would leave the adapter showing the old rows.
                    JSONArray data_list_game = JsonUtils.getJsonArray(data,"order_infos");
                    list_game.addAll(data_list_game);
                    adapter.notifyDataSetChanged();
                    ViewUtils.initFluidView(getContext(),fl_badge, list_badge);

                    //贵族背景
                    String nameplate = JsonUtils.getJsonString(data,"nameplate");
                    // A nameplate takes priority: it is drawn and the seat image is hidden.
                    // Without one, the seat image is shown only when the reply's seat is
                    // non-empty, and the noble background is left as it was.
                    if (StringUtil.isNotNull(nameplate)){//设置了铭牌显示
                        LXUtils.setImage(context,nameplate,-1,iv_user_noble_bg);
                        iv_seat_thumb.setVisibility(View.GONE);
                    } else {//设置了座驾显示
                        String seat_thumb = JsonUtils.getJsonString(data,"seat");
                        if (StringUtil.isNull(seat_thumb)){
                            iv_seat_thumb.setVisibility(View.GONE);
                        } else {
                            iv_seat_thumb.setVisibility(View.VISIBLE);
                            LXUtils.setImage(context,seat_thumb,R.drawable.ic_null,iv_seat_thumb);
                        }
                    }
                    //关注状态
                    String my_account_id = LxStorageUtils.getUserInfo(context,"account_id");

                    // Repeats the self-view check with the reply's numeric id. The stored id is
                    // parsed with 0 as the fallback, so a stored "1024" matches account 1024.
                    if (account_id == LXUtils.getInteger(my_account_id,0)){
                        tv_gift.setVisibility(View.GONE);
                        tv_concern.setVisibility(View.GONE);
                    } else {
                        tv_gift.setVisibility(View.VISIBLE);
                        tv_concern.setVisibility(View.VISIBLE);
                    }

                    String concern_status = JsonUtils.getJsonString(data,"concern_status");
                    // The status "关注" gets a "+" prefix, which is the exact label onClick checks
                    // before sending a follow. Any other status is shown unchanged and makes the
                    // follow tap do nothing.
                    if ("关注".equals(concern_status)){
                        tv_concern.setText("+" + concern_status);
                    }else {
                        tv_concern.setText(concern_status);
                    }

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case 2115://关注请求数据响应
                JSONObject concern_result = (JSONObject) message.obj;
                int concern_status = concern_result.getInteger("status");
                // Setting "已关注" stops onClick from sending the follow again.
                if (concern_status == 0){
                    ToastUtils.toastShort("关注成功");
                    tv_concern.setText("已关注");
                } else {
                    ToastUtils.toastShort(concern_result.getString("message"));
                }
                break;
        }
    }

    //解析标签列表
    private List<InfoBadge> getBadges(JSONArray jsonArray){
        // Entries whose thumb fails StringUtil.isNotNull are skipped. The type picks the layout:
        // "vip", "nobility" and "authority" each have their own, and any other type uses the rank
        // layout. For example, type "vip" with a thumb gives a vip badge, type "level" with a
        // thumb gives a rank badge, and type "vip" without a thumb gives nothing. The title
        // becomes the badge value.
        List<InfoBadge> list_badge = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray,i);
            String type = JsonUtils.getJsonString(jsonObject,"type");
            String title = JsonUtils.getJsonString(jsonObject,"title");
            String thumb = JsonUtils.getJsonString(jsonObject,"thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_user);
                list_badge.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_user);
                list_badge.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official_user);
                list_badge.add(builder.build());
            } else if (StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_rank_user);
                list_badge.add(builder.build());
            }
        }
        return list_badge;
    }

    public void getUserInfoRequest(){
        // Public, so it can be called again to reload. The reply updates the views through
        // handler; a failed put leaves account_id out, but the request is still sent.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", input_account_id);// 用户id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        // Sent with request code 1, unlike the follow request's 2; both replies arrive on the same
        // handler.
        LxRequest.getInstance().request(context,WebUrl.USER_PROFILE_POPUP_INFO,params,handler, 1,true,"");
    }

    //关注
    public void concernRequest(){
        // Follows the viewed user with action "attention". The result only changes the follow
        // label and shows a message.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", input_account_id);
            params.put("action", "attention");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context,WebUrl.USER_RELATION_DO,params,handler,2,false,"");
    }
}
