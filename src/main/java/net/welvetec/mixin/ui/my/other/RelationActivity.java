/*
 * Shows three relation pages (friend, concern and fans keys) in a tabbed pager, plus a right-side
 * popup that filters the current page by sex and game. onCreate reads source, type and data from
 * the intent, builds the filter option lists, then creates one FragmentRelation per tab. Each time
 * the filter button is pressed, the popup adapters are rebuilt from the last recorded selections.
 * Confirming joins the selected keys into comma strings and passes them to the current page's
 * doScreen. type_close tells the dismiss listener whether to keep the confirmed selection or
 * revert it, and switching pages clears the filter on every page.
 */
package net.welvetec.mixin.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRelationFilter;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.XViewPager;
import net.welvetec.mixin.widget.button.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelationActivity extends BaseActivity{

    /**
     * Static weak handle so finishActivity can close the latest instance without keeping it alive;
     * each onCreate overwrites it with the newest instance.
     */
    public static WeakReference<RelationActivity> mWeak;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    /**
     * Holds one fragment per tab entry in the same order as tebers, so indexes from getPosition
     * also index this list.
     */
    List<FragmentRelation> fragments = new ArrayList<>();//fragment列表
    private JSONArray tebers = new JSONArray();//分类标签
    /**
     * source, type and data come from the intent; type is the key of the tab shown first, and
     * onPageSelected rewrites it on every page change.
     */
    private String source = "";
    private String type = "";
    private String data = "";

    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);

        mWeak = new WeakReference<>(RelationActivity.this);

        source = LXUtils.getIntentString(getIntent(), "source");
        type = LXUtils.getIntentString(getIntent(), "type");
        data = LXUtils.getIntentString(getIntent(), "data");

        initFilterData();
        initView();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Builds list_str as {value_show, key_get} pairs from each stored game's title and game
     * fields, then adds an entry with an empty key at index 0. With stored games A and B the
     * result is [all, A, B], and the row order of the game adapter must match this order.
     */
    private void initFilterData() {
        list_games.addAll(LxStorageUtils.getGameAppend(this));

        for (int i = 0; i < list_games.size(); i++) {
            JSONObject t = new JSONObject();
            t.put("value_show", list_games.getJSONObject(i).getString("title"));
            t.put("key_get", list_games.getJSONObject(i).getString("game"));
            list_str.add(t);
        }
        JSONObject t = new JSONObject();
        t.put("value_show", "全部");
        t.put("key_get", "");
        list_str.add(0, t);

        list_sex = JSONArray.parseArray(JsonConstants.SEX);//存入筛选（性别）数据
    }

    //布局相关
    private void initView() {
        setActionBarTitle("好友关系");

        // Clearing first keeps the tab keys at fixed positions 0, 1 and 2, which getPosition
        // relies on.
        tebers.clear();
        addTeb("friend", "好友");
        addTeb("concern", "关注");
        addTeb("fans", "粉丝");
        setupViewPager(tebers);

        // A type that matches no tab key, including an empty one, opens position 0.
        viewpager.setCurrentItem(getPosition(type));
        initPopup();
        addTextButton("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adapters are recreated on each open and seeded with the recorded selection
                // lists, so the popup shows the state left by the last confirm or dismiss.
                setFilterDate(list_sex, list_str);
                setBgColor(0.7f);// 设置背景
                popupWindow.showAtLocation((View) findViewById(R.id.ll_relation), Gravity.END, 0, 0); // 显示popupwindow
            }
        });
    }

    private PopupWindow popupWindow = null;
    private View popup_view;//popup视图
    private RecyclerView rv_sex;//性别
    private RecyclerView rv_game;//游戏

    private AdapterRelationFilter adapter_sex;
    private AdapterRelationFilter adapter_game;
    /**
     * Inflates the popup layout and wires the reset, confirm, dismiss and swipe handlers. The
     * width is four fifths of the screen, e.g. 1080 px gives 864.
     */
    private void initPopup() {
        if (popupWindow == null){
            popupWindow = new PopupWindow();
        }

        popup_view = LayoutInflater.from(this).inflate(R.layout.popup_advanced_filter, null, false);  // 从 xml文件 生成的布局
        rv_sex = popup_view.findViewById(R.id.rv_sex);
        rv_game = popup_view.findViewById(R.id.rv_game);

        // 重置 和 确定 按钮
        popup_view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelected();
            }
        });

        popup_view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapterSelectIndex();
                // Setting 0 before dismiss makes recordSelectedStatus, run from the dismiss
                // listener, keep the confirmed selections instead of reverting them.
                type_close = 0;
                int typeInFragmentPosition = getPosition(type);
                // Only the page whose key equals the current type receives the filter; the other
                // pages keep their earlier filter.
                fragments.get(typeInFragmentPosition).doScreen(sex, game);

                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup runs this: confirm, a touch outside, the back key
                // or a swipe.
                recordSelectedStatus();
                setBgColor(1f);
            }
        });

        popup_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 手势右滑动关闭弹窗
        popup_view.findViewById(R.id.ll_close).setOnTouchListener(popupOnTouch);
        popupWindow.setContentView(popup_view);
        // 设置窗口显示的大小，还可以设置MATCH_PARENT为充满父布局
        int width = DisplayUtil.getScreenWidth(this);
        popupWindow.setWidth((int) (width*4.0/5));
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popup_category_right_style);//设置窗口显示动画效果
        // With outside touches allowed and focus taken, a touch outside the popup or the back key
        // dismisses it.
        popupWindow.setOutsideTouchable(true); // 设置可以用户可以在窗口外touch
        popupWindow.setFocusable(true); // 设置可以获取到焦点
    }

    //重要！！！记录当前选中项
    private JSONArray list_selected_sex = new JSONArray(); // 用这个恢复选择状态
    private JSONArray list_selected_game = new JSONArray(); // 用这个恢复选择状态
    /**
     * After a confirm (type_close 0), stores the adapters' current selections and resets
     * type_close to -1. On any other dismissal it stores the adapters' before-selection lists, so
     * changes made without confirming are dropped when the popup reopens.
     */
    private void recordSelectedStatus() {
        if (type_close == 0) {
            if (adapter_sex != null) {
                list_selected_sex = adapter_sex.getSelectIndex();
            }
            if (adapter_game != null) {
                list_selected_game = adapter_game.getSelectIndex();
            }

            type_close = -1; //reset
        } else {
            if (adapter_sex != null) {
                list_selected_sex = adapter_sex.getBeforeSelectIndex();
            }
            if (adapter_game != null) {
                list_selected_game = adapter_game.getBeforeSelectIndex();
            }
        }
    }

    private JSONArray list_games = new JSONArray();//保存的游戏列表数据
    private JSONArray list_str = new JSONArray();
    private JSONArray list_sex = new JSONArray();//性别列表数据

    private String sex = "";
    private String game = "";

    private int type_close = -1;// 默认为 -1 ，点击确定后为 0 （关闭后重置为 -1）
    /**
     * Turns each adapter's selection flags into the comma-joined key strings held in sex and game;
     * an adapter that was never created leaves the previous value in place.
     */
    private void getAdapterSelectIndex() {
        if (adapter_sex != null) {
            sex = getSelectItemValue(adapter_sex.getSelectIndex(), "sex");
        }
        if (adapter_game != null) {
            game = getSelectItemValue(adapter_game.getSelectIndex(), "game");
        }
    }

    //按类型拼接选中项的值，以逗号分隔
    private String getSelectItemValue(JSONArray item, String type) {
        //没有项的话，返回空字符串
        if (item.size() == 0) return "";
        // Pairs the selection list and the option list by index, so both must have the same order
        // and length. E.g. flags [false, true, true] over [all, A, B] give "keyA,keyB".
        StringBuilder t = new StringBuilder();
        JSONArray arr = null;
        String key_get = "";
        switch (type) {
            case "sex":
                arr = list_sex;
                key_get = "key_get";
                break;
            case "game":
                arr = list_str;
                key_get = "key_get";
                break;
        }
        // A type other than "sex" or "game" leaves arr null and yields an empty string.
        if (arr == null || arr.size() == 0 || StringUtil.isEqual(key_get, "")) {
            return "";
        }

        for (int i = 0; i < item.size(); i++) {
            if (JsonUtils.getJsonBoolean(item.getJSONObject(i), "is_select"))
                t.append(arr.getJSONObject(i).getString(key_get)).append(",");
        }
        String result = t.toString();
        // Drops the trailing comma; when nothing is selected the empty string is returned
        // unchanged.
        return result.length() == 0 ? result : t.substring(0, result.length() - 1).toString();
    }

    /**
     * Clears the filter strings and the recorded selections and unselects every adapter row; it
     * does not call doScreen, so a page keeps its list until a confirm or clearScreen.
     */
    private void resetSelected() {
        sex = "";
        game = "";
        list_selected_game.clear();
        list_selected_sex.clear();
        if (adapter_sex != null) adapter_sex.resetSelectAll();
        if (adapter_game != null) adapter_game.resetSelectAll();
    }

    /**
     * 设置筛选对应的数据
     *
     * @param sex  性别
     * @param game 游戏
     */
    private void setFilterDate(JSONArray sex, JSONArray game) {

        // Three-column grids, with fresh adapters that receive the option arrays and the recorded
        // selection lists.
        rv_sex.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_sex = new AdapterRelationFilter(this, sex, list_selected_sex);
        rv_sex.setAdapter(adapter_sex);

        rv_game.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_game = new AdapterRelationFilter(this, game, list_selected_game);
        rv_game.setAdapter(adapter_game);
    }


    /**
     * 监听手势变化，处理popup的关闭问题
     */
    private View.OnTouchListener popupOnTouch = new View.OnTouchListener() {
        // The press position is saved on ACTION_DOWN; any later move more than 200 px to the right
        // of it dismisses the popup.
        private float downX = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                downX = event.getX();
            }
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                if (event.getX() - downX > (200)) {
                    popupWindow.dismiss();
                }
            }

            // Consuming every event keeps the following move events coming to this listener.
            return true;
        }
    };

    /**
     * Posts a change to the whole window's alpha after 300 ms: 0.7 dims the screen behind the
     * popup and 1 restores it.
     */
    private void setBgColor(final float value) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                //透明度取值范围0~1
                params.alpha = value;
                getWindow().setAttributes(params);
            }
        }, 300);
    }

    /**
     * Sends empty sex and game filters to every page.
     */
    private void clearScreen() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).doScreen("", "");
        }
    }

    private void addTeb(String key, String title) {
        JSONObject teb = new JSONObject();
        teb.put("key", key);
        teb.put("title", title);
        tebers.add(teb);
    }

    /**************************viewpager代码***********************************/
    private void setupViewPager(final JSONArray tebers) {
        // When fragments already exist, each one is reused by index and its argument bundle is
        // rewritten with the new key, source and data; tabs beyond the list get new fragments.
        // Without existing fragments, one is created per tab.
        if (fragments.size() > 0) {
            for (int i = 0; i < tebers.size(); i++) {
                JSONObject entity = JsonUtils.getJsonObject(tebers, i);
                String key = JsonUtils.getJsonString(entity, "key");
                if (fragments.size() > i) {
                    Bundle arguments = fragments.get(i).getArguments();
                    arguments.putString("type", key);
                    arguments.putString("source", source);
                    arguments.putString("data", data);
                } else {
                    fragments.add(FragmentRelation.newInstance(key, source, data));
                }
            }
        } else {
            for (int i = 0; i < tebers.size(); i++) {
                JSONObject entity = JsonUtils.getJsonObject(tebers, i);
                String key = JsonUtils.getJsonString(entity, "key");
                fragments.add(FragmentRelation.newInstance(key, source, data));
            }
        }

        // Drops any fragment whose type argument no longer matches a tab key.
        remove(fragments, tebers);

        // An offscreen limit of 2 keeps all three pages alive while any one of them is shown.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers));
        viewpager.setOffscreenPageLimit(2);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records the new tab's key as type so a later confirm targets this page, then clears
            // every page's filter and the popup selections.
            public void onPageSelected(int position) {
                JSONObject jo = JsonUtils.getJsonObject(tebers, position);
                type = JsonUtils.getJsonString(jo, "key");
                SoftKeyBoardListener.get().isSoftShowing(weak.get());

                clearScreen();
                resetSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager.setCurrentItem(getPosition(type));
    }

    /**
     * Linear search over the tab keys; it returns 0 when none matches.
     */
    private int getPosition(String type) {
        for (int a = 0; a < tebers.size(); a++) {
            if (type.equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, a), "key")))
                return a;
        }
        return 0;
    }

    /**
     * Deletes through the iterator so fragments can be removed while the list is being walked.
     */
    private void remove(List<FragmentRelation> fragments, JSONArray tebers) {
        Iterator<FragmentRelation> it = fragments.iterator();
        while (it.hasNext()) {
            FragmentRelation f = it.next();
            String ty = f.getArguments().getString("type");
            if (!isInArray(tebers, ty)) it.remove();
        }
    }

    private boolean isInArray(JSONArray tebers, String type) {
        for (int a = 0; a < tebers.size(); a++) {
            if (type.equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, a), "key")))
                return true;
        }
        return false;
    }

    /**
     * Shares the activity's fragment list and tab array by reference, so changes to those are seen
     * on the next adapter query.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRelation> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRelation> fragments, JSONArray tebers) {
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
            return position < tebers.size() ? JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, position), "title") : "";
        }

        @Override
        public long getItemId(int position) {
            // Using the instance hash gives a replaced fragment at the same position a new id, so
            // FragmentPagerAdapter adds it instead of reusing the one cached under the old id.
            return fragments.get(position).hashCode();//当分类改变时，fragments和tebers数据改变，该方法识别改变fragment
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRelation fragment = (FragmentRelation) object;
            String type = fragment.getType();

            int position = getFragmentPosition(fragments, type);

            // A fragment whose type is no longer in the list reports POSITION_NONE, so the pager
            // removes it on notifyDataSetChanged.
            return position != -1 ? position : POSITION_NONE;
        }
    }

    /**
     * Returns the index of the first fragment with this type, or -1 when none matches.
     */
    public int getFragmentPosition(List<FragmentRelation> fragments, String type) {
        for (int i = 0; i < fragments.size(); i++) {
            if (type.equals(fragments.get(i).getType())) return i;
        }
        return -1;
    }

    /**
     * 以下是EventBus相关代码
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent mIEvent) {
        /**在此接收其他Activity中send来的数据,Ui相关代码都放在这里*/
        String event = mIEvent.getType();
        // Only onShareInfo events are handled, and only when the activity was opened with source
        // "share". from_type and input go to each fragment whose type equals the event's type.
        if (event.equals("onShareInfo") && "share".equals(source)) {
            JSONObject entity = (JSONObject) mIEvent.getObject();
            String t = JsonUtils.getJsonString(entity, "type");
            String fromType = JsonUtils.getJsonString(entity, "from_type");
            String input = JsonUtils.getJsonString(entity, "input");
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (t.equals(fragments.get(i).getType()))
                        fragments.get(i).onShareInfo(fromType, input);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("page_haoyouguanxiye");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_haoyouguanxiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener and unregisters from EventBus, undoing the registration
        // done in onCreate.
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
    }
}
