/*
 * Lets the user pick up to three keyword tags, either from server-supplied groups shown in a flow
 * layout or typed by hand, and saves them as the "tag" profile field. onCreate wires the views,
 * starts the grouped-tag request, then builds the selected-tag list from stored user info and
 * snapshots its parameter string in value_last. Network replies and the selected-tag adapter's
 * events arrive as Messages on one Handler and are dispatched by what code in handler(msg).
 * list_label_select is shared state: the adapter shows it, addListLabel and deleteListLabel change
 * it, and getLabelParams turns it into the upload string.
 */
package net.dalralor.dianjing.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterLabelRv;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.flowlayout.FilterAdapterLabel;
import net.dalralor.dianjing.widget.flowlayout.FilterItemFlowLayout;
import net.dalralor.dianjing.widget.flowlayout.FlowLayout;

import org.json.JSONException;

public class InfoTagsActivity extends BaseActivity {

    @BindView(R.id.ll_label_all)
    LinearLayout ll_label_all;
    @BindView(R.id.flowLayout)
    FilterItemFlowLayout flowLayout;
    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;
    @BindView(R.id.ed_label)
    EditText ed_label;

    @BindView(R.id.btn_left)
    ImageButton btn_left;

    private FilterAdapterLabel adapter_fl;
    private AdapterLabelRv adapter_label_rv;//标签适配器

    /**
     * Titles of the batch now on screen, backing adapter_fl; refreshFl builds it from list_label
     * in the same order, so one position indexes both lists.
     */
    private List<String> list_str_dan = new ArrayList<>();
    private JSONArray list_label = new JSONArray();//当前展示的一批标签
    /**
     * Read one entry per index by setLabelAgain, so each element is treated as one group of tags.
     */
    private JSONArray list_label_all = new JSONArray();//全部标签集合 数据
    /**
     * Each entry holds "title" and "id"; an id of "-1" marks a tag the user typed rather than one
     * from the server.
     */
    private JSONArray list_label_select = new JSONArray();//已选择的标签集合
    private JSONObject object_oss;//oss对象

