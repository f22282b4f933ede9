/*
 * Shows the user's relation list with search, filter, refresh and load-more, and routes a tapped
 * entry by the from_type read from the "data" argument. A tap can open a share popup, a
 * give-payment popup, a bag-gift confirmation or a profile page. Server calls go through LxRequest
 * with the fragment's handler, and their replies come back as Messages to the private
 * handler(Message) method. That method rebuilds the list, reports share results or finishes the
 * give flow. Paging state (input_page, the filter fields and the search text) is shared by
 * refresh, loadmore and getRequest.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRelationList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupShareInfo;
import net.dalralor.dianjing.dialog.PopupShopPay;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Built through newInstance so that onCreateView can read the "type", "source" and "data"
 * arguments with getArguments(). Without arguments, getArguments() returns null and onCreateView
 * fails.
 */
public class FragmentRelation extends BaseFragment {
    private View view;
    private String type = "";
    private String source = "";
    /**
     * Parsed from the "data" argument. onItemClick also adds avatar and nickname to it before
     * passing it on as a string.
     */
    private JSONObject share_object = new JSONObject();
    /**
     * The one list instance shared with the adapter and refilled in place by the list reply.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRelationList adapter;
    private String input_game = "";
    private String input_sex = "";
    private String input_searchWord = "";
    /**
     * The page that the next getRequest asks for. refresh resets it to 1, and each getRequest
     * advances it by one after sending.
     */
    private int input_page = 1;
    /**
     * Chooses what a tap does in onItemClick and which id field is read from the "data" argument.
     */
    private String from_type = "";
    private String room_id = "";
    private String post_id = "";
    private String share_account_id = "";
    /**
     * Set by the last tapped row. The share requests and useBag all send this value, so a row must
     * be tapped before any of them runs.
     */
    private String account_id = "";
    private String nickname;
    private String goods_desc = "";
    private int goods_id = -1;

