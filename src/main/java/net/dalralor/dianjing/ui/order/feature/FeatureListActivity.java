/*
 * Shows a searchable, filterable and paged list of feature goods inside a drop-down menu, and lets
 * each row open an order screen or a profile. onCreate builds the views, then requests the tag
 * strip and the first page. Each later search, tag tap, sort or sex choice, refresh or load-more
 * writes into the shared input_* fields and calls getGoodsList, which sends those fields as the
 * request body. Replies come back through a Handler to handler(msg), which rebuilds the tags,
 * replaces or appends rows, advances input_page and ends the refresh animations.
 */
package net.dalralor.dianjing.ui.order.feature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.yyydjk.library.DropDownMenuRight;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFeatureListRv;
import net.dalralor.dianjing.adapter.AdapterFeatureTagsRv;
import net.dalralor.dianjing.adapter.AdapterListDropDown;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoFeatureListRv;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RecyclerItemClickListener;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureListActivity extends BaseActivity {


    /**
     * Tab labels by position; the two empty entries pair with the placeholder views added in
     * initPop, and the last two are restored by the search reset in onEditorAction.
     */
    private String headers[] = {"", "", "智能排序", "筛选"};
    /**
     * Content views for the drop-down tabs, kept at the same index as their header.
     */
    private List<View> list_view = new ArrayList<>();

    @BindView(R.id.dropDownMenu)
    DropDownMenuRight mDropDownMenu;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;

    private ImageView load_failed;
    private LinearLayout layout_play_list;
    private View emptyView;
    private TextView tv_empty;
    private RecyclerView recyclerView;
    private AdapterFeatureListRv adapterFeatureListRv;
    private List<InfoFeatureListRv> list_data = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView_tags;
    private AdapterFeatureTagsRv adapterFeatureTagsRv;

    /**
     * Query state sent by getGoodsList, where an empty string means no filter for that field;
     * input_title follows the search box on every edit but only reaches the server with the next
     * request.
     */
    private String input_tags = "", input_sort = "", input_sex = "", input_title = "";
    /**
     * Page to request next; every new query resets it to 1, and handler advances it only when a
     * page returns rows.
     */
    private int input_page = 1;


    private AdapterListDropDown adapter_sort, adapter_sex;
    /**
     * Option arrays behind the sort and sex drop-downs and the tag strip; they are cleared and
     * refilled in place after their adapters are built around them, never reassigned.
     */
    private JSONArray list_sort = new JSONArray(), list_sex = new JSONArray(), list_tags = new JSONArray();

    /**
     * Logged-in user's id, compared in orderClick to stop users ordering their own goods.
     */
    private String my_account_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_list);

        my_account_id = LxStorageUtils.getUserInfo(this, "account_id");
        initView();
        getGoodsTags();
        // The first page loads with the loading indicator shown, since input_page starts at 1.
        getGoodsList(true);
    }

    private void initView() {
        setActionBarTitle("淘服务");

        // Caps the search text at 15 characters.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query, but every editor action is
                // consumed by returning true.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // The reset and search run only once tags have arrived, so a search submitted
                    // before the tag reply does nothing.
                    if (adapterFeatureTagsRv.getItemCount()>0){
                        SoftKeyBoardListener.get().isSoftShowing(FeatureListActivity.this);
                        // Tag position 0 is the 推荐 entry with an empty name added in handler, so
                        // selecting it matches clearing input_tags.
                        adapterFeatureTagsRv.setSeclection(0);
                        recyclerView_tags.scrollToPosition(0);
                        input_tags = "";
                        //筛选重制
                        adapter_sort.setSelection(0);
                        input_sort = "";
                        adapter_sex.setSelection(0);
                        input_sex = "";
                        // Puts the sort and filter tab captions back to their header labels after
                        // the reset.
                        mDropDownMenu.setTabText(headers[2], 4);
                        mDropDownMenu.setTabText(headers[3], 6);
                        // Searches restart at page 1 with the loading indicator; input_title
                        // already holds the box text from afterTextChanged.
                        input_page = 1;
                        getGoodsList(true);
                    }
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
                // The query gets the trimmed text while the clear icon checks the untrimmed text,
                // so a box of only spaces shows the icon but searches with an empty title.
                input_title = s.toString().trim();
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });

        // One inflated layout holds the tag strip, result list, refresh layout and empty view;
        // initPop later hands it to the drop-down menu as its content.
        layout_play_list = (LinearLayout) getLayoutInflater().inflate(R.layout.include_recycler_refresh, null);
        emptyView = layout_play_list.findViewById(R.id.emptyView);
        tv_empty = (TextView) layout_play_list.findViewById(R.id.tv_empty);
        load_failed = (ImageView) layout_play_list.findViewById(R.id.load_failed);

        recyclerView_tags = (RecyclerView) layout_play_list.findViewById(R.id.recyclerView_tags);
        recyclerView = (RecyclerView) layout_play_list.findViewById(R.id.recyclerView);
        tv_empty.setText("无符合条件的服务，可以更换条件尝试或直接联系智能客服下单哦。");
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_fail, load_failed);
        // Both adapters must exist before any reply reaches handler, which updates them directly.
        initPlayRecyclerView();
        initRecycleViewTags();

        refreshLayout = (RefreshLayout) layout_play_list.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 so its reply replaces the rows, and it does
                // so without the loading indicator.
                input_page = 1;
                getGoodsList(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps input_page, which handler has already advanced past the last
                // non-empty page; after page 1 returns rows, this requests page 2.
                getGoodsList(false);
            }
        });

        initPop();
    }

    /**
     * Clearing the box also empties input_title through afterTextChanged before the reload, while
     * the tag, sort and sex filters stay as they are.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.im_clear_search:
                ed_search.setText("");
                input_page = 1;
                getGoodsList(false);
                break;
        }
    }

    /**
     * Passes replies to the activity through a weak reference, so a queued message does not keep a
     * finished activity alive and is dropped once the activity is collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<FeatureListActivity> activityRef;

        public UIHndler(FeatureListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued replies so none are handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initRecycleViewTags() {
        adapterFeatureTagsRv = new AdapterFeatureTagsRv(list_tags, this);
        recyclerView_tags.setAdapter(adapterFeatureTagsRv);
        recyclerView_tags.setLayoutManager(new XLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_tags.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                adapterFeatureTagsRv.setSeclection(position);
                // 设置对应的选择
                input_tags = list_tags.getJSONObject(position).getString("name");
                input_page = 1;
                getGoodsList(true);

            }
        }));
    }

    private void initPlayRecyclerView() {
        adapterFeatureListRv = new AdapterFeatureListRv(list_data, this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(this));
        recyclerView.setAdapter(adapterFeatureListRv);

        adapterFeatureListRv.setListener(new AdapterFeatureListRv.OnClickListener() {
            @Override
            public void orderClick(int position) {
                InfoFeatureListRv goodsFeature = list_data.get(position);


                // The ids are compared as strings because the stored id is a String.
                if (my_account_id.equals(goodsFeature.account_id+"")) {
                    ToastUtils.toastShort("自己不能给自己下单");
                } else {
                    int goods_id = goodsFeature.goods.id;
                    // The goods id travels as a string extra, together with type "feature".
                    openActivity(OrderAgainActivity.class, "type", "feature", "goods_id", goods_id + "");
                }
            }

            @Override
            public void avatarClick(int position) {

                openActivity(InfoActivity.class, "account_id", list_data.get(position).account_id + "", "mode_type", "feature");
            }
        });
    }

    private void initPop() {
        //筛选
        list_sort.clear();
        // Each option is read by key_get for the request value and by value_show for the tab
        // caption.
        list_sort.addAll(JSON.parseArray(JsonConstants.FEATURE_SORT));
        ListView lv_sort = (ListView) getLayoutInflater().inflate(R.layout.litsview_drop, null);
        adapter_sort = new AdapterListDropDown(this, list_sort);
        lv_sort.setAdapter(adapter_sort);
        // The selection starts at 0, matching the empty input_sort the activity starts with.
        adapter_sort.setSelection(0);
        lv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                input_sort = list_sort.getJSONObject(position).getString("key_get");
                // The random option is sent as an empty sort, the same as sending no sort.
                if (input_sort.equals("random")) {
                    input_sort = "";
                }
                adapter_sort.setSelection(position);
                mDropDownMenu.setTabText(list_sort.getJSONObject(position).getString("value_show"));
                input_page = 1;

                getGoodsList(true);
                mDropDownMenu.closeMenu(true);
            }
        });

        list_sex.clear();
        list_sex.addAll(JSON.parseArray(JsonConstants.SEX_NO));
        ListView lv_sex = (ListView) getLayoutInflater().inflate(R.layout.litsview_drop, null);
        adapter_sex = new AdapterListDropDown(this, list_sex);
        lv_sex.setAdapter(adapter_sex);
        adapter_sex.setSelection(0);
        lv_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                input_sex = list_sex.getJSONObject(position).getString("key_get");
                // The no option is sent as an empty sex value, meaning no sex filter.
                if (input_sex.equals("no")) {
                    input_sex = "";
                }
                adapter_sex.setSelection(position);
                mDropDownMenu.setTabText(list_sex.getJSONObject(position).getString("value_show"));
                input_page = 1;
                getGoodsList(true);
                mDropDownMenu.closeMenu(true);
            }
        });


        //init popMenu
        list_view.clear();
        // Two blank views fill the slots of the two empty-titled headers, so lv_sort and lv_sex
        // sit at indices 2 and 3 beside 智能排序 and 筛选.
        list_view.add(new View(this));
        list_view.add(new View(this));
        list_view.add(lv_sort);
        list_view.add(lv_sex);

        // The results layout is passed as the menu's main content, so the list is shown inside the
        // drop-down menu.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), list_view, layout_play_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("page_taofuwuye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_taofuwuye");
        MobclickAgent.onPause(this);
    }


    public void getGoodsTags() {
        JSONObject jsonObject = new JSONObject();

        // The tag request has an empty body; its reply reaches handler through the shared Handler.
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_TAGS, jsonObject, handler, 1, true, "");
    }

    public void getGoodsList(boolean is_show_loading) {
        JSONObject jsonObject = new JSONObject();
        // Every field is sent even when empty; a JSONException is only printed, and the request
        // still goes out with whatever fields were set.
        try {
            jsonObject.put("sort", input_sort);
            jsonObject.put("sex", input_sex);
            jsonObject.put("title", input_title);
            jsonObject.put("page", input_page);
            jsonObject.put("tag", input_tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_LISTS, jsonObject, handler, 2, is_show_loading, "");
    }

    /**
     * Runs on the main thread, because UIHndler is created with the activity; msg.obj is a
     * fastjson object whose status 0 means success, and any other status shows its message as a
     * toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://标签
                com.alibaba.fastjson.JSONObject json2114 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json2114.getInteger("status") == 0) {
                    // The tag list is rebuilt from scratch: it is cleared, 推荐 with an empty name
                    // goes to index 0, then the server tags follow, so tapped positions after 0
                    // map to server entries.
                    LXUtils.clear(list_tags, adapterFeatureTagsRv);
                    //添加推荐
                    com.alibaba.fastjson.JSONObject tag_recom = new com.alibaba.fastjson.JSONObject();
                    tag_recom.put("name", "");
                    tag_recom.put("title", "推荐");
                    LXUtils.add(list_tags, tag_recom, adapterFeatureTagsRv, list_tags.size());
                    //添加远端的标签
                    LXUtils.addAll(list_tags, json2114.getJSONArray("data"), adapterFeatureTagsRv, list_tags.size());
                } else {
                    ToastUtils.toastShort(json2114.getString("message"));
                }
                break;
            case 2115://列表
                com.alibaba.fastjson.JSONObject json2115 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json2115.getInteger("status") == 0) {
                    JSONArray data2115 = json2115.getJSONObject("data").getJSONArray("list");

                    // Whether rows are cleared depends on input_page when the reply arrives: a
                    // refresh or new query has set it to 1, so its reply replaces the rows, while
                    // load-more replies append.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // Empty pages leave input_page unchanged, so the next load-more asks for the
                    // same page again; if page 3 comes back empty, input_page stays 3.
                    if (data2115.size() != 0) {
                        input_page++;
                    }
                    JsonUtils.get().getFeatureListRv(data2115, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object o) {

                            List<InfoFeatureListRv> list_data_new = (List<InfoFeatureListRv>) o;

                            list_data.addAll(list_data_new);
                            // The empty view follows the whole accumulated list, not only this
                            // page, so an empty later page keeps the earlier rows visible.
                            if (list_data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            adapterFeatureListRv.notifyDataSetChanged();
                        }
                    });

                } else {
                    ToastUtils.toastShort(json2115.getString("message"));
                }
                // Both animations end on success and failure alike, so a failed request does not
                // leave a spinner running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2116://系统信息
                com.alibaba.fastjson.JSONObject json2116 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json2116.getInteger("status") == 0) {
                    // On success the system info payload is stored for later use; a failure is
                    // ignored without a toast.
                    LxStorageUtils.saveSystemInfo(this, json2116.getJSONObject("data"));
                }
                break;

        }
    }

    /**
     * Field initializers run before onCreate, so handler exists before any request is made even
     * though it is declared last.
     */
    private Handler handler = new UIHndler(this);
}
