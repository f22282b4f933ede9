/*
 * Shows a popup that slides up with a chat room's mic queue, pages it from the server and lets a
 * host or a queued user act on its rows. The constructor's type string sets several modes: the
 * user's own queue, a PK room with red and blue tabs, and the user's own PK queue. These modes
 * decide which views show and what action and queue_type each request sends. Every request posts
 * its reply to one weakly held Handler, and the handler method updates list_data, the adapter and
 * the counters, or reloads through refresh. input_page is shared by request and reply:
 * getOrderList sends it and then advances it, and the reply reads its value to tell a first page
 * from a later one.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomQueue;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.SwipeListLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup built on BasePopupWindow that also handles its own clicks for cancel, refresh and the two
 * team tabs.
 */
public class PopupRoomQueue extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private View popupView;

    private ListView listView;
    /**
     * Mode string from the caller. setPkTab may later swap it between its red and blue forms, so
     * requests read the current field, while the adapter keeps the String it was given at
     * construction.
     */
    private String type = "";
    private String input_room_id = "";
    /**
     * Next page to request. It starts at 1, advances after each send and steps back when a page
     * comes back empty.
     */
    private int input_page = 1;
    /**
     * Rows gathered across pages. The field is cleared and appended in place and never reassigned,
     * and the adapter is notified after each change.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomQueue adapter;
    private TextView tv_type_desc;
    private TextView tv_no;
    private TextView tv_desc;
    private View emptyView;
    private RefreshLayout refreshLayout;
    private LinearLayout ll_cancel_order;
    /**
     * True for the user's own ordinary queue types. It shows the cancel button and wait count,
     * adds queue_type number to list requests, and closes the popup once the user is no longer
     * listed.
     */
    private boolean isMyQueue = false;
    private OnCancelOrderListener mOnCancelOrderListener;//取消排麦回调
    private LinearLayout ll_normal_title;
    private LinearLayout ll_pk_title;
    private LinearLayout ll_blue;
    private LinearLayout ll_red;
    private TextView tv_blue;
    private TextView tv_desc_pk;
    private TextView tv_red;
    private View view_indicator_blue;
    private View view_indicator_red;
    /**
     * isPkRoom covers the four red and blue types, and isMyPkRoom only the plain red and blue
     * ones. isRedTeam picks the tab shown and the action sent, and it starts from the given type.
     */
    private boolean isPkRoom = false;
    private boolean isMyPkRoom = false;
    private boolean isRedTeam = false;
    /**
     * Swipe rows that are open now. The set is static, so every instance of this popup shares it
     * with MyOnSlipStatusListener, and close empties it.
     */
    private static Set<SwipeListLayout> sets = new HashSet();
    /**
     * Account last taken off the mic by leaveSequenceOther, kept so the reply can send that user a
     * message.
     */
    private int be_account_id = 0;

    public PopupRoomQueue(Context context, String input_room_id, String type, OnCancelOrderListener mOnCancelOrderListener) {
        super(context);
        this.context = context;
        this.input_room_id = input_room_id;
        this.type = type;
        this.mOnCancelOrderListener = mOnCancelOrderListener;
        // The flags must be set before initView reads them to choose the visible views. The first
        // page is then requested with the loading indicator on.
        isMyQueue = "audition".equals(this.type) || "order".equals(this.type) || "enter".equals(this.type)
                || "female".equals(this.type) || "male".equals(this.type);
        isPkRoom = "host_red".equals(this.type) || "host_blue".equals(this.type)
                || "red".equals(this.type) || "blue".equals(this.type);
        // For example, type "host_red" makes isPkRoom and isRedTeam true and isMyPkRoom false, so
        // the popup lists red team rows without queue_type.
        isMyPkRoom = "red".equals(this.type) || "blue".equals(this.type);
        isRedTeam = "red".equals(this.type) || "host_red".equals(this.type);
        initView();
        initListView();
        getOrderList(true);
    }

    @Override
    protected Animation initShowAnimation() {
        // Slides in from one full height below to its resting place over 200 ms, and the exit
        // animation reverses it.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 200);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void close() {
        // Drops replies still queued on the handler and forgets open swipe rows, so a late reply
        // cannot update this popup's views.
        handler.removeCallbacksAndMessages(null);
        sets.clear();
    }

    @Override
    public void open() {

    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_queue, null);
        return popupView;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    private void initView() {
        listView = popupView.findViewById(R.id.listView);
        tv_type_desc = popupView.findViewById(R.id.tv_type_desc);
        tv_no = popupView.findViewById(R.id.tv_no);
        tv_desc = popupView.findViewById(R.id.tv_desc);
        emptyView = popupView.findViewById(R.id.emptyView);
        refreshLayout = popupView.findViewById(R.id.refreshLayout);
        ll_cancel_order = popupView.findViewById(R.id.ll_cancel_order);
        ll_normal_title = popupView.findViewById(R.id.ll_normal_title);
        ll_pk_title = popupView.findViewById(R.id.ll_pk_title);
        ll_blue = popupView.findViewById(R.id.ll_blue);
        ll_red = popupView.findViewById(R.id.ll_red);
        tv_blue = popupView.findViewById(R.id.tv_blue);
        tv_desc_pk = popupView.findViewById(R.id.tv_desc_pk);
        tv_red = popupView.findViewById(R.id.tv_red);
        view_indicator_blue = popupView.findViewById(R.id.view_indicator_blue);
        view_indicator_red = popupView.findViewById(R.id.view_indicator_red);

        if (isMyQueue) {
            ll_cancel_order.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
        } else {
            ll_cancel_order.setVisibility(View.GONE);
            tv_no.setVisibility(View.GONE);
        }

        // PK rooms show the team tabs instead of the normal title, with the tab for the starting
        // team styled as selected.
        if (isPkRoom) {
            ll_pk_title.setVisibility(View.VISIBLE);
            ll_normal_title.setVisibility(View.GONE);
            setPkTab();
        } else {
            ll_pk_title.setVisibility(View.GONE);
            ll_normal_title.setVisibility(View.VISIBLE);
        }

        ll_cancel_order.setOnClickListener(this);
        tv_type_desc.setOnClickListener(this);
        ll_blue.setOnClickListener(this);
        ll_red.setOnClickListener(this);

        //listView滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // When the user starts dragging the list, every open swipe row is closed and
                // removed from the shared set.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void initListView() {
        adapter = new AdapterRoomQueue(list_data, context, type);
        listView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getOrderList(false);
            }
        });

        //列表回调
        adapter.setMOnGoSequenceListener(new AdapterRoomQueue.OnDoSequenceListener() {
            // Row actions from the adapter: onQuit cancels the user's own place with account 0,
            // onHostCancel cancels another account, and onLeaveSequence takes that account off the
            // mic.
            @Override
            public void onGoSequence(int account_id) {
                goSequence(account_id);
            }

            @Override
            public void onQuit(int account_id) {
                //点击退出
                PopupRoomQueue.this.cancel(0);
            }

            @Override
            public void onLeaveSequence(int account_id) {
                leaveSequenceOther(account_id);
            }

            @Override
            public void onHostCancel(int account_id) {
                PopupRoomQueue.this.cancel(account_id);
            }

            // The adapter supplies the description text. The PK copy is shown only when the text
            // is non-empty and this is a PK room.
            @Override
            public void setDesc(String text) {
                tv_desc.setText(text);
                if (StringUtil.isNotNull(text) && isPkRoom) {
                    tv_desc_pk.setVisibility(View.VISIBLE);
                } else {
                    tv_desc_pk.setVisibility(View.GONE);
                }
            }
        });

        adapter.setMOnAvatarClickListener(new AdapterRoomQueue.OnAvatarClickListener() {
            // Closes the popup and posts a doUserInfo event on the default EventBus. The event
            // carries the account id as a string, the room id and dispatch_id "0".
            @Override
            public void onAvatarClick(int acc_id,String nickname, String avatar) {
                dismiss();
                JSONObject obj_userInfo = new JSONObject();
                obj_userInfo.put("type","chat_room_one");
                obj_userInfo.put("account_id",acc_id+"");
                obj_userInfo.put("room_id",input_room_id);
                obj_userInfo.put("dispatch_id","0");
                EventBus.getDefault().post(new IEvent("doUserInfo",obj_userInfo));
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Changing team tabs sets isRedTeam first, because both setPkTab and the reload read it.
        // refresh then replaces the list starting from page 1.
        switch (view.getId()) {
            case R.id.ll_cancel_order:
                cancel(0);
                break;
            case R.id.tv_type_desc://刷新
                refresh();
                break;
            case R.id.ll_red:
                isRedTeam = true;
                setPkTab();
                refresh();
                break;
            case R.id.ll_blue:
                isRedTeam = false;
                setPkTab();
                refresh();
                break;
        }
    }

    /**
     * Enlarges the selected team label to 18 and bolds it, shows its indicator and shrinks the
     * other label to 14. It also rewrites type to the same team, so later goSequence calls send
     * the matching sequence. For example, host_blue becomes host_red when the red tab is chosen.
     */
    private void setPkTab() {
        if (isRedTeam) {
            tv_red.setTextColor(context.getResources().getColor(R.color.color_text_1));
            tv_red.setTextSize(18);
            tv_red.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            view_indicator_red.setVisibility(View.VISIBLE);

            tv_blue.setTextColor(context.getResources().getColor(R.color.color_text_1));
            tv_blue.setTextSize(14);
            tv_blue.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            view_indicator_blue.setVisibility(View.INVISIBLE);

            if ("host_blue".equals(type)) {
                type = "host_red";
            }
            if ("blue".equals(type)) {
                type = "red";
            }

        } else {
            tv_blue.setTextColor(context.getResources().getColor(R.color.color_text_1));
            tv_blue.setTextSize(18);
            tv_blue.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            view_indicator_blue.setVisibility(View.VISIBLE);

            tv_red.setTextColor(context.getResources().getColor(R.color.color_text_1));
            tv_red.setTextSize(14);
            tv_red.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            view_indicator_red.setVisibility(View.INVISIBLE);

            if ("host_red".equals(type)) {
                type = "host_blue";
            }
            if ("red".equals(type)) {
                type = "blue";
            }
        }
    }

    //排麦列表
    public void getOrderList(boolean isShowLoading) {
        // In a PK room, action is the current team. Otherwise the host_ prefix is dropped from the
        // five known host types and any other type is sent unchanged, so host_male becomes male
        // and order stays order.
        String action = "";
        if (isPkRoom) {
            action = isRedTeam ? "red" : "blue";
        } else {
            action = "host_audition".equals(type) ? "audition" : "host_order".equals(type) ? "order"
                    : "host_enter".equals(type) ? "enter" : "host_male".equals(type) ? "male"
                    : "host_female".equals(type) ? "female" : type;
        }

        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", input_room_id);
            object.put("page", input_page);
            object.put("action", action);
            // queue_type is added only for the user's own queues.
            if (isMyQueue || isMyPkRoom) {
                object.put("queue_type", "number");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page counter advances right after the send, so during a refresh it already reads 2
        // while page 1 is in flight.
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_QUEUE_LIST, object, handler, 1, isShowLoading, "");

        input_page++;
    }

    //取消排队（主持和用户）
    public void cancel(int account_id) {
        // Same action mapping as getOrderList. The two must stay in step, or a cancel would target
        // a different queue from the one listed.
        String action = "";
        if (isPkRoom){
            action = isRedTeam ? "red" : "blue";
        }else {
            if (type.equals("host_order")) {
                action = "order";
            } else if (type.equals("host_audition")) {
                action = "audition";
            } else if (type.equals("host_enter")) {
                action = "enter";
            } else if (type.equals("host_male")) {
                action = "male";
            } else if (type.equals("host_female")) {
                action = "female";
            } else {
                action = type;
            }
        }

        // A non-zero account_id means a host is removing someone, so that id is sent with reply
        // tag 3. Zero means users leave their own queue: no id is sent and the tag is 2.
        if (account_id != 0) {
            //主持取消排队
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("room_id", input_room_id);
                object.put("account_id", account_id);
                object.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_CANCEL_QUEUE, object, handler, 3, true, "");
        } else {
            //自主取消排队
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("room_id", input_room_id);
                object.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_CANCEL_QUEUE, object, handler, 2, true, "");
        }

    }

    //执行主持操作
    private void goSequence(int current_id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", input_room_id);
            object.put("account_id", current_id);
            // sequence is set for only four host types, each to its own fixed value, and other
            // types send none. The request runs without a loading indicator.
            if ("host_order".equals(type)) {
                object.put("sequence", 1);
            }
            if ("host_audition".equals(type)) {
                object.put("sequence", 99);
            }
            if ("host_red".equals(type)) {
                object.put("sequence", 102);
            }
            if ("host_blue".equals(type)) {
                object.put("sequence", 103);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_PUSH_CHAT, object, handler, 4, false, "");
    }

    //执行主持抱人下麦
    public void leaveSequenceOther(int be_account_id) {
        // Stored before sending so the reply can message this account.
        this.be_account_id = be_account_id;
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", input_room_id);
            object.put("account_id", be_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_LEAVE_CHAT, object, handler, 12, false, "");
    }

    //通过内部类+弱引用
    private static class UIHndler extends Handler {
        WeakReference<PopupRoomQueue> queueRef;

        public UIHndler(PopupRoomQueue queue) {
            queueRef = new WeakReference<>(queue);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupRoomQueue queue = queueRef.get();
            if (queue != null) {
                queue.handler(msg);
            }
        }
    }

    /**
     * Field initialisers run before the constructor body, so the handler exists before the
     * constructor's first request.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Dispatches server replies by msg.what. Each obj is a fastjson object in which status 0 means
     * success and message holds text to show the user.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                final com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (0 == obj.getInteger("status")) {
                    com.alibaba.fastjson.JSONObject jsonObject = obj.getJSONObject("data");
                    JSONArray array = JsonUtils.getJsonArray(jsonObject, "list");
                    // Team totals are written on every successful page, even outside PK rooms.
                    tv_red.setText("红方战队" + JsonUtils.getJsonInteger(jsonObject, "red_total_count"));
                    tv_blue.setText("蓝方战队" + JsonUtils.getJsonInteger(jsonObject, "blue_total_count"));

                    // input_page reads 2 only when page 1 was just fetched, so a fresh load clears
                    // the old rows before appending.
                    if (input_page == 2) {
                        list_data.clear();
                    }
                    // An empty page steps input_page back so the next pull-up asks for the same
                    // page again. For example, after pages 1 and 2 load, page 3 is sent and the
                    // counter becomes 4; if page 3 comes back empty, the counter returns to 3.
                    if (array.size() == 0) {
                        input_page--;
                    }
                    list_data.addAll(array);

                    if (list_data.size() == 0) {
                        tv_desc.setVisibility(View.GONE);
                        tv_desc_pk.setVisibility(View.GONE);
                    } else {
                        tv_desc.setVisibility(View.VISIBLE);
                    }

                    // For the user's own queue, an empty list or one without the stored account_id
                    // closes the popup. Ids are compared as strings, so each row's account_id is
                    // turned into text first.
                    if (isMyQueue) {
                        //我排麦
                        if (list_data.size() == 0) {
                            dismiss();
                            return;
                        }
                        JSONArray array_account_id = new JSONArray();
                        for (int j = 0; j < list_data.size(); j++) {
                            array_account_id.add(list_data.getJSONObject(j).getInteger("account_id") + "");
                        }
                        if (!array_account_id.contains(LxStorageUtils.getUserInfo(context, "account_id"))) {
                            dismiss();
                            return;
                        }
                    }

                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                    // wait_num is shown in brackets when the reply has it; without it the count is
                    // blank.
                    if (jsonObject.containsKey("wait_num")) {
                        Integer wait_num = jsonObject.getInteger("wait_num");
                        tv_no.setText("(" + wait_num + ")");
                    } else {
                        tv_no.setText("");
                    }
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                // Both spinners stop after 500 ms whatever the status, so a failed load does not
                // leave them running.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject obj2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A successful cancel closes the popup and then tells the caller, and the server
                // message is shown either way.
                if (0 == obj2.getInteger("status")) {
                    dismiss();
                    if (mOnCancelOrderListener != null) {
                        mOnCancelOrderListener.onCancel();
                    }
                }
                ToastUtils.toastShort(obj2.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                // Only failures are toasted; a success reloads the list.
                com.alibaba.fastjson.JSONObject obj3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (0 != obj3.getInteger("status")) {
                    ToastUtils.toastShort(obj3.getString("message"));
                } else {
                    refresh();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                ToastUtils.toastShort(((com.alibaba.fastjson.JSONObject) msg.obj).getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWELVE:
                final com.alibaba.fastjson.JSONObject obj4 = (com.alibaba.fastjson.JSONObject) msg.obj;
                String message = obj4.getString("message");
                // The server message is shown unless it contains the given phrase. On success the
                // list reloads, and when RTM is on the removed user gets a peer message.
                if (!message.contains("请不要频繁请求")) {
                    ToastUtils.toastShort(message);
                }

                if (0 == obj4.getInteger("status")) {
                    refresh();

                    //发送下麦消息
                    if (LxStorageUtils.isOpenRtm(context)) {
                        RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave", be_account_id, "您已被抱下麦!");
                    }
                }
                break;
        }
    }

    //刷新列表
    public void refresh() {
        // Resets to page 1, so the reply clears list_data because the counter will read 2.
        input_page = 1;
        getOrderList(false);
    }

    /**
     * Called after the popup is dismissed, once a cancel reply reports success.
     */
    public interface OnCancelOrderListener {
        void onCancel();
    }

    /**
     * Attached to each swipe row. Opening a row closes every other open row, removes it from the
     * set and then records the new row; any other status drops the row from the set.
     */
    public static class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {

            if (status == SwipeListLayout.Status.Open) {
                //如果有别的已经打开了，则把它关闭，然后从set集合中移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }

                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
