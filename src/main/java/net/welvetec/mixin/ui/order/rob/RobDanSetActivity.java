/*
 * Loads a list of grade entries from the server and lets the user toggle the checkable ones,
 * either one at a time or all at once. The checked ids are then posted back to the server.
 * onCreate reads the "server" extra into input_code in initListView, and getSetServer then sends
 * it. Responses reach handler(Message) through UIHndler. A success fills list_data and syncs the
 * select-all label, and clearSelectAll keeps that label and is_select consistent with the
 * checkboxes. btn_sure joins the checked titles and ids into comma strings, and orderSet posts
 * them; the reply to that request toasts and closes the screen.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRobDanSet;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanGrade;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RobDanSetActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;

    private String str_grade = "";
    private String input_dan_ids = "";
    private String input_hunter_type = "hunter";
    private String input_code = "";

    private List<BeanGrade> list_data = new ArrayList<>();
    private List<BeanGrade> list_select = new ArrayList<>();
    /**
     * True means the next select-all tap checks every checkable item; false means it unchecks
     * them.
     */
    private boolean is_select = true;
    private AdapterRobDanSet adapter;

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep it reachable; a message
     * arriving after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RobDanSetActivity> activityRef;

        public UIHndler(RobDanSetActivity activity) {
            activityRef = new WeakReference<RobDanSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RobDanSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_dan_set);
        // initListView must run before getSetServer, because it sets input_code, which the request
        // sends, and creates the adapter that the response fills.
        initView();
        initListView();
        getSetServer();
    }

    private void initListView() {
        input_code = getIntent().getStringExtra("server");
        adapter = new AdapterRobDanSet(list_data, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BeanGrade bean = list_data.get(position);
                // Items whose can_check is not 1 are never toggled, but clearSelectAll still runs
                // for them.
                if (bean.getCan_check() == 1) {
                    boolean isCheck = bean.getIs_checked() == 1;
                    if (isCheck) {
                        bean.setIs_checked(0);
                    } else {
                        bean.setIs_checked(1);
                    }
                    adapter.notifyDataSetChanged();
                }
                clearSelectAll();
            }
        });

        // list_select receives the adapter's reported list; it is replaced wholesale on each
        // callback.
        adapter.setOnShowItemClickListener(new AdapterRobDanSet.OnShowItemClickListener() {
            @Override
            public void onShowItemClick(List<BeanGrade> list) {
                list_select.clear();
                list_select.addAll(list);
            }
        });
    }

    private void initView() {
        setActionBarTitle("接单设置");
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                btn_sure();
                break;

            case R.id.tv_select_all:
                // The label is rewritten on each iteration, so an empty list leaves the label
                // unchanged while is_select is still flipped below.
                for (int i = 0; i < list_data.size(); i++) {
                    BeanGrade bean = list_data.get(i);
                    if (is_select) {
                        if (bean.getCan_check() == 1) {
                            bean.setIs_checked(1);
                        }
                        tv_select_all.setText("取消全选");
                    } else {
                        if (bean.getCan_check() == 1) {
                            bean.setIs_checked(0);
                        }
                        tv_select_all.setText("全选");
                    }
                }
                is_select = !is_select;
                adapter.setData(list_data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_duanweixuanzeye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_duanweixuanzeye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending responses so handler(Message) is not run on a finished activity through a
        // late request.
        handler.removeCallbacksAndMessages(null);
    }


    public void btn_sure() {
        StringBuffer names = new StringBuffer();
        StringBuffer ids = new StringBuffer();

        // Example: checked titles "A" and "B" with ids 3 and 5 build "A,B," and "3,5,", which the
        // trim below turns into "A,B" and "3,5".
        for (int i = 0; i < list_data.size(); i++) {
            boolean isCheck = list_data.get(i).getIs_checked() == 1;
            if (isCheck) {
                names.append(list_data.get(i).getTitle() + ",");
                ids.append(list_data.get(i).getId() + ",");
            }
            str_grade = names.toString();
            input_dan_ids = ids.toString();
        }

        // Both strings get one entry per checked item in the same iterations, so testing only
        // str_grade is enough to trim both trailing commas.
        if (str_grade.length() != 0) {
            str_grade = str_grade.substring(0, str_grade.length() - 1);
            input_dan_ids = input_dan_ids.substring(0, input_dan_ids.length() - 1);
        }
        orderSet();
    }

    public void getSetServer() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", input_code);
            // The load request sends the mode under "type", while orderSet sends the same "hunter"
            // value under "hunter_type".
            json.put("type", input_hunter_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_DAN_SET,
                json, handler, 1, true, "");

    }

    public void orderSet() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", input_code);
            json.put("hunter_type", input_hunter_type);
            json.put("dan_ids", input_dan_ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_HANDLE_SET_V2,
                json, handler, 2, true, "");
    }

    /**
     * Example: checkable items [checked, unchecked] reach the second one, set the label to
     * select-all and is_select to true, then return. If every checkable item is checked, the last
     * one leaves the cancel label and false. If no item is checkable, neither the label nor the
     * flag changes.
     */
    public void clearSelectAll() {
        for (int i = 0; i < list_data.size(); i++) {
            BeanGrade bean = list_data.get(i);
            if (bean.getCan_check() == 1) {
                if (bean.getIs_checked() == 0) {
                    tv_select_all.setText("全选");
                    is_select = true;
                    return;
                }
                tv_select_all.setText("取消全选");
                is_select = false;
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject json_value = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status_value = json_value.getInteger("status");
                if (status_value == 0) {
                    JSONArray jsonArr = json_value.getJSONArray("data");
                    // Each element is re-serialised from fastjson and parsed with Gson into a
                    // BeanGrade. Entries are appended to list_data without clearing it first.
                    for (int i = 0; i < jsonArr.size(); i++) {
                        BeanGrade bean = new Gson().fromJson(jsonArr.getJSONObject(i).toString(), BeanGrade.class);
                        list_data.add(bean);
                    }
                    adapter.setData(list_data);
                    clearSelectAll();
                } else {
                    ToastUtils.toastShort(json_value.getString("message"));
                }
                break;
            // The message is toasted and the screen closed whatever status the save reply carries.
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject json_value_rob = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(json_value_rob.getString("message"));
                finish();
                break;
            default:
                break;
        }
    }
}
