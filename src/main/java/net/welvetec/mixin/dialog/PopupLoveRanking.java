/*
 * Shows a room's ranking as a popup activity, with the top three entries in a header above a paged
 * list. onCreate reads the room id and sequence from the intent, builds the header and list, then
 * requests page 1. Pull-to-refresh resets to page 1, while load-more asks for the current page.
 * Replies come back through a Handler that holds the activity weakly and go to handler(Message).
 * That method splits page 1 between header and list, appends later pages and advances input_page,
 * the cursor shared by the request and reply code.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomRankingGuardList;
import net.welvetec.mixin.adapter.AdapterRoomRankingList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

public class PopupLoveRanking extends BaseActivity{
    /**
     * Header slot views, three sets of eight. initView finds them by hand in the inflated header
     * instead of binding them from the activity layout.
     */
    ImageView headerAvatar1;
    TextView headerNickname1;
    LinearLayout headerIncludeLayout1;
    ImageView headerNobleIcon1;
    FrameLayout headerVipLayout1;
    ImageView headerVipIcon1;
    TextView headerVipText1;
    TextView headerValue1;
    ImageView headerAvatar2;
    TextView headerNickname2;
    LinearLayout headerIncludeLayout2;
    ImageView headerNobleIcon2;
    FrameLayout headerVipLayout2;
    ImageView headerVipIcon2;
    TextView headerVipText2;
    TextView headerValue2;
    ImageView headerAvatar3;
    TextView headerNickname3;
    LinearLayout headerIncludeLayout3;
    ImageView headerNobleIcon3;
    FrameLayout headerVipLayout3;
    ImageView headerVipIcon3;
    TextView headerVipText3;
    TextView headerValue3;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AdapterRoomRankingList adapter;
    private AdapterRoomRankingGuardList guard_adapter;
    /**
     * Holds at most three entries, taken from the start of page 1, for the header. list_data holds
     * the rest and backs the list adapter.
     */
    private JSONArray list_data_top = new JSONArray();
    private JSONArray list_data = new JSONArray();

    /**
     * Passed to the adapter and to each header fill call; nothing here changes it.
     */
    private String input_type = "love";
    private String input_sequence = "";
    private String input_room_id = "";
    /**
     * Next page to request. It starts at 1 and moves forward only after a non-empty successful
     * reply.
     */
    private int input_page = 1;

    private Handler handler = new UIHndler(this);
    /**
     * Static, with a weak reference, so a queued reply does not keep a finished activity alive. If
     * the activity is already gone, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupLoveRanking> activityRef;

        public UIHndler(PopupLoveRanking activity) {
            activityRef = new WeakReference<PopupLoveRanking>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupLoveRanking activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_in_love_ranking);
        // Read once here and sent unchanged with every page request.
        input_sequence = LXUtils.getIntentString(getIntent(), "rank_sequence");
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");

        initView();
        initListView();

        input_page = 1;
        getLoveRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies still queued for this activity, so handler(Message) does not run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(){
        header = LayoutInflater.from(this).inflate(R.layout.include_popup_ranking_top_three,null);
        // initView runs before initListView, so the header is added before the adapter is set. It
        // then scrolls with the list as its first row. listView must already be bound when this
        // runs.
        listView.addHeaderView(header);
        headerAvatar1 = header.findViewById(R.id.iv_avatar1);
        headerNickname1 = header.findViewById(R.id.tv_nickname1);
        headerIncludeLayout1 = header.findViewById(R.id.ll_include1);
        headerNobleIcon1 = header.findViewById(R.id.iv_noble1);
        headerVipLayout1 = header.findViewById(R.id.ll_vip1);
        headerVipIcon1 = header.findViewById(R.id.iv_vip1);
        headerVipText1 = header.findViewById(R.id.tv_vip1);
        headerValue1 = header.findViewById(R.id.tv_value1);
        headerAvatar2 = header.findViewById(R.id.iv_avatar2);
        headerNickname2 = header.findViewById(R.id.tv_nickname2);
        headerIncludeLayout2 = header.findViewById(R.id.ll_include2);
        headerNobleIcon2 = header.findViewById(R.id.iv_noble2);
        headerVipLayout2 = header.findViewById(R.id.ll_vip2);
        headerVipIcon2 = header.findViewById(R.id.iv_vip2);
        headerVipText2 = header.findViewById(R.id.tv_vip2);
        headerValue2 = header.findViewById(R.id.tv_value2);
        headerAvatar3 = header.findViewById(R.id.iv_avatar3);
        headerNickname3 = header.findViewById(R.id.tv_nickname3);
        headerIncludeLayout3 = header.findViewById(R.id.ll_include3);
        headerNobleIcon3 = header.findViewById(R.id.iv_noble3);
        headerVipLayout3 = header.findViewById(R.id.ll_vip3);
        headerVipIcon3 = header.findViewById(R.id.iv_vip3);
        headerVipText3 = header.findViewById(R.id.tv_vip3);
        headerValue3 = header.findViewById(R.id.tv_value3);
    }

    private void initListView(){
        // list_data is later cleared and filled in place, never replaced, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new AdapterRoomRankingList(this,input_type,list_data);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so the reply is handled as a fresh first page.
                // Load-more leaves input_page where the last reply left it.
                input_page=1;
                getLoveRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getLoveRequest();
            }
        });
    }

    @OnClick({R.id.click_to_dismiss})
    public void onClick(View view){
        // Only the dismiss area is handled, and tapping it closes the popup.
        switch (view.getId()) {
            case R.id.click_to_dismiss:
                finish();
                break;
        }
    }

    /**
     * Fills at most three header slots, one per element. A slot whose index is at or beyond the
     * array size is cleared.
     */
    private void setHeaderView(JSONArray _array) {
        if (_array.size() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(_array, 0);
            RoomUtitl.get().setRankingHeader("chat_room_in",PopupLoveRanking.this, input_type, jsonObject,
                    headerIncludeLayout1, headerNickname1, headerAvatar1,
                    headerValue1, headerNobleIcon1, headerVipLayout1, headerVipIcon1, headerVipText1,true);

        } else {
            clearHeaderSlot(headerNickname1, headerAvatar1, headerValue1, headerNobleIcon1, headerVipIcon1, headerVipText1);
        }
        if (_array.size() > 1) {
            JSONObject jsonObject = JsonUtils.getJsonObject(_array, 1);
            RoomUtitl.get().setRankingHeader("chat_room_in",PopupLoveRanking.this, input_type, jsonObject,
                    headerIncludeLayout2, headerNickname2, headerAvatar2,
                    headerValue2, headerNobleIcon2, headerVipLayout2, headerVipIcon2, headerVipText2,true);
        } else {
            clearHeaderSlot(headerNickname2, headerAvatar2, headerValue2, headerNobleIcon2, headerVipIcon2, headerVipText2);
        }
        if (_array.size() > 2) {
            JSONObject jsonObject = JsonUtils.getJsonObject(_array, 2);
            RoomUtitl.get().setRankingHeader("chat_room_in",PopupLoveRanking.this, input_type, jsonObject,
                    headerIncludeLayout3, headerNickname3, headerAvatar3,
                    headerValue3, headerNobleIcon3, headerVipLayout3, headerVipIcon3, headerVipText3,true);
        } else {
            clearHeaderSlot(headerNickname3, headerAvatar3, headerValue3, headerNobleIcon3, headerVipIcon3, headerVipText3);
        }
    }

    /**
     * Empties the text and images of one slot, so entries from an earlier, longer ranking do not
     * remain after a refresh. The include and vip layouts are not touched.
     */
    private void clearHeaderSlot(TextView nickname, ImageView avatar, TextView value,
                                 ImageView noble, ImageView vipIcon, TextView vipText) {
        nickname.setText("");
        avatar.setImageDrawable(null);
        value.setText("");
        noble.setImageDrawable(null);
        vipIcon.setImageDrawable(null);
        vipText.setText("");
    }

    public void getLoveRequest(){
        // Builds the body from the current room id, page and sequence. A failed put only logs, and
        // the request is sent with whatever keys were set.
        org.json.JSONObject _json = new org.json.JSONObject();
        try {
            _json.put("room_id", input_room_id);
            _json.put("page", input_page);
            _json.put("sequence", input_sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Does not wait for the reply; the result is posted to handler and processed in
        // handler(Message).
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_SEQUENCE_LOVE_RANK, _json, handler, 1,false,"");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Only this message code is handled; any other code leaves the refresh indicators
            // running.
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A status of 0 is the success path. Any other status shows the server's message
                // and leaves both lists and input_page unchanged.
                if (jsonObject.getInteger("status") == 0) {
                    JSONArray _array = JsonUtils.getJsonArray(jsonObject.getJSONObject("data"), "lists");
                    // Example: page 1 with 10 entries puts entries 0 to 2 in list_data_top and 3
                    // to 9 in list_data, then input_page becomes 2. A later page of 5 entries is
                    // appended whole to list_data.
                    if (input_page == 1) {
                        list_data.clear();
                        list_data_top.clear();
                        for (int i=0; i<_array.size(); i++) {
                            if (i < 3) {
                                list_data_top.add(JsonUtils.getJsonObject(_array,i));
                            }else {
                                list_data.add(JsonUtils.getJsonObject(_array,i));
                            }
                        }
                    } else {
                        list_data.addAll(_array);
                    }
                    // An empty page leaves input_page as it is, so the next load-more asks for the
                    // same page again.
                    if (_array.size() != 0) {
                        input_page++;
                    }
                    // The header is redrawn on every success, even for later pages, from
                    // list_data_top, which only page 1 changes.
                    setHeaderView(list_data_top);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Both indicators are finished, whichever gesture started the request, and also
                // after a non-zero status.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    private void setListView(JSONArray list_data) {

    }
}
