/*
 * Shows a chat room's member list with paging and keyword search, and lets the current user act on
 * a member they tap. Two RecyclerViews share one SmartRefreshLayout and one empty view, and
 * whichever list is visible decides whether a refresh or load-more goes to the member request or
 * to the search request. Every network reply comes back through a weakly held Handler and is
 * routed by msg.what in handler(Message), which merges pages into list_data or list_search and
 * closes the refresh animations. A tap records the member's id, nickname and avatar, then builds a
 * menu from that member's manage_privilege array; the chosen entry becomes a server request or
 * opens another screen.
 */
package net.welvetec.mixin.ui.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomUserList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.dialog.PopupUserInfo;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.RoomKickOutActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.util.Container;

/**
 * Both adapters register this fragment as their listener, so a tap in either the member list or
 * the search results reaches the same onRoomUserInfo menu logic.
 */
public class FragmentRoomUser extends BaseFragment implements AdapterRoomUserList.OnInterfaceListener {
    private View view;
    @BindView(R.id.rv_lists)
    RecyclerView rv_lists;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private AdapterRoomUserList adapter;

    /**
     * Rows of the member list, handed to adapter by reference; cleared only when a reply for page
     * 1 arrives, so on refresh the old rows stay on screen until the new data replaces them.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * page is the next member page to request and pages is the total from the last successful
     * reply; both start at 1 so the first load-more check lets a request through.
     */
    private int page = 1, pages = 1;

