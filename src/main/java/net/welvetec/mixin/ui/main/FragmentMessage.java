package net.welvetec.mixin.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message screen with four tabs. The first is the IM list and the others are relation lists, each
 * keyed by the "key" of its entry in tebers.
 */
public class FragmentMessage extends BaseFragment {

    @BindView(R.id.statusbar)
    View statusbar;

    @BindView(R.id.tabers)
    XTabLayout tabers;

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    /**
     * Kept in the same order as tebers: index 0 is fragmentMessageIm and index i holds the
     * relation list for tebers[i]. getPageTitle relies on the two lists staying aligned.
     */
    List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private JSONArray tebers = new JSONArray();
    private String type =""; //传递参数 用来判断跳转到那个列表
    private String data =""; //搜索条件
    private FragmentMessageIm fragmentMessageIm;
    private View view;

    /**
     * Weak static handle to the most recently created instance, replaced on every onCreateView.
     */
    public static WeakReference<FragmentMessage> mWeak;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        mWeak = new WeakReference<>(this);
        fragmentMessageIm = new FragmentMessageIm();
        // Forwards the IM unread count to the listener set by setFragmentMessageCallBack. Counts
        // that arrive while no listener is set are dropped.
        fragmentMessageIm.setFragmentMessageCallBack(new FragmentMessageIm.CallBackUnreadNum() {
            @Override
            public void getUnreadNum(int num) {
                if (unreadNumCallBack != null)
                    unreadNumCallBack.getUnreadNum(num);
            }
        });
        initView();
        // The view can be created again without onDestroy running, and registering a subscriber
        // twice makes EventBus throw. Unregistering happens only in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }


    private void initView() {
        // Sizes the statusbar spacer to the device's status bar height.
        ParamsUtils.get().layoutParams(statusbar,1, StatusBarUtil.getStatusBarHeight(getContext()));
        tebers.clear();
        addTeb("im","消息");
        addTeb("friend","好友");
        addTeb("concern","关注");
        addTeb("fans","粉丝");
        setupViewPager(tebers);
        // type starts as "", which getPosition maps to 0, so the IM tab shows first.
        viewpager.setCurrentItem(getPosition(type));
    }

    CallBackUnreadNum unreadNumCallBack;
    public void setFragmentMessageCallBack(CallBackUnreadNum callBackUnreadNum) {
        this.unreadNumCallBack = callBackUnreadNum;
    }

    public interface CallBackUnreadNum {
        void getUnreadNum(int num);
    }

    //清空搜索
    private  void clearScreen(){

        // Resets the search condition on every relation tab. The IM tab has no search and is
        // skipped.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);

                if (fragment instanceof FragmentRelation){
                        ((FragmentRelation) fragment).doScreen("","");
                }

        }

    }

    private void addTeb(String key, String title) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key",key);
        jsonObject.put("title",title);
        tebers.add(jsonObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
    }

    private void setupViewPager(JSONArray tebers) {


        fragments.clear();
        // Position 0 always gets the IM fragment whatever its key. Every other entry creates a
        // relation fragment with that entry's key and the current data.
        for (int i = 0; i < tebers.size(); i++) {
            if (i==0){
                fragments.add(fragmentMessageIm);
            }else{
                String key  = JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers,i),"key");
                fragments.add(FragmentRelation.newInstance(key,"relation",data));
            }

        }
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), fragments, tebers);
       viewpager.setAdapter(adapter);
        // With four tabs a limit of 4 keeps every page alive, so switching tabs does not recreate
        // them.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(tebers, position);
                // The selected tab's key becomes type, and the search condition is cleared on
                // every switch.
                type = JsonUtils.getJsonString(jsonObject, "key");
                SoftKeyBoardListener.get().isSoftShowing((Activity) getContext());
                clearScreen(); //清除搜索条件

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

       viewpager.setCurrentItem(0);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, JSONArray teberArray) {
            super(fm);
            this.fragments = fragments;
            tebers = teberArray;
            this.notifyDataSetChanged();
        }

        /**
         * Finds a fragment by its type: "im" for the IM list, getType() for relation lists.
         * Returns POSITION_NONE when no current page has that type, so the pager drops it.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {

            BaseFragment fragment = (BaseFragment) object;
            String type = "";
            if (fragment instanceof FragmentRelation){
                type = ((FragmentRelation) fragment).getType();
            }else if (fragment instanceof FragmentMessageIm){
                type = "im";
            }
            int position = getFragmentPosition(fragments, type);
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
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
            // Pages past the end of tebers get an empty title instead of an index error.
            if (position < tebers.size()) {
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, position), "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags stored fragments by this id. Basing it on the instance
            // keeps separate fragment objects from sharing a tag.
            return fragments.get(position).hashCode();
        }

    }


    /**
     * Unknown keys fall back to tab 0. key must not be null.
     */
    private int getPosition(String key) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tebers, i);
            String title = JsonUtils.getJsonString(jsonObject, "key");

            if (key.equals(title)) {
                return i;
            }
        }
        return 0;
    }

    private void remove(List<BaseFragment> fragments, JSONArray tebers) {
        Iterator<BaseFragment> it = fragments.iterator();
        while (it.hasNext()) {
            if (!isInArray(tebers, it.next().getArguments().getString("type"))) {
                it.remove();
            }
        }
    }

    private boolean isInArray(JSONArray tebers, String type) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tebers, i);
            String key = JsonUtils.getJsonString(jsonObject, "key");

            if (type.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到这个fragment在集合中的位置
     */
    public int getFragmentPosition(List<BaseFragment> fragments,String type) {
        int position = -1;
        for (int i = 0; i < fragments.size(); i++) {
            String typeItem = "";
            BaseFragment item = fragments.get(i);
            if (item instanceof FragmentRelation){
                typeItem = ((FragmentRelation)item).getType();
            }else if (item instanceof FragmentMessageIm){
                typeItem = "im";
            }

            if (type.equals(typeItem)) {
                position = i;
                break;
            }
        }
        return position;
    }



}
