/*
 * Shows a paged, searchable list of users to pick from, loading each page from USER_RELATION_LISTS
 * and letting the user toggle rows up to a cap of 30 selections. onCreateView reads the type and
 * come_from arguments and posts a first-page request. It also wires the search box, clear icon and
 * pull-to-refresh/load-more gestures to refresh or loadmore, which both reach getRequest through
 * the handler. Responses come back as messages to UIHndler, which passes them to handler(Message).
 * That method replaces or appends rows, recomputes every row's select flag from a shared selection
 * list chosen by come_from, and redraws. The host supplies the current selection count through
 * setCount and hears about each toggle through OnInterfaceListener.
 */
package net.welvetec.mixin.ui.my.fragment;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationInviteList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRelationInvite extends BaseFragment {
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
    /**
     * Backing list handed to the adapter in initListView; it is cleared and appended in place,
     * never reassigned, so the adapter keeps seeing the same rows.
     */
    List<InfoRoomInvite> invites = new ArrayList<>();
    List<InfoRoomInvite> selectData = new ArrayList<>();

    private View view;
    private AdapterRelationInviteList adapter;
    private String input_game = "";
    private String input_sex = "";
    private String input_searchWord = "";
    /**
     * Next page to request. refresh sets it back to 1, and it only advances when a page comes back
     * with rows.
     */
    private int input_page = 1;
    /**
     * Sent as the "action" field of every list request.
     */
    private String type = "";
    /**
     * Decides which shared selection list in JsonConstants marks rows as selected after each load;
     * any other value leaves every row unselected.
     */
    private String come_from = "";
    private int maxCount = 30;
    private OnInterfaceListener listener;
    /**
     * Selections already made, as reported by the host through setCount. This fragment reads it
     * but never changes it, so the cap only holds if the host updates it after each onSelect.
     */
    private int cur_count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relation, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments, as newInstance does.
        type = getArguments().getString("type", "");
        come_from = getArguments().getString("come_from", "");
        // refresh only posts to the handler, so getRequest runs after initView and initListView
        // have bound the listeners and created the adapter.
        refresh();
        initView();
        initListView();
        return view;
    }

    /**
     * Builds the fragment with type and come_from in its arguments, which onCreateView reads back
     * under the same keys.
     */
    public static FragmentRelationInvite newInstance(String type, String come_from) {
        FragmentRelationInvite fragmentRelationInvite = new FragmentRelationInvite();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("come_from", come_from);
        fragmentRelationInvite.setArguments(bundle);
        return fragmentRelationInvite;
    }

    public String getType() {
        return type;
    }

    private void initView() {
        tv_empty.setText("暂时没有可选用户哦~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_relation, load_failed);
        // Caps the search text at 15 characters.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, but returning true consumes every
                // editor action, including ones that are not search.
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
                // The clear icon is visible only while the box holds text.
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });

        // Registers empty keyboard callbacks; the listener is released in onDestroy.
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
        adapter = new AdapterRelationInviteList(invites, getContext());
        adapter.setInterfaceListener(new AdapterRelationInviteList.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite dataSelect) {
                // The cap applies only when adding a selection. For example, with maxCount 30 and
                // cur_count 30, tapping an unselected row shows a toast and changes nothing, while
                // tapping a selected row always goes through to deselect it.
                if (dataSelect.select == false) {
                    if (cur_count >= maxCount) {
                        ToastUtils.toastShort("您最多可选择" + maxCount + "用户");
                        return;
                    }
                }
                // The listener is called before the flag flips, so it sees the row's old select
                // value.
                if (listener != null) {
                    listener.onSelect(dataSelect);
                }
                // Every row with the matching account_id is toggled, so duplicate rows for one
                // account stay in step.
                for (int i = 0; i < invites.size(); i++) {
                    if (invites.get(i).account_id == dataSelect.account_id) {
                        invites.get(i).select = !invites.get(i).select;
                    }
                }
                adapter.notifyDataSetChanged();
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

    /**
     * Restarts paging at page 1; a successful response then clears invites before adding rows.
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
     * Keeps input_page, so the request asks for the page after the last one that returned rows.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    @OnClick(R.id.im_clear_search)
    public void onClick(View view) {
        // Ignores rapid repeat taps, then empties the box and reloads page 1 with no keyword.
        if (view.getId() == R.id.im_clear_search) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            clearFocus();
            refresh();
        }
    }

    private void clearFocus() {
        ed_search.setText("");
        ed_search.clearFocus();
        // Making iv_search focusable and giving it focus moves focus out of the edit box.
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
        SoftKeyBoardListener.get().release();
        // Drops posted refresh runnables and any pending response messages, so none of them touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public void doSearch() {
        refresh();
    }

    public void getRequest() {
        // The keyword is read on every request, so load-more also filters by whatever text is in
        // the box, even if it was never submitted with the search key.
        input_searchWord = ed_search.getText().toString().trim();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", type);
            jsonObject.put("page", input_page);
            jsonObject.put("sex", input_sex);
            jsonObject.put("game", input_game);

            jsonObject.put("is_except_friend", "Y");
            jsonObject.put("keywords", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is delivered as a message to handler, where handler(Message) processes it.
        LxRequest.getInstance().request(getContext(), WebUrl.USER_RELATION_LISTS, jsonObject, handler, 1, false, "");
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive.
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
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    /**
     * Created along with the fragment; refresh, loadmore and network responses all go through this
     * one handler.
     */
    private Handler handler = new UIHndler(this);

    public void setSelectData(List<InfoRoomInvite> dataSelect) {
        selectData = dataSelect;
    }

    /**
     * Sets the count that onSelect compares with maxCount.
     */
    public void setCount(int count) {
        cur_count=count;
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 marks success. Anything else shows the server message and leaves
                // the current rows untouched.
                if (jsonObject.getInteger("status") == 0) {

                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");
                    // Page 1 replaces the list, and later pages append to it.
                    if (input_page == 1) {
                        invites.clear();
                    }

                    // For example, page 1 with 20 rows moves input_page to 2. If page 2 comes back
                    // empty, input_page stays at 2, so the next load-more asks for page 2 again.
                    if (jsonArray.size() != 0) {
                        input_page++;
                    }
                    JsonUtils.get().getRoomInviteList(jsonArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoRoomInvite> pageInvites = (List<InfoRoomInvite>) obj;
                            invites.addAll(pageInvites);
                            JSONArray idSelect=new JSONArray();
                            // Collects the selected account ids from the shared list that matches
                            // come_from.
                            if ("momentsAt".equals(come_from)) {
                                for (int j = 0; j < JsonConstants.get().list_friends_select_cur.size(); j++) {
                                    idSelect.add(new Integer(JsonConstants.get().list_friends_select_cur.get(j).account_id));
                                }
                            }else if ("roomInvite".equals(come_from)) {
                                for (int j = 0; j < JsonConstants.get().list_friends_select_invite.size(); j++) {
                                    idSelect.add(new Integer(JsonConstants.get().list_friends_select_invite.get(j).account_id));
                                }
                            }
                            // Recomputes the flag on every loaded row, not just the new page. A
                            // toggle made in onSelect survives only if the shared list also
                            // contains that account.
                            for (int i = 0; i < invites.size(); i++) {


                                if (idSelect.contains(invites.get(i).account_id)) {
                                    invites.get(i).select = true;
                                } else {
                                    invites.get(i).select = false;
                                }
                            }
                            // Passes the row count so the empty view reflects whether any rows are
                            // loaded.
                            ViewUtils.setEmptyView(emptyView, invites.size());
                            adapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both spinners stop after any load response, whichever gesture started it and
                // whether or not it succeeded.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // For what 2115, a status of 0 shows a success toast and closes RelationActivity
            // through its static finishActivity; otherwise the server message is shown.
            case 2115:
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    ToastUtils.toastShort("分享成功");
                    RelationActivity.finishActivity();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setInterfaceListener(OnInterfaceListener interfaceListener) {
        listener = interfaceListener;
    }

    public interface OnInterfaceListener {
        void onSelect(InfoRoomInvite dataSelect);
    }
}
