/*
 * Shows a chat room's queue, or a PK room's red or blue team queue, as a paged list with
 * pull-to-refresh and load-more, and sends queue actions triggered by list rows and the popup's
 * buttons. The constructor derives role and PK flags from type, builds the views and adapter, then
 * loads the first page. Every request posts its reply through UIHndler to handler(Message), which
 * refreshes the list, shows server messages or closes the popup. input_page, list_data and type
 * are shared state: getOrderList advances input_page, the list reply may step it back and fills
 * list_data, which the adapter was given, and setPkTab rewrites type when the team tab changes.
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.content.Context;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomQueue;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.GiftUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.SwipeListLayout;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class PopupRoomQueue extends BasePopupWindow implements View.OnClickListener {
    /**
     * Static, so it is shared by every popup instance and every row; the swipe listener below
     * keeps at most one open row in it.
     */
    private static Set<SwipeListLayout> sets = new HashSet();//多个item的侧滑只开启一个
    private View popupView;
    private ListView listView;
    private LinearLayout ll_cancel_order, ll_normal_title, ll_pk_title, ll_blue, ll_red;
    private TextView tv_type_desc, tv_no, tv_desc, tv_blue, tv_desc_pk, tv_red;
    private View view_indicator_blue, view_indicator_red;
    private Context context;
    private String type = "", input_room_id = "";
    private OnCancelOrderListener mOnCancelOrderListener;
    private RefreshLayout refreshLayout;
    private int input_page = 1;
    private AdapterRoomQueue adapter;
    private JSONArray list_data = new JSONArray();
    private View emptyView;
    /**
     * Fixed in the constructor from type, except isRedTeam, which the team tabs change later.
     */
    private boolean isMyQueue = false, isPkRoom = false, isMyPkRoom = false, isRedTeam = false;
    private int be_account_id = 0;

    /**
     * The handler only holds the popup weakly, so a pending reply does not keep a closed popup in
     * memory.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Order matters here: initView reads the flags, so they are computed first, and initView and
     * initListView both assume popupView was already inflated through onCreatePopupView.
     */
    public PopupRoomQueue(Context context, String input_room_id, String type, OnCancelOrderListener mOnCancelOrderListener) {
        super(context);
        this.context = context;
        this.input_room_id = input_room_id;
        this.type = type;
        this.mOnCancelOrderListener = mOnCancelOrderListener;

        // A plain type such as "order" means the current user's own queue; "host_" types are the
        // host's view of the same queues.
        isMyQueue = "audition".equals(type) || "order".equals(type) || "enter".equals(type) || "female".equals(type) || "male".equals(type);
        isPkRoom = "host_red".equals(type) || "host_blue".equals(type) || "red".equals(type) || "blue".equals(type);
        isMyPkRoom = "red".equals(type) || "blue".equals(type);
        isRedTeam = "red".equals(type) || "host_red".equals(type); //是红方队伍

        initView();
        initListView();

        // Only the first load shows a loading indicator; refreshes and load-more pass false.
        getOrderList(true);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_queue, null);
        return popupView;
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

        // The cancel button and waiting count only make sense for the user's own queue.
        if (isMyQueue) {
            ll_cancel_order.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
        } else {
            ll_cancel_order.setVisibility(View.GONE);
            tv_no.setVisibility(View.GONE);
        }

        // In PK rooms the team tabs replace the normal title, and setPkTab aligns the tab colours
        // and type with the initial team.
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

        // Starting a finger scroll closes any row left swiped open, so a stale open row does not
        // scroll out with its buttons showing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 开始手指滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        // 关闭已打开的侧滑项
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Wires the refresh layout and adapter callbacks; the adapter keeps the list_data instance, so
     * later changes to that array show after notifyDataSetChanged.
     */
    private void initListView() {

        adapter = new AdapterRoomQueue(list_data, context, type);

        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging at page 1; load-more just requests whatever input_page
                // currently holds.
                input_page = 1;
                getOrderList(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getOrderList(false);
            }
        });

        adapter.setMOnGoSequenceListener(new AdapterRoomQueue.OnDoSequenceListener() {
            @Override
            public void onGoSequence(int account_id) {
                goSequence(account_id);
            }

            @Override
            public void onQuit(int account_id) {
                // Passing 0 makes cancel send the request without an account_id, which leaves the
                // current user's own queue.
                cancel(0);//不传account_id
            }

            @Override
            public void onLeaveSequence(int account_id) {
                leaveSequenceOther(account_id);
            }

            @Override
            public void onHostCancel(int account_id) {
                // A non-zero id makes cancel send the host's request that removes that user from
                // the queue.
                cancel(account_id);
            }

            @Override
            public void setDesc(String desc) {
                tv_desc.setText(desc);
                // The PK description line only appears when there is text and the room is a PK
                // room.
                if (StringUtil.isNotNull(desc) && isPkRoom) {
                    tv_desc_pk.setVisibility(View.VISIBLE);
                } else {
                    tv_desc_pk.setVisibility(View.GONE);
                }
            }
        });

        adapter.setMOnAvatarClickListener(new AdapterRoomQueue.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(int account_id, String nikename, String avatar) {
                // This popup closes before the user card opens, and again before the gift panel
                // opens from the card.
                dismiss();
                // The context is cast to Activity, so this popup must have been built with an
                // Activity context for the avatar click to work.
                new PopupUserInfo((Activity) context, account_id + "", input_room_id, 0, new PopupUserInfo.OnRewardListener() {
                    @Override
                    public void onOpenReward(String nickname, String avatar, String account_id) {
                        dismiss();
                        List<GiftUtils.User> users = new ArrayList<>();
                        users.add(new GiftUtils.User(nickname, avatar, account_id, "", true));
                        GiftUtils.get().show();
                        // The gift panel is aimed at the one user from the card, in this room.
                        GiftUtils.get().update("chat_room_one", input_room_id, users, true);
                    }
                }).show();
            }

        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_type_desc) {
            refresh();
        } else if (i == R.id.ll_red) {
            // Switching team flips isRedTeam, lets setPkTab rewrite type to match, then reloads
            // from page 1 for the new team.
            isRedTeam = true;
            setPkTab();
            refresh();
        } else if (i == R.id.ll_blue) {
            isRedTeam = false;
            setPkTab();
            refresh();
        } else if (i == R.id.ll_cancel_order) {
            cancel(0);
        }
    }

    /**
     * Besides colours and indicators, this swaps type between its red and blue forms while keeping
     * the "host_" prefix, so goSequence later sends the sequence of the team being shown.
     */
    private void setPkTab() {
        if (isRedTeam) {
            tv_blue.setTextColor(context.getResources().getColor(R.color.color2));
            tv_red.setTextColor(context.getResources().getColor(R.color.color1));
            view_indicator_blue.setVisibility(View.INVISIBLE);
            view_indicator_red.setVisibility(View.VISIBLE);

            if ("host_blue".equals(type)) type = "host_red";
            if ("blue".equals(type)) type = "red";
        } else {
            tv_blue.setTextColor(context.getResources().getColor(R.color.color1));
            tv_red.setTextColor(context.getResources().getColor(R.color.color2));
            view_indicator_blue.setVisibility(View.VISIBLE);
            view_indicator_red.setVisibility(View.INVISIBLE);

            if ("host_red".equals(type)) type = "host_blue";
            if ("red".equals(type)) type = "blue";
        }
    }

    /**
     * Sends input_page and then advances it, so after a request input_page already points at the
     * next page. Example: refresh sets 1, the request asks for page 1, and input_page becomes 2;
     * the next load-more asks for page 2 and leaves 3.
     */
    public void getOrderList(boolean showLoading) {
        String action = "";
        if (isPkRoom) {//如果是pk对战
            action = isRedTeam ? "red" : "blue";
        } else {
            // Host types map to the plain action of the same queue, for example "host_male" to
            // "male"; any other type is sent unchanged.
            action = "host_audition".equals(type) ? "audition" : "host_order".equals(type) ? "order"
                    : "host_enter".equals(type) ? "enter" : "host_male".equals(type) ? "male"
                    : "host_female".equals(type) ? "female" : type;
        }

        JSONObject ps = new JSONObject();
        try {
            ps.put("room_id", input_room_id);
            ps.put("page", input_page);
            ps.put("action", action);//获取排麦列表

            // Only the user's own queue or own PK team asks for the numbered queue form.
            if (isMyQueue || isMyPkRoom) {
                ps.put("queue_type", "number");//获取排麦队列
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_QUEUE_LIST, ps, handler, 1, showLoading, "");
        input_page++;
    }

    /**
     * Builds the action the same way getOrderList does; an account_id of 0 means the current user
     * leaves, any other value means the host removes that user.
     */
    public void cancel(int account_id) {
        String action = "";
        if (isPkRoom) {//如果是pk对战
            action = isRedTeam ? "red" : "blue";
        } else {//普通类型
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

        if (account_id != 0) {
            /**
             * 房主取消用户排麦
             */
            JSONObject ps = new JSONObject();
            try {
                ps.put("room_id", input_room_id);
                ps.put("account_id", account_id);
                ps.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The two variants post with different request codes, so their replies can be told
            // apart in handler.
            LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_CANCEL_QUEUE, ps, handler, 3, true, "");

        } else {//不传account_id的正常退出
            JSONObject ps = new JSONObject();
            try {
                ps.put("room_id", input_room_id);
                ps.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_CANCEL_QUEUE, ps, handler, 2, true, "");
        }
    }

    /**
     * Only four host types add a sequence value; for any other type the request carries only room
     * and account.
     */
    private void goSequence(int account_id) {
        JSONObject ps = new JSONObject();
        try {
            ps.put("room_id", input_room_id);
            ps.put("account_id", account_id);
            if ("host_order".equals(type)) {//点歌列表
                ps.put("sequence", 1);//点歌列表
            }
            if ("host_audition".equals(type)) {//试音是99
                ps.put("sequence", 99);
            }
            if ("host_red".equals(type)) {//红方
                ps.put("sequence", 102);
            }
            if ("host_blue".equals(type)) {//蓝方
                ps.put("sequence", 103);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_PUSH_CHAT, ps, handler, 4, false, "");
    }

    /**
     * Stores the target id so that, when the reply succeeds, handler can send that user a peer
     * message.
     */
    public void leaveSequenceOther(int be_account_id) {
        this.be_account_id = be_account_id;
        JSONObject ps = new JSONObject();
        try {
            ps.put("room_id", input_room_id);
            ps.put("account_id", be_account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_LEAVE_CHAT, ps, handler, 12, false, "");
    }


    /**
     * Runs for every reply posted by UIHndler; replies whose code matches no case are ignored.
     */
    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject data;
        switch (msg.what) {
            case 2131:
                data = (com.alibaba.fastjson.JSONObject) msg.obj;
                String message = data.getString("message");
                // Every server message is shown except a request-throttling notice.
                if (!message.contains("请不要频繁请求")) {
                    ToastUtils.toastShort(message);
                }

                if (data.getInteger("status") == 0) {
                    refresh();

                    // Uses be_account_id saved by leaveSequenceOther, and only when RTM messaging
                    // is turned on for this device.
                    if (LxStorageUtils.isOpenRtm(context)) {//通知被抱下麦的用户
                        RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave", be_account_id, "您已被抱下麦!");
                    }
                }
                break;

            case 2115://队员主动退麦
                data = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On success the user has left their own queue, so the popup closes and the caller
                // is told. The server message is shown either way.
                if (data.getInteger("status") == 0) {
                    // The listener is only called after the popup has been closed.
                    dismiss();
                    if (mOnCancelOrderListener != null) {
                        mOnCancelOrderListener.onCancel();
                    }
                }
                ToastUtils.toastShort(data.getString("message"));

                break;

            case 2116://主播取消用户的排麦

                data = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On success the list is reloaded; only a failure is reported.
                if (data.getInteger("status") != 0) {
                    ToastUtils.toastShort(data.getString("message"));
                } else {
                    refresh();
                }

                break;
            case 2117:
                data = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(data.getString("message"));
                break;
            // List reply: fills the team counts, merges the page into list_data, and updates the
            // description, empty view and waiting count.
            case 2114:
                data = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (data.getInteger("status") == 0) {

                    com.alibaba.fastjson.JSONObject obj = data.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(obj, "list");

                    tv_red.setText("红方战队" + JsonUtils.getJsonInteger(obj, "red_total_count"));
                    tv_blue.setText("蓝方战队" + JsonUtils.getJsonInteger(obj, "blue_total_count"));

                    // Because getOrderList has already advanced the counter, 2 here means this
                    // reply is for page 1, so the old rows are dropped. Example: refresh sends
                    // page 1, input_page becomes 2, and this reply replaces the whole list.
                    if (input_page == 2) {
                        list_data.clear();
                    }
                    // An empty page steps the counter back so the next load-more asks for the same
                    // page again. Example: page 3 comes back empty, input_page goes from 4 to 3.
                    if (list.size() == 0) {
                        input_page--;
                    }
                    list_data.addAll(list);

                    if (list_data.size() == 0) {
                        tv_desc.setVisibility(View.GONE);
                        tv_desc_pk.setVisibility(View.GONE);
                    } else {
                        tv_desc.setVisibility(View.VISIBLE);
                    }

                    // For the user's own queue the popup closes when the queue is empty or the
                    // current user is no longer in it; these returns skip the empty view update
                    // and the finish calls at the end of the case.
                    if (isMyQueue) {
                        //麦序、点歌用户中自己不在里面的 直接关闭
                        if (list_data.size() == 0) {
                            dismiss();
                            return;
                        }
                        // Ids are turned into strings because they are compared with the stored
                        // account_id string by equality.
                        JSONArray ids = new JSONArray();
                        for (int i = 0; i < list_data.size(); i++) {
                            ids.add("" + list_data.getJSONObject(i).getInteger("account_id"));
                        }
                        if (!ids.contains(LxStorageUtils.getUserInfo(context, "account_id"))) {
                            dismiss();
                            return;
                        }
                    }


                    ViewUtils.setEmptyView(emptyView, list_data.size());

                    adapter.notifyDataSetChanged();

                    // Without wait_num the count text is cleared rather than left from an older
                    // reply.
                    if (obj.containsKey("wait_num")) {
                        tv_no.setText("(" + obj.getInteger("wait_num") + ")");
                    } else {
                        tv_no.setText("");
                    }

                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }

                // Runs after both success and failure, so a failed load still stops the refresh
                // and load-more animations.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
        }
    }

    /**
     * Public entry for reloading from the first page without the loading indicator; used after
     * team switches and successful queue changes.
     */
    public void refresh() {
        input_page = 1;
        getOrderList(false);
    }


    // 弹窗动画，由BasePopupWindow调用
    @Override
    protected Animation a() {
        return a(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation b() {
        return a(0.0f, 1.0f, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Drops any queued replies, so none of them reach handler after the popup closes.
     */
    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void open() {

    }

    public interface OnCancelOrderListener {
        void onCancel();
    }

    /**
     * Rows register this on their swipe layout; opening a row closes and forgets every other open
     * row in the shared set, and closing a row removes it.
     */
    public static class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Rows that close without ever being recorded as open are left alone.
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

    /**
     * handleMessage forwards to the popup only while it is still reachable; once it has been
     * collected, replies are silently dropped.
     */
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


}
