/*
 * Lets the user search for friends by keyword: saved search history is shown as tags until a
 * search runs, and then a paged list of results. doSearch takes the word from a tapped tag or the
 * text box, saves it through SearchHistoryDao, rebuilds the tags, switches panels and asks for
 * page 1. getRequest sends page and word through LxRequest with the handler, and responses come
 * back to handler(Message) through UIHndler, which holds the activity weakly. input_page and
 * input_searchWord are the shared paging state: refresh resets the page to 1, load-more keeps it,
 * and a response moves it on only when it brings rows. Tapping a result opens InfoActivity with
 * that row's account_id.
 */
package net.dalralor.dianjing.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRelationList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.BeanSearchHistory;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.sqlite.SearchHistoryDao;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.flowlayout.FlowLayout;
import net.dalralor.dianjing.widget.flowlayout.TagAdapter;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendActivity extends BaseActivity {
    @BindView(R.id.rl_result)
    RelativeLayout rl_result;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.fl_searchHistory)
    TagFlowLayout fl_searchHistory;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Replaced by the DAO's list in initView, then cleared and refilled in place after each
     * search.
     */
    private ArrayList<BeanSearchHistory> list_history = new ArrayList<>();
    /**
     * Collects result rows across pages; the same array is handed to the adapter.
     */
    private JSONArray list_data = new JSONArray();

    private AdapterRelationList adapter;

    /**
     * Next page to request; while it is 1 the next response replaces the list instead of adding to
     * it.
     */
    private int input_page = 1;
    private String input_searchWord = "";

    //数据库
    private SearchHistoryDao dao_search_history;

    /**
     * UIHndler holds the activity only weakly, so pending messages do not keep it alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        initView();
        initListView();
    }

    private void initView() {
        // 1 加载搜索历史
        dao_search_history = new SearchHistoryDao(this);
        // Loaded before initFluidView so the tags show the stored history at once.
        list_history = dao_search_history.findAll();
        //展示搜索历史
        initFluidView(fl_searchHistory, list_history);
        // 2 设置EditText过滤器,最多输入15字
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //键盘上的搜索键
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // An empty argument makes doSearch read the text box; true is returned for
                    // every editor action, not only search.
                    doSearch("");
                    SoftKeyBoardListener.get().isSoftShowing(SearchFriendActivity.this);
                }
                return true;
            }
        });
        // 3 根据输入内容显示清除按键
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-input icon shows only while the box has text.
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_clear://清空搜索历史
                // History is cleared in the database and in memory, then the tags are rebuilt from
                // the empty list and the clear icon is hidden.
                dao_search_history.deleteAll();
                list_history.clear();
                initFluidView(fl_searchHistory, list_history);
                checkShowClear();
                break;

            case R.id.im_clear_search://清空输入框并回到搜索历史
                // Clearing the text also hides the clear-input icon through the TextWatcher; the
                // old results stay in list_data.
                ed_search.setText("");
                ll_history.setVisibility(View.VISIBLE);
                rl_result.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_haoyousousuoye");
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_haoyousousuoye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network response is not handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }
    //检查清除历史按键的显示
    public void checkShowClear() {
        if (list_history.size() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            iv_clear.setVisibility(View.GONE);
        }
    }

    private void initFluidView(TagFlowLayout flowLayout, ArrayList<BeanSearchHistory> list) {
        //初始化流式布局
        final List<String> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tags.add(list.get(i).toString());
        }
        // 适配器
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated against flowLayout without attaching, so the layout params apply while
                // the flow layout adds the view itself.
                TextView tv1 = (TextView) LayoutInflater.from(SearchFriendActivity.this)
                        .inflate(R.layout.item_search_text, flowLayout, false);
                tv1.setText(o);
                return tv1;
            }
        });
        //设置item监听点击事件
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //用点击的历史词搜索
                doSearch(tags.get(position));
                return true;
            }
        });
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    /**
     * An empty searchWord means the box text is read and trimmed; a non-empty one is used as it is
     * and copied into the box, so tapping tag "abc" puts "abc" in the box and searches it.
     */
    public void doSearch(String searchWord) {
        // 1 如果搜索内容为空直接返回
        if (StringUtil.isNull(searchWord)) {
            // Trimmed, so input of only spaces becomes empty, gets a toast and nothing is saved or
            // requested.
            input_searchWord = ed_search.getText().toString().trim();
            if (StringUtil.isNull(input_searchWord)) {
                ToastUtils.toastShort("搜索词不能为空！");
                return;
            }
        } else {
            input_searchWord = searchWord;
            ed_search.setText(input_searchWord);
        }
        //2 添加搜索历史到数据库
        dao_search_history.addOrUpdate(input_searchWord);
        list_history.clear();
        list_history.addAll(dao_search_history.findAll());
        initFluidView(fl_searchHistory, list_history);
        checkShowClear();
        // 3 切换到结果页面
        ll_history.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);
        // Resets the page so the response clears the results of the previous word.
        input_page = 1;
        getRequest(true);
    }

    // 加载数据列表
    private void initListView() {
        adapter = new AdapterRelationList(list_data, this, "search");
        listView.setAdapter(adapter);

        // 下拉刷新 上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again at page 1, so the response replaces the list.
                input_page = 1;
                getRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {  // 上拉加载
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps input_page as the last response left it.
                getRequest(true);
            }
        });
        // 点击跳转好友信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击过快
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // position indexes list_data directly, which matches the rows the adapter was
                // given.
                String accountId = list_data.getJSONObject(position).getInteger("account_id") + "";
                openActivity(InfoActivity.class, "account_id", accountId + "");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkShowClear();
    }

    public void getRequest(boolean isLoadMore) {
        JSONObject map = new JSONObject();
        try {
            map.put("page", input_page);
            map.put("search", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this,
                WebUrl.USER_PROFILE_ADD_SEARCH_V2,
                map,
                handler,
                1,
                isLoadMore, "");
    }

    private void handler(Message msg) {
        // Only messages with what 2114 are handled; any others are ignored.
        if (msg.what == 2114) {
            com.alibaba.fastjson.JSONObject jb = (com.alibaba.fastjson.JSONObject) msg.obj;
            // Status 0 counts as success; any other status shows the server's message and keeps
            // the current list.
            if (jb.getInteger("status") == 0) {
                com.alibaba.fastjson.JSONObject dataObj = jb.getJSONObject("data");

                //区别第一次和后面的请求时对于清空list数据的设置
                JSONArray array = JsonUtils.getJsonArray(dataObj, "list");
                // Example: a page-1 reply with 20 rows clears the list, adds 20 and moves the page
                // to 2; a later reply with no rows leaves the page unchanged, so the next
                // load-more asks for the same page.
                if (input_page == 1) {
                    //第一次的话就不用存之前的数据了
                    list_data.clear();
                }
                if (array.size() != 0) {
                    input_page++;
                }
                list_data.addAll(array);
                // The empty view follows the total row count, not just this page.
                ViewUtils.setEmptyView(emptyView, list_data.size());
                adapter.setKeyword(input_searchWord);
                adapter.setData(list_data);
            } else {
                ToastUtils.toastShort(jb.getString("message"));
            }
            //关闭刷新装置
            refreshLayout.finishLoadmore(500);
            refreshLayout.finishRefresh(500);
        }
    }

    /**
     * Static, so it holds no hidden reference to the outer activity.
     */
    private static class UIHndler extends Handler {
        WeakReference<SearchFriendActivity> activityRef;

        public UIHndler(SearchFriendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchFriendActivity activity = activityRef.get();
            if (activity != null) {
                // A message that arrives after the activity was collected is dropped.
                activity.handler(msg);
            }
        }
    }
}