    /**
     * Receives server replies and posted Runnables on the thread that created the fragment. Its
     * queue is emptied in onDestroy.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
     * Messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRelation> fragmentRef;

        public UIHndler(FragmentRelation fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRelation fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relation, container, false);
        ButterKnife.bind(this, view);

        type = getArguments().getString("type", "");
        // Without a "source" argument the adapter gets "relation". onShareInfo acts only when
        // source is "share".
        source = getArguments().getString("source", "relation");
        String data = getArguments().getString("data", "");
        Log.d("tag", "data = " + data);

        // With empty data every from_type-specific field keeps its default and taps fall through
        // to opening the profile.
        if (StringUtil.isNotNull(data)) {
            share_object = JSON.parseObject(data);
            from_type = JsonUtils.getJsonString(share_object, "from_type");
            if ("chat".equals(from_type)) {
                room_id = JsonUtils.getJsonString(share_object, "room_id");
            } else if ("post".equals(from_type)) {
                post_id = JsonUtils.getJsonString(share_object, "post_id");
            } else if ("info".equals(from_type)) {
                share_account_id = JsonUtils.getJsonString(share_object, "share_account_id");
            } else if ("bag_give".equals(from_type)) {
                // Only the bag_give flow needs goods_id and goods_desc. goods_id stays -1
                // otherwise.
                goods_id = JsonUtils.getJsonInteger(share_object, "goods_id");
                goods_desc = JsonUtils.getJsonString(share_object, "goods_desc");
            }
        }

        initView();
        initListView();

        return view;
    }

    public static FragmentRelation newInstance(String type, String source, String data) {
        FragmentRelation fragmentRelation = new FragmentRelation();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("source", source);
        bundle.putString("data", data);
        fragmentRelation.setArguments(bundle);
        return fragmentRelation;
    }

    public String getType() {
        return type;
    }

    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    private void initView() {
        tv_empty.setText("暂时没有好友哦~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_relation, load_failed);

        // Limits the search box to 15 characters with the project's own length filter.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 starts a search. Returning true consumes every editor
                // action, including those that do nothing here.
                if (3 == actionId) {
                    SoftKeyBoardListener.get().isSoftShowing(getActivity());
                    doSearch();
                }
                return true;
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });

        SoftKeyBoardListener.get().setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard empties the search box and moves focus away. It does not
                // reload the list, so the shown rows may still match the old keyword until the
                // next refresh.
                clearFocus();
            }
        });

    }

    private void initListView() {
        // The adapter shares list_data, so changes in handler(Message) reach it through setData.
        adapter = new AdapterRelationList(list_data, getContext(), source);
        adapter.setInterfaceListener(new AdapterRelationList.OnInterfaceListener() {
            @Override
            public void onRoomInfo(String room_id) {
                JoinRoomUtils.get().toJoinRoom(getContext(), "normal", room_id, new JSONObject(), null);
            }

            @Override
            public void onItemClick(int position) {
                // Quick repeated taps are ignored so that one tap opens at most one popup or page.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                JSONObject json = JsonUtils.getJsonObject(list_data, position);
                // Recorded before branching, because later share requests and the bag gift read
                // account_id and nickname from these fields.
                account_id = JsonUtils.getJsonString(json, "account_id");
                nickname = JsonUtils.getJsonString(json, "nickname");
                Log.d("tag", "from_type = " + from_type);
                // For the three share kinds, the chosen friend's avatar and nickname are added to
                // share_object. The enriched object is sent as the popup's "data" extra.
                if ("chat".equals(from_type) || "post".equals(from_type) || "info".equals(from_type)) {
                    String avatar = JsonUtils.getJsonString(json, "avatar");
                    share_object.put("avatar", avatar);
                    share_object.put("nickname", nickname);
                    navigateWithTwoExtras(PopupShareInfo.class, "type", type, "data", share_object.toString());
                    getActivity().overridePendingTransition(android.R.anim.fade_in, 0);
                } else if ("noble_give".equals(from_type)) {
                    JSONObject object = JsonUtils.parseJsonObject(JsonUtils.getJsonString(share_object, "object_cur"));
                    PopupShopPay popup = new PopupShopPay(getContext(), object, JsonUtils.getJsonString(share_object, "shop_type"), "give",  JsonUtils.getJsonInteger(share_object, "goods_id"),  JsonUtils.getJsonInteger(json, "account_id"));
                    popup.show();
                    popup.setListener(new PopupShopPay.onPayOkListener() {
                        @Override
                        public void payOk() {
                            // The activity may already be gone when the payment callback fires,
                            // hence the null check.
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
                } else if ("bag_give".equals(from_type)) {
                    // The dialog gets this fragment's handler. A message with what DO_BAG_USE
                    // arriving on that handler triggers useBag for the account just stored.
                    DialogWarning dialog = new DialogWarning(getContext(), "", "确定赠送给  " + nickname + "  " + goods_desc, handler);
                    dialog.show();
                } else if ("from_dressup_give".equals(from_type)) {
                    JSONObject object = JsonUtils.parseJsonObject(JsonUtils.getJsonString(share_object, "object_cur"));
                    PopupShopPay popup = new PopupShopPay(getContext(), object, JsonUtils.getJsonString(share_object, "shop_type"), "give",  JsonUtils.getJsonInteger(share_object, "goods_id"), JsonUtils.getJsonInteger(json, "account_id"));
                    popup.show();
                    popup.setListener(new PopupShopPay.onPayOkListener() {
                        @Override
                        public void payOk() {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
                } else {
                    // Any other from_type, including an empty one, opens the tapped user's
                    // profile.
                    navigateWithExtra(InfoActivity.class, "account_id", account_id);
                }
            }
        });
        listView_relation.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadmore();
            }
        });
    }

    @Override
    public void getData() {
       refresh();
    }

    /**
     * Posted to the handler rather than run directly, so the page reset and request happen on the
     * handler's thread after the current work ends.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reset before the request, so the reply reports page 1 and the existing rows are
                // cleared.
                input_page = 1;
                getRequest();
            }
        });
    }

    /**
     * Does not touch input_page. It asks for whatever page the last getRequest advanced it to.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    public void doScreen(String sex, String game) {
        // A repeated identical filter does nothing. Both arguments must be non-null, because
        // equals is called on them.
        if (sex.equals(input_sex) && game.equals(input_game)) {
            return;
        }
        input_sex = sex;
        input_game = game;

        refresh();
    }

    /**
     * Applies only when source is "share". Each kind pairs the stored room_id, post_id or
     * share_account_id with account_id from the last tapped row.
     */
    public void onShareInfo(String shareType, String message) {
        if ("chat".equals(shareType) && "share".equals(source)) {
            getChatRequest(message);
        } else if ("post".equals(shareType) && "share".equals(source)) {
            getPostRequest(message);
        } else if ("info".equals(shareType) && "share".equals(source)) {
            getInfoRequest(message);
        }
    }

