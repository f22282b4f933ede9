/*
 * Shows a room's ranking lists as swipeable pages with a row of up to four tabs above them.
 * onCreate reads the room type and the starting list key from the Intent, checkTeberView picks the
 * list types and tab labels, setupViewPager builds one FragmentRanking per type and registers the
 * page listener, and checkViewPagerKey then jumps to the requested page. Each page change restyles
 * the tabs, records the current key, refreshes the matching fragment and recolours the status bar
 * and tab row. List explanation texts arrive as EventBus events and are shown by the right-hand
 * button for whichever key is current.
 */
package net.welvetec.mixin.ui.chatroom;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.ui.home.fragment.FragmentRanking;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRankingActivity extends BaseActivity{

    @BindView(R.id.ll_teber)
    LinearLayout ll_teber;
    @BindView(R.id.btn_left)
    ImageView btn_left;

    @BindView(R.id.ll_first_list)
    LinearLayout ll_first_list;
    @BindView(R.id.tv_first_list)
    TextView tv_first_list;
    @BindView(R.id.v_first_line)
    View v_first_line;

    @BindView(R.id.ll_second_list)
    LinearLayout ll_second_list;
    @BindView(R.id.tv_second_list)
    TextView tv_second_list;
    @BindView(R.id.v_second_line)
    View v_second_line;

    @BindView(R.id.ll_third_list)
    LinearLayout ll_third_list;
    @BindView(R.id.tv_third_list)
    TextView tv_third_list;
    @BindView(R.id.v_third_line)
    View v_third_line;

    @BindView(R.id.ll_four_list)
    LinearLayout ll_four_list;
    @BindView(R.id.tv_four_list)
    TextView tv_four_list;
    @BindView(R.id.v_four_line)
    View v_four_line;

    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * One fragment per entry of teber, in the same order, so a pager position is also an index
     * into teber.
     */
    private List<FragmentRanking> fragments = new ArrayList<>();
    /**
     * Starts empty; if the Intent type is neither home_room nor fm_room it stays empty and no
     * pages are created.
     */
    private String[] teber = {};
    /**
     * Also decides which explanation text btn_right opens; setTeberView overwrites it on every
     * page change.
     */
    private String key = "reward";// 默认为贡献榜
    private String type = "home_room";//跳转过来的
    private String rank_info = "";//贡献榜说明
    private String giftrank_info = "";//礼物榜说明
    private String week_rank_info = "";//周星榜说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_ranking);
        // Starts with the first colour of Constants.RankTopColor; onPageSelected later switches to
        // the colour at the selected position.
        StatusBarUtil.setStatusBarColorDetailString(this, Constants.RankTopColor[0]);

        type = LXUtils.getIntentString(getIntent(),"type");//home_room  fm_room
        key = LXUtils.getIntentString(getIntent(),"key");//reward  guard

        // The order matters: teber must be filled before setupViewPager reads it, and the adapter
        // and page listener must exist before checkViewPagerKey moves the pager.
        this.checkTeberView(type);
        this.setupViewPager();
        this.checkViewPagerKey(type,key);

        // The check stops a second registration of the same activity; onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }
    //判断tab
    private void checkTeberView(String type){

        if("home_room".equals(type)){//普通房间

            // The order here fixes the page order, so index 0 is charm, 1 reward, 2 week and 3
            // gift; checkViewPagerKey and onPageSelected rely on these positions.
            teber = new String[]{"charm","reward","week","gift"};
            ll_first_list.setVisibility(View.VISIBLE);
            ll_second_list.setVisibility(View.VISIBLE);
            ll_third_list.setVisibility(View.VISIBLE);
            ll_four_list.setVisibility(View.VISIBLE);

            tv_first_list.setText("魅力榜");
            tv_second_list.setText("威望榜");
            tv_third_list.setText("周星榜");
            tv_four_list.setText("礼物榜");
            JSONArray jsonArray = new JSONArray();
            jsonArray.add("charm");
            jsonArray.add("reward");
            jsonArray.add("week");
            jsonArray.add("gift");

        }else if("fm_room".equals(type)){//电台房

            // Only two pages here, so the third and fourth tabs are hidden and positions 2 and 3
            // are never reached by swiping.
            teber = new String[]{"guard","star"};
            ll_first_list.setVisibility(View.VISIBLE);
            ll_second_list.setVisibility(View.VISIBLE);
            ll_third_list.setVisibility(View.GONE);
            ll_four_list.setVisibility(View.GONE);

            tv_first_list.setText("守护榜");
            tv_second_list.setText("明星榜");
        }

    }

    /**
     * Maps the Intent key to a pager position, e.g. home_room with key "week" selects page 2 and
     * paints the tab row with colour index 2. An unknown key in home_room leaves the pager where
     * it is; in fm_room any key other than "guard", including null, selects page 1.
     */
    private void checkViewPagerKey(String type,String key){

        if("home_room".equals(type)){//普通房间

            if("charm".equals(key)){
                viewpager.setCurrentItem(0);
                ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[0]));
            } else if("reward".equals(key)){
                viewpager.setCurrentItem(1);
                ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[1]));
            } else if("week".equals(key)){
                viewpager.setCurrentItem(2);
                ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[2]));
            } else if("gift".equals(key)){
                viewpager.setCurrentItem(3);
                ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[3]));
            }

        }else if("fm_room".equals(type)){//电台房

            if("guard".equals(key)){
                viewpager.setCurrentItem(0);
            }else {
                viewpager.setCurrentItem(1);
            }
        }

    }

    //拉取的榜单说明
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {

        // Each event type fills one of the three explanation strings; any other type leaves them
        // unchanged and is still passed on to the two inherited handlers below.
        if (event.getType().equals("refresh_rank_info")) {
            rank_info = (String) event.getObject();
        }else if (event.getType().equals("refresh_giftrank_info")) {
            giftrank_info = (String) event.getObject();
        }else if (event.getType().equals("refresh_week_rank_info")) {
            week_rank_info = (String) event.getObject();
        }

        onFloatEvent(event);
        onMatchEvent(event);
    }

    //设置点击效果
    private void setTeberView(String type ,int position){

        // Highlights the tab at position (bold, 18sp, underline shown) and resets the others
        // (normal, 14sp, underline hidden). The third and fourth tabs are only styled for
        // home_room. In fm_room, positions 0 and 1 still set key to "charm" and "reward", so
        // btn_right shows rank_info there.
        if (position == 0) {//魅力榜

            key = "charm";
            tv_first_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_first_list.setTextSize(18);
            v_first_line.setVisibility(View.VISIBLE);

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextSize(14);
            v_second_line.setVisibility(View.INVISIBLE);

            if("home_room".equals(type)) {

                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextSize(14);
                v_third_line.setVisibility(View.INVISIBLE);

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextSize(14);
                v_four_line.setVisibility(View.INVISIBLE);
            }

        } else if (position == 1) {

            key = "reward";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextSize(14);
            v_first_line.setVisibility(View.INVISIBLE);

            tv_second_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_second_list.setTextSize(18);
            v_second_line.setVisibility(View.VISIBLE);

            if("home_room".equals(type)) {

                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextSize(14);
                v_third_line.setVisibility(View.INVISIBLE);

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextSize(14);
                v_four_line.setVisibility(View.INVISIBLE);
            }

        } else if (position == 2) {

            key = "week";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextSize(14);
            v_first_line.setVisibility(View.INVISIBLE);

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextSize(14);
            v_second_line.setVisibility(View.INVISIBLE);

            if("home_room".equals(type)) {

                tv_third_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_third_list.setTextSize(18);
                v_third_line.setVisibility(View.VISIBLE);

                tv_four_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_four_list.setTextSize(14);
                v_four_line.setVisibility(View.INVISIBLE);
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }

        }else if (position == 3) {

            key = "gift";
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_first_list.setTextSize(14);
            v_first_line.setVisibility(View.INVISIBLE);

            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_second_list.setTextSize(14);
            v_second_line.setVisibility(View.INVISIBLE);

            if("home_room".equals(type)) {

                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_third_list.setTextSize(14);
                v_third_line.setVisibility(View.INVISIBLE);

                tv_four_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_four_list.setTextSize(18);
                v_four_line.setVisibility(View.VISIBLE);
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves the shared fragments list to the pager.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRanking> fragments; // 每个Fragment对应一个Page

        public MyPagerAdapter(FragmentManager fm, List<FragmentRanking> fragments) {
            super(fm);
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) { // 返回每个位置对应的Fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * 以fragment的hashcode作为id
         *
         * @param position 索引
         * @return hashcode
         */
        @Override
        public long getItemId(int position) {
            // Uses the fragment's hashCode as its item id, so the id follows the fragment instance
            // rather than its position.
            return fragments.get(position).hashCode();
        }

        /***
         * 按fragment的类型返回其在列表中的索引
         *
         * @param object fragment
         * @return 索引
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Finds the fragment's current index by its type string; a type no longer in the list
            // gives POSITION_NONE, which tells the pager to drop that page.
            FragmentRanking fragment = (FragmentRanking) object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }
    }

    /**
     * 找到指定类型在fragments中的索引
     *
     * @param fragments 榜单列表
     * @param type 榜单类型
     * @return 索引，未找到返回-1
     */
    public int getFragmentPosition(List<FragmentRanking> fragments, String type) {
        // Linear scan comparing type with each fragment's getType; the first match wins, so a
        // duplicate type always resolves to its lowest index.
        for (int i = 0; i < fragments.size(); i++) {
            if (type.equals(fragments.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    private void setupViewPager() {

        // Existing fragments are reused by rewriting their "type" argument and new ones are only
        // created for missing indexes, e.g. three stored fragments and four types reuse 0 to 2 and
        // create one at index 3.
        for (int i=0;i<teber.length;i++){
            if(fragments.size()>i){
                fragments.get(i).getArguments().putString("type",teber[i]);
            }else {
                fragments.add(FragmentRanking.newInstance(teber[i]));
            }
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));

        // A limit of 3 keeps all pages of the four-tab layout alive, since at most three others
        // sit beside any selected page.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                setTeberView(type,position);
                //刷新当前选中的榜单
                for (int i = 0; i< fragments.size(); i++){
                    if(teber[position].equals(fragments.get(i).getType())){
                        fragments.get(i).onMyRefresh();
                    }
                }
                // The position doubles as an index into Constants.RankTopColor, so that array
                // needs at least as many entries as there are tabs.
                if (position == 0) {
                    StatusBarUtil.setStatusBarColorDetailString(RoomRankingActivity.this,Constants.RankTopColor[0]);
                    ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[0]));
                }else if(position == 1){
                    StatusBarUtil.setStatusBarColorDetailString(RoomRankingActivity.this,Constants.RankTopColor[1]);
                    ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[1]));
                }else if(position == 2){
                    StatusBarUtil.setStatusBarColorDetailString(RoomRankingActivity.this,Constants.RankTopColor[2]);
                    ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[2]));
                }else if(position == 3){
                    StatusBarUtil.setStatusBarColorDetailString(RoomRankingActivity.this,Constants.RankTopColor[3]);
                    ll_teber.setBackgroundColor(Color.parseColor(Constants.RankTopColor[3]));
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_right,R.id.tv_first_list,R.id.tv_second_list,R.id.tv_third_list,R.id.tv_four_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_right://規則
                // Ignores the press when ClickUtils reports a fast repeat.
                if(ClickUtils.isFastClick()) return;
                // Chooses the text by the current key: "gift" and "week" have their own strings,
                // every other key falls back to rank_info. A string stays empty until its refresh
                // event has arrived.
                if("gift".equals(key)){
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", giftrank_info,android.R.anim.fade_in);
                }else if("week".equals(key)){
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", week_rank_info,android.R.anim.fade_in);
                }else {
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", rank_info,android.R.anim.fade_in);
                }
                break;
            case R.id.tv_first_list:
                // Tab clicks only move the pager; styling and key updates then come from
                // onPageSelected.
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
            default:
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
        // Umeng analytics calls paired between onResume and onPause so the time this activity is
        // visible is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
