/*
 * Shows a paged, searchable list of users who can be ticked, and reports each tick to an outside
 * listener. onCreateView binds the views, reads type and come_from from the arguments and posts
 * the first load. refresh and loadmore post getRequest onto the UIHndler, and the server reply
 * comes back as a Message to handler(), which fills inviteList and marks rows selected from the
 * shared JsonConstants lists. Taps go through the adapter callback, which checks cur_count against
 * maxCount; cur_count is set only through setCount. input_page is the paging state shared by the
 * request and the reply.
 */
package net.dalralor.dianjing.ui.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRelationInviteList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.InfoRoomInvite;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRelationInvite extends BaseFragment {

    private View view;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.listView_relation)
    ListView listView_relation;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private AdapterRelationInviteList adapter;
    /**
     * Rows shown in the list. They are cleared and appended in place and the list is never
     * reassigned, so the object handed to the adapter in initListView always holds the current
     * rows.
     */
    List<InfoRoomInvite> inviteList = new ArrayList<>();
    List<InfoRoomInvite> selectData = new ArrayList<>();
    private String input_game = "";
    private String input_sex = "";
    private String input_searchWord = "";
    /**
     * Next page to request. refresh resets it to 1, and handler() advances it only when a reply
     * brings a non-empty list.
     */
    private int input_page = 1;
    private String type = "";
    private String come_from = "";
    private int maxCount = 30;                // 默认最多选择30个好友
    /**
     * Count of users already selected, as reported by setCount. onSelect reads it, but this class
     * never changes it.
     */
    private int cur_count = 0;

    /**
     * Runs the posted loads and receives the network replies.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relation, container, false);
        ButterKnife.bind(this, view);
        // Keys missing from the arguments are read as empty strings.
        type = getArguments().getString("type", "");
        come_from = getArguments().getString("come_from", "");
        // refresh only posts the load, so getRequest runs after initView and initListView below
        // have set up the search field and the adapter that the reply needs.
        refresh();
        initView();
        initListView();
        return view;
    }

    /**
     * Stores both values in the arguments bundle, where onCreateView reads them back. type becomes
     * the request's action parameter, and come_from picks which shared selection list marks the
     * rows.
     */
    public static FragmentRelationInvite newInstance(String type, String come_from) {
        FragmentRelationInvite fragment = new FragmentRelationInvite();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("come_from", come_from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getType() {
        return type;
    }

    private void initView() {
        tv_empty.setText("暂时没有可选用户哦~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_relation, load_failed);
        // Applies the project's LengthFilter with a limit of 15 to the search text.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, but true is returned for
                // every action, so the editor treats all of them as handled.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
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
                // The clear icon is visible only while the field holds text. clearFocus empties
                // the field, and this watcher then hides the icon again.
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
            }
        });
    }

    private void initListView() {
        adapter = new AdapterRelationInviteList(inviteList, getContext());
        adapter.setInterfaceListener(new AdapterRelationInviteList.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite invite) {
                // A tap on an unselected row is refused with a toast once cur_count reaches
                // maxCount; deselecting is never blocked. Example: with maxCount 30 and cur_count
                // 30, tapping a new user shows the limit message and nothing changes, while
                // tapping a ticked user still goes through.
                if (!invite.select) {
                    if (cur_count >= maxCount) {
                        ToastUtils.toastShort("您最多可选择" + maxCount + "用户");
                        return;
                    }
                }
                // The listener is called before the flags are flipped below.
                if (listener != null) {
                    listener.onSelect(invite);
                }
                // Every row with the same account_id is toggled, so a user who appears twice
                // changes in both places.
                for (int i = 0; i < inviteList.size(); i++) {
                    if (inviteList.get(i).account_id == invite.account_id) {
                        inviteList.get(i).select = !inviteList.get(i).select;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView_relation.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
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

    /**
     * The reset and the request are posted together, so they run in queue order on the handler's
     * thread. Resetting to page 1 makes the reply replace the list instead of appending to it.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                input_page = 1;
                getRequest();
            }
        });
    }

    /**
     * Requests input_page as the last reply left it. If that reply was empty, the page was not
     * advanced, so the same page is asked for again.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    @OnClick({R.id.im_clear_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_clear_search:
                // 防止重复点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The text is cleared first, so the refresh that follows sends empty keywords.
                clearFocus();
                refresh();
                break;
            default:

        }
    }

    private void clearFocus() {
        ed_search.setText("");
        ed_search.clearFocus();
        // iv_search is made focusable so that it can take focus away from the search field.
        iv_search.setFocusable(true);
        iv_search.setFocusableInTouchMode(true);
        iv_search.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted loads and replies that are already queued, so none of them touch the views
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Searching is just a refresh, because getRequest reads the field's current text itself.
     */
    public void doSearch() {
        refresh();
    }

    public void getRequest() {
        // Keywords are read from the field on every call. A load-more therefore also uses whatever
        // text is in the box now, even if it was never submitted.
        input_searchWord = ed_search.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            params.put("action", type);
            params.put("page", input_page);
            // input_sex and input_game are never reassigned in this class, so they are always sent
            // as empty strings.
            params.put("sex", input_sex);
            params.put("game", input_game);
            params.put("is_except_friend", "Y");
            params.put("keywords", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handler is passed so that the reply can reach handler() as a Message.
        LxRequest.getInstance().request(getContext(), WebUrl.USER_RELATION_LISTS, params, handler, 1, false, "");
    }

    public void setSelectData(List<InfoRoomInvite> selectData) {
        this.selectData = selectData;
    }

    private OnInterfaceListener listener;

    public void setCount(int count) {
        cur_count = count;
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onSelect(InfoRoomInvite invite);
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive. If the fragment
     * has already been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentRelationInvite> fragmentRef;

        public UIHndler(FragmentRelationInvite fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRelationInvite fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // 获取列表信息
                com.alibaba.fastjson.JSONObject res = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 is treated as success. Any other status toasts the server's
                // message and shows the empty view.
                if (res.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = res.getJSONObject("data");
                    final JSONArray array = JsonUtils.getJsonArray(data, "list");
                    // On page 1 the old rows are cleared; on later pages new rows are appended.
                    // Example: refresh sends page 1, and a reply with 20 rows clears the list and
                    // moves input_page to 2. The next load-more then sends page 2, and its rows
                    // are appended.
                    if (input_page == 1) {
                        inviteList.clear();
                    }
                    // An empty page leaves input_page unchanged.
                    if (array.size() != 0) {
                        input_page++;
                    }
                    JsonUtils.get().getRoomInviteList(array, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object object) {
                            List<InfoRoomInvite> tempList = (List<InfoRoomInvite>) object;
                            inviteList.addAll(tempList);
                            // Collects the account_ids already chosen in the shared list that
                            // matches come_from. Any other come_from leaves this array empty, so
                            // every row ends up unselected.
                            JSONArray jsonArray = new JSONArray();
                            if ("momentsAt".equals(come_from)) {
                                for (int i = 0; i < JsonConstants.get().list_friends_select_cur.size(); i++) {
                                    jsonArray.add(JsonConstants.get().list_friends_select_cur.get(i).account_id);
                                }
                            } else if ("roomInvite".equals(come_from)) {
                                for (int i = 0; i < JsonConstants.get().list_friends_select_invite.size(); i++) {
                                    jsonArray.add(JsonConstants.get().list_friends_select_invite.get(i).account_id);
                                }
                            }
                            // Every row, old and new, is re-marked, so the selection mirrors the
                            // shared list rather than the rows' earlier flags.
                            for (int i = 0; i < inviteList.size(); i++) {
                                if (jsonArray.contains(inviteList.get(i).account_id)) {
                                    inviteList.get(i).select = true;
                                } else {
                                    inviteList.get(i).select = false;
                                }
                            }
                            // Passes the row count so ViewUtils can show or hide the empty view.
                            ViewUtils.setEmptyView(emptyView, inviteList.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.toastShort(res.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Both indicators are stopped whatever the status, because the same reply serves
                // both refresh and load-more.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2115:
                com.alibaba.fastjson.JSONObject res1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On success the share is confirmed with a toast and
                // RelationActivity.finishActivity() is called. Otherwise the server's message is
                // shown.
                if (res1.getInteger("status") == 0) {
                    ToastUtils.toastShort("分享成功");
                    RelationActivity.finishActivity();
                } else {
                    ToastUtils.toastShort(res1.getString("message"));
                }
                break;
            default:

        }
    }
}
