/*
 * Shows a paged list of the user's relations, whose kind comes from the "type" argument, with
 * keyword search and sex/game screening. A tapped row is handled according to the "from_type" in
 * the "data" argument: sharing a chat room, post or profile, giving a shop or bag item, or else
 * opening that profile. newInstance packs the arguments, and onCreateView reads them, binds views
 * and wires listeners. Requests go through LxRequest with the UIHndler as callback target, and
 * replies return as Messages to handler(Message), which fills list_data or finishes the activity.
 * The last tapped row's account_id and nickname are kept in fields for the later share and give
 * requests.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.os.Build;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupShareInfo;
import net.welvetec.mixin.dialog.PopupShopPay;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.LXTouchEditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FragmentRelation extends BaseFragment {
    @BindView(R.id.listView_relation)
    ListView listView_relation;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    @BindView(R.id.ed_search)
    LXTouchEditText ed_search;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private View view;
    /**
     * Every LxRequest reply and the warning dialog's confirmation come back through this handler;
     * the refresh and loadmore runnables are posted to it too.
     */
    private Handler handler = new UIHndler(this);

    private AdapterRelationList adapter;
    /**
     * Starts empty so it is never null when no "data" is given; row clicks add avatar and nickname
     * to it before it is passed on.
     */
    private JSONObject share_object = new JSONObject();
    private JSONArray list_data = new JSONArray();

    /**
     * Sent as the "action" of the list request and mapped to a room-join label in onRoomInfo.
     */
    private String type = "";
    /**
     * Passed to the adapter and required to be "share" before onShareInfo sends anything.
     */
    private String source = "";
    private String from_type = "";

    private String input_game = "";
    private String input_sex = "";
    private String input_searchWord = "";
    /**
     * Next page to request; getRequest sends it and then increments it, so after a refresh sends
     * page 1 it holds 2.
     */
    private int input_page = 1;

    private String room_id = "";
    private String post_id = "";
    private String share_account_id = "";
    /**
     * Set on each row click and read by the share and bag-give requests, so those requests use
     * whichever row was tapped last.
     */
    private String account_id = "";
    private String nickname;
    private String goods_desc = "";
    /**
     * Stays -1 unless "bag_give" data supplies a goods_id.
     */
    private int goods_id = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relation,container,false);
        ButterKnife.bind(this, view);

        // Expects the arguments Bundle that newInstance always sets.
        type = getArguments().getString("type", "");
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a null msource from newInstance becomes "relation".
        source = getArguments().getString("source", "relation");

        String data = getArguments().getString("data", "");
        // Without data, from_type stays empty, so row taps fall through to opening the tapped
        // account's profile.
        if (StringUtil.isNotNull(data)){
            share_object = JsonUtils.parseJsonObject(data);
            from_type = JsonUtils.getJsonString(share_object, "from_type");

            // Each branch stores only the id its later request needs; "noble_give" and
            // "from_dressup_give" read share_object at click time instead.
            if ("chat".equals(from_type)){
                room_id = JsonUtils.getJsonString(share_object, "room_id");
            }else if ("post".equals(from_type)){
                post_id = JsonUtils.getJsonString(share_object, "post_id");
            }else if ("info".equals(from_type)){
                share_account_id = JsonUtils.getJsonString(share_object, "share_account_id");
            }else if ("bag_give".equals(from_type)){
                goods_id = JsonUtils.getJsonInteger(share_object, "goods_id");
                goods_desc = JsonUtils.getJsonString(share_object, "goods_desc");
            }
        }

        initView();
        initListView();

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every key is always put, even when a value is null; onCreateView then falls back to its
     * defaults.
     */
    public static FragmentRelation newInstance(String mtype, String msource, String data){
        FragmentRelation fragment = new FragmentRelation();
        Bundle bundle = new Bundle();
        bundle.putString("type", mtype);
        bundle.putString("source", msource);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getType() {
        return type;
    }

    private void initView() {
        tv_empty.setText("暂时没有好友哦~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_relation, load_failed);

        // Limits the search box to 15 using the project's length filter.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only the IME search action starts a search, but returning true consumes every
                // editor action.
                if (EditorInfo.IME_ACTION_SEARCH == action) {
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
                // The clear icon is visible exactly while the box holds at least one character.
                if (s.toString().length() > 0){
                    im_clear_search.setVisibility(View.VISIBLE);
                }else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
        ed_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardListener.get().showKeyboard(getActivity(), ed_search);
            }
        });
        // When the keyboard hides, clearFocus also empties the search box, so the next refresh or
        // loadmore sends an empty keyword.
        SoftKeyBoardListener.get().setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }
            @Override
            public void keyBoardHide(int height) {
                clearFocus();
            }
        });
    }

    private void initListView() {
        // The adapter is given the same list_data array that handler(Message) fills, and setData
        // is called again after each reply.
        adapter = new AdapterRelationList(list_data, getContext(), source);
        adapter.setInterfaceListener(new AdapterRelationList.OnInterfaceListener() {
            @Override
            public void onRoomInfo(String room_id) {
                String from = "";
                // Other type values leave the label empty.
                if ("friend".equals(type)){
                    from = "relation_friend";
                }else if ("concern".equals(type)){
                    from = "relation_concern";
                }else if ("fans".equals(type)){
                    from = "relation_fans";
                }
                JoinRoomUtils.get().toJoinRoom(getContext(), "normal", from, room_id, new JSONObject(), null);
            }
            @Override
            public void onItemClick(int position) {
                // Ignores a tap that ClickUtils counts as too fast after the previous one.
                if (ClickUtils.isFastClick()) return;
                // The position indexes list_data directly, so it is only meaningful while the
                // adapter shows that same array.
                JSONObject jsonObject = JsonUtils.getJsonObject(list_data, position);

                account_id = JsonUtils.getJsonString(jsonObject, "account_id");
                nickname = JsonUtils.getJsonString(jsonObject, "nickname");

                // For the three share kinds, the tapped row's avatar and nickname are merged into
                // share_object, which is then handed to PopupShareInfo along with type.
                if ("chat".equals(from_type) || "post".equals(from_type) || "info".equals(from_type)){
                    String avatar = JsonUtils.getJsonString(jsonObject, "avatar");

                    share_object.put("avatar", avatar);
                    share_object.put("nickname", nickname);

                    startActivityWithAnim(PopupShareInfo.class, "type", type, "data", share_object.toString(), android.R.anim.fade_in);

                }else if ("noble_give".equals(from_type)) {
                    // Gives the item described by share_object to the tapped row; here account_id
                    // is read from the row as an integer rather than from the string field.
                    PopupShopPay popupShopPay = new PopupShopPay(getContext(),
                            JsonUtils.parseJsonObject(JsonUtils.getJsonString(share_object, "object_cur")),
                            JsonUtils.getJsonString(share_object, "shop_type"),
                            "give",
                            JsonUtils.getJsonInteger(share_object, "goods_id"),
                            JsonUtils.getJsonInteger(jsonObject, "account_id"));
                    popupShopPay.show();
                    // Finishing the host activity after a successful payment closes the picker;
                    // the null check covers a fragment that is no longer attached.
                    popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                        @Override
                        public void payOk() {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
                }else if ("bag_give".equals(from_type)) {
                    // The dialog receives the handler; the WHAT_WARMING_SURE case then calls
                    // useBag with the goods_id from the arguments and the account_id captured just
                    // above.
                    new DialogWarning(getContext(), "", "确定赠送给  "+nickname+"  "+ goods_desc, handler).show();
                }else if ("from_dressup_give".equals(from_type)) {
                    PopupShopPay popupShopPay = new PopupShopPay(getContext(),
                            JsonUtils.parseJsonObject(JsonUtils.getJsonString(share_object, "object_cur")),
                            JsonUtils.getJsonString(share_object, "shop_type"),
                            "give",
                            JsonUtils.getJsonInteger(share_object, "goods_id"),
                            JsonUtils.getJsonInteger(jsonObject, "account_id"));
                    popupShopPay.show();
                    popupShopPay.setListener(new PopupShopPay.onPayOkListener() {
                        @Override
                        public void payOk() {
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
                }else {
                    // Any other from_type, including empty, opens the tapped account's profile.
                    startActivityWithExtra(InfoActivity.class, "account_id", account_id);
                }
            }
        });
        listView_relation.setAdapter(adapter);
        // setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= 23){
            listView_relation.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onStart();
                }
            });
        }
        // Pull-down restarts at page 1, and pull-up fetches the next page held in input_page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadmore();
            }
        });
    }

    /**
     * Initial load hook from BaseFragment; it performs a full refresh.
     */
    @Override
    public void getData() {
        refresh();
    }

    public void refresh() {
        // Posting defers the request to the handler's queue, and onDestroy's
        // removeCallbacksAndMessages drops any still pending.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reset inside the runnable, right before getRequest sends page 1 and moves
                // input_page on to 2.
                input_page = 1;
                getRequest();
            }
        });
    }
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses input_page as left by the previous getRequest, without resetting it.
                getRequest();
            }
        });
    }
    public void doScreen(String sex, String game) {
        // Refreshes only when sex or game differs from the current screen; both must be non-null
        // because equals is called on them.
        if (!sex.equals(input_sex) || !game.equals(input_game)){
            input_sex = sex;
            input_game = game;
            refresh();
        }
    }

    public void onShareInfo(String from_type, String result){
        // Sends a share only when source is "share" and from_type is one of the three share kinds;
        // any other pair is ignored.
        if ("chat".equals(from_type) && "share".equals(source)){
            getChatRequest( result);
        }else if ("post".equals(from_type) && "share".equals(source)){
            getPostRequest( result);
        }else if ("info".equals(from_type) && "share".equals(source)){
            getInfoRequest(result);
        }
    }

    @OnClick({R.id.im_clear_search})
    public void onClick(View view){
        if (view.getId() == R.id.im_clear_search){
            if (ClickUtils.isFastClick()) return;
            // clearFocus empties the box first, so this refresh reloads page 1 with no keyword.
            clearFocus();
            refresh();
        }
    }

    private void clearFocus(){
        ed_search.setText("");
        ed_search.clearFocus();

        // Moving focus onto the search icon takes it away from the edit text.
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
        // Releases the keyboard listener and drops every pending runnable and reply so none
        // reaches the destroyed fragment.
        SoftKeyBoardListener.get().release();
        handler.removeCallbacksAndMessages(null);
    }

    public void doSearch() {
        refresh();
    }


    public void getRequest() {
        // The keyword is stored so the reply handler can pass it to the adapter for display.
        input_searchWord = ed_search.getText().toString().trim();

        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            mJsonObject.put("action", type);
            mJsonObject.put("page", input_page);
            mJsonObject.put("sex", input_sex);
            mJsonObject.put("game", input_game);
            mJsonObject.put("keywords", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_RELATION_LISTS, mJsonObject, handler, 1, false, "");

        // The page advances when the request is sent, not when it succeeds; after a failed page 1,
        // a loadmore still asks for page 2.
        input_page ++;
    }
    public void getChatRequest(String message) {
        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            mJsonObject.put("room_id", room_id);
            mJsonObject.put("account_id", account_id);
            mJsonObject.put("message", message);
            mJsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHARE_ROOM, mJsonObject, handler, 2, false, "");
    }

    public void getPostRequest(String message) {
        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            mJsonObject.put("post_id", post_id);
            mJsonObject.put("account_id", account_id);
            mJsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_SHARE, mJsonObject, handler, 2, false, "");
    }

    public void getInfoRequest(String message) {
        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            mJsonObject.put("share_account_id", share_account_id);
            mJsonObject.put("account_id", account_id);
            mJsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PROFILE_SHARE, mJsonObject, handler, 2, false, "");
    }

    /**
     * Gives bag item goods_id to the last tapped account_id; it runs only after the confirm dialog
     * opened from a "bag_give" row click.
     */
    private void useBag() {
        org.json.JSONObject mJsonObject = new org.json.JSONObject();
        try {
            mJsonObject.put("id", goods_id);
            mJsonObject.put("action", "give");
            mJsonObject.put("to_account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SHOP_BAG_USE, mJsonObject, handler, 3, false, "");
    }


    private void handler(Message msg) {
        switch (msg.what){
            // relation list result
            case Constants.WHAT_LOAD_SUCCESS:{
                JSONObject object = (JSONObject) msg.obj;
                // Status 0 marks success; any other status shows the server's message.
                int status = object.getInteger("status");
                if (status == 0){
                    JSONObject dataObject = JsonUtils.getJsonObject(object, "data");
                    JSONArray listArray = JsonUtils.getJsonArray(dataObject, "list");
                    JSONObject paginationObject = JsonUtils.getJsonObject(dataObject, "pagination");
                    int page = JsonUtils.getJsonInteger(paginationObject, "page");
                    // The page number comes from the server's pagination, so a reply for page 1
                    // replaces the list while later pages append.
                    if (page == 1) {
                        list_data.clear();
                    }
                    for (int i=0;i<listArray.size();i++){
                        JSONObject job = JsonUtils.getJsonObject(listArray, i);
                        // Rows equal to one already held are skipped, so an overlapping page adds
                        // no duplicates.
                        if (!list_data.contains(job)) {
                            list_data.add(job);
                        }
                    }

                    adapter.setKeyword(input_searchWord);
                    adapter.setData(list_data);

                    // Shows or hides the empty view according to the row count.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                }else {
                    String message = object.getString("message");
                    ToastUtils.toastShort(message);
                }
                // Both are finished whichever gesture started the request, and on failure too, so
                // neither indicator keeps spinning.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            // share result
            case Constants.WHAT_LOAD_SUCCESS_TWO:{
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0){
                    ToastUtils.toastShort("分享成功");
                    // Closes the relation activity through its static finishActivity after a
                    // successful share.
                    RelationActivity.finishActivity();
                }else {
                    String message = object.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            }
            // bag give result
            case Constants.WHAT_LOAD_SUCCESS_THREE:{
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0){
                    // Posts an event under this name on the default EventBus before closing the
                    // activity.
                    EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_bag", null));
                    RelationActivity.finishActivity();
                }
                // The server message is toasted on success and on failure alike.
                String message = object.getString("message");
                ToastUtils.toastShort(message);
                break;
            }
            // confirmed in the give dialog
            case Constants.WHAT_WARMING_SURE:{
                useBag();
                break;
            }
        }
    }
    /**
     * Being static, it holds no implicit reference to the fragment, only the weak one.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRelation> fragmentRef;

        public UIHndler(FragmentRelation fragment){
            fragmentRef = new WeakReference<FragmentRelation>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRelation fragment = fragmentRef.get();
            // Messages arriving after the fragment has been collected are dropped.
            if (fragment != null)
                fragment.handler(msg);
        }
    }
}
