/*
 * Lets the user pick which regions or ranks an order setting accepts, chosen by come_from, and
 * reports the choice back over EventBus on leaving. onCreate reads the game, gold type and
 * comma-separated codes already chosen from the intent. onStart requests the option list, and the
 * reply reaches handler through UIHndler, where setMyData rebuilds list_data and marks preselected
 * codes. Row taps and the open-all switch flip each entry's "Y"/"N" flag, which the adapter shows
 * and goBack later joins into the result.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGoldServerSet;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanServer;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class GoldRobSetActivity extends BaseActivity {

    @BindView(R.id.iv_open_all)
    ImageView iv_open_all;
    @BindView(R.id.tv_open_all_desc)
    TextView tv_open_all_desc;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.listView)
    LXListView listView;

    /**
     * Sent as the request's type parameter; onCreate replaces this default with the intent value.
     */
    private String input_gold_type = "score";
    private String input_game = "";
    /**
     * "dans" picks the rank texts, URL and event; "server" picks the region URL and event. Any
     * other value gets the region texts, and goBack posts no event.
     */
    private String come_from = "";   //  从哪跳过来的
    private List<BeanServer> list_data = new ArrayList<>();
    /**
     * Tracks whether every entry is "Y"; it decides the switch icon and which way a tap on the
     * switch flips all entries.
     */
    private boolean is_open_all = false;
    /**
     * Codes chosen before this screen opened; setMyData marks entries whose code is in here as
     * selected.
     */
    private List<String> list_code_select = new ArrayList<>();
    private AdapterGoldServerSet adapter;

    private String servers_desc = "";
    private String input_servers_code = "";

    /**
     * Static handler with a weak reference, so a pending reply does not keep a closed screen in
     * memory.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_order_set);
        input_game = LXUtils.getIntentString(getIntent(), "game");
        input_gold_type = LXUtils.getIntentString(getIntent(), "gold_type");
        String code_select = LXUtils.getIntentString(getIntent(), "code_select");
        // For example "a,b" becomes [a, b]; split drops trailing empty pieces, so "a,b," gives the
        // same two codes.
        if(StringUtil.isNotNull(code_select)) {
            String[] arraycodes = code_select.split(",");
            for(int i=0; i< arraycodes.length; i++) {
                list_code_select.add(arraycodes[i]);
            }
        }
        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        // Only the texts change between the two modes; layout and list handling are shared.
        if("dans".equals(come_from)) {
            tv_open_all_desc.setText("选择所有段位");
            setActionBarTitle("可接段位");
        }
        else {
            tv_open_all_desc.setText("选择所有大区");
            setActionBarTitle("可接大区");
        }
        initView();
        initListView();
    }

    private void initView() {
        // 返回
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        // Back is always consumed, so the system never handles it here. Without goBack finishing,
        // the screen stays open. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the list and resets flags to
        // the intent's codes, dropping earlier taps.
        getSetServer();
    }

    private void initListView() {
        // The adapter is given list_data itself, so the in-place edits below only need
        // notifyDataSetChanged to show.
        adapter = new AdapterGoldServerSet(list_data, weak.get());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Toggles the tapped row, then checkAllSelect recomputes the all-selected state
                // and updates the switch icon.
                BeanServer item = list_data.get(i);
                if(item.getIs_selected().equals("Y")) {
                    item.setIs_selected("N");
                    is_open_all = false;
                }
                else {
                    item.setIs_selected("Y");
                }
                is_open_all = checkAllSelect();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.iv_open_all)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_all:
                // Ignores the tap when ClickUtils reports it as too soon after the previous one.
                if(ClickUtils.isFastClick()) return;
                // Flips everything to the opposite of the current state: all on turns all off;
                // otherwise, even with some on, all turn on.
                if(is_open_all) {
                    for (int i=0;i<list_data.size();i++) {
                        list_data.get(i).setIs_selected("N");
                    }
                    is_open_all = false;
                }
                else {
                    for (int i=0;i<list_data.size();i++) {
                        list_data.get(i).setIs_selected("Y");
                    }
                    is_open_all = true;
                }
                adapter.notifyDataSetChanged();
                setOpenAllBtn(is_open_all);
                break;
        }
    }

    private void goBack() {
        // With nothing loaded there is nothing to report, so the screen closes without posting an
        // event.
        if(list_data == null || list_data.size() == 0) {
            servers_desc = "";
            input_servers_code = "";
            finish();
            return;
        }
        StringBuffer sb_desc = new StringBuffer();
        StringBuffer sb_code = new StringBuffer();
        // With titles A, B, C, codes 1, 2, 3 and A and C selected, this builds "A,C," and "1,3,".
        for (int i=0;i<list_data.size();i++) {
            BeanServer server = list_data.get(i);
            if(server.getIs_selected().equals("Y")) {
                sb_desc.append(server.getTitle() + ",");
                sb_code.append(server.getCode() + ",");
                servers_desc = sb_desc.toString();
                input_servers_code = sb_code.toString();
            }
        }
        // No selection: warn and stay on the screen without posting anything.
        if(! StringUtil.isNotNull(servers_desc) || servers_desc.length() == 0) {
            if("dans".equals(come_from)) {
                ToastUtils.toastShort("至少选择 1 个可接段位");
            }
            else {
                ToastUtils.toastShort("至少选择 1 个可接大区");
            }

            return;
        }
        // Drops the trailing comma, so "A,C," becomes "A,C"; the check above guarantees at least
        // one character.
        servers_desc = servers_desc.substring(0, servers_desc.length() - 1);
        input_servers_code = input_servers_code.substring(0, input_servers_code.length() - 1);

        JSONObject json = new JSONObject();
        json.put("desc", servers_desc);
        json.put("code", input_servers_code);
        // Listeners tell the two modes apart by event name; both carry the same desc/code object.
        if("dans".equals(come_from)) {
            EventBus.getDefault().post(new IEvent("event_gold_edit_dans", json));
        }
        else if("server".equals(come_from)) {
            EventBus.getDefault().post(new IEvent("event_gold_edit_server", json));
        }
        finish();
    }

    public boolean checkAllSelect() {
        // Stops at the first "N"; an empty list counts as all selected and turns the switch on.
        boolean is_all_select = true;
        for (int i=0;i<list_data.size();i++) {
            BeanServer server = list_data.get(i);
            if("N".equals(server.getIs_selected())) {
                is_all_select = false;
                break;
            }
        }
        setOpenAllBtn(is_all_select);
        return is_all_select;
    }

    public void getSetServer() {
        // The endpoint depends on come_from; type and game are sent either way.
        String url = "";
        if("dans".equals(come_from)) {
            url = WebUrl.USER_APPROVE_DANS;
        }
        else if("server".equals(come_from)) {
            url = WebUrl.USER_APPROVE_SERVERS;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", input_gold_type);
            params.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), url, params, handler, 1, true, "");
    }

    private void handler(Message msg) {
        // Only successful loads are handled: status 0 carries the list in data, any other status
        // shows the server's message.
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                JSONArray j_servers = JsonUtils.getJsonArray(jsonObject, "data");
                setMyData(j_servers);
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
        }
    }

    private void setMyData(JSONArray j_servers) {
        // Rebuilds from scratch; is_open_all starts true and any unselected entry clears it, so an
        // empty reply leaves the switch on.
        list_data.clear();
        is_open_all = true;
        for (int i=0;i<j_servers.size();i++) {
            JSONObject j_item = j_servers.getJSONObject(i);
            BeanServer server = new BeanServer();
            String code = JsonUtils.getJsonString(j_item, "code");
            server.setCode(code);
            String title = JsonUtils.getJsonString(j_item, "title");
            server.setTitle(title);
            String is_selected = "N";
            // Flags come only from the intent's codes, never from taps made before this reload.
            if(list_code_select.contains(code)) {
                is_selected = "Y";
            }
            else {
                is_open_all = false;
            }
            server.setIs_selected(is_selected);
            list_data.add(server);
        }
        // The adapter holds the same list, so a refresh is enough; the check covers a reply
        // arriving before initListView has run.
        if(adapter != null) adapter.notifyDataSetChanged();
        setOpenAllBtn(is_open_all);
    }

    private void setOpenAllBtn(boolean is_select) {
        if (is_select) {
            iv_open_all.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_open_all.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page name; onPause ends the same page, so both strings must match.
        MobclickAgent.onPageStart("page_jiedanshezhiye"); //页面计数
        MobclickAgent.onResume(this);//添加, 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanshezhiye"); //页面计数
        MobclickAgent.onPause(this);//添加, 统计页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued replies so handler does not run on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so it holds no hidden link to the activity; a message arriving after the activity is
     * collected is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldRobSetActivity> activityRef;
        public UIHndler(GoldRobSetActivity activity) {
            activityRef = new WeakReference<GoldRobSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldRobSetActivity activity = activityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }
}