    /**
     * Parameter string of the tags loaded at start, passed to LXUtils.goBack next to the current
     * string.
     */
    private String  value_last="";
    /**
     * upLoadRequest reads this field, so every caller recomputes it with getLabelParams first.
     */
    private String input_tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_tags);
        initView();
        // Asynchronous; the tag groups are applied later in the 2116 branch of handler(msg).
        getTagsRequest();//初始化数据
        initLabelRecycleView();
    }
    private void initView() {
        setActionBarTitle("关键词");

        initFluidView();//初始化流式布局
        addActionTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Recomputed here so the upload sends the selection as it is at the moment of the
                // tap.
                input_tag = getLabelParams();
                upLoadRequest();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                goBack();
            }
        });

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press runs goBack, not auto-repeats; super's result is
        // returned either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void goBack(){
        input_tag = getLabelParams();
        LXUtils.goBack(InfoTagsActivity.this,input_tag,value_last,handler);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_label_change://换一批

                if (ClickUtils.isFastClick()) return;
                setLabelAgain();

                break;
            case R.id.tv_label_user_add://添加标签

                if (ClickUtils.isFastClick()) return;
                // Trimmed, so input of only spaces counts as empty when StringUtil treats "" as
                // null.
                String name = ed_label.getText().toString().trim();
                if (StringUtil.isNull(name)) {
                    ToastUtils.toastShort("请输入关键词");
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("title", name);
                // The "-1" id makes getLabelParams send this tag's title in the "user" part
                // instead of an id.
                object.put("id", "-1");

                addListLabel(object);
                // Runs even when addListLabel rejected the tag for the limit or as a duplicate.
                ed_label.setText("");//清空当前输入框

                break;

        }
    }

    //初始化流式布局
    private void initFluidView() {
        adapter_fl = new FilterAdapterLabel(list_str_dan) {

            @Override
            public View getView(final FlowLayout parent, final int position, Object s) {
                // Inflated against flowLayout with attach false so its layout params apply while
                // the flow layout adds the view itself.
                RelativeLayout rl = (RelativeLayout) LayoutInflater.from(InfoTagsActivity.this).inflate(R.layout.item_layout_fl_filter, flowLayout, false);
                final TextView tv_label = (TextView) rl.findViewById(R.id.tv_label);
                tv_label.setText(list_str_dan.get(position));
                tv_label.setTextColor(getResources().getColor(R.color.color2));
                tv_label.setBackgroundResource(R.drawable.shape_bg_color_bg_r25);

                //item选中事件监听
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses list_label at the same position as the title, which holds because
                        // refreshFl keeps both lists aligned.
                        JSONObject object = list_label.getJSONObject(position);
                        addListLabel(object);//添加到列表中
                    }
                });
                return rl;
            }
        };
        flowLayout.setAdapter(adapter_fl);
        flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        flowLayout.setOnSelectListener(new FilterItemFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    /**
     * Replaces the shown titles with those of the given array; for [{title:"A"},{title:"B"}] the
     * flow layout shows A and B.
     */
    public void refreshFl(JSONArray list) {
        list_str_dan.clear();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = list.getJSONObject(i);
            list_str_dan.add(object.getString("title"));
        }

        if (adapter_fl != null) {
            adapter_fl.notifyDataChanged();
        }
    }
    //初始化已经选择的标签视图
    private void initLabelRecycleView() {
        // The adapter receives the handler; deletions come back through the 2120 branch as a
        // JSONObject.
        adapter_label_rv = new AdapterLabelRv(list_label_select,this,handler);
        recyclerView_label.setAdapter(adapter_label_rv);
        recyclerView_label.setLayoutManager(new XLinearLayoutManager(mContext, XLinearLayoutManager.HORIZONTAL, false));

        // Must follow the adapter setup because initLabel calls notifyDataSetChanged on it.
        initLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network reply does not run finish or touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks run in order: the three-tag limit, then a title match, then object equality. With "A"
     * and "B" selected, adding another "A" finds the title and only shows a toast. A null or empty
     * object adds nothing but still refreshes visibility and the adapter.
     */
    public void addListLabel(JSONObject object) {
        if (object != null && object.size() != 0) {
            if (list_label_select.size() >= 3){//判断个数
                ToastUtils.toastShort("您最多可设置3个标签!");
                return;
            }
            boolean flag = false;//标签已经存在
            for (int i = 0; i < list_label_select.size(); i++) {
                JSONObject obj = list_label_select.getJSONObject(i);
                // Titles are compared exactly, so "go" and "Go" count as different tags.
                if (JsonUtils.getJsonString(obj, "title").equals(object.getString("title"))) {
                    flag = true;
                    break;
                }
            }

            if ( flag || list_label_select.contains(object)) {//标签名称相同，或已经包含了该对象，则提示
                ToastUtils.toastShort("您已选择了该标签!");
                return;
            } else {
                list_label_select.add(object);
            }
        }

        // The selected row is hidden when empty so no blank strip shows.
        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyDataSetChanged();
    }
    //删除标签
    public void deleteListLabel(JSONObject object) {
        if (object == null &&object.size() == 0) return;
        // Removes the first entry equal to the given object; the view then hides if nothing
        // remains.
        list_label_select.remove(object);
        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyDataSetChanged();
    }

    /**
     * Index of the next group to show; advances after each batch and wraps to 0.
     */
    private int index_tags = 0;
    /**
     * With three groups, successive calls show group 0, 1, 2, then 0 again, since the index is
     * used before it is advanced.
     */
    private void setLabelAgain(){
        list_label.clear();
        list_label.addAll(JsonUtils.getJsonArray(list_label_all,index_tags));//取出当前分组的标签
        refreshFl(list_label);//刷新流式布局

        if ( index_tags < list_label_all.size()-1 ){
            index_tags++;
        }else{
            index_tags = 0;
        }
    }
    //展示初始化标签
    private void initLabel() {

        // Only "title" and "id" are copied into fresh objects, so selections compare the same way
        // as those added later.
        JSONArray array_labels = JsonUtils.parseJsonArray(LxStorageUtils.getUserInfo(InfoTagsActivity.this, "tag"));

        for (int j = 0; j < array_labels.size(); j++) {
            JSONObject object_label = new JSONObject();
            JSONObject object = array_labels.getJSONObject(j);
            object_label.put("title", JsonUtils.getJsonString(object, "title"));
            object_label.put("id", JsonUtils.getJsonString(object, "id"));

            list_label_select.add(object_label);
        }

        // Taken after loading so value_last matches getLabelParams when nothing has been changed.
        value_last = getLabelParams();//记录初始的标签参数

        adapter_label_rv.notifyDataSetChanged();
    }

    // 获取操作关键词  返回标签参数
    private String getLabelParams() {
        String user = "";
        String system = "";
        for (int i = 0; i < list_label_select.size(); i++) {
            JSONObject object = list_label_select.getJSONObject(i);
            if ( "-1".equals(object.getString("id")) ) {            //区分自定义标签 和 推荐标签
                user += object.getString("title") + ",";
            } else {
                system += object.getString("id") + ",";
            }
        }
        // Strips the comma added after the last item.
        if (user.length() != 0) user = user.substring(0, user.length() - 1);
        if (system.length() != 0) system = system.substring(0, system.length() - 1);
        String input_tag = "{\"system\":\"" + system + "\",\"user\":\"" + user + "\"}";
        if ( user.length() == 0 && system.length() == 0 ) input_tag = "";//关键词空 采用""提交

        Log.d("tag", list_label_select.toString());
        Log.d("tag", input_tag);
        return input_tag;
    }

    /**
     * ======================================================================================
     * --------------------------------网络请求-----------------------------------------------
     * ======================================================================================
     */

    private void getTagsRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            // The reply's "data" is handled in the 2116 branch as a list of groups.
            param.put("is_group", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_RETURN_TAGS, param, handler, 3, false, "");
    }

    /**
     * 修改个人信息
     */
    public void upLoadRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("type", "tag");           //类型
            // An empty string here is what is sent when no tag is selected.
            param.put("value",input_tag);       //值
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_MODIFY, param, handler, 5, true, "");
    }


    /**
     * Initialised with the instance, before onCreate, so the adapter and requests made in onCreate
     * can use it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static with a weak reference so queued messages do not keep the activity alive; messages
     * arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        //持有弱引用InfoTagsActivity,GC回收时会被回收掉.
        WeakReference<InfoTagsActivity> activityRef;

        public UIHndler(InfoTagsActivity activity) {
            activityRef = new WeakReference<InfoTagsActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InfoTagsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Runs on the thread of the looper the handler was created on, the main thread for an
     * activity, so it may touch views directly.
     */
    private void handler(Message msg) {
        JSONObject object;
        int status = 0;

        switch (msg.what) {
            case 2163:                           //可以退出页面了
                finish();
                break;
            case 2120:           //关闭标签
                deleteListLabel((JSONObject) msg.obj);
                break;
            case 2165:             //保存标签
                input_tag = getLabelParams();
                upLoadRequest();
                break;
            case 2116:          //标签返回

                object = (JSONObject) msg.obj;
                // Status 0 replaces every group and shows the first batch; any other status only
                // shows the server message.
                status = object.getInteger("status");
                if (status == 0) {
                    list_label_all.clear();
                    list_label_all.addAll(JsonUtils.getJsonArray(object, "data"));
                    setLabelAgain();

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2118:             //修改标签

                object = (JSONObject) msg.obj;
                // The message is shown for any status; the page closes only on status 0, so a
                // failed save leaves the selection to retry.
                ToastUtils.toastShort(object.getString("message"));
                status = object.getInteger("status");
                if (status == 0) {
                    finish();
                }

                break;

        }
    }

}
