/*
 * Shows a friend search screen: the user types a word or taps a saved history tag, the word is
 * stored in the local search history and sent as a paged request, and the results fill a list
 * whose rows open a profile screen. doSearch is the single entry point for a new search; it
 * rebuilds the history tags, swaps the history panel for the result panel and resets paging before
 * calling getRequest. Replies come back as messages to handler, which replaces or appends rows
 * depending on input_page. So input_page and input_searchWord are state shared between the request
 * side and the reply side.
 */
package net.welvetec.mixin.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanSearchHistory;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.sqlite.SearchHistoryDao;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;
import net.welvetec.mixin.widget.flowlayout.TagAdapter;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加密友
 */
public class SearchFriendActivity extends BaseActivity {

    @BindView(R.id.rl_result)
    RelativeLayout rl_result;//搜索结果
    @BindView(R.id.ll_history)
    LinearLayout ll_history;//历史
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;//清除内容
    @BindView(R.id.btn_search)
    Button btn_search;//搜索
    @BindView(R.id.iv_clear)
    ImageView iv_clear;//清空历史
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.fl_searchHistory)
    TagFlowLayout fl_searchHistory;//历史
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    private ArrayList<BeanSearchHistory> list_history = new ArrayList<>();//历史记录
    private AdapterRelationList adapter;
    /**
     * Rows of the current result set; the adapter and the item click listener both index into this
     * same array, so it is cleared and refilled in place rather than replaced.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Page to request next; reset to 1 for a new search or pull-to-refresh, and advanced by the
     * handler only when a page came back non-empty.
     */
    private int input_page = 1;//页码
    /**
     * Last word actually searched, kept apart from the edit box so load-more keeps querying the
     * same word even if the box is edited; also passed to the adapter as the keyword.
     */
    private String input_searchWord = "";//搜索词

    private Handler handler = new UIHndler(this);

    /**
     * Static handler holding only a weak reference to the activity, so queued replies do not keep
     * a finished activity alive; replies arriving after the activity is collected are dropped.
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
                activity.handler(msg);
            }
        }
    }

    private SearchHistoryDao dao_search_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        initView();
        initListView();
    }

    private void initView() {
        //历史
        dao_search_history = new SearchHistoryDao(weak.get());
        // Loaded once here; afterwards list_history changes only together with the database
        // (delete all, or addOrUpdate then reload).
        list_history = dao_search_history.findAll();
        initFluidView(fl_searchHistory, list_history);

        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; passing an empty string makes doSearch read
                // the word from the edit box.
                if (3 == actionId) {
                    doSearch("");
                    SoftKeyBoardListener.get().isSoftShowing(weak.get());
                }
                // Returning true marks every editor action as handled, not only the search action.
                return true;
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // The clear-text icon is shown exactly while the box holds any text, including text
            // that doSearch copies in from a history tag.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dispatches by view id: back closes the screen, the trash icon wipes history in both the
     * database and the in-memory list, and the clear-text icon empties the box and returns to the
     * history panel without touching the current results.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_clear:
                dao_search_history.deleteAll();
                list_history.clear();
                initFluidView(fl_searchHistory, list_history);
                // Hides the trash icon now that the history list is empty.
                checkShowClear();
                break;
            case R.id.im_clear_search:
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
        MobclickAgent.onResume(this);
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
        SoftKeyBoardListener.get().release();
        // Drops any request reply still queued for this activity.
        handler.removeCallbacksAndMessages(null);
    }

    //检测显示删除按钮
    public void checkShowClear() {
        if (list_history.size() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            iv_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化流式Layout
     */
    private void initFluidView(TagFlowLayout tagLayout, ArrayList<BeanSearchHistory> list) {

        // Tag texts come from each history bean's toString; the click listener below reads this
        // same list, so it is captured anew on every rebuild.
        final List<String> tags = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            tags.add(list.get(i).toString());
        }
        tagLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String parse) {
                TextView view_tag = (TextView) LayoutInflater.from(weak.get())
                        .inflate(R.layout.item_search_text, tagLayout, false);
                view_tag.setText(parse);
                return view_tag;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Searching from a tag re-saves the word and rebuilds this layout, so the listener
                // that fired is replaced.
                doSearch(tags.get(position));
                return true;
            }
        });
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
    }

    //开始搜索
    public void doSearch(String s) {
        // An empty argument means search from the edit box; a tag word is instead copied into the
        // box, so the box always shows the searched word. Example: a box holding "  tom " trims to
        // "tom"; a box of only spaces trims to "" and only a toast is shown, with no history write
        // or request.
        if (StringUtil.isNull(s)) {
            input_searchWord = ed_search.getText().toString().trim();
            if (StringUtil.isNull(input_searchWord)) {
                ToastUtils.toastShort("搜索词不能为空！");
                return;
            }
        } else {
            input_searchWord = s;
            ed_search.setText(input_searchWord);
        }
        // Saving before the reload means the reloaded list includes the new word, in whatever
        // order findAll returns.
        dao_search_history.addOrUpdate(input_searchWord);//保存至数据库
        list_history.clear();
        list_history.addAll(dao_search_history.findAll());
        initFluidView(fl_searchHistory, list_history);
        checkShowClear();
        ll_history.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);

        // A new search always starts from page 1, so the handler replaces rows rather than
        // appending them.
        input_page = 1;
        getRequest(true);
    }

    private void initListView() {
        adapter = new AdapterRelationList(list_data, weak.get(), "search");
        listView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                input_page = 1;
                getRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for input_page as it stands; the handler has already advanced it
                // past the last non-empty page.
                getRequest(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The isFastClick guard drops rapid repeated taps, so the profile screen is not
                // opened twice.
                if (ClickUtils.isFastClick())
                    return;
                // The position maps directly into list_data, the same array the adapter shows.
                String id_ = String.valueOf(list_data.getJSONObject(position).getInteger("account_id"));
                openActivityWithExtra(InfoActivity.class, "account_id", "" + id_);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        //检测显示删除按钮
        checkShowClear();
    }

    //请求
    public void getRequest(boolean isShowLoading) {
        // The body carries the page and search word from the shared state; put throws only for
        // invalid values, so the catch just logs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", input_page);
            jsonObject.put("search", input_searchWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler as a message, which is why the response is processed
        // in handler and not here.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_ADD_SEARCH_V2, jsonObject, handler, 1, isShowLoading, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 counts as success; any other status shows the server message and leaves
                // the rows unchanged.
                if (json.getInteger("status") == 0) {
                    JSONArray array = JsonUtils.getJsonArray(json.getJSONObject("data"), "list");
                    // Worked example: a new search returns 20 rows, so the rows are replaced and
                    // input_page goes from 1 to 2; load-more then returns 0 rows, so nothing is
                    // appended and input_page stays 2, letting a later load-more retry page 2.
                    if (input_page == 1)
                        list_data.clear();
                    if (array.size() != 0)
                        input_page++;
                    list_data.addAll(array);
                    // Toggles the empty view from the total row count, not from this page's size.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setKeyword(input_searchWord);
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                // Both finish calls run after every reply, whichever gesture started the request
                // and including a failure status, each with a 500 ms delay.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
        }
    }
}
