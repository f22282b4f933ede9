/*
 * Hosts the bag screen: each of five tab titles becomes a FragmentBag through newInstance, a pager
 * adapter serves those fragments, and the tab strip is tied to the pager so its labels come from
 * getPageTitle. initView must run after setContentView, because the bound views it styles come
 * from that layout. The titles array feeds fragment creation, getCount and getPageTitle, so its
 * order and length decide the tabs.
 */
package net.dalralor.dianjing.ui.my.bag;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.StatusBarUtil;

public class BagActivity extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.action_bar)
    RelativeLayout action_bar;
    @BindView(R.id.st_bag)
    XTabLayout st_bag;
    @BindView(R.id.vp_bag)
    ViewPager vp_bag;

    private MyPagerAdapter my_adapter;
    /**
     * Each title is also the key that FragmentBag.getType maps to a request type. Renaming one
     * here without changing getType makes that tab fall back to the empty type used by the first
     * tab.
     */
    private String[] my_titles = {"全部", "打赏礼物", "贵族", "座位框", "坐骑"};
    private List<Fragment> list_fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        initView();
    }

    private void initView() {
        setActionBarTitle("我的背包");
        StatusBarUtil.setDressStatus(this);
        action_bar.setBackgroundResource(R.color.color_dress);
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
        btn_left.setColorFilter(getResources().getColor(R.color.white));
        btn_right.setVisibility(View.GONE);

        for (int i = 0; i < my_titles.length; i++) {
            list_fragments.add(FragmentBag.newInstance(my_titles[i]));
        }
        my_adapter = new MyPagerAdapter(getSupportFragmentManager(),this,list_fragments);
        vp_bag.setAdapter(my_adapter);
        // With five pages, a limit of 4 keeps every page alive whichever tab is shown, so all five
        // fragments get created and each runs its own first list request.
        vp_bag.setOffscreenPageLimit(4);
        st_bag.setupWithViewPager(vp_bag);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        public MyPagerAdapter(FragmentManager fm, Context mContext, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counts titles rather than fragments, so the fragment list must hold one entry per
            // title or getItem fails on the missing index.
            return my_titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return my_titles[position];
        }
    }
}