    @BindView(R.id.listView_relation)
    ListView listView_relation;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;

    @OnClick({R.id.im_clear_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_clear_search:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Clearing empties the box before refresh, so the reload sends empty keywords.
                clearFocus();
                refresh();
                break;
        }
    }

    private void clearFocus() {
        ed_search.setText("");
        ed_search.clearFocus();
        iv_search.setFocusable(true);
        iv_search.setFocusableInTouchMode(true);
        // Moves focus to the search icon so that the text box loses it and the keyboard can close.
        iv_search.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies and posted refresh or loadmore Runnables so that none run against
        // a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    public void doSearch() {
        refresh();
    }

    // get lists
    public void getRequest() {
        // The keyword is read at send time, so load-more pages use the current box text even if it
        // changed since the last refresh.
        input_searchWord = ed_search.getText().toString().trim();

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // "action" is the fragment's type argument, which selects the relation list kind on
            // the server side.
            params.put("action", type);
            params.put("page", input_page);
            params.put("sex", input_sex);
            params.put("game", input_game);
            params.put("keywords", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_RELATION_LISTS, params, handler, 1, false, "");
        // Advanced right after sending, not on reply. Example: refresh sets 1, sends page 1,
        // becomes 2. Then loadmore sends page 2 and it becomes 3.
        input_page++;
    }

    /**
     * The reply goes to the same handler. handler(Message) treats a status of 0 there as a
     * successful share.
     */
    public void getChatRequest(String message) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
            params.put("message", message);
            params.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHARE_ROOM, params, handler, 2, false, "");
    }

    public void getPostRequest(String message) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("post_id", post_id);
            params.put("account_id", account_id);
            params.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_SHARE, params, handler, 2, false, "");
    }

    public void getInfoRequest(String message) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("share_account_id", share_account_id);
            params.put("account_id", account_id);
            params.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_SHARE, params, handler, 2, false, "");
    }

    /**
     * The what code that handler(Message) maps to useBag.
     */
    private static final int DO_BAG_USE = 2165;
    /**
     * Gives the bag item goods_id to account_id with action "give". Its reply is handled by the
     * branch that posts the bag refresh event.
     */
    private void useBag() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", goods_id);
            params.put("action", "give");
            params.put("to_account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_BAG_USE, params, handler, 3, false, "");
    }

    /**
     * Runs on the handler's thread for every server reply and for the DO_BAG_USE signal. Each
     * reply branch expects msg.obj to be a fastjson JSONObject with an integer "status".
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(json, "data");
                    JSONArray list = JsonUtils.getJsonArray(data,  "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    int page = JsonUtils.getJsonInteger(pagination, "page");
                    // The reply's own pagination page, not input_page, decides whether old rows
                    // are dropped. Page 1 replaces the list and later pages append.
                    if (page == 1) {
                        list_data.clear();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = JsonUtils.getJsonObject(list, i);
                        // Rows already present (equal JSON objects) are skipped, so an overlapping
                        // page does not show a friend twice.
                        if (!list_data.contains(object)) {
                            list_data.add(object);
                        }
                    }
                    // The adapter gets the keyword that was sent with the request. It also shows
                    // the empty view when the list ends up with no rows.
                    adapter.setKeyword(input_searchWord);
                    adapter.setData(list_data);
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                // Both indicators are stopped whatever the status, so a failed call does not leave
                // the spinner running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
            case 2115:
                JSONObject json2 = (JSONObject) msg.obj;
                if (json2.getInteger("status") == 0) {
                    ToastUtils.toastShort("分享成功");
                    // A successful share closes the relation activity through its static finish
                    // helper.
                    RelationActivity.finishActivity();
                } else {
                    ToastUtils.toastShort(json2.getString("message"));
                }
                break;
            case 2116:
                JSONObject json3 = (JSONObject) msg.obj;
                // On success, subscribers are told to reload the bag before the relation activity
                // closes.
                if (json3.getInteger("status") == 0) {
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag", null));
                    RelationActivity.finishActivity();
                }
                // The server message is shown as a toast on both success and failure.
                ToastUtils.toastShort(json3.getString("message"));

                break;
            // Not a server reply. This code only starts the bag gift request.
            case DO_BAG_USE:
                useBag();
                break;
        }
    }

}
