/*
 * Shows two option lists, "give" and "discount", parsed from JSON passed in the "activity" intent
 * extra. The user may pick from only one of the two lists, and from at most three options in it.
 * initView reads the game, type and activity extras, and setListData fills both lists before
 * initListView wraps them in adapters. Each tap first checks the cross-list rule with isHadCheck
 * and then the limit with isMax. The confirm button builds a comma-joined id string from whichever
 * list has selections. setActivity posts it, and a reply with status 0 closes the screen.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRobCouponSet;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanMoreSelection;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.json.JSONException;

public class RobDisCountSetActivity extends BaseActivity {


    @BindView(R.id.tv_give_desc)
    TextView tv_give_desc;
    @BindView(R.id.tv_discount_desc)
    TextView tv_discount_desc;
    @BindView(R.id.listView_give)
    LXListView listView_give;
    @BindView(R.id.listView_discount)
    LXListView listView_discount;

    private AdapterRobCouponSet adapter_give;
    private AdapterRobCouponSet adapter_discount;

    private List<BeanMoreSelection> list_give = new ArrayList<>();
    private List<BeanMoreSelection> list_discount = new ArrayList<>();


    private String input_code = "";
    private String input_type = "";
    private String input_game_name = "";

    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<RobDisCountSetActivity> activityRef;

        public UIHndler(RobDisCountSetActivity activity) {
            activityRef = new WeakReference<RobDisCountSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RobDisCountSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_coupon_set);
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("选择优惠类型");
        input_game_name = getIntent().getStringExtra("game");
        input_type = getIntent().getStringExtra("type");

        JSONObject args = JSONObject.parseObject(getIntent().getStringExtra("activity"));
        // This runs inside initView, before initListView, so the lists are already filled when the
        // adapters are built. It also changes the visibility of bound views, so those fields must
        // be bound by then.
        setListData(args);
    }

    private void initListView() {

        adapter_give = new AdapterRobCouponSet(list_give, this);
        adapter_discount = new AdapterRobCouponSet(list_discount, this);

        listView_give.setAdapter(adapter_give);
        listView_discount.setAdapter(adapter_discount);
        listView_give.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the parsed data already marks items in both lists, this check and its twin
                // below refuse every tap in either list.
                if (isHadCheck(list_discount)) {
                    ToastUtils.toastShort("满送与满折不可同时选择");
                    return;
                }

                BeanMoreSelection bean = list_give.get(position);
                // Only a new check is limited; an already checked item can still be unchecked when
                // three are selected.
                if (!bean.isCheck() && isMax(list_give)) {
                    ToastUtils.toastShort("最多选择3种优惠");
                    return;
                }

                bean.setCheck(!bean.isCheck());
                adapter_give.notifyDataSetChanged();
            }
        });

        listView_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isHadCheck(list_give)) {
                    ToastUtils.toastShort("满送与满折不可同时选择");
                    return;
                }

                BeanMoreSelection bean = list_discount.get(position);
                if (!bean.isCheck() && isMax(list_discount)) {
                    ToastUtils.toastShort("最多选择3种优惠");
                    return;
                }

                bean.setCheck(!bean.isCheck());
                adapter_discount.notifyDataSetChanged();
            }
        });

    }

    /**
     * Stops at the first checked item. An empty list gives false, since is_have is never set.
     */
    public boolean isHadCheck(List<BeanMoreSelection> list) {
        boolean is_have = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                return true;
            }
        }
        return is_have;
    }

    /**
     * Counts every checked item. Two checked gives false, so a third may still be added; three or
     * more gives true.
     */
    public boolean isMax(List<BeanMoreSelection> list) {
        boolean is_max = false;

        int coun = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                coun++;
            }
        }

        if (coun >= 3) {
            is_max = true;
        }
        return is_max;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                StringBuffer str_give = new StringBuffer();
                StringBuffer str_discount = new StringBuffer();

                for (int i = 0; i < list_give.size(); i++) {
                    BeanMoreSelection selection = list_give.get(i);
                    boolean isCheck = selection.isCheck();
                    if (isCheck) {
                        str_give.append(selection.getKey() + ",");
                    }
                }

                for (int i = 0; i < list_discount.size(); i++) {
                    BeanMoreSelection selection = list_discount.get(i);
                    boolean isCheck = selection.isCheck();
                    if (isCheck) {
                        str_discount.append(selection.getKey() + ",");
                    }
                }
                // Give selections take priority over discount ones. Example: give keys 4 and 7
                // checked produce "4,7". With nothing checked in either list, an empty id is sent.
                if (str_give.length() != 0) {
                    input_code = str_give.substring(0, str_give.length() - 1);
                } else if (str_discount.length() != 0) {
                    input_code = str_discount.substring(0, str_discount.length() - 1);
                } else {
                    input_code = "";
                }
                setActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_shezhiyouhuiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shezhiyouhuiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void setActivity() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("game", input_game_name);
            json.put("type", input_type);
            // input_code here carries the joined option ids built in click, not an intent value.
            json.put("id", input_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_SET_ACTIVITY,
                json, handler, 1, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Only the load-success case is handled. Status 0 closes the screen, and the server
            // message is toasted in every case this branch sees.
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject json_value = (JSONObject) msg.obj;
                int status_value = json_value.getInteger("status");
                if (status_value == 0) {
                    finish();
                }
                ToastUtils.toastShort(json_value.getString("message"));
                break;
        }
    }

    // 设置优惠信息
    private void setListData(JSONObject json) {
        // With no extra, both lists stay empty and the sections keep their layout visibility.
        if (json == null) return;
        JSONArray jsonArr_give = json.getJSONArray("give");
        for (int i = 0; i < jsonArr_give.size(); i++) {
            JSONObject json_value = jsonArr_give.getJSONObject(i);
            BeanMoreSelection selection = new BeanMoreSelection();
            selection.setKey(json_value.getInteger("id") + "");
            selection.setTitle(json_value.getString("title"));
            // Only the exact string "Y" marks an option checked; any other or missing value leaves
            // it unchecked.
            selection.setCheck("Y".equals(json_value.getString("is_checked")));
            list_give.add(selection);
        }

        JSONArray jsonArr_discount = json.getJSONArray("discount");
        for (int i = 0; i < jsonArr_discount.size(); i++) {
            JSONObject json_value = jsonArr_discount.getJSONObject(i);
            BeanMoreSelection selection = new BeanMoreSelection();
            selection.setKey(json_value.getInteger("id") + "");
            selection.setTitle(json_value.getString("title"));
            selection.setCheck("Y".equals(json_value.getString("is_checked")));
            list_discount.add(selection);
        }
        // Only an empty list changes visibility; if both lists are filled, both sections keep
        // their layout state. If both are empty, the second block runs last, so the give section
        // ends up shown and the discount section hidden.
        if (list_give == null || list_give.size() == 0) {
            tv_give_desc.setVisibility(View.GONE);
            listView_give.setVisibility(View.GONE);

            tv_discount_desc.setVisibility(View.VISIBLE);
            listView_discount.setVisibility(View.VISIBLE);

        }

        if (list_discount == null || list_discount.size() == 0) {
            tv_give_desc.setVisibility(View.VISIBLE);
            listView_give.setVisibility(View.VISIBLE);

            tv_discount_desc.setVisibility(View.GONE);
            listView_discount.setVisibility(View.GONE);

        }
    }
}
