/*
 * Hosts two order-list pages for the hunter side, normal and feature, in a swipeable pager with
 * titled tabs. onCreateView fills tebers with key/title pairs, then setupViewPager makes the child
 * FragmentOrderList list match it by index, removes children whose type is not among the keys,
 * attaches the adapter and picks the first tab. The "type" argument selects the feature tab when
 * it is "feature"; page changes write "feature" or "normal" back into that field. The adapter
 * locates pages by their type so the pager can keep or drop them after changes.
 */
package net.dalralor.dianjing.ui.order.order_list;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.widget.XViewPager;

public class FragmentOrderListHunter extends BaseFragment{
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    private View view;
    /**
     * Children by index, matching tebers; the adapter holds this same list.
     */
    private List<FragmentOrderList> fragments = new ArrayList<>();
    private JSONArray tebers = new JSONArray();
    /**
     * "feature" opens on the second tab; updated on page change but read only in setupViewPager.
     */
    private String type = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_order, container, false);
        ButterKnife.bind(this,view);

        Bundle bundle = getArguments();
        type = bundle.getString("type");

        // Cleared before refilling because the field outlives the view; a repeated onCreateView
        // would otherwise produce four tabs.
        tebers.clear();
        addTeb("hunter_normal", "普通");
        addTeb("hunter_feature", "淘服务");

        initView();
        return view;
    }

    public static FragmentOrderListHunter newInstance(String type) {
        FragmentOrderListHunter fragmentOrderListBoss = new FragmentOrderListHunter();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragmentOrderListBoss.setArguments(bundle);
        return fragmentOrderListBoss;
    }

    private void addTeb(String key, String title) {
        JSONObject jo = new JSONObject();
        jo.put("key", key);
        jo.put("title", title);
        tebers.add(jo);
    }

    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the feature tab; every other position counts as normal.
                type = (position == 1 ? "feature" : "normal");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupViewPager(tebers);
    }

    private void setupViewPager(JSONArray tebers) {
        // Existing children are reused: the i-th gets its "type" argument overwritten with the
        // i-th key and missing ones are created. A reused child sees the new type only when it
        // next creates its view.
        if (fragments.size() > 0) {
            for (int i = 0; i < tebers.size(); i++) {
                String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, i), "key");
                if (fragments.size() > i) {
                    fragments.get(i).getArguments().putString("type", key);
                } else {
                    fragments.add(FragmentOrderList.newInstance(key));
                }
            }

        } else {

            for (int i = 0; i < tebers.size(); i++) {
                String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, i), "key");
                fragments.add(FragmentOrderList.newInstance(key));
            }
        }
        // Drops children whose "type" argument is not a key in tebers; with the two hunter keys
        // nothing is dropped.
        remove(fragments, tebers);
        // Adapter and tabs are attached only while the fragment is added; setCurrentItem below
        // runs regardless.
        if (getActivity() != null && isAdded()) {
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments, tebers));
            viewpager.setOffscreenPageLimit(2);
            tabers.setupWithViewPager(viewpager);
        }
        Logs.e("type = " + type);
        // "feature" gives tab 1; any other value, null included, gives tab 0.
        int position = ("feature".equals(type) ? 1 : 0);
        viewpager.setCurrentItem(position);
    }

    private void remove(List<FragmentOrderList> fragments, JSONArray tebers) {
        Iterator<FragmentOrderList> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            String type_it = iterator.next().getArguments().getString("type");
            if (!isInArray(tebers, type_it)) {
                iterator.remove();
            }
        }
    }

    private boolean isInArray(JSONArray tabers_it, String type_it) {
        for (int i = 0; i < tabers_it.size(); i++) {
            String key = JsonUtils.getJsonString(JsonUtils.getJsonObject(tabers_it, i), "key");
            if (type_it.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * First child whose getType equals type, else -1; type must not be null.
     */
    public int getFragmentPosition(List<FragmentOrderList> datas, String type) {
        for (int index = 0; index < datas.size(); index++) {
            if (type.equals(datas.get(index).getType())) {
                return index;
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

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentOrderList> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentOrderList> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;
            // Notifies right away so the pager reads the count from the shared list.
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
            // Titles come from tebers by index; a position past its end gets an empty title.
            if (position < tebers.size()) {
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers, position), "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing fragments by this id, so another instance at the
            // same position counts as a new page.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Assumes every page is a FragmentOrderList. A page still in the list keeps its index;
            // otherwise POSITION_NONE makes the pager remove it.
            FragmentOrderList fragment = (FragmentOrderList) object;
            int position = getFragmentPosition(this.fragments, fragment.getType());
            if (position != -1) {
                return position;
            }

            return POSITION_NONE;
        }


    }



}
