/*
 * Shows one profile's service cards and the first page of its comments, and lets the viewer start
 * an order from a card. The creation arguments, or later EventBus events, fill the profile fields,
 * and initListView picks the card adapter by comparing that profile with the signed-in user.
 * refresh posts the comment request through the weakly held handler, and the replies come back to
 * handler(Message), which fills the comment section or, after an order check, opens
 * OrderAgainActivity. Ordering runs from onSendOrder to checkAppointment to handler(Message), and
 * those steps share input_type and input_game, so both must be set before the check request is
 * sent.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAppraiseList;
import net.welvetec.mixin.adapter.AdapterInfoHunter;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.CommentListActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.JudgeNestedScrollView;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentInfoNormal extends BaseFragment implements AdapterInfoHunter.OnInterfaceListener {

    @BindView(R.id.layout)
    JudgeNestedScrollView layout;
    @BindView(R.id.ll_normal)
    LinearLayout ll_normal;
    @BindView(R.id.lv_normal)
    LXListView lv_normal;
    @BindView(R.id.tv_normal_desc)
    TextView tv_normal_desc;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_appraise_num)
    TextView tv_appraise_num;
    @BindView(R.id.lv_footer)
    LXListView lv_footer;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.view_empty_bottom)
    View view_empty_bottom;
    @BindView(R.id.ll_fold)
    LinearLayout ll_fold;
    @BindView(R.id.tv_fold)
    TextView tv_fold;

    private View view;
    private AdapterInfoHunter adapter_card;
    /**
     * Latest parsed profile; onCreateView and both event kinds replace it whole.
     */
    private JSONObject object = new JSONObject();
    /**
     * Cards taken from "service_info" and handed to the card adapter; an appointment_service event
     * replaces this reference rather than changing its contents.
     */
    private JSONArray list_data_normal = new JSONArray();
    /**
     * One list instance kept for the adapter's lifetime: each comment reply clears and refills it
     * instead of swapping it.
     */
    private JSONArray list_appraise = new JSONArray();
    private AdapterAppraiseList adapter_appraise;
    /**
     * Creation argument; events are applied only when it equals "service", and getType exposes it
     * to the host.
     */
    private String type = "";
    private String account_id = "";
    private String username = "";
    /**
     * Read from storage in onCreateView, and read again in setInfoData only if it is still empty.
     */
    private String my_account_id;
    /**
     * input_game and input_type are set by onSendOrder, then read both by checkAppointment and by
     * the check reply in handler(Message).
     */
    private String input_game = "";
    private String input_type = "";
    private String input_dispatch_id = "";
    private String ban_status = "";
    /**
     * If either ban flag equals "banned", onSendOrder refuses to order.
     */
    private String be_banned_status = "";
    /**
     * Must be set through setNestedpParent before onCreateView runs, because initView hands it to
     * layout only at that point.
     */
    private ViewGroup parent = null;
    private String page_source = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_normal, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        String data_info = bundle.getString("data", "");
        page_source = bundle.getString("from", "");
        type = bundle.getString("type", "");
        my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");
        if (StringUtil.isNotNull(data_info)) {
            object = JsonUtils.parseJsonObject(data_info);
            account_id = JsonUtils.getJsonString(object, "account_id");
            username = JsonUtils.getJsonString(object, "username");
            list_data_normal = JsonUtils.getJsonArray(object, "service_info");
            input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");

            ban_status = JsonUtils.getJsonString(object, "ban_status");
            be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
        }
        initView();
        initListView();

        // The guard matters because the view can be created again while the fragment lives, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Packs type, data and from under the keys that onCreateView reads back.
     */
    public static FragmentInfoNormal newInstance(String type, String data, String from) {
        FragmentInfoNormal newFragment = new FragmentInfoNormal();
        Bundle bundle = new Bundle();

        bundle.putString("type", type);
        bundle.putString("data", data);
        bundle.putString("from", from);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public String getType() {
        return type;
    }


    public void setNestedpParent(ViewGroup nestedpParent) {
        this.parent = nestedpParent;
    }

    private void initView() {
        if (layout != null) {
            layout.setNestedpParent(parent);
        }
        setInfoData();
    }

    private void initListView() {
        // With neither account_id nor username, the card adapter gets flag true and the bottom
        // spacer is hidden. Otherwise the flag is true only when account_id matches the stored
        // account_id, or when username is set and matches the IM accid derived from the stored
        // netease_accid.
        if (StringUtil.isNotNull(account_id) || StringUtil.isNotNull(username)) {
            String accid = LxStorageUtils.getUserInfo(getContext(), "netease_accid");
            String accid_other = IMUtils.get().getImAccid(accid);
            // The own profile gets the card adapter without ordering
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && accid_other.equals(username))) {
                setCardAdapter(true);
                view_empty_bottom.setVisibility(View.GONE);
            } else {
                setCardAdapter(false);
                view_empty_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            setCardAdapter(true);
            view_empty_bottom.setVisibility(View.GONE);
        }

        // The adapter wraps list_appraise itself, so later refills of that list show through
        // setData.
        adapter_appraise = new AdapterAppraiseList(list_appraise, getContext());
        lv_footer.setAdapter(adapter_appraise);

        adapter_appraise.setOnCommentItemClickListener(new AdapterAppraiseList.OnCommentItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onFoldClick() {
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(CommentListActivity.class, "account_id", account_id);
            }
        });
    }

    /**
     * true uses the four-argument constructor; false passes an extra false flag. Both register
     * this fragment as the listener that receives onSendOrder.
     */
    private void setCardAdapter(boolean type) {
        // A card adapter built for an earlier view is dropped here.
        if (adapter_card != null) adapter_card.release();
        if (type) {
            adapter_card = new AdapterInfoHunter(list_data_normal, getContext(), account_id, page_source);
            adapter_card.setInterfaceListener(this);
            lv_normal.setAdapter(adapter_card);
        } else {
            adapter_card = new AdapterInfoHunter(list_data_normal, getContext(), false , account_id, page_source);
            adapter_card.setInterfaceListener(this);
            lv_normal.setAdapter(adapter_card);
        }
    }

    private void setInfoData() {
        if (StringUtil.isNull(my_account_id)) {
            my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");
        }
    }

    @Override
    public void getData() {
        refresh();
    }

    public void refresh() {
        // Posting runs the request later on the handler's thread; onDestroy clears this handler,
        // so a post that has not yet run is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAppraiseListRequest();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // This event carries the whole profile, with the cards under "service_info" as in the
        // creation arguments.
        if (event.getType().equals("appointment_service") && "service".equals(type)) {
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JsonUtils.parseJsonObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");
                list_data_normal = JsonUtils.getJsonArray(object, "service_info");
                input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");

                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");

                // Only the card data is refreshed. The adapter choice made in initListView is not
                // repeated, so the own-or-other decision stays as it was at creation.
                adapter_card.setData(list_data_normal);
            }
        }

        // Updates identity and ban flags only; the cards and dispatch_id keep their earlier
        // values.
        if (event.getType().equals("update_ban_status") && "service".equals(type)) {
            String data = (String) event.getObject();
            if (StringUtil.isNotNull(data)) {
                object = JsonUtils.parseJsonObject(data);
                account_id = JsonUtils.getJsonString(object, "account_id");
                username = JsonUtils.getJsonString(object, "username");

                ban_status = JsonUtils.getJsonString(object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
            }
        }
    }

    @OnClick({R.id.ll_more, R.id.ll_fold})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fold:
            case R.id.ll_more:
                if (ClickUtils.isFastClick()) return;
                gotoMore();
                break;
        }
    }

    private void gotoMore() {
        openActivityWithExtra(CommentListActivity.class, "account_id", account_id);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post and reply message, so no reply reaches
        // handler(Message) after destruction.
        handler.removeCallbacksAndMessages(null);
        if (adapter_card != null) adapter_card.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for page 1 of 15 unfolded comments. It keys the request by to_account_id when that is
     * known, and otherwise by accid set to username; the reply is tied to this fragment's handler
     * under what code 1.
     */
    public void getAppraiseListRequest() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                obj.put("to_account_id", account_id);
            } else {
                obj.put("accid", username);
            }
            obj.put("page", 1);
            // This page size matches the threshold of 15 that decides whether the "more" link
            // shows.
            obj.put("size", 15);
            obj.put("is_fold", "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_COMMENTS_V2, obj, handler, 1, false, "");
    }

    /**
     * Sends the values stored by the most recent onSendOrder, so a second card tap before the
     * reply overwrites what the reply will use.
     */
    public void checkAppointment() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("hunter_id", account_id);
            obj.put("type", input_type);
            obj.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, obj, handler, 5, false, "");
    }

    /**
     * Created during construction, so it exists before onCreateView and before any refresh is
     * posted.
     */
    private Handler handler = new UIHndler(this);

    // Holds the fragment weakly so pending messages do not leak it
    private static class UIHndler extends Handler {
        WeakReference<FragmentInfoNormal> fragmentRef;

        public UIHndler(FragmentInfoNormal fragment) {
            this.fragmentRef = new WeakReference<FragmentInfoNormal>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is collected, the message is silently dropped.
            FragmentInfoNormal fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // appointment check response
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject obj_check = (JSONObject) msg.obj;
                // Status 0 opens the order screen with the same extras as the direct path in
                // onSendOrder; any other status shows the server message.
                if (obj_check.getInteger("status") == 0) {
                    Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                    intent.putExtra("type", LXUtils.checkOrderType(input_type));
                    intent.putExtra("game", input_game);
                    intent.putExtra("hunter_id", account_id);
                    intent.putExtra("dispatch_id", input_dispatch_id);
                    intent.putExtra("from", page_source);
                    startActivity(intent);

                } else {
                    ToastUtils.toastShort(obj_check.getString("message"));
                }
                break;
            // appraise list response
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject obj_appraise = (JSONObject) msg.obj;
                if (obj_appraise.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(obj_appraise, "data");
                    int fold_num = JsonUtils.getJsonInteger(data, "fold_num");

                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    int total = JsonUtils.getJsonInteger(pagination, "total");
                    // The ints add before the string concatenation, so total 20 and fold_num 3
                    // show "23", not "203".
                    tv_appraise_num.setText(total + fold_num + "");
                    // More than one page of 15 shows the "more" link; for example, total 16 shows
                    // it and total 15 hides it.
                    if (total > 15) {
                        ll_more.setVisibility(View.VISIBLE);
                        ll_fold.setVisibility(View.GONE);
                    } else {
                        ll_more.setVisibility(View.GONE);
                    }

                    // The fold link appears only when every comment is folded. For example, total
                    // 0 and fold_num 2 hide "more", show the fold link with 2 before the fixed
                    // text, and keep the section visible.
                    if (total == 0 && fold_num > 0) {
                        ll_fold.setVisibility(View.VISIBLE);
                        tv_fold.setText(fold_num + "条评价被折叠");
                    } else {
                        ll_fold.setVisibility(View.GONE);
                    }

                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // clear followed by addAll keeps the instance the adapter was built with.
                    list_appraise.clear();
                    list_appraise.addAll(list);
                    lv_footer.setFocusable(false);
                    adapter_appraise.setData(list_appraise);
                    adapter_appraise.setFoldInfo(total, fold_num);
                    // The section is hidden only when there are no listed comments and no folded
                    // ones.
                    if (list_appraise.size() == 0 && fold_num == 0) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        ll_comment.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtils.toastShort(obj_appraise.getString("message"));
                }
                break;
        }
    }

    @Override
    public void onSendOrder(JSONObject obj) {
        if (!"banned".equals(ban_status) && !"banned".equals(be_banned_status)) {
            String tmp_type = JsonUtils.getJsonString(obj, "type");
            // A card type of "hunter" becomes "score" and any other value becomes "play";
            // LXUtils.checkOrderType then maps this to the order screen's type.
            if ("hunter".equals(tmp_type)) {
                input_type = "score";
            } else {
                input_type = "play";
            }
            input_game = JsonUtils.getJsonString(obj, "game");
            // A missing is_listened counts as "N", which sends the appointment check first; any
            // other value opens the order screen at once.
            String is_listened = JsonUtils.getJsonString(obj, "is_listened", "N");
            if ("N".equals(is_listened)) {
                checkAppointment();
            } else {
                Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                intent.putExtra("type", LXUtils.checkOrderType(input_type));
                intent.putExtra("game", input_game);
                intent.putExtra("hunter_id", account_id);
                intent.putExtra("dispatch_id", input_dispatch_id);
                intent.putExtra("from", page_source);
                startActivity(intent);
            }
        } else {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
        }
    }
}
