/*
 * Drives a search screen that switches between a browse state and a result state. The browse state
 * shows tappable tags for stored search history and for recommended entries; the result state is a
 * five-tab pager of FragmentSearch pages. A query comes from the text field, the keyboard search
 * action, the search button or a history tag, and doSearch stores it through
 * SearchHistoryMomentsDao, reloads the history and hands the word to every page fragment.
 * Recommendations start from a stored string and are replaced when the Handler receives a
 * load-success message. The current tab key lives in the shared type field, updated by swipes and
 * by EventBus search_more events, and getPosition maps it back to a pager index.
 */
package net.welvetec.mixin.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanSearchHistory;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.sqlite.SearchHistoryMomentsDao;
import net.welvetec.mixin.ui.home.fragment.FragmentSearch;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XViewPager;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;
import net.welvetec.mixin.widget.flowlayout.TagAdapter;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchActivity extends BaseActivity {

    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.rl_result)
    LinearLayout rl_result;
    @BindView(R.id.im_clear_search)
    ImageView im_clear_search;
    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.fl_history)
    TagFlowLayout fl_history;
    @BindView(R.id.fl_recommend)
    TagFlowLayout fl_recommend;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    /**
     * Created in initView; every history read, insert and delete on this screen goes through it.
     */
    private SearchHistoryMomentsDao dao_history;
    /**
     * In-memory copy of the stored history; doSearch and the clear-history button refresh it so
     * checkHistory renders what the dao holds.
     */
    private ArrayList<BeanSearchHistory> list_history = new ArrayList<>();
    /**
     * Recommended entries as JSON objects read by their thumb and title keys; each is passed whole
     * to LXUtils.jumpBanner on tap.
     */
    private JSONArray list_recommend = new JSONArray();

    /**
     * One page fragment per tab, in tab order; MyPagerAdapter holds this same list, so removals
     * made by remove() change what the adapter reports.
     */
    List<FragmentSearch> searchFragments = new ArrayList<>();
    /**
     * Tab descriptors built by addTeb, each holding a key and a title; getPosition maps a key to
     * its index in this array.
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Last query actually searched, trimmed when it was read from the text field.
     */
    private String input_searchWord = "";
    /**
     * Key of the current tab; it is empty until a page is selected, doSearch runs or a search_more
     * event arrives, and getPosition turns the empty key into tab 0.
     */
    private String type = "";


    /**
     * Static weak handle so other code can close this screen through finishActivity without
     * keeping it alive; each new instance overwrites it in onCreate.
     */
    public static WeakReference<HomeSearchActivity> mWeak;
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    private Handler handler = new UIHndler(this);
    /**
     * Holds only a weak reference to the activity, so queued messages do not keep it in memory; a
     * message arriving after the activity is collected is dropped instead of reaching
     * handler(Message).
     */
    private static class UIHndler extends Handler {
        WeakReference<HomeSearchActivity> activityRef;
        public UIHndler(HomeSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeSearchActivity acitivty = activityRef.get();
            if (acitivty != null) {
                acitivty.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        StatusBarUtil.setWhiteStatus(this);
        mWeak = new WeakReference<HomeSearchActivity>(this);
        initView();
        initViewPager();

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        dao_history = new SearchHistoryMomentsDao(weak.get());
        list_history = dao_history.findAll();

        // This handler is the one whose WHAT_LOAD_SUCCESS case replaces list_recommend and saves
        // the new array through saveSystemInfoSearch.
        String systemInfo = LxStorageUtils.getSystemInfoSearch(weak.get(), handler,1);
        // The sentinel string means nothing is stored; list_recommend then stays empty and the
        // recommend section shows no tags.
        if (!"system_null_moments".equals(systemInfo)) {
            JSONArray json = JsonUtils.parseJsonArray(systemInfo);
            list_recommend.clear();
            list_recommend.addAll( json);
        }

        checkHistory();

        // Focus is requested 500 ms later, after onCreate has returned.
        ed_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                ed_search.requestFocus();
            }
        },500);

        // Input length is capped by a filter built with 15.
        ed_search.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a search, but true is returned for every
                // action, so the editor consumes all of them.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    doSearch("search","");
                    SoftKeyBoardListener.get().isSoftShowing(weak.get());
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
                // The clear button shows only while the field has text; emptying it through
                // im_clear_search hides it again.
                if (s.toString().length() > 0) {
                    im_clear_search.setVisibility(View.VISIBLE);
                } else {
                    im_clear_search.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds both tag lists from current data: the history section is hidden when the list is
     * empty, and the recommend section is always shown. It does not touch rl_result, so callers
     * leaving the results hide that themselves.
     */
    public void checkHistory() {
        if (list_history.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            initFluidView(fl_history, list_history);
        } else {
            ll_history.setVisibility(View.GONE);
        }

        ll_recommend.setVisibility(View.VISIBLE);
        initFluidRecomView(fl_recommend, list_recommend);

    }

    /**
     * History tags show each bean's toString text; tapping one runs doSearch with that text, which
     * stores it again through addOrUpdate. The selection callback is empty.
     */
    private void initFluidView(final TagFlowLayout flowLayout, ArrayList<BeanSearchHistory> list) {
        final List<String> list_text = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list_text.add(list.get(i).toString());
        }
        flowLayout.setAdapter(new TagAdapter<String>(list_text) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView textView = (TextView) LayoutInflater.from(weak.get()).inflate(R.layout.item_search_text, flowLayout, false);
                textView.setText(text);
                return textView;
            }

        });

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                doSearch("search",list_text.get(position));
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
     * Each recommendation becomes a tag with its title and, only when thumb is non-empty, a round
     * thumbnail; a tap hands the whole JSON object to LXUtils.jumpBanner instead of searching.
     */
    private void initFluidRecomView(final TagFlowLayout flowLayout, JSONArray list) {
        final List<JSONObject> list_recom = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            list_recom.add(JsonUtils.getJsonObject(list,i));
        }
        flowLayout.setAdapter(new TagAdapter<JSONObject>(list_recom) {
            @Override
            public View getView(FlowLayout parent, int position, JSONObject item) {
                View viewTeb = LayoutInflater.from(weak.get()).inflate(R.layout.item_search_recom, flowLayout, false);
                ImageView iv_thumb = (ImageView) viewTeb.findViewById(R.id.iv_thumb);
                TextView tv_title = (TextView) viewTeb.findViewById(R.id.tv_title);

                String thumb = JsonUtils.getJsonString(item, "thumb");
                String title = JsonUtils.getJsonString(item, "title");
                if (StringUtil.isNotNull(thumb)) {
                    iv_thumb.setVisibility(View.VISIBLE);
                    LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(thumb,18, true),iv_thumb);
                } else {
                    iv_thumb.setVisibility(View.GONE);
                }
                tv_title.setText(title);
                return viewTeb;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LXUtils.jumpBanner(weak.get(),list_recom.get(position),null);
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
     * what decides whether the query is stored in history (only "search") and which tab is shown
     * through getPosition; an empty word means the query is read from the text field.
     */
    public void doSearch(String what, String word) {

        // With no word, the trimmed field text is the query; if that is empty too, a toast is
        // shown and nothing else changes.
        if (StringUtil.isNull(word)) {
            input_searchWord = ed_search.getText().toString().trim();
            if (StringUtil.isNull(input_searchWord)) {
                ToastUtils.toastShort("请输入您要搜索的内容");
                return;
            }
        } else {
            // With a given word, it is copied into the field and the cursor moved to its end, so a
            // tapped history tag looks as if it were typed.
            ed_search.setText(word);
            if (StringUtil.isNotNull(word)) {
                ed_search.setSelection(word.length());
            }
            input_searchWord = word;
        }

        if ("search".equals(what)) {
            dao_history.addOrUpdate(input_searchWord);
        }
        // History is reloaded from the dao rather than patched, so its order and duplicates follow
        // whatever addOrUpdate stored.
        list_history.clear();
        list_history.addAll(dao_history.findAll());

        // Rebuilds the tag lists with the new history before the next lines hide both sections
        // behind the results.
        checkHistory();

        rl_result.setVisibility(View.VISIBLE);
        ll_history.setVisibility(View.GONE);
        ll_recommend.setVisibility(View.GONE);

        // Every page gets the same query, so switching tabs shows results without another call.
        for (int i = 0; i < searchFragments.size(); i++) {
            searchFragments.get(i).doSearch(input_searchWord);
        }
        // type resets to all; with what "search", as every caller here passes, getPosition finds
        // no such key and returns 0, which is also the all tab.
        type = "all";

        viewpager.setCurrentItem(getPosition(what));
    }

    // 初始化viewpager
    private void initViewPager() {
        // These five keys and titles fix the page order; getPosition, isInArray and the page
        // titles all read this array.
        tebers.clear();
        addTeb("all", "全部");
        addTeb("user", "用户");
        addTeb("room", "聊天室");
        addTeb("service", "服务");
        addTeb("post", "动态");
        setupViewPager(tebers);
        viewpager.setCurrentItem(getPosition(type));
    }

    private void addTeb(String key, String title) {
        JSONObject object = new JSONObject();
        object.put("key", key);
        object.put("title", title);
        tebers.add(object);
    }

    /**
     * Pairs searchFragments with tabs by index: existing fragments get their type argument
     * overwritten with the tab key, and missing ones are created. Fragments whose type is no
     * longer a tab key are then removed before the pager, tab strip and page listener are
     * attached.
     */
    private void setupViewPager(final JSONArray teberArray) {
        if (searchFragments.size() > 0) {
            for (int i = 0; i < teberArray.size(); i++) {
                JSONObject tebe = JsonUtils.getJsonObject(teberArray, i);
                String type = JsonUtils.getJsonString(tebe, "key");
                if (searchFragments.size() > i) {
                    searchFragments.get(i).getArguments().putString("type", type);
                } else {
                    searchFragments.add(FragmentSearch.newInstance(type));
                }
            }
        } else {
            for (int i = 0; i < teberArray.size(); i++) {
                JSONObject tebe = JsonUtils.getJsonObject(teberArray, i);
                String type = JsonUtils.getJsonString(tebe, "key");
                searchFragments.add(FragmentSearch.newInstance(type));
            }
        }

        remove(searchFragments, teberArray);

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), searchFragments, teberArray));
        // A limit of 5 keeps the other four pages of the five tabs alive, so none is torn down
        // while swiping.
        viewpager.setOffscreenPageLimit(5);
        tabers.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JSONObject tebe = JsonUtils.getJsonObject(teberArray, position);
                type = JsonUtils.getJsonString(tebe, "key");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewpager.setCurrentItem(getPosition(type));
    }

    /**
     * Pager adapter over the activity's fragment list and tab array, holding the same objects
     * rather than copies.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentSearch> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentSearch> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the tab array get an empty title instead of an index error.
            if (position < tebers.size()) {
                JSONObject teb = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(teb, "title");
            } else {
                return "";
            }
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its cached fragments by this id, so the fragment instance,
            // not the position, decides which cached page is reused.
            return fragments.get(position).hashCode();
        }

        /**
         * After notifyDataSetChanged, a fragment whose type is still in the list reports its
         * index; any other returns POSITION_NONE, so the pager removes its page.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentSearch fragment = (FragmentSearch) object;
            int index = getFragmentPosition(fragments, fragment.getType());
            if (index != -1) {
                return index;
            }
            return POSITION_NONE;
        }
    }


    /**
     * Removing through the Iterator avoids ConcurrentModificationException; a fragment stays only
     * if its type argument equals some tab key.
     */
    private void remove(List<FragmentSearch> fragmentSearches, JSONArray teberArray) {
        for (Iterator iterator = fragmentSearches.iterator(); iterator.hasNext(); ) {
            String type = ((FragmentSearch) iterator.next()).getArguments().getString("type");
            if (!isInArray(teberArray, type)) {
                iterator.remove();
            }
        }
    }

    private boolean isInArray(JSONArray teberArray, String type) {
        for (int i = 0; i < teberArray.size(); i++) {
            JSONObject teb = JsonUtils.getJsonObject(teberArray, i);
            String tbType = JsonUtils.getJsonString(teb, "key");
            if (type.equals(tbType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the tab with the given key, or 0 when none matches; both "" and "search" give 0.
     */
    private int getPosition(String type) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject teb = JsonUtils.getJsonObject(tebers, i);
            String tbType = JsonUtils.getJsonString(teb, "key");
            if (type.equals(tbType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when no fragment has the type, which getItemPosition turns into POSITION_NONE.
     */
    public int getFragmentPosition(List<FragmentSearch> arrayList, String type) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (type.equals(arrayList.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }


    @OnClick({R.id.im_back, R.id.tv_search, R.id.im_clear_search, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            // Emptying the field also leaves the results and returns to history and
            // recommendations.
            case R.id.im_clear_search:
                ed_search.setText("");
                rl_result.setVisibility(View.GONE);
                checkHistory();
                break;
            // Back first leaves the result view; only from the browse view does it close the
            // screen.
            case R.id.im_back:
                ed_search.setText("");
                if (rl_result.getVisibility() == View.VISIBLE) {
                    rl_result.setVisibility(View.GONE);
                    checkHistory();
                } else {
                    finish();
                }
                break;
            case R.id.tv_search:
                doSearch("search","");
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                break;
            // Deletes stored and in-memory history, so checkHistory then hides the history
            // section.
            case R.id.tv_clear:
                dao_history.deleteAll();
                list_history.clear();
                checkHistory();
                break;
            default:
                break;
        }
    }


    /**
     * The same two-step back as im_back, except the field text is kept.
     */
    @Override
    protected void onPopupBackPressed() {
        if (rl_result.getVisibility() == View.VISIBLE) {
            rl_result.setVisibility(View.GONE);
            checkHistory();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计进入该Activity
        MobclickAgent.onPageStart("page_sousuoye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计离开该Activity
        MobclickAgent.onPageEnd("page_sousuoye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message, so no recommendation result reaches the
        // views after destroy.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * A search_more event carries a tab key as its object and switches to that tab; every event,
     * matching or not, is then also passed to onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("search_more")) {
            type = (String) event.getObject();
            viewpager.setCurrentItem(getPosition(type));
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * Only WHAT_LOAD_SUCCESS is handled, and msg.obj must be a JSONObject. Status 0 means
     * data.recommend_search replaces the recommendations, the tags are rebuilt and the array is
     * saved; any other status shows its message field as a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // result carrying the recommended searches
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject rquestJson = (JSONObject) msg.obj;
                int status = rquestJson.getInteger("status");
                if (status == 0) {
                    JSONArray jsonArray_data = JsonUtils.getJsonArray(JsonUtils.getJsonObject(rquestJson, "data"), "recommend_search");
                    list_recommend.clear();
                    list_recommend.addAll(jsonArray_data);
                    checkHistory();

                    LxStorageUtils.saveSystemInfoSearch(weak.get(), jsonArray_data);
                } else {
                    ToastUtils.toastShort(rquestJson.getString("message"));
                }
        }
    }

}