    private AdapterRoomUserList adapter_search;
    @BindView(R.id.rv_search)
    RecyclerView rv_search;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.iv_clear_search)
    ImageView iv_clear_search;
    private JSONArray list_search = new JSONArray();
    private int page_search = 1;
    private int pages_search = 1;
    /**
     * Used by every search request, including refresh and load-more in search mode, until doSearch
     * stores new keywords.
     */
    private String input_keywords = "";

    private String room_id = "";
    private String chat_type = "", sequence = "";
    /**
     * Current user's id from storage, with 0 as the fallback; onRoomUserInfo compares against it
     * to ignore taps on the user's own row.
     */
    private int my_account_id = 0;
    /**
     * Kick duration options from storage, later passed as JSON text to the kick screen.
     */
    private JSONArray list_kick_time = new JSONArray();


    /**
     * Built during field initialisation, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only through a WeakReference, so a queued reply does not keep the
     * fragment alive; once the fragment is collected the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomUser> fragmentRef;

        public UIHndler(FragmentRoomUser frg) {
            super();
            fragmentRef = new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomUser frg = fragmentRef.get();
            if (frg != null) {
                frg.handler(msg);
            }
        }
    }

    /**
     * These keys are matched both against a member's manage_privilege entries and against the menu
     * selection, so one string drives building the menu and dispatching in operationDetail.
     */
    private final String SEQUENCE_PUSH = "push";
    private final String SEQUENCE_LEAVE = "leave";
    private final String SEQUENCE_KICK = "kick";
    private final String SEQUENCE_VIEW = "view";

    private final String SEQUENCE_SET_HOST = "set_host";
    private final String SEQUENCE_CANCEL_HOST = "cancel_host";
    private final String SEQUENCE_SET_MANAGER = "set_manager";
    private final String SEQUENCE_CANCEL_MANAGER = "cancel_manager";

    /**
     * The most recently tapped member. The leave reply reads account_id from here rather than from
     * its request, so it uses whoever was tapped last.
     */
    private int account_id;
    private String avatar = "", nickname = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_user, container, false);
        ButterKnife.bind(this, view);

        // Requires arguments as newInstance stores them; a fragment created without arguments
        // would fail here because getArguments() would be null.
        room_id = getArguments().getString("room_id");
        chat_type = getArguments().getString("chat_type");
        sequence = getArguments().getString("sequence");

        my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(getContext(), "account_id"), 0);

        list_kick_time = LxStorageUtils.getChatKickTime(getContext());

        initView();
        initListView();

        // Registration happens on view creation and unregistration in onDestroy, so the guard
        // avoids a second registration when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    public static FragmentRoomUser newInstance(String room_id, String chat_type, String identity, String sequence) {
        FragmentRoomUser frg = new FragmentRoomUser();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        bundle.putString("chat_type", chat_type);
        bundle.putString("identity", identity);
        bundle.putString("sequence", sequence);
        frg.setArguments(bundle);
        return frg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A refresh event reloads page 1 of whichever list is visible; in search mode it reuses
        // the stored keywords.
        if (event.getType().equals("refresh_用户")) {
            if (rv_lists.getVisibility() == View.VISIBLE) {
                page = 1;
                getRequest();
            } else {
                page_search = 1;
                getSearchRequest(false);
            }
        }
    }

    private void initView() {
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Passing an empty string makes doSearch take the keywords from the search
                    // field.
                    doSearch("");
                    SoftKeyBoardListener.get().isSoftShowing(getActivity());
                }
                // Returning true consumes every editor action, not only the search action.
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
                // The clear button is shown only while the field holds text.
                if (s.toString().length() > 0)
                    iv_clear_search.setVisibility(View.VISIBLE);
                else
                    iv_clear_search.setVisibility(View.GONE);
            }
        });
    }

    private void initListView() {
        // Both adapters receive chat_type at construction; the search list is set up first but
        // starts hidden.
        adapter_search = new AdapterRoomUserList(getContext(), list_search, chat_type);
        adapter_search.setInterfaceListener(this);
        XLinearLayoutManager mLayoutManager_search = new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_search.setLayoutManager(mLayoutManager_search);
        rv_search.setAdapter(adapter_search);

        adapter = new AdapterRoomUserList(getContext(), list_data, chat_type);
        adapter.setInterfaceListener(this);
        XLinearLayoutManager mLayoutManager = new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_lists.setLayoutManager(mLayoutManager);
        rv_lists.setAdapter(adapter);

        // The visibility of rv_lists serves as the mode flag throughout: visible means member-list
        // mode, gone means search mode.
        rv_lists.setVisibility(View.VISIBLE);
        rv_search.setVisibility(View.GONE);

        // The first load comes through the refresh listener registered below, which in member-list
        // mode requests page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (rv_lists.getVisibility() == View.VISIBLE) {
                    page = 1;
                    getRequest();
                } else {
                    page_search = 1;
                    getSearchRequest(false);
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (rv_lists.getVisibility() == View.VISIBLE) {
                    Logs.e("page = " + page + ", pages = " + pages);
                    // page always holds the next page to ask for, because a successful response
                    // sets it to the page after the one returned. With pages = 3, after pages 1,
                    // 2 and 3 are loaded page is 4, so load-more ends at once without a request.
                    if (page > pages) {
                        refreshLayout.finishLoadmore(1);
                        return;
                    }
                    getRequest();
                } else {
                    // This compares against pages_search, which only search responses set.
                    if (page_search > pages_search) {
                        refreshLayout.finishLoadmore(1);
                        return;
                    }
                    getSearchRequest(false);
                }

            }
        });
    }

    @OnClick({R.id.iv_clear_search})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_clear_search:
                // Clearing returns to member-list mode; list_search is kept, but it is shown again
                // only after a new search replaces it.
                ed_search.setText("");
                rv_lists.setVisibility(View.VISIBLE);
                rv_search.setVisibility(View.GONE);
                // The empty view was last set for search results, so it is recomputed here for the
                // member list.
                emptyView.setVisibility(list_data.size() == 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * With an empty argument the keywords come from the field and are trimmed; otherwise the
     * argument is written into the field and used untrimmed. A blank field shows a toast and
     * leaves the current mode unchanged.
     */
    public void doSearch(String keywords) {
        if (StringUtil.isNull(keywords)) {
            input_keywords = ed_search.getText().toString().trim();
            if (StringUtil.isNull(input_keywords)) {
                ToastUtils.toastShort("请输入您要搜索的内容");
                return;
            }
        } else {
            ed_search.setText(keywords);
            input_keywords = keywords;
        }

        rv_lists.setVisibility(View.GONE);
        rv_search.setVisibility(View.VISIBLE);

        // A new search starts at page 1, and the reply for page 1 clears the previous results.
        page_search = 1;
        getSearchRequest(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause so the analytics page time covers only
        // the visible period.
        MobclickAgent.onPageStart("page_guanliyonghuye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanliyonghuye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any queued reply so handler(Message) is not invoked after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the current page for room_id with code 1; the member-list branch of handler(Message)
     * processes the reply.
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_USER, params, handler, 1, false, "");
        // The page moves on only when a response succeeds, so a failed load-more asks for the
        // same page again on the next pull.
    }

    /**
     * showDialog is forwarded to the request; every caller in this class passes false.
     */
    public void getSearchRequest(boolean showDialog) {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("keywords", input_keywords);
            params.put("page", page_search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.CHAT_ROOM_USER, params, handler, 2, showDialog, "");
        // page_search moves on when the request is sent.
        page_search = page_search + 1;
    }

    /**
     * Replies are told apart by msg.what. The member list request passes 1, search passes 2, push
     * and the role changes pass 4, and leave passes 12, and the cases are named to match.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // room user list
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 means success; any other status toasts the server message and leaves
                // the list data unchanged.
                if (json.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject obj_data = JsonUtils.getJsonObject(json, "data");
                    JSONArray list = JsonUtils.getJsonArray(obj_data, "list");
                    com.alibaba.fastjson.JSONObject obj_pages = JsonUtils.getJsonObject(obj_data, "pagination");
                    int page_current = JsonUtils.getJsonInteger(obj_pages, "page");
                    pages = JsonUtils.getJsonInteger(obj_pages, "pages");
                    // Example: a reply for page 2 of 5 sets pages to 5 and page to 3. A reply for
                    // page 1 also clears list_data first, which is how pull-to-refresh replaces
                    // old content.
                    page = page_current + 1;
                    if (page_current == 1)
                        list_data.clear();
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject obj_user = JsonUtils.getJsonObject(list, i);
                        // An entry equal to one already held is skipped, so overlapping pages do
                        // not produce duplicate rows.
                        if (!list_data.contains(obj_user))
                            list_data.add(obj_user);
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }

                // The empty view follows the member list even after an error status, so it stays
                // hidden if earlier rows remain.
                if (list_data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // Only one of refresh or load-more is running at a time; calling both closes
                // whichever it is, with a 1 ms delay.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // search results
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject json_search = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json_search.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject obj_data_search = JsonUtils.getJsonObject(json_search, "data");
                    JSONArray list_result = JsonUtils.getJsonArray(obj_data_search, "list");
                    com.alibaba.fastjson.JSONObject obj_pages_search = JsonUtils.getJsonObject(obj_data_search, "pagination");
                    int page_current_search = JsonUtils.getJsonInteger(obj_pages_search, "page");
                    // Kept apart from pages, so the member list's load-more limit is untouched.
                    pages_search = JsonUtils.getJsonInteger(obj_pages_search, "pages");
                    // page_search is not read from this reply because getSearchRequest already
                    // advanced it when sending; only page 1 clears the old results.
                    if (page_current_search == 1)
                        list_search.clear();
                    for (int i = 0; i < list_result.size(); i++) {
                        com.alibaba.fastjson.JSONObject obj_user = JsonUtils.getJsonObject(list_result, i);
                        if (!list_search.contains(obj_user))
                            list_search.add(obj_user);
                    }
                    adapter_search.setData(list_search);
                } else {
                    ToastUtils.toastShort(json_search.getString("message"));
                }

                if (list_search.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // request failed
            case Constants.WHAT_LOAD_FAIL:
                // On failure msg.obj holds the request URL. The member list and search share
                // CHAT_ROOM_USER, so only their failures check the visible list; failures of the
                // other calls hide the empty view.
                String url = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_USER.equals(url)) {
                    // && binds tighter than ||, so the empty view appears when the visible list,
                    // member or search, has no rows.
                    if (rv_lists.getVisibility() == View.VISIBLE && list_data.size() == 0 ||
                            rv_search.getVisibility() == View.VISIBLE && list_search.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // Replies to push and the four role changes only toast the outcome; neither list is
            // reloaded here.
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                com.alibaba.fastjson.JSONObject kick = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (kick.getInteger("status") == 0) {
                    ToastUtils.toastShort("操作成功");
                } else {
                    ToastUtils.toastShort(kick.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWELVE:
                com.alibaba.fastjson.JSONObject push = (com.alibaba.fastjson.JSONObject) msg.obj;
                String push_msg = push.getString("message");
                // A server message containing that phrase is not toasted; any other message is
                // shown whatever the status.
                if (!push_msg.contains("请不要频繁请求"))
                    ToastUtils.toastShort(push_msg);
                // After a successful leave, and only when RTM is enabled, the moved member is
                // notified peer-to-peer using the account_id field.
                if (push.getInteger("status") == 0) {
                    if (LxStorageUtils.isOpenRtm(getContext())) {
                        RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave", account_id, "您已被抱下麦!");
                    }
                }
                break;
        }
    }

    @Override
    public void onRoomUserInfo(com.alibaba.fastjson.JSONObject user_info) {
        // Posts an event asking for the soft keyboard to close before any popup or screen opens.
        EventBus.getDefault().post(new IEvent("close_soft_keyboard", ""));

        account_id = JsonUtils.getJsonInteger(user_info, "account_id");
        nickname = JsonUtils.getJsonString(user_info, "nickname");
        avatar = JsonUtils.getJsonString(user_info, "avatar");
        JSONArray obj_manage = JsonUtils.getJsonArray(user_info, "manage_privilege");
        // The fields are updated before this check, so a tap on the user's own row still
        // overwrites the last tapped member, but no menu opens.
        if (my_account_id == account_id)
            return;

        // Example: manage_privilege ["view"] opens the profile directly, while ["view","kick"]
        // shows a two-item menu.
        if (obj_manage.size() == 1 && LXUtils.isPrivilege(obj_manage, SEQUENCE_VIEW)) {
            operationDetail(account_id, avatar, nickname, SEQUENCE_VIEW);
        } else {
            // Menu order is fixed by the order of these checks, not by the order of entries in
            // manage_privilege.
            List<PopupRoomManager.ItemData> strings = new ArrayList<>();
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_VIEW)) {
                strings.add(new PopupRoomManager.ItemData("看资料", SEQUENCE_VIEW));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_PUSH)) {
                strings.add(new PopupRoomManager.ItemData("抱人上麦", SEQUENCE_PUSH));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_LEAVE)) {
                strings.add(new PopupRoomManager.ItemData("下麦旁听", SEQUENCE_LEAVE));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_SET_HOST)) {
                strings.add(new PopupRoomManager.ItemData("设为主持管理", SEQUENCE_SET_HOST));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_CANCEL_HOST)) {
                strings.add(new PopupRoomManager.ItemData("取消主持管理", SEQUENCE_CANCEL_HOST));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_SET_MANAGER)) {
                strings.add(new PopupRoomManager.ItemData("设为普通管理", SEQUENCE_SET_MANAGER));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_CANCEL_MANAGER)) {
                strings.add(new PopupRoomManager.ItemData("取消普通管理", SEQUENCE_CANCEL_MANAGER));
            }
            if (LXUtils.isPrivilege(obj_manage, SEQUENCE_KICK)) {
                strings.add(new PopupRoomManager.ItemData("踢出房间", SEQUENCE_KICK));
            }

            // When no known privilege matches, no popup is shown.
            if (strings.size() == 0)
                return;

            PopupRoomManager.fillet = true;
            PopupRoomManager roomManager = new PopupRoomManager(getActivity(), strings, "", new PopupRoomManager.OnPopDismissListener() {
                @Override
                public void onSelect(String item_sequence) {
                    // The selection reads the fields when it fires, so it acts on the last tapped
                    // member.
                    operationDetail(account_id, avatar, nickname, item_sequence);
                }

                @Override
                public void onQuit() {
                }
            });
            Container.getInstance().show(getClass().getSimpleName(), roomManager);
        }
    }

    /**
     * Maps a menu key to its action; an unrecognised key is shown as a toast with the key itself.
     */
    private void operationDetail(int account_id, String avatar, String nickname, String item_sequence) {
        if (SEQUENCE_PUSH.equals(item_sequence)) {
            takeOtherToSequence(account_id);
        } else if (SEQUENCE_LEAVE.equals(item_sequence)) {
            leaveSequenceOther(account_id);
        } else if (SEQUENCE_VIEW.equals(item_sequence)) {
            //人员信息
            openActivityWithThreeExtras(PopupUserInfo.class, "account_id", account_id + "", "room_id", room_id, "dispatch_id", "0");
        } else if (SEQUENCE_KICK.equals(item_sequence)) {
            //踢出房间
            String room_id = this.room_id;
            // The kick itself is left to RoomKickOutActivity, which receives the room, the member
            // and the stored kick durations as JSON text.
            openActivityWithThreeExtras(RoomKickOutActivity.class, "room_id", room_id, "account_id", account_id + "", "data", list_kick_time.toString());
        } else if (SEQUENCE_SET_HOST.equals(item_sequence)) {
            setHost(account_id);
        } else if (SEQUENCE_CANCEL_HOST.equals(item_sequence)) {
            cancelHost(account_id);
        } else if (SEQUENCE_SET_MANAGER.equals(item_sequence)) {
            setManager(account_id);
        } else if (SEQUENCE_CANCEL_MANAGER.equals(item_sequence)) {
            cancelManager(account_id);
        } else {
            ToastUtils.toastShort(item_sequence);
        }
    }

    //抱人上麦
    private void takeOtherToSequence(int account_id) {
        // Sends this fragment's sequence argument as the target seat, with code 4, so the reply
        // only produces a toast.
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
            params.put("sequence", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_PUSH_CHAT, params, handler, 4, false, "");
    }

    //下麦旁听
    private void leaveSequenceOther(int account_id) {
        // Uses code 12, the only request whose successful reply sends the RTM notice to the
        // member.
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LEAVE_CHAT, params, handler, 12, false, "");
    }

    //设为主持管理
    private void setHost(int account_id) {
        // The four role requests send the same room_id and account_id parameters and differ only
        // by URL; each uses code 4.
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_SET_HOST, params, handler, 4, false, "");
    }

    //取消主持管理
    private void cancelHost(int account_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_HOST, params, handler, 4, false, "");
    }

    //设为普通管理
    private void setManager(int account_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_SET_MANAGER, params, handler, 4, false, "");
    }

    //取消普通管理
    private void cancelManager(int account_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_CANCEL_MANAGER, params, handler, 4, false, "");
    }
}
