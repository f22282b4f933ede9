/*
 * Hosts a pager of ranking lists whose tabs depend on the intent's "type" extra: four tabs (charm,
 * reward, week, gift) for "home_room" and two (guard, star) for "fm_room". onCreate reads the
 * extras, fills the teber key array and tab labels, builds one FragmentRankingFm per key, then
 * selects the page for the intent's "key" extra. Page changes restyle the tab labels, update key
 * and ask the matching fragment to refresh. Rule texts arrive as EventBus events and are shown in
 * a dialog by the right-hand button according to the current key.
 */
package net.welvetec.mixin.ui.chatroom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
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
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.ui.home.fragment.FragmentRankingFm;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRankingFmActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageView btn_left;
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
     * One fragment per teber entry in the same order; the adapter holds this same list, so a page
     * index equals the teber index.
     */
    private List<FragmentRankingFm> fragments = new ArrayList<>();
    /**
     * Ranking keys in tab order; stays empty when type is neither "home_room" nor "fm_room", which
     * leaves the pager with no pages.
     */
    private String teber[]={};
    /**
     * Key of the selected tab, replaced by the intent extra in onCreate and by setTeberView on
     * page changes; the right button uses it to pick which rule text to show.
     */
    private String key="charm";
    private String type="home_room";

    /**
     * Rule texts filled by onEvent; until the matching event arrives, the dialog gets an empty
     * message.
     */
    private String rank_info="";
    private String giftrank_info="";
    private String week_rank_info="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_ranking_fm);
        StatusBarUtil.setWhiteStatus(this);
        type=LXUtils.getIntentString(getIntent(),"type");
        key=LXUtils.getIntentString(getIntent(),"key");
        Logs.tag("key = "+key);
        // checkTeberView must run before setupViewPager because the fragments are created from
        // teber, and checkViewPagerKey comes last so setCurrentItem acts on an adapter that
        // already has pages.
        checkTeberView(type);
        setupViewPager();
        checkViewPagerKey(type,key);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fills teber and sets the tab labels for the room type; "fm_room" hides the third and fourth
     * labels so only two tabs can be tapped, and any other type changes nothing.
     */
    private void checkTeberView(String type){
        if ("home_room".equals(type)){
            teber = new String[]{"charm","reward","week","gift"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.VISIBLE);
            tv_four_list.setVisibility(View.VISIBLE);
            tv_first_list.setText("魅力榜");
            tv_second_list.setText("威望榜");
            tv_third_list.setText("周星榜");
            tv_four_list.setText("礼物榜");
            JSONArray jsonArray=new JSONArray();
            jsonArray.add("charm");
            jsonArray.add("reward");
            jsonArray.add("week");
            jsonArray.add("gift");
        }else if ("fm_room".equals(type)){
            teber = new String[]{"guard","star"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.GONE);
            tv_four_list.setVisibility(View.GONE);
            tv_first_list.setText("守护榜");
            tv_second_list.setText("明星榜");
        }
    }

    /**
     * Maps the starting key to a page by teber's order. For "home_room" an unknown key falls back
     * to page 0; for "fm_room" every key except "guard" opens page 1, so key "charm" with type
     * "fm_room" selects page 1.
     */
    private void checkViewPagerKey(String type,String key) {
        if ("home_room".equals(type)){
            if ("charm".equals(key)){
                viewpager.setCurrentItem(0);
            }else if ("reward".equals(key)){
                viewpager.setCurrentItem(1);
            }else if ("week".equals(key)){
                viewpager.setCurrentItem(2);
            }else if ("gift".equals(key)){
                viewpager.setCurrentItem(3);
            }else{
                viewpager.setCurrentItem(0);
            }
        }else if ("fm_room".equals(type)){
            if ("guard".equals(key)){
                viewpager.setCurrentItem(0);
            }else {
                viewpager.setCurrentItem(1);
            }
        }

    }

    /**
     * Runs on the main thread. The three refresh event types must carry a String, since getObject
     * is cast to it. Every event, whatever its type, is then passed on to onFloatEvent and
     * onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_rank_info")){
            rank_info=(String) event.getObject();
        }else if(event.getType().equals("refresh_giftrank_info")){
            giftrank_info=(String) event.getObject();
        }else if(event.getType().equals("refresh_week_rank_info")){
            week_rank_info=(String) event.getObject();
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * Bolds the selected label in color_text_1 and draws the others normal in color_text_2, and
     * sets key by position alone: 0 charm, 1 reward, 2 week, 3 gift. The third and fourth labels
     * are restyled only for "home_room"; for other types positions 2 and 3 hide them. Because key
     * ignores type, selecting page 1 in "fm_room" sets key to "reward", so the right button then
     * shows rank_info.
     */
    private void setTeberView(String type,int position){
        if (position == 0){
            key="charm";
            tv_first_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_second_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_2));
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_four_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color_text_2));
            }
        }else if (position == 1){
            key="reward";
            tv_first_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_second_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_1));
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_four_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color_text_2));
            }
        }else if (position == 2){
            key="week";
            tv_first_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_second_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_2));
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_four_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_four_list.setTextColor(getResources().getColor(R.color.color_text_2));
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }
        }else if (position == 3){
            key="gift";
            tv_first_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_second_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_2));
            if ("home_room".equals(type)){
                tv_third_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_four_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                tv_four_list.setTextColor(getResources().getColor(R.color.color_text_1));
            }else {
                tv_third_list.setVisibility(View.GONE);
                tv_four_list.setVisibility(View.GONE);
            }
        }
    }

    private void setupViewPager(){

        // Existing fragments are reused by rewriting their "type" argument and new ones are made
        // only past the list's end; on the first call the list is empty, so every fragment is new.
        for (int i=0;i<teber.length;i++){
            if (fragments.size() > i){
                fragments.get(i).getArguments().putString("type", teber[i]);
            }else{
                fragments.add(FragmentRankingFm.newInstance(teber[i]));
            }
        }
        MyPagerAdapter homeViewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(homeViewPagerAdapter);
        // Keeps up to three pages on each side alive, so with at most four tabs every fragment
        // stays attached once created.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Refreshes each fragment whose getType equals teber[position], after the tab styling
            // and key are updated.
            @Override
            public void onPageSelected(int position) {
                setTeberView(type,position);
                for (int i=0;i<fragments.size();i++){
                    if (teber[position].equals(fragments.get(i).getType())) {
                        fragments.get(i).onMyRefresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Serves the activity's fragment list itself rather than a copy, so changes to that list
     * appear after notifyDataSetChanged.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRankingFm> fragments;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRankingFm> fragments) {
            super(fm);
            this.fragments = fragments;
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

        /**
         * FragmentPagerAdapter builds each fragment's tag from this id, so using hashCode ties a
         * page to its fragment instance rather than to its index.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        /**
         * Looks the fragment up by type so a fragment that moved keeps its new page; one whose
         * type is no longer in the list yields POSITION_NONE, letting the pager drop it on
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRankingFm fragment = (FragmentRankingFm) object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }
    }
    /**
     * Linear search for the first fragment whose type equals the given one, returning -1 when none
     * does; type must not be null because equals is called on it.
     */
    public int getFragmentPosition(List<FragmentRankingFm> list, String type) {
        for (int i = 0; i < list.size(); i++) {
            FragmentRankingFm tmpFragment = list.get(i);
            if (type.equals(tmpFragment.getType())) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Tab labels jump to pages 0 to 3. btn_right opens the rule dialog with giftrank_info for
     * "gift", week_rank_info for "week" and rank_info for every other key.
     */
    @OnClick({R.id.btn_left, R.id.btn_right,R.id.tv_first_list,R.id.tv_second_list,R.id.tv_third_list,R.id.tv_four_list})
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (ClickUtils.isFastClick())return;
                if ("gift".equals(key)){
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", giftrank_info,android.R.anim.fade_in);
                }else if ("week".equals(key)){
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", week_rank_info,android.R.anim.fade_in);
                }else {
                    openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message", rank_info,android.R.anim.fade_in);
                }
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
        // MobclickAgent's onResume here and onPause below are paired so each visible period of
        // this activity is recorded.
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
        // Balances the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
