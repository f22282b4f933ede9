/*
 * Shows ranking lists in an activity with a tab bar over a pager of FragmentInRanking pages.
 * onCreate reads the room and host details from the intent, chooses the tab types with
 * checkTeberView, highlights the first tab and then builds the pager; this order is needed because
 * setTeberView and setupViewPager both read teber. Tapping a tab moves the pager, and each page
 * change restyles the tabs and refreshes the fragment whose type matches the page. The activity
 * closes on an outside tap, the back key or an "onRushRanking" event, always with the dialog_exit
 * animation.
 */
package net.welvetec.mixin.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.home.fragment.FragmentInRanking;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopupRanking extends BaseActivity{

    @BindView(R.id.viewpager)
    XViewPager viewpager;

    @BindView(R.id.tv_first_list)
    TextView tv_first_list;

    @BindView(R.id.tv_second_list)
    TextView tv_second_list;

    @BindView(R.id.tv_third_list)
    TextView tv_third_list;

    @BindView(R.id.ll_teber)
    LinearLayout ll_teber;

    /**
     * Kept in the same order as teber, so page i shows the fragment for teber[i].
     */
    private List<FragmentInRanking> fragments = new ArrayList<>();
    /**
     * Empty until checkTeberView fills it with two or three tab types.
     */
    private String[] teber = new String[]{};
    private String input_type = "reward";

    private String room_id = "";
    private String host_id = "";
    private String host_avatar = "";
    private String host_name = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(PopupRanking.this);
        setContentView(R.layout.popup_ranking);
        ButterKnife.bind(this);

        input_type = LXUtils.getIntentString(getIntent(), "type");
        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        host_id = LXUtils.getIntentString(getIntent(), "host_id");
        host_avatar = LXUtils.getIntentString(getIntent(), "host_avatar");
        host_name = LXUtils.getIntentString(getIntent(), "host_name");

        // teber must be filled before setTeberView and setupViewPager read its length and entries.
        checkTeberView(input_type, host_id);
        setTeberView(0);
        setupViewPager();

        viewpager.setCurrentItem(0);

        // The check avoids a second registration; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void checkTeberView(String type, String host_id) {
        // Three tabs appear only when the type is "fm" and host_id is set and not "0"; for
        // example, "fm" with host_id "0" gets the two-tab layout at 240 dp.
        if ("fm".equals(type) && StringUtil.isNotNull(host_id) && !"0".equals(host_id)) {
            ParamsUtils.get().layoutParams(ll_teber, ViewUtils.dp2px(weak.get(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
            teber = new String[]{"guard", "reward", "charm"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.VISIBLE);

            tv_first_list.setText("守护团");
            tv_second_list.setText("威望榜");
            tv_third_list.setText("魅力榜");


        } else {
            ParamsUtils.get().layoutParams(ll_teber, ViewUtils.dp2px(weak.get(), 240), ViewGroup.LayoutParams.WRAP_CONTENT);
            teber = new String[]{"reward", "charm"};
            tv_first_list.setVisibility(View.VISIBLE);
            tv_second_list.setVisibility(View.VISIBLE);
            tv_third_list.setVisibility(View.GONE);

            tv_first_list.setText("威望榜");
            tv_second_list.setText("魅力榜");

        }
    }

    /**
     * Index 0 or 1 bolds that tab; any other index bolds the third, which is only restyled when
     * there are three tabs.
     */
    private void setTeberView(int index) {
        if (index == 0) {
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_first_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            if (teber.length >= 3) {
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } else if (index == 1) {
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_second_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

            if (teber.length >= 3) {
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } else {
            tv_first_list.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            tv_second_list.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            if (teber.length >= 3) {
                tv_third_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_third_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            }
        }
    }


    private void setupViewPager() {
        // Fragments already in the list get their arguments rewritten, and new ones are created
        // only for indexes past the list's end; on a fresh start the list is empty, so every page
        // is created.
        for (int i = 0; i < teber.length; i++) {
            if (fragments.size() > i) {
                Bundle args = fragments.get(i).getArguments();
                args.putString("type", teber[i]);
                args.putString("room_id", room_id);
                args.putString("host_id", host_id);
                args.putString("host_avatar", host_avatar);
                args.putString("host_name", host_name);
            } else {
                fragments.add(FragmentInRanking.newInstance(teber[i], room_id, host_id, host_avatar, host_name));
            }
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 covers every page, since there are at most three tabs, so no page is
        // destroyed when it goes off screen.
        viewpager.setOffscreenPageLimit(3);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTeberView(position);
                // Matches by type rather than by index; for example, with three tabs, position 1
                // refreshes the fragment whose type is "reward".
                for(int i =0;i< fragments.size();i++) {
                    if(teber[position].equals(fragments.get(i).getType())){
                        fragments.get(i).onRefresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shares the activity's fragment list, so it reads the same list that setupViewPager fills.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentInRanking> fragments;

        public MyPagerAdapter(FragmentManager fm, List<FragmentInRanking> fragments) {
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

        @Override
        public long getItemId(int position) {
            // Ids come from the fragment's hashCode, so a new fragment instance at the same
            // position counts as a new item.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns the fragment's current index by type, or POSITION_NONE when its type is no
            // longer in the list.
            FragmentInRanking fragment = (FragmentInRanking) object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1) {
                return position;
            } else {
                return POSITION_NONE;
            }
        }
    }

    /**
     * Linear search that returns the first index whose type equals type, or -1 when none matches.
     */
    public int getFragmentPosition(List<FragmentInRanking> fragmentsList, String type) {
        int position = -1;
        for (int i = 0; i < fragmentsList.size(); i++) {
            FragmentInRanking tempFragment = fragmentsList.get(i);
            String fragmentType = tempFragment.getType();
            if (type.equals(fragmentType)) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Each tab click sets the pager index directly; the third tab is hidden in the two-tab layout,
     * so index 2 is only reached with three tabs.
     */
    @OnClick({R.id.tv_first_list, R.id.tv_second_list, R.id.tv_third_list, R.id.click_to_dismiss, R.id.ll_data})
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
            case R.id.click_to_dismiss:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // An "onRushRanking" event closes the ranking screen.
        if (event.getType().equals("onRushRanking")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press, with a repeat count of 0, calls finish; super.onKeyDown still
        // runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition: no animation for the incoming screen and dialog_exit for
        // this one.
        overridePendingTransition(0, R.anim.dialog_exit);
    }
}
