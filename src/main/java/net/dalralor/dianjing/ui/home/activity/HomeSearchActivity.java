/*
 * Runs a search screen with a text box, a tag cloud of past searches from a local database, a tag
 * cloud of cached recommended entries, and a five-tab pager of FragmentSearch result pages.
 * doSearch is the hub: it takes the typed or tapped word, records it in history, hides both tag
 * panels, shows the result area and passes the word to every page. The field type holds the
 * selected tab's key and is kept in step by page selection and by "search_more" events. Back
 * presses and the clear buttons close the results before the screen itself closes. Recommendation
 * replies arrive through a weakly held Handler and are saved for the next visit.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.BeanSearchHistory;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.sqlite.SearchHistoryMomentsDao;
import net.dalralor.dianjing.ui.home.fragment.FragmentSearch;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XViewPager;
import net.dalralor.dianjing.widget.flowlayout.FlowLayout;
import net.dalralor.dianjing.widget.flowlayout.TagAdapter;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchActivity extends BaseActivity {

  @BindView(R.id.ed_search) EditText ed_search;
  @BindView(R.id.im_clear_search) ImageView im_clear_search;
  @BindView(R.id.ll_history) LinearLayout ll_history;
  @BindView(R.id.iv_clear) ImageView iv_clear;
  @BindView(R.id.fl_history) TagFlowLayout fl_history;
  @BindView(R.id.ll_recommend) LinearLayout ll_recommend;
  @BindView(R.id.fl_recommend) TagFlowLayout fl_recommend;
  @BindView(R.id.tabers) XTabLayout tabers;
  @BindView(R.id.viewpager) XViewPager viewpager;
  @BindView(R.id.rl_result) LinearLayout rl_result;
  /**
   * Static weak link to the latest instance, so other screens can close it through finishActivity
   * without stopping it from being collected; each onCreate replaces it.
   */
  public static WeakReference<HomeSearchActivity> weak;

  public static void finishActivity() {
    if (weak != null && weak.get() != null) {
      weak.get().finish();
    }
  }

  //搜索历史
  private SearchHistoryMomentsDao dao_history;
  /**
   * In-memory copy of the history table, reloaded from dao_history after each change so the tags
   * follow whatever addOrUpdate stored.
   */
  private ArrayList<BeanSearchHistory> list_history = new ArrayList<>();
  private JSONArray list_recommend = new JSONArray();

  List<FragmentSearch> searchFragments = new ArrayList<>();
  /**
   * Tab descriptors as {key, title} objects; their order is the pager order, so index 0 ("all") is
   * the tab getPosition falls back to.
   */
  private JSONArray tebers = new JSONArray();
  private String input_searchWord = "";
  /**
   * Key of the selected tab; it starts empty, which getPosition maps to index 0.
   */
  private String type = "";

  private Handler handler = new UIHndler(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_search);
    StatusBarUtil.setWhiteStatus(this);

    weak = new WeakReference(this);

    initView();
    initViewPager();

    // The guard matters because EventBus throws when a subscriber that is already registered
    // registers again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void initView() {
    dao_history = new SearchHistoryMomentsDao(this);
    list_history = dao_history.findAll();

    // Reads the cached recommendations; the handler is passed as well, and a later reply handled
    // in handler(Message) replaces them. The marker string means nothing is cached, which leaves
    // list_recommend empty.
    String s = LxStorageUtils.getSystemInfoSearch(this, handler, 1);
    if (!"system_null_moments".equals(s)) {
      JSONArray jsonArray = JSON.parseArray(s);
      list_recommend.clear();
      list_recommend.addAll(jsonArray);
    }
    checkHistory();

    //限制搜索内容长度
    InputFilter[] filters = { new EditTextFormatUtils.LengthFilter(15) };
    ed_search.setFilters(filters);
    ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search, with an empty word so that doSearch
        // reads the box; returning true consumes every editor action, the others included.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
          doSearch("search", "");
          SoftKeyBoardListener.get().isSoftShowing(HomeSearchActivity.this);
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
        // The clear icon is shown only while the box holds text.
        if (s.toString().length() > 0) {
          im_clear_search.setVisibility(View.VISIBLE);
        } else {
          im_clear_search.setVisibility(View.GONE);
        }
      }
    });
  }

  public void checkHistory() {
    // The history panel is hidden when empty, but the recommendation panel is always shown, even
    // with no entries, and both tag clouds are rebuilt on each call.
    if (list_history.size() > 0) {
      ll_history.setVisibility(View.VISIBLE);
      initFluidView(fl_history, list_history);
    } else {
      ll_history.setVisibility(View.GONE);
    }

    ll_recommend.setVisibility(View.VISIBLE);
    initFluidRecomView(fl_recommend, list_recommend);
  }

  private void initFluidView(TagFlowLayout flLayout, ArrayList<BeanSearchHistory> list) {
    // Each entry's toString() becomes both the tag label and, on tap, the search word; taps map to
    // the snapshot list built here.
    List<String> strings = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      strings.add(list.get(i).toString());
    }
    flLayout.setAdapter(new TagAdapter<String>(strings) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        TextView tv =
            (TextView) LayoutInflater.from(HomeSearchActivity.this)
                .inflate(R.layout.item_search_text, flLayout, false);
        tv.setText(s);
        return tv;
      }
    });
    flLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Tapping a history tag searches again with type "search", so the word is recorded once
        // more through addOrUpdate.
        doSearch("search", strings.get(position));
        return true;
      }
    });
    flLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override public void onSelected(Set<Integer> selectPosSet) {
      }
    });
  }

  private void initFluidRecomView(TagFlowLayout flLayout, JSONArray list) {
    List<JSONObject> strings = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      strings.add(JsonUtils.getJsonObject(list, i));
    }
    flLayout.setAdapter(new TagAdapter<JSONObject>(strings) {
      @Override
      public View getView(FlowLayout parent, int position, JSONObject s) {
        View tv = LayoutInflater.from(HomeSearchActivity.this)
            .inflate(R.layout.item_search_recom, flLayout, false);
        ImageView thumb = (ImageView) tv.findViewById(R.id.iv_thumb);
        TextView title = (TextView) tv.findViewById(R.id.tv_title);

        String thumb1 = JsonUtils.getJsonString(s, "thumb");
        // Entries without a thumb value hide the image, so the tag shows only its title.
        if (StringUtil.isNotNull(thumb1)) {
          thumb.setVisibility(View.VISIBLE);
          LXUtils.setImageCircle(HomeSearchActivity.this, thumb1, thumb);
        } else {
          thumb.setVisibility(View.GONE);
        }
        title.setText(JsonUtils.getJsonString(s, "title"));

        return tv;
      }
    });
    flLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        JSONObject item = strings.get(position);
        // Recommendation taps do not search; the whole JSON item is handed to LXUtils.jumpBanner.
        LXUtils.jumpBanner(HomeSearchActivity.this, item, null);
        return true;
      }
    });
    flLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override public void onSelected(Set<Integer> selectPosSet) {
      }
    });
  }

  /**
   * @param type 为search时记入搜索历史
   * @param search 搜索文字，为空时取输入框内容
   */
  public void doSearch(String type, String search) {
    // With no word given, the trimmed box text is used; if that is empty too, a toast is shown and
    // nothing is recorded or searched.
    if (StringUtil.isNull(search)) {
      input_searchWord = ed_search.getText().toString().trim();
      if (StringUtil.isNull(input_searchWord)) {
        ToastUtils.toastShort("请输入您要搜索的内容");
        return;
      }
    } else {
      //点击搜索
      ed_search.setText(search);
      if (StringUtil.isNotNull(search)) {
        ed_search.setSelection(search.length());
      }
      input_searchWord = search;
    }

    // Only type "search" writes to history; any other type still reloads the list from the
    // database.
    if ("search".equals(type)) {
      dao_history.addOrUpdate(input_searchWord);
    }
    // checkHistory rebuilds the tag clouds now so they are current when the results are closed,
    // even though the next lines hide both panels.
    list_history.clear();
    list_history.addAll(dao_history.findAll());
    checkHistory();

    rl_result.setVisibility(View.VISIBLE);
    ll_history.setVisibility(View.GONE);
    ll_recommend.setVisibility(View.GONE);

    // Every page gets the same word, so switching tabs afterwards needs no new search.
    for (int i = 0; i < searchFragments.size(); i++) {
      searchFragments.get(i).doSearch(input_searchWord);
    }

    // The field is reset to "all", while the lookup below uses the parameter: for type "search" no
    // tab key matches, getPosition returns 0, and the pager shows the "all" tab.
    this.type = "all";
    viewpager.setCurrentItem(getPosition(type));
  }

  private void initViewPager() {
    // Cleared first so that repeated calls do not append a second set of tabs.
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
    JSONObject body = new JSONObject();
    body.put("key", key);
    body.put("title", title);
    tebers.add(body);
  }

  private void setupViewPager(final JSONArray tabItems) {
    // Existing pages are reused by index, and only their "type" argument is rewritten; tabs beyond
    // the current count get new pages. Example: with three pages and five tabs, pages 0 to 2 are
    // rewritten and two pages are added.
    if (searchFragments.size() > 0) {
      for (int i = 0; i < tabItems.size(); i++) {
        JSONObject item = JsonUtils.getJsonObject(tabItems, i);
        String type = JsonUtils.getJsonString(item, "key");
        if (searchFragments.size() > i) {
          Bundle arguments = searchFragments.get(i).getArguments();
          arguments.putString("type", type);
        } else {
          FragmentSearch fragmentSearch = FragmentSearch.newInstance(type);
          searchFragments.add(fragmentSearch);
        }
      }
    } else {
      for (int i = 0; i < tabItems.size(); i++) {
        JSONObject item = JsonUtils.getJsonObject(tabItems, i);
        String type = JsonUtils.getJsonString(item, "key");
        FragmentSearch fragmentSearch = FragmentSearch.newInstance(type);
        searchFragments.add(fragmentSearch);
      }
    }

    // Drops any page whose "type" argument no longer matches a tab key; the iterator's remove
    // avoids a concurrent-modification error during the loop.
    remove(searchFragments, tabItems);
    MyPagerAdapter adapter =
        new MyPagerAdapter(getSupportFragmentManager(), searchFragments, tabItems);
    viewpager.setAdapter(adapter);
    // With five tabs, a limit of 5 keeps every page attached, so each page keeps the results that
    // doSearch gave it.
    viewpager.setOffscreenPageLimit(5);
    tabers.setupWithViewPager(viewpager);
    // Keeps the field type equal to the selected tab's key, which onEvent and doSearch update
    // alongside it.
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        JSONObject item = JsonUtils.getJsonObject(tabItems, position);
        type = JsonUtils.getJsonString(item, "key");
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    viewpager.setCurrentItem(getPosition(type));
  }

  /**
   * Pager adapter over the shared page list, with page titles taken from the tab descriptors.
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
      // A page beyond the descriptor list gets an empty title instead of an index error.
      return position < tebers.size() ? JsonUtils.getJsonString(
          JsonUtils.getJsonObject(tebers, position), "title") : "";
    }

    @Override
    public long getItemId(int position) {
      // The fragment's hash code is the item id that FragmentPagerAdapter uses to tag and find
      // pages, so a new page object gets a fresh fragment rather than a reused one.
      return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      // Finds the page's current index by its type; POSITION_NONE makes the pager drop a page
      // whose type is gone after notifyDataSetChanged.
      FragmentSearch fragment = (FragmentSearch) object;
      int id = getFragmentPosition(fragments, fragment.getType());
      return id != -1 ? id : PagerAdapter.POSITION_NONE;
    }
  }

  /**
   * Returns the index of the first page with the given type, or -1 if none has it.
   */
  public int getFragmentPosition(List<FragmentSearch> fragments, String type) {
    for (int i = 0; i < fragments.size(); i++) {
      String id = fragments.get(i).getType();
      if (type.equals(id)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the first tab index with this key; an unknown or empty key falls back to 0, the "all"
   * tab.
   */
  private int getPosition(String key) {
    for (int i = 0; i < tebers.size(); i++) {
      if (key.equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, i), "key"))) {
        return i;
      }
    }
    return 0;
  }

  private void remove(List<FragmentSearch> fragments, JSONArray tabItems) {
    Iterator<FragmentSearch> iterator = fragments.iterator();
    while (iterator.hasNext()) {
      FragmentSearch next = iterator.next();
      Bundle arguments = next.getArguments();
      String aType = arguments.getString("type");
      boolean inArray = isInArray(tabItems, aType);
      if (!inArray) {
        iterator.remove();
      }
    }
  }

  private boolean isInArray(JSONArray tabItems, String type) {
    for (int i = 0; i < tabItems.size(); i++) {
      JSONObject item = JsonUtils.getJsonObject(tabItems, i);
      String key = JsonUtils.getJsonString(item, "key");
      if (type.equals(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A "search_more" event carries a tab key as its object and switches to that tab; every event,
   * matched or not, is also passed to onFloatEvent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) @Override public void onEvent(IEvent event) {
    if (event.getType().equals("search_more")) {
      String key = (String) event.getObject();
      type = key;
      viewpager.setCurrentItem(getPosition(key));
    }

    onFloatEvent(event);
  }

  @OnClick({ R.id.im_clear_search, R.id.iv_clear, R.id.tv_back }) public void onClick(View view) {
    switch (view.getId()) {
      // Wipes both the stored history and the in-memory copy, so checkHistory hides the history
      // panel.
      case R.id.iv_clear:
        dao_history.deleteAll();
        list_history.clear();
        checkHistory();
        break;
      case R.id.im_clear_search:
        // Clearing the box also closes the results and brings back the tag panels.
        ed_search.setText("");
        rl_result.setVisibility(View.GONE);
        checkHistory();
        break;
      case R.id.tv_back:
        // Back first closes the results if they are open, and finishes the screen only when they
        // are already closed.
        ed_search.setText("");
        if (rl_result.getVisibility() == View.VISIBLE) {
          rl_result.setVisibility(View.GONE);
          checkHistory();
        } else {
          finish();
        }
        break;
    }
  }

  @Override protected void onSpecialBack() {
    // The system back action follows the same two steps as tv_back but keeps the typed text.
    if (rl_result.getVisibility() == View.VISIBLE) {
      rl_result.setVisibility(View.GONE);
      checkHistory();
    } else {
      finish();
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("page_sousuoye");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_sousuoye");
    MobclickAgent.onPause(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Removing pending messages ensures no late reply reaches handler(Message) after the views are
    // gone.
    handler.removeCallbacksAndMessages(null);
  }

  private void handler(Message msg) {
    if (msg.what == 2114) {
      JSONObject js = (JSONObject) msg.obj;
      // Status 0 replaces the recommendations, redraws both panels and saves the list so that
      // initView can show it on the next visit; any other status shows the server's message.
      if (js.getInteger("status") == 0) {
        JSONObject data = JsonUtils.getJsonObject(js, "data");
        JSONArray hots = JsonUtils.getJsonArray(data, "recommend_search");
        list_recommend.clear();
        list_recommend.addAll(hots);
        checkHistory();
        LxStorageUtils.saveSystemInfoSearch(this, hots);
      } else {
        ToastUtils.toastShort(js.getString("message"));
      }
    }
  }

  /**
   * Static with a weak reference so that queued messages do not keep a finished activity alive; a
   * message whose activity has been collected is dropped.
   */
  private static class UIHndler extends Handler {
    WeakReference<HomeSearchActivity> activityRef;

    public UIHndler(HomeSearchActivity activity) {
      activityRef = new WeakReference<HomeSearchActivity>(activity);
    }

    @Override public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      HomeSearchActivity activity = activityRef.get();
      if (activity != null) {
        activity.handler(msg);
      }
    }
  }
}
