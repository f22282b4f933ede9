/*
 * Hosts two hunter order-list pages, "hunter_normal" and "hunter_feature", in a swipeable pager
 * with a tab strip. Each onCreateView rebuilds the descriptors in tebers and calls setupViewPager.
 * That method creates the child FragmentOrderList pages on first use and reuses them afterwards,
 * trims pages whose type is gone, and installs a new adapter. Because fragments and type are
 * fields of this instance, a rebuilt view gets the same child pages and reopens on the page last
 * selected.
 */
package net.welvetec.mixin.ui.order.order_list;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.widget.XViewPager;

public class FragmentOrderListHunter extends BaseFragment {


    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    private View view;

    /**
     * One FragmentOrderList per descriptor, in tab order, kept across view rebuilds.
     */
    private List<FragmentOrderList> fragments = new ArrayList<>();
    /**
     * Descriptors with "key" (the child's order type) and "title"; position i here describes page
     * i.
     */
    private JSONArray tebers = new JSONArray();

    /**
     * Last selected page, "normal" or "feature"; only "feature" makes setupViewPager open page 1.
     */
    private String type = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_order, container, false);
        ButterKnife.bind(this, view);
        // Falls back to the argument only when nothing has been recorded yet, so a swipe made
        // earlier takes precedence.
        if (type == null || type.isEmpty()) type = getArguments().getString("type");
        // onCreateView may run again on this instance. Clearing here keeps exactly two descriptors
        // instead of adding a second pair that would create extra pages.
        tebers.clear();
        addTeb("hunter_normal", "标准");
        addTeb("hunter_feature", "淘服务");
        initView();
        return view;
    }

    public static FragmentOrderListHunter newInstance(String type) {
        FragmentOrderListHunter fragment = new FragmentOrderListHunter();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void addTeb(String key, String title){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("title", title);
        this.tebers.add(jsonObject);
    }

    private void initView(){
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Stores the page as "feature" for index 1 and "normal" for index 0, for the next
                // setupViewPager call.
                type = position == 1 ? "feature" : "normal";
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        setupViewPager(tebers);
    }


    private void setupViewPager(JSONArray jsonArray) {
        if (fragments.size() <= 0) {//第一次进入的时候，fragments无任何数据
            for (int i = 0; i < jsonArray.size(); i++) {
                String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(jsonArray, i), "key");
                fragments.add(FragmentOrderList.newInstance(key));
            }
        }else {//后续更新fragments的数据
            for (int i=0; i<jsonArray.size(); i++) {
                String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(jsonArray, i), "key");
                // An existing page only has its "type" argument rewritten. It picks the new key up
                // in its own next onCreateView, not immediately.
                if (fragments.size() > i){
                    FragmentOrderList fragment = fragments.get(i);
                    fragment.getArguments().putString("type", key);
                }else{
                    fragments.add(FragmentOrderList.newInstance(key));
                }
            }
        }
        // Removes pages whose "type" argument matches no descriptor key.
        remove(fragments, jsonArray);
        // Skipped while detached, because getChildFragmentManager needs an attached fragment.
        if (getActivity() != null && isAdded()) {
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, jsonArray);
            viewpager.setAdapter(myPagerAdapter);
            //防止fragment被销毁-预加载
            viewpager.setOffscreenPageLimit(2);
            tabers.setupWithViewPager(viewpager);
        }
        // Example: with type "normal" or still holding the argument value, index is 0 and the
        // first page opens.
        int index = "feature".equals(type) ? 1 : 0;
        viewpager.setCurrentItem(index);
    }

    /**
     * Reads pages from the fragments list and titles from the descriptor array it is built with.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentOrderList> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentOrderList> fragments, JSONArray tebers) {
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
            // More pages than descriptors gives the extra pages an empty title.
            if (position < tebers.size()) {
                JSONObject tab = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(tab, "title");
            } else {
                return "";
            }
        }

        @Override
        public long getItemId(int position) {
            // The instance hash code is the id that FragmentPagerAdapter uses to name and look up
            // each attached page.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Locates the page by getType. No match yields POSITION_NONE, so the pager drops that
            // page on the next notifyDataSetChanged.
            FragmentOrderList fragment = (FragmentOrderList) object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1){
                return position;
            }
            return POSITION_NONE;
        }

    }

    /**
     * Removing through the iterator avoids changing the list behind the loop's back.
     */
    private void remove(List<FragmentOrderList> fragments, JSONArray jsonArray){
        Iterator<FragmentOrderList> iterator = fragments.iterator();
        while (iterator.hasNext()){
            FragmentOrderList fragmentOrderList = iterator.next();
            if (!isInArray(jsonArray, fragmentOrderList.getArguments().getString("type"))){
                iterator.remove();
            }
        }
    }

    /**
     * Checks each descriptor key in turn. type must be non-null, since equals is called on it.
     */
    private boolean isInArray(JSONArray jsonArray, String type){
        for (int i=0; i<jsonArray.size(); i++){
            String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(jsonArray, i), "key");
            if (type.equals(key)){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives -1 when no page has this type; with duplicates, the lowest index is returned.
     */
    public int getFragmentPosition(List<FragmentOrderList> fragments, String type){
        for (int i=0; i<fragments.size(); i++){
            FragmentOrderList fragmentOrderList = fragments.get(i);
            if (type.equals(fragmentOrderList.getType())){
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
