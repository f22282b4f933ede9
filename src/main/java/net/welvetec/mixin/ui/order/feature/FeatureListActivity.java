/*
 * Shows a searchable, filterable, paged list of service goods, with a horizontal row of category
 * tags above it. Each user action (tapping a tag, choosing from the sort or sex popup, the
 * keyboard search action, the clear button, pull-to-refresh, load-more) updates the input_* fields
 * and calls getGoodsList, which sends them as JSON through LxRequest. Results come back as
 * Messages to the static UIHndler, which forwards them to handler(Message); that method rebuilds
 * list_tags or list_data and notifies the adapters. input_page is the shared paging cursor: it is
 * reset to 1 before a fresh query and advanced only when a non-empty page arrives.
 */
package net.welvetec.mixin.ui.order.feature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFeatureListRv;
import net.welvetec.mixin.adapter.AdapterFeatureTagsRv;
import net.welvetec.mixin.adapter.AdapterListPop;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoFeatureListRv;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.json.JSONException;

public class FeatureListActivity extends BaseActivity {
    /**
     * Reassigned on every showScreen call to the list inside the newly inflated popup.
     */
    private ListView listView;
    private List<InfoFeatureListRv> list_data = new ArrayList<>();
    /**
     * Backs the tag adapter. After a tag load, index 0 is always a synthetic entry whose name is
     * "", meaning no tag filter.
     */
    private JSONArray list_tags = new JSONArray();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_tags)
    RecyclerView recyclerView_tags;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.iv_sort)
    ImageView iv_sort;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    private AdapterFeatureListRv adapterFeatureListRv;
    private AdapterFeatureTagsRv adapterFeatureTagsRv;
    /**
     * Read from stored user info in onCreate and compared with each item's account_id in
     * orderClick.
     */
    private String my_account_id = "";
    /**
     * An empty string in any of these filter fields means no filter; the values are sent to the
     * server exactly as stored.
     */
    private String input_tags = "";
    private String input_sort = "";
    private String input_sex = "";
    private String input_title = "";
    /**
     * The 1-based page the next list request asks for; handler advances it after each non-empty
     * response.
     */
    private int input_page = 1;

    /**
     * All network results for this screen are delivered to this Handler.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_list);
        // initView uses the bound view fields, so it runs after setContentView. Both requests then
        // start at once, and their replies can arrive in either order.
        my_account_id = LxStorageUtils.getUserInfo(weak.get(),"account_id");
        initView();
        getGoodsTags();
        getGoodsList(true);
    }

    private void initView() {
        setActionBarTitle("淘服务");
        // Caps the search text at 15 characters.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query, but returning true consumes every
                // editor action.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // No search runs until the tags have loaded, because the reset below selects
                    // tag index 0.
                    if(adapterFeatureTagsRv.getItemCount()>0){
                        SoftKeyBoardListener.get().isSoftShowing(weak.get());
                        // Index 0 is the synthetic no-filter tag, which matches input_tags being
                        // cleared to "" just below.
                        adapterFeatureTagsRv.setSeclection(0);
                        recyclerView_tags.scrollToPosition(0);
                        input_tags = "";
                        input_sort = "";
                        input_sex = "";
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
                // The title filter updates on every keystroke, but no request is sent until the
                // search action or the clear button fires.
                input_title = s.toString().trim();
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
        tv_empty.setText("无符合条件的服务，可以更换条件尝试或直接联系智能客服下单哦。");
        LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_fail, load_failed);
        initPlayRecyclerView();
        initRecycleViewTags();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response replaces the list instead of
                // appending to it.
                input_page = 1;
                getGoodsList(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Keeps input_page as it is, since handler already advanced it. For example, after
                // page 1 returns items, input_page is 2, so load-more asks for page 2.
                getGoodsList(false);
            }
        });
    }

    @OnClick({R.id.im_clear_search, R.id.tv_sort, R.id.tv_select, R.id.ll_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_clear_search:
                // setText("") runs afterTextChanged synchronously, so input_title is already ""
                // when the request below is built.
                ed_search.setText("");
                input_page = 1;
                getGoodsList(false);
                break;
            case R.id.tv_select:
                // The arrow is flipped while the popup is open; onDismiss sets it back to 0.
                iv_select.setRotation(180);
                // An empty value or "no" means no sex filter, shown with the black icon; any other
                // value is shown in red.
                if (StringUtil.isNull(input_sex) || input_sex.equals("no")) {
                    iv_select.setImageResource(R.mipmap.ic_down_menu_black_r);
                } else {
                    iv_select.setImageResource(R.mipmap.ic_down_menu_red_r);
                }
                showScreen("sex", JsonUtils.parseJsonArray(JsonConstants.SEX_NO), input_sex);
                break;
            case R.id.tv_sort:
                iv_sort.setRotation(180);
                if (StringUtil.isNull(input_sort) || input_sort.equals("random")) {
                    iv_sort.setImageResource(R.mipmap.ic_down_menu_black_r);
                } else {
                    iv_sort.setImageResource(R.mipmap.ic_down_menu_red_r);
                }
                showScreen("sort", JsonUtils.parseJsonArray(JsonConstants.FEATURE_SORT), input_sort);
                break;
        }
    }

    /**
     * Builds a new dropdown each time, listing array and highlighting selection_key. type chooses
     * whether a pick writes input_sort ("sort") or input_sex (any other value), and which header
     * label and arrow are restyled on dismiss.
     */
    private void showScreen(String type, JSONArray array, String selection_key) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup popupview = (ViewGroup) inflater.inflate(R.layout.layout_screen_lists, null, true);
        final PopupWindow popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_shadow));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimStyle);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_close.setVisibility(View.GONE);
                if ("sort".equals(type)) {
                    iv_sort.setRotation(0);
                    if (StringUtil.isNull(input_sort) || input_sort.equals("random")) {
                        iv_sort.setImageResource(R.mipmap.ic_down_menu_black_r);
                        tv_sort.setTextColor(getResources().getColor(R.color.color_text_1));
                    } else {
                        iv_sort.setImageResource(R.mipmap.ic_down_menu_red_r);
                        tv_sort.setTextColor(getResources().getColor(R.color.color_red));
                    }
                } else {
                    iv_select.setRotation(0);
                    if (StringUtil.isNull(input_sex) || input_sex.equals("no")) {
                        iv_select.setImageResource(R.mipmap.ic_down_menu_black_r);
                        tv_select.setTextColor(getResources().getColor(R.color.color_text_1));
                    } else {
                        iv_select.setImageResource(R.mipmap.ic_down_menu_red_r);
                        tv_select.setTextColor(getResources().getColor(R.color.color_red));
                    }
                }
            }
        });
        listView = popupview.findViewById(R.id.listView);
        AdapterListPop adapter = new AdapterListPop(weak.get(), array, selection_key);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same array, so the row position indexes it
                // directly.
                JSONObject jsonObject = JsonUtils.getJsonObject(array, position);
                if ("sort".equals(type)) {
                    input_sort = JsonUtils.getJsonString(jsonObject, "key_get");
                    // "random" is the no-sort choice and is stored as "", so the request sends an
                    // empty sort. Any other key is sent as it is and marked red.
                    if (input_sort.equals("random")) {
                        input_sort = "";
                        iv_sort.setImageResource(R.mipmap.ic_down_menu_black_r);
                    } else {
                        iv_sort.setImageResource(R.mipmap.ic_down_menu_red_r);
                    }
                    tv_sort.setText(JsonUtils.getJsonString(jsonObject, "value_show"));
                } else {
                    input_sex = JsonUtils.getJsonString(jsonObject, "key_get");
                    // Likewise, "no" becomes "" so no sex filter is sent.
                    if (input_sex.equals("no")) {
                        input_sex = "";
                        iv_select.setImageResource(R.mipmap.ic_down_menu_black_r);
                    } else {
                        iv_select.setImageResource(R.mipmap.ic_down_menu_red_r);
                    }
                    tv_select.setText(JsonUtils.getJsonString(jsonObject, "value_show"));
                }
                // Resetting to page 1 makes the response replace the current list.
                input_page = 1;
                getGoodsList(true);
                // Dismisses after the filter fields are updated, so onDismiss styles the labels
                // from the new values.
                popupWindow.dismiss();
            }
        });
        if (!popupWindow.isShowing()) {
            ll_close.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            header.getLocationOnScreen(location);
            // Places the popup just under the header. For example, a header at screen y 200 that
            // is 120 px tall puts the popup's top edge at y 320.
            popupWindow.showAtLocation(header, Gravity.NO_GRAVITY, location[0], location[1] + header.getHeight());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        // Drops any queued network messages so no result is handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void initRecycleViewTags() {
        adapterFeatureTagsRv = new AdapterFeatureTagsRv(list_tags, weak.get());
        recyclerView_tags.setAdapter(adapterFeatureTagsRv);
        recyclerView_tags.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView_tags.addOnItemTouchListener(new RecyclerItemClickListener(weak.get(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 is the synthetic entry with name "", so tapping it clears the tag
                // filter.
                JSONObject jsonObject = JsonUtils.getJsonObject(list_tags, position);
                adapterFeatureTagsRv.setSeclection(position);
                input_tags = JsonUtils.getJsonString(jsonObject, "name");
                input_page = 1;
                getGoodsList(true);
            }
        }));
    }

    private void initPlayRecyclerView() {
        adapterFeatureListRv = new AdapterFeatureListRv(list_data, weak.get());
        recyclerView.setLayoutManager(new XLinearLayoutManager(weak.get()));
        recyclerView.setAdapter(adapterFeatureListRv);
        adapterFeatureListRv.setListener(new AdapterFeatureListRv.OnClickListener() {
            @Override
            public void orderClick(int position) {
                InfoFeatureListRv ilr = list_data.get(position);
                // The item's numeric account_id is turned into a string so it can be compared with
                // the stored id. Ordering one's own service is blocked with a toast.
                if (my_account_id.equals(ilr.account_id + "")) {
                    ToastUtils.toastShort("自己不能给自己下单");
                    return;
                }
                int id = ilr.goods.id;
                // Passes the goods id as a string extra along with type "feature".
                openActivityWithTwoExtras(OrderAgainActivity.class, "type", "feature", "goods_id", id + "");
            }

            @Override
            public void avatarClick(int position) {
                int account_id = list_data.get(position).account_id;
                // Opens the owner's profile, passing the account id as a string and mode_type
                // "feature".
                openActivityWithTwoExtras(InfoActivity.class, "account_id", account_id + "", "mode_type", "feature");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name is paired with onPageEnd in onPause so that the time spent on the page is
        // recorded.
        MobclickAgent.onPageStart("page_taofuwuye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_taofuwuye");
        MobclickAgent.onPause(this);
    }

    /**
     * 商品分类
     */
    public void getGoodsTags() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sends an empty body with request code 1 and shows a progress indicator; the reply
        // arrives at handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_TAGS, jsonObject, handler, 1, true, "");
    }

    /**
     * 服务列表
     */
    public void getGoodsList(boolean isProgressShowing) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // Sends the current filter fields as they are, empty strings included, together with
            // the page cursor.
            jsonObject.put("sort", input_sort);
            jsonObject.put("sex", input_sex);
            jsonObject.put("title", input_title);
            jsonObject.put("page", input_page);
            jsonObject.put("tag", input_tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes request code 2. Pull gestures pass false for isProgressShowing, because the
        // refresh header already shows that a load is running.
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_LISTS, jsonObject, handler, 2, isProgressShowing, "");
    }

    /**
     * Handles network replies by msg.what. For the tag and list replies, a status of 0 means
     * success; otherwise the server's message is shown in a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://商品分类
                final JSONObject tags_result = (JSONObject) msg.obj;
                if (tags_result.getInteger("status") == 0) {
                    // Clears the tags before rebuilding them, so a reload does not duplicate them.
                    // The synthetic no-filter entry is added first, then the server's tags are
                    // appended after it.
                    LXUtils.clear(list_tags, adapterFeatureTagsRv);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "");
                    jsonObject.put("title", "推荐");
                    LXUtils.add(list_tags, jsonObject, adapterFeatureTagsRv, list_tags.size());
                    LXUtils.addAll(list_tags, JsonUtils.getJsonArray(tags_result, "data"), adapterFeatureTagsRv, list_tags.size());
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(tags_result, "message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://服务列表
                final JSONObject list_result = (JSONObject) msg.obj;
                if (list_result.getInteger("status") == 0) {
                    JSONObject obj = JsonUtils.getJsonObject(list_result, "data");
                    JSONArray list = JsonUtils.getJsonArray(obj, "list");
                    // A page-1 response replaces the list; later pages append to it.
                    if (input_page == 1) list_data.clear();
                    // The cursor moves forward only on a non-empty page. For example, if page 3
                    // returns no items, input_page stays 3 and the next load-more asks for page 3
                    // again.
                    if (list.size() != 0) {
                        input_page += 1;
                    }
                    JsonUtils.get().getFeatureListRv(list, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object o) {
                            List<InfoFeatureListRv> list = (List<InfoFeatureListRv>) o;
                            list_data.addAll(list);
                            // Checks the total list after appending, so the empty view shows only
                            // when no item is loaded at all.
                            if (list_data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            adapterFeatureListRv.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(list_result, "message"));
                }
                // Both the load-more and the refresh indicator are stopped whichever gesture
                // started the request, and also when the status is not 0.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Message code 2116 saves the returned data object as system info. No request in this
            // class sends that code.
            case 2116://系统信息
                final JSONObject system_result = (JSONObject) msg.obj;
                if (system_result.getInteger("status") == 0) {
                    JSONObject system_info = JsonUtils.getJsonObject(system_result, "data");
                    LxStorageUtils.saveSystemInfo(weak.get(), system_info);
                }
                break;
        }
    }

    /**
     * Being static and holding only a weak reference, this handler does not keep the activity
     * alive while messages are still queued.
     */
    private static class UIHndler extends Handler {
        WeakReference<FeatureListActivity> activityRef;

        public UIHndler(FeatureListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureListActivity activity = (FeatureListActivity) activityRef.get();
            // If the activity has already been collected, the message is dropped.
            if (activity != null) {// 执行业务流程
                activity.handler(msg);
            }
        }
    }
}
