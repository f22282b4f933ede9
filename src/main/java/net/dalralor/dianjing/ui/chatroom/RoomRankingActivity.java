/*
 * Shows the ranking lists of a room as pages of FragmentRanking in a ViewPager, with a row of up
 * to four tab labels. The "type" extra picks the tab set: "home_room" gives charm, reward, week
 * and gift, and "fm_room" gives guard and star. The array teber keeps tab labels, fragments and
 * pager positions at the same indexes. The "key" extra chooses the first page. Explanation texts
 * arrive as EventBus events, and the right button shows the text that matches the current key.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.dialog.DialogRankGift;
import net.dalralor.dianjing.ui.home.fragment.FragmentRanking;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间内排行榜
 */
public class RoomRankingActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btn_left;

    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;
    @BindView(R.id.tv_first_list)
    TextView tv_first_list;
    @BindView(R.id.tv_second_list)
    TextView tv_second_list;
    @BindView(R.id.tv_third_list)
    TextView tv_third_list;
    @BindView(R.id.tv_four_list)
    TextView tv_four_list;
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * Fragments line up with teber by index, and the pager adapter reads this same list.
     */
    private List<FragmentRanking> fragments = new ArrayList<>();
    /**
     * Ranking type names by pager position. The array stays empty for an unknown type, and then no
     * pages are created.
     */
    private String[] teber = {};
    /**
     * Holds the name of the selected tab and decides which explanation text btn_right opens;
     * setTeberView overwrites it on each page change.
     */
    private String key="charm";
    private String type="home_room";
    /**
     * Explanation texts cached from onEvent. They stay empty until the matching refresh event
     * arrives.
     */
    private String rank_info="", giftrank_info="", week_rank_info="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_ranking);
        StatusBarUtil.setWhiteStatus(this);
        // The intent values replace the field defaults.
        type= LXUtils.getIntentString(getIntent(),"type");
        key= LXUtils.getIntentString(getIntent(),"key");
        Log.d("tag","key = "+key);

        //根据频道 动态显示下方的排行榜内容
        checkTeberView(type);
        //初始化排行榜fragment
        setupViewPager();
        // Must run after setupViewPager, since setCurrentItem needs the adapter to be set.
        checkViewPagerKey(type,key);
        // Registered only once, and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {EventBus.getDefault().register(this);}
    }

    /**
     * Sets teber and the labels for the type. Any other type leaves teber empty and the labels as
     * the layout has them.
     */
    private void checkTeberView(String type) {
        if ("home_room".equals(type)){//大厅房间的排行榜列表
            teber = new String[]{"charm", "reward", "week","gift"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.VISIBLE);
            tv_four_list.setVisibility(View.VISIBLE);

            tv_first_list.setText("魅力榜");
            tv_second_list.setText("威望榜");
            tv_third_list.setText("周星榜");
            tv_four_list.setText("礼物榜");

            JSONArray jsonArray = new JSONArray();
            jsonArray.add("charm");jsonArray.add("reward");jsonArray.add("week");jsonArray.add("gift");
        }else if ("fm_room".equals(type)){//音频房间或电台房间的排行榜列表
            teber = new String[]{"guard", "star"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.GONE);
            tv_four_list.setVisibility(View.GONE);

            tv_first_list.setText("守护榜");
            tv_second_list.setText("明星榜");
        }
    }

    /**
     * For "home_room" an unknown key selects nothing, so the pager stays on page 0.
     */
    private void checkViewPagerKey(String type,String key) {
        if ("home_room".equals(type)){//大厅房间的排行榜列表
            if ("charm".equals(key)){
                viewpager.setCurrentItem(0);
            }else if ("reward".equals(key)){
                viewpager.setCurrentItem(1);
            }else if ("week".equals(key)){
                viewpager.setCurrentItem(2);
            }else if ("gift".equals(key)){
                viewpager.setCurrentItem(3);
            }
        }else if ("fm_room".equals(type)){//音频房间或电台房间的排行榜列表
            if ("guard".equals(key)){
                viewpager.setCurrentItem(0);
            }else {
                viewpager.setCurrentItem(1);
            }
        }
    }

    /**
     * Events carry the text as their object, which must be a String or the cast throws. Every
     * event, cached or not, is then passed on to onFloatEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_rank_info")) {
            rank_info = (String) event.getObject();
        } else if (event.getType().equals("refresh_giftrank_info")) {
            giftrank_info = (String) event.getObject();
        } else if (event.getType().equals("refresh_week_rank_info")) {
            week_rank_info = (String) event.getObject();
        }
        onFloatEvent(event);
    }

    /**
     * Makes the label at tab bold in color1 and the others normal in color2. Key is set to the
     * home_room names for every type, so on "fm_room" tab 1 sets key to "reward", and btn_right
     * then shows rank_info.
     */
    private void setTeberView(String type,int tab) {
        if (tab == 0) {
            key = "charm";
            tv_first_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_first_list.setTextColor(getResources().getColor(R.color.color1));

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color2));
            //大厅房间的排行榜列表
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color2));

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color2));
            }
        } else if (tab == 1) {
            key = "reward";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color2));

            tv_second_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_second_list.setTextColor(getResources().getColor(R.color.color1));
            //大厅房间的排行榜列表
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color2));

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color2));
            }
        } else if (tab == 2) {
            key = "week";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color2));

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color2));
            //大厅房间的排行榜列表
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_third_list.setTextColor(getResources().getColor(R.color.color1));

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color2));
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }
        }else if (tab == 3) {
            key = "gift";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color2));

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color2));
            //大厅房间的排行榜列表
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color2));

                tv_four_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_four_list.setTextColor(getResources().getColor(R.color.color1));
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pager adapter serves the shared fragments list by position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRanking> fragments;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRanking> fragments) {
            super(fm);
            this.fragments = fragments;
            this.notifyDataSetChanged();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        /**
         * FragmentPagerAdapter uses this id to name and find fragments it has already added, so
         * the id follows the fragment instance rather than its position.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }
        /**
         * The fragment is placed by its type's index in the list, or reported as POSITION_NONE so
         * the pager removes it when the type is gone.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRanking fragmentRanking = (FragmentRanking) object;
            int position = getFragmentPosition(fragments, fragmentRanking.getType());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Builds one fragment per teber entry. An existing fragment at that index only has its "type"
     * argument rewritten, and on the first call from onCreate the list is empty, so all are new.
     */
    private void setupViewPager() {
        //初始化排行榜fragment
        for (int i = 0; i < teber.length; i++) {
            if (fragments.size() > i) {
                fragments.get(i).getArguments().putString("type", teber[i]);
            } else {
                //根本Fragment生成器（FragmentRanking）初始化新的Fragment
                fragments.add(FragmentRanking.newInstance(teber[i]));
            }
        }
        viewpager.setAdapter(new MyPagerAdapter( getSupportFragmentManager(), fragments));
        // With at most four pages, a limit of 3 keeps every page alive whichever is current.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            // Restyles the labels and refreshes each fragment whose type equals teber[position];
            // the position always indexes teber because pages and teber have the same count.
            @Override
            public void onPageSelected(int position) {
                Logs.e("onPageSelected选中了 " + position + ", teber[position] " + teber[position]);
                //动态排行榜TabView切换样式
                setTeberView(type, position);
                //刷新当前选中页面的数据
                for (int i = 0; i < fragments.size(); i++) {
                    if (teber[position].equals(fragments.get(i).getType())) {
                        fragments.get(i).onMyRefresh();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * Linear search that returns the index of the first fragment whose type equals tag, or -1 when
     * none matches.
     */
    public int getFragmentPosition(List<FragmentRanking> views, String tag) {
        for (int i = 0; i < views.size(); i++) {
            FragmentRanking fragmentRanking = views.get(i);
            if (tag.equals(fragmentRanking.getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Label taps only change the pager page. The page change listener then restyles the labels and
     * refreshes the data.
     */
    @OnClick({R.id.btn_left, R.id.btn_right,
            R.id.tv_first_list, R.id.tv_second_list, R.id.tv_third_list,R.id.tv_four_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // A fast repeat tap returns before the explanation screen is opened a second time.
                if (ClickUtils.isFastClick()) {return;}
                // "gift" and "week" have their own texts, and every other key falls back to
                // rank_info.
                if ("gift".equals(key)){
                    openActivity(DialogRankGift.class, "title", "榜单说明", "message", giftrank_info);
                }else if ("week".equals(key)){
                    openActivity(DialogRankGift.class, "title", "榜单说明", "message", week_rank_info);
                }else{
                    openActivity(DialogRankGift.class, "title", "榜单说明", "message", rank_info);
                }
                overridePendingTransition(android.R.anim.fade_in,0);
                break;
            case R.id.tv_first_list:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_second_list:
                viewpager.setCurrentItem(1);
                break;
            case R.id.tv_third_list:
                viewpager.setCurrentItem(2);
                break;
            case R.id.tv_four_list:
                viewpager.setCurrentItem(3);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Matches the register call in onCreate, so this activity stops receiving events once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
