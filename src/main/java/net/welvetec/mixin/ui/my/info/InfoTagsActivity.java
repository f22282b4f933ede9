/*
 * Lets the user pick up to three profile labels, taken from a server catalogue or typed in, and
 * save them. getTagsRequest loads the catalogue into list_label_all, and setLabelAgain copies the
 * next batch of up to twelve into list_label. refreshFl then mirrors their titles into
 * list_str_dan for the flow layout. A tapped chip or a create_label event from EventBus goes
 * through addListLabel into list_label_select, which the horizontal RecyclerView shows, and
 * deleteListLabel removes from it. getLabelParams turns the selection into the string that
 * upLoadRequest sends; its value at start, taken in initLabel, is kept as value_last and passed to
 * goBack.
 */
package net.welvetec.mixin.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterLabelInfo;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.ActivityCreateLabel;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.flowlayout.FilterAdapterLabel;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 描述：标签
 */
public class InfoTagsActivity extends BaseActivity {

    /**
     * Filled by the Butter Knife binding: flowLayout shows the current batch, tv_tag_selected the
     * "n/3" count, and recyclerView_label the chosen labels.
     */
    @BindView(R.id.flowLayout)
    FilterItemFlowLayout flowLayout;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.tv_tag_selected)
    TextView tv_tag_selected;
    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;

    /**
     * list_str_dan holds the titles of list_label in the same order, so a chip at position i maps
     * back to list_label item i. list_label_all is the full catalogue, list_label the batch on
     * screen, and list_label_select the chosen labels as {title, id} objects.
     */
    private List<String> list_str_dan = new ArrayList<>();
    private FilterAdapterLabel adapter_fl;//FlowLayoutAdapter
    private JSONArray list_label = new JSONArray();
    private JSONArray list_label_all = new JSONArray();
    private JSONArray list_label_select = new JSONArray();
    private AdapterLabelInfo adapter_label_rv;

    /**
     * value_last is the label string built at start and handed to LXUtils.goBack with the current
     * one; input_tag is the string last built for upload.
     */
    private String value_last = "";
    private String input_tag = "";

    /**
     * index_tags survives between batches and wraps to 0 at the end of the catalogue, so each new
     * batch continues where the previous one stopped.
     */
    private int one_count = 12;  //每次显示多少个标签
    private int index_tags = 0;  //换一批标签时的当前索引

    private JSONObject object_oss;

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so queued replies do not keep a closed screen alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoTagsActivity> activityRef;

        public UIHndler(InfoTagsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoTagsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_tags);
        initView();
        getTagsRequest();
        // Creates adapter_label_rv before initLabel notifies it, and before any addListLabel or
        // deleteListLabel call, both of which use it.
        initLabelRecycleView();
        // The check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("关键词");
        initFluidView();
        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Save rebuilds the label string from the current selection and sends it as a
                // "tag" profile update.
                input_tag = getLabelParams();
                upLoadRequest();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                goBack();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down calls goBack; the event is still passed on to super.onKeyDown
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        input_tag = getLabelParams();
        LXUtils.goBack(weak.get(), input_tag, value_last, handler);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_label_change://换一批, 换标签
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setLabelAgain();
                break;
            case R.id.tv_create_label:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Hands the current selection, as its JSON text, to the create screen in the
                // "list" extra, with a fade-in.
                openActivityWithExtraAndAnim(ActivityCreateLabel.class, "list", list_label_select.toString(), android.R.anim.fade_in);
                break;
        }
    }

    private void initFluidView() {
        adapter_fl = new FilterAdapterLabel(list_str_dan) {
            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                // Inflated against flowLayout without attaching, so the item gets layout params
                // suited to that parent.
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(weak.get()).inflate(R.layout.item_layout_fl_filter_info, flowLayout, false);
                TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_label);
                tv_tag.setText(list_str_dan.get(position));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the object from list_label rather than the title list, so the
                        // chosen label keeps its server id.
                        final JSONObject object = list_label.getJSONObject(position);
                        addListLabel(object);
                    }
                });
                return itemView;
            }
        };
        flowLayout.setAdapter(adapter_fl);
        flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {
            // Returns true so the flow layout treats the tap as handled; the item's own click
            // listener adds the label.
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //拦截自己处理item点击事件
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
     * Clears and refills list_str_dan in place, because the adapter was built on that same list
     * instance, and then asks it to redraw.
     */
    public void refreshFl(JSONArray array) {
        list_str_dan.clear();
        for (int i = 0; i < array.size(); i++) {
            list_str_dan.add(array.getJSONObject(i).getString("title"));
        }
        if (adapter_fl != null) {
            adapter_fl.notifyDataChanged();
        }
    }

    private void initLabelRecycleView() {
        // The adapter shares list_label_select itself, so changes made here appear after a notify
        // call; it also gets the handler.
        adapter_label_rv = new AdapterLabelInfo(list_label_select, weak.get(), handler);
        recyclerView_label.setAdapter(adapter_label_rv);
        recyclerView_label.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Add and remove animations last 400 ms, the same delay deleteListLabel waits before its
        // full refresh.
        animator.setAddDuration(400);
        animator.setRemoveDuration(400);
        recyclerView_label.setItemAnimator(animator);

        initLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 通用事件订阅
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A typed label arrives as a String and is wrapped with id "-1", the marker getLabelParams
        // uses to send it by title rather than by id. Every event, matched or not, is then passed
        // to onFloatEvent and onMatchEvent.
        if (event.getType().equals("create_label")) {
            String str_label = (String) event.getObject();
            JSONObject object = new JSONObject();
            object.put("title", str_label);
            object.put("id", "-1");
            addListLabel(object);
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    public void addListLabel(JSONObject object) {
        if (object == null || object.size() == 0) {
        } else {
            // The cap is checked before duplicates, so with three labels chosen, any tap shows the
            // limit toast, even a tap on a label already chosen.
            int max = 3;
            if (list_label_select.size() >= max) {
                ToastUtils.toastShort("您最多可设置" + max + "个标签!");
                return;
            }

            boolean isHave = false;
            for (int i = 0; i < list_label_select.size(); i++) {
                JSONObject object1 = list_label_select.getJSONObject(i);
                String id = JsonUtils.getJsonString(object1, "title");
                // Duplicates are found by title, so a typed label and a server label with the same
                // title count as one.
                if (id.equals(object.getString("title"))) {
                    isHave = true;
                    break;
                }
            }

            if (isHave || list_label_select.contains(object)) {
                ToastUtils.toastShort("您已选择了该标签!");
                return;
            }
            list_label_select.add(object);
        }
        // A null or empty object adds nothing but still reaches the visibility and counter
        // refresh.
        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyItemInserted(list_label_select.size() - 1);
        setLabelNum();
    }

    public void deleteListLabel(JSONObject object) {
        if (object == null || object.size() == 0) {
            return;
        }
        for (int i = 0; i < list_label_select.size(); i++) {
            JSONObject object1 = list_label_select.getJSONObject(i);
            // Matches by identity, so the object must be the very instance held in
            // list_label_select, not an equal copy.
            if (object1 == object) {
                list_label_select.remove(object);
                adapter_label_rv.notifyItemRemoved(i);
                // The full refresh waits 400 ms, the remove animation length set in
                // initLabelRecycleView, so positions are rebound after the animation ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter_label_rv.notifyDataSetChanged();
                    }
                },400);
            }
        }
        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        setLabelNum();
    }

    public void setLabelNum() {
        tv_tag_selected.setText(list_label_select.size() + "/3");
    }

    private void setLabelAgain() {
        list_label.clear();
        int a = 0;
        // Takes at most one_count labels and never more than the catalogue holds. With 15 labels
        // and index 0 the first batch is 0–11, leaving index 12; the next is 12, 13, 14, then 0–8,
        // leaving index 9. With 5 labels every batch shows all 5, and an empty catalogue gives an
        // empty batch.
        for (int i = 0; i < list_label_all.size(); i++) {

            if (a >= one_count) {
                break;
            } else {
                JSONObject object = JsonUtils.getJsonObject(list_label_all, index_tags);
                list_label.add(object);

                if (index_tags < list_label_all.size() - 1) {
                    index_tags++;
                } else {
                    index_tags = 0;
                }
                a++;
            }
        }
        refreshFl(list_label);
    }

    /**
     * 初始化已选中标签
     */
    private void initLabel() {
        // Rebuilds the selection from the stored user info "tag" array, copying only title and id
        // into new objects.
        String str_tags = LxStorageUtils.getUserInfo(weak.get(), "tag");
        JSONArray array = JsonUtils.parseJsonArray(str_tags);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = new JSONObject();
            JSONObject object1 = array.getJSONObject(i);
            String title = JsonUtils.getJsonString(object1, "title");
            String id = JsonUtils.getJsonString(object1, "id");
            object.put("title", title);
            object.put("id", id);
            list_label_select.add(object);
        }
        // Built after the stored labels are loaded, so an unchanged selection gives the same
        // string on back.
        value_last = getLabelParams();
        adapter_label_rv.notifyDataSetChanged();
        setLabelNum();
    }

    /**
     * 获取已选择的标签
     */
    private String getLabelParams() {
        // userTitles collects the titles of typed labels and systemIds the ids of server labels,
        // each comma-joined with the trailing comma cut. For example, typed "Run" plus ids 7 and 9
        // give {"system":"7,9","user":"Run"}. Nothing selected gives "".
        String userTitles = "";
        String systemIds = "";
        for (int i = 0; i < list_label_select.size(); i++) {
            JSONObject object = list_label_select.getJSONObject(i);
            String id = object.getString("id");
            if ("-1".equals(id)) {  //用户自定义标签，没有id
                userTitles = userTitles + object.getString("title") + ",";
            } else {
                systemIds = systemIds + object.getString("id") + ",";
            }
        }
        if (userTitles.length() != 0) {
            userTitles = userTitles.substring(0, userTitles.length() - 1);
        }
        if (systemIds.length() != 0) {
            systemIds = systemIds.substring(0, systemIds.length() - 1);
        }
        String newString = "{\"system\":\"" + systemIds + "\",\"user\":\"" + userTitles + "\"}";
        if (userTitles.length() == 0 && systemIds.length() == 0) {
            newString = "";
        }
        Logs.tag(list_label_select.toString());
        Logs.tag(newString);
        return newString;
    }

    private void getTagsRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("is_group", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_RETURN_TAGS, object, handler, 3, false, "");
    }

    public void upLoadRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Uses the same profile-update call as the nickname screen, with type "tag"; the value
            // is "" when nothing is selected.
            object.put("type", "tag");
            object.put("value", input_tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_MODIFY, object, handler, 5, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The object goes straight to deleteListLabel, which removes it only if it is the same
            // instance held in the selection.
            case 2120:
                JSONObject object = (JSONObject) msg.obj;
                deleteListLabel(object);
                break;
            case Constants.WHAT_WARMING_CANCEL:
                finish();
                break;
            case Constants.WHAT_WARMING_SURE:
                input_tag = getLabelParams();
                upLoadRequest();
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://---------------------------网络请求回调UI----------
                JSONObject object1 = (JSONObject) msg.obj;
                if (object1.getInteger("status") == 0) {
                    // On status 0 the catalogue is replaced in place, and a batch is shown
                    // starting at the current index_tags, which is not reset here; any other
                    // status only shows the message.
                    list_label_all.clear();
                    list_label_all.addAll(JsonUtils.getJsonArray(object1, "data"));
                    setLabelAgain();
                } else {
                    ToastUtils.toastShort(object1.getString("message"));
                }
                break;
            // Save reply: the message is always shown, and only status 0 closes the screen.
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject object2 = (JSONObject) msg.obj;
                ToastUtils.toastShort(object2.getString("message"));
                if (object2.getInteger("status") == 0) {
                    finish();
                }
                break;
        }
    }

}
