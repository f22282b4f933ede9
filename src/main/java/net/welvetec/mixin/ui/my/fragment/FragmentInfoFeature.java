/*
 * Shows a profile's feature list and its first page of reviews, and starts an order when a feature
 * is chosen. Profile data arrives as a JSON string argument and can later be replaced by EventBus
 * events. That data decides whether the viewer owns the profile, which sets how the feature
 * adapter is built. Network results come back as Messages through a handler that holds the
 * fragment weakly and updates the review count, the more and fold links, and the list. Choosing a
 * feature is blocked while either ban flag is set. Otherwise it goes straight to the order screen,
 * or first runs an appointment check whose result also arrives through the handler.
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
import net.welvetec.mixin.adapter.AdapterFeatureInfo;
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
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.JudgeNestedScrollView;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentInfoFeature extends BaseFragment implements AdapterFeatureInfo.OnInterfaceListener {

    @BindView(R.id.layout)
    JudgeNestedScrollView layout;
    @BindView(R.id.ll_feature)
    LinearLayout ll_feature;
    @BindView(R.id.lv_feature)
    LXListView lv_feature;
    @BindView(R.id.tv_feature_desc)
    TextView tv_feature_desc;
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
    /**
     * Parsed profile JSON; it is replaced whenever a profile event carries a non-empty string.
     */
    private JSONObject object = new JSONObject();
    /**
     * Feature items shown by adapter_feature; this is the same array passed to the adapter at
     * creation.
     */
    private JSONArray list_data_feature = new JSONArray();
    /**
     * Review rows backing adapter_appraise; refilled in place on each review response so the
     * adapter keeps the same array.
     */
    private JSONArray list_appraise = new JSONArray();
    private String account_id = "";
    private String username = "";
    /**
     * Viewer's own account ID, compared with account_id to decide ownership.
     */
    private String my_account_id;
    /**
     * Order context set by onSendFeature and read by checkAppointment and the handler; input_game
     * is sent only when input_type is not "feature".
     */
    private String input_game = "";
    private String input_type = "";
    private String input_dispatch_id = "";
    /**
     * Ban flags; onSendFeature refuses to order if either equals "banned".
     */
    private String ban_status = "";
    private String be_banned_status = "";
    private AdapterFeatureInfo adapter_feature;
    private AdapterAppraiseList adapter_appraise;
    private ViewGroup parent = null;
    private String page_source = "";
    /**
     * ID of the feature last chosen, sent as goods_id.
     */
    private int good_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_feature, container, false);
        ButterKnife.bind(this, view);

        // getArguments must be non-null here, so the fragment is expected to be created through
        // newInstance.
        String string = getArguments().getString("data", "");
        page_source = getArguments().getString("from", "");
        my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");

        // With an empty "data" argument every profile field keeps its empty default, and
        // initListView then takes the owner branch.
        if (StringUtil.isNotNull(string)) {
            object = JsonUtils.parseJsonObject(string);
            account_id = JsonUtils.getJsonString(object, "account_id");
            username = JsonUtils.getJsonString(object, "username");
            list_data_feature = JsonUtils.getJsonArray(object, "feature_info");
            input_dispatch_id = JsonUtils.getJsonString(object, "dispatch_id");
            ban_status = JsonUtils.getJsonString(object, "ban_status");
            be_banned_status = JsonUtils.getJsonString(object, "be_banned_status");
        }

        // Order matters: initListView creates adapter_feature before EventBus registration, so a
        // profile event never reaches a null adapter.
        initView();
        initListView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and posted runnables stops a late network result or refresh
        // from touching this fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends at most the first three items of older to data and reports whether older had three
     * or more. For example, five items add items 0 to 2 and return true, and two items add both
     * and return false. A null older leaves data unchanged and returns false.
     */
    private boolean getThreeList(JSONArray data, JSONArray older) {
        if (older == null) {
            older = new JSONArray();
            return false;
        } else {
            if (older.size() >= 3) {
                data.add(JsonUtils.getJsonObject(older, 0));
                data.add(JsonUtils.getJsonObject(older, 1));
                data.add(JsonUtils.getJsonObject(older, 2));
                return true;
            } else {
                data.addAll(older);
                return false;
            }

        }
    }

    /**
     * Builds the fragment with its arguments; onCreateView reads "data" as the profile JSON string
     * and "from" as the page source passed on to the order screen.
     */
    public static FragmentInfoFeature newInstance(String type, String string, String from) {
        FragmentInfoFeature fragment = new FragmentInfoFeature();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("data", string);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes effect only if called before onCreateView, since initView copies the parent into the
     * scroll view once.
     */
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    private void initView() {
        if (layout != null) {
            layout.setNestedpParent(parent);
        }
        setInfoData();
    }

    private void initListView() {
        // Ownership is checked only when the profile has an account ID or a username. A profile
        // with neither is shown in owner mode.
        if (StringUtil.isNotNull(account_id) || StringUtil.isNotNull(username)) {
            String netease_acc_id = LxStorageUtils.getUserInfo(getContext(), "netease_accid");
            String my_netease_accid = IMUtils.get().getImAccid(netease_acc_id);

            // The viewer owns the profile when the account IDs match, or when the username equals
            // the viewer's IM account ID. An owner gets the adapter with is_show true and no
            // bottom spacer.
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && my_netease_accid.equals(username))) {
                setFeatureAdapter(true);
                view_empty_bottom.setVisibility(View.GONE);
            } else {
                setFeatureAdapter(false);
                view_empty_bottom.setVisibility(View.VISIBLE);
            }

        } else {
            setFeatureAdapter(true);
            view_empty_bottom.setVisibility(View.GONE);
        }

        // The review adapter wraps list_appraise, so later in-place refills show through setData
        // without creating a new adapter.
        adapter_appraise = new AdapterAppraiseList(list_appraise, getContext());
        lv_footer.setAdapter(adapter_appraise);

        adapter_appraise.setOnCommentItemClickListener(new AdapterAppraiseList.OnCommentItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onFoldClick() {
                // The fold row and the fold and more links all open the full review list for this
                // account, each behind the same fast-click guard.
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(CommentListActivity.class, "account_id", account_id);
            }
        });
    }

    /**
     * Replaces any earlier adapter; is_show is the ownership flag chosen in initListView.
     */
    private void setFeatureAdapter(boolean is_show) {
        adapter_feature = new AdapterFeatureInfo(list_data_feature, getContext(), is_show);
        adapter_feature.setInterfaceListener(this);
        lv_feature.setAdapter(adapter_feature);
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

    /**
     * The request is posted to the handler's queue rather than run inline, so it runs on the
     * handler's looper and is dropped by onDestroy if still pending.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAppraiseListRequest();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A profile event replaces the identity, the ban flags and the feature list, then pushes
        // the new list into the existing adapter. The ownership mode is not recomputed.
        if (event.getType().equals("appointment_feature")) {
            String object = (String) event.getObject();

            if (StringUtil.isNotNull(object)) {
                this.object = JsonUtils.parseJsonObject(object);
                account_id = JsonUtils.getJsonString(this.object, "account_id");
                username = JsonUtils.getJsonString(this.object, "username");
                list_data_feature = JsonUtils.getJsonArray(this.object, "feature_info");
                input_dispatch_id = JsonUtils.getJsonString(this.object, "dispatch_id");
                ban_status = JsonUtils.getJsonString(this.object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(this.object, "be_banned_status");
                adapter_feature.setData(list_data_feature);
            }
        }

        // A ban update refreshes the identity and ban flags only; the feature list and adapters
        // stay as they are.
        if (event.getType().equals("update_ban_status")) {
            String object = (String) event.getObject();

            if (StringUtil.isNotNull(object)) {
                this.object = JsonUtils.parseJsonObject(object);
                account_id = JsonUtils.getJsonString(this.object, "account_id");
                username = JsonUtils.getJsonString(this.object, "username");
                ban_status = JsonUtils.getJsonString(this.object, "ban_status");
                be_banned_status = JsonUtils.getJsonString(this.object, "be_banned_status");
            }
        }
    }

    @OnClick({R.id.ll_more, R.id.ll_fold})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
            case R.id.ll_fold:
                if (ClickUtils.isFastClick()) return;
                gotoMore();
                break;
        }
    }

    private void gotoMore() {
        openActivityWithExtra(CommentListActivity.class, "account_id", account_id);
    }

    /**
     * The account ID is preferred; without it the username is sent as accid. Only the first 15
     * unfolded reviews are asked for, which is the threshold the handler uses to show the more
     * link. The response arrives with what 1.
     */
    public void getAppraiseListRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                params.put("to_account_id", account_id);
            } else {
                params.put("accid", username);
            }
            params.put("page", 1);
            params.put("size", 15);
            params.put("is_fold", "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_COMMENTS_V2, params, handler, 1, false, "");
    }

    /**
     * A chosen feature is checked by goods_id; other order types are checked by type and game. The
     * response arrives with what 5.
     */
    public void checkAppointment() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("hunter_id", account_id);
            if ("feature".equals(input_type)) {
                params.put("goods_id", good_id);
            } else {
                params.put("type", input_type);
                params.put("game", input_game);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, params, handler, 5, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // result of the appointment check
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On status 0 the order screen opens with the same extras as the direct path in
                // onSendFeature; any other status shows the server message.
                if (data.getInteger("status") == 0) {
                    Intent i = new Intent(getContext(), OrderAgainActivity.class);
                    i.putExtra("type", input_type);
                    i.putExtra("goods_id", "" + good_id);
                    i.putExtra("dispatch_id", input_dispatch_id);
                    i.putExtra("from", page_source);
                    startActivity(i);
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
            }
            break;

            // result of the comment list request
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (data.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject object_data = JsonUtils.getJsonObject(data, "data");
                    int fold_num = JsonUtils.getJsonInteger(object_data, "fold_num");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(object_data, "pagination");
                    int comment_num = JsonUtils.getJsonInteger(pagination, "total");

                    // The count shown includes folded reviews. For example, 20 visible and 3
                    // folded show 23 and reveal the more link, because 20 is above 15.
                    tv_appraise_num.setText("（" + (comment_num + fold_num) + "）");
                    if (comment_num > 15) {
                        ll_more.setVisibility(View.VISIBLE);
                        ll_fold.setVisibility(View.GONE);
                    } else {
                        ll_more.setVisibility(View.GONE);
                    }

                    // The fold link shows only when every review is folded. For example, 0 visible
                    // and 2 folded hide the more link and show a fold notice with 2. Any non-zero
                    // visible count hides it, which also covers the case above 15.
                    if (comment_num == 0 && fold_num > 0) {
                        ll_fold.setVisibility(View.VISIBLE);
                        tv_fold.setText(fold_num + "条评价被折叠");
                    } else {
                        ll_fold.setVisibility(View.GONE);
                    }

                    JSONArray list = JsonUtils.getJsonArray(object_data, "list");
                    list_appraise.clear();
                    list_appraise.addAll(list);
                    // Making the list non-focusable keeps it from taking focus when its rows
                    // change.
                    lv_footer.setFocusable(false);
                    adapter_appraise.setData(list_appraise);

                    adapter_appraise.setFoldInfo(comment_num, fold_num);

                    // The whole review section hides only when there are no rows and nothing
                    // folded.
                    if (list_appraise.size() == 0 && fold_num == 0) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        ll_comment.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.toastShort(data.getString("message"));
                }
            }
            break;
        }
    }

    @Override
    public void onSendFeature(com.alibaba.fastjson.JSONObject data) {
        // Either side's ban blocks ordering before any state changes, so input_type and good_id
        // keep their previous values.
        if ("banned".equals(ban_status) || "banned".equals(be_banned_status)) {
            ToastUtils.toastShort("由于拉黑限制，无法下单");
            return;
        }

        input_type = "feature";
        good_id = JsonUtils.getJsonInteger(data, "id");
        // A missing is_listened counts as "N" and goes through the server check. Any other value
        // opens the order screen directly.
        if ("N".equals(JsonUtils.getJsonString(data, "is_listened", "N"))) {
            checkAppointment();
        } else {
            Intent i = new Intent(getContext(), OrderAgainActivity.class);
            i.putExtra("type", input_type);
            i.putExtra("goods_id", "" + good_id);
            i.putExtra("dispatch_id", input_dispatch_id);
            i.putExtra("from", page_source);
            startActivity(i);
        }
    }

    public String getType() {
        return "feature";
    }

    /**
     * Holds the fragment weakly so queued messages cannot keep a destroyed fragment alive.
     * Messages that arrive after it is detached or collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInfoFeature> featureRef;

        public UIHndler(FragmentInfoFeature feature) {
            featureRef = new WeakReference<>(feature);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FragmentInfoFeature fragment = featureRef.get();
            // isAdded also skips messages that arrive while the fragment is detached but not yet
            // collected.
            if (fragment != null && fragment.isAdded()) {
                fragment.handler(msg);
            }
        }
    }

    /**
     * Created when the fragment is constructed, so refresh and the requests can use it before
     * onCreateView finishes.
     */
    private Handler handler = new UIHndler(this);
}
