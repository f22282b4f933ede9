/*
 * Shows the user's bag as five tabs: a ViewPager holds one FragmentBag per title in my_titles, and
 * an XTabLayout bound to the pager draws the tab strip. onCreate sets the layout, then initView
 * styles the action bar and builds the pages. The title array drives the fragment list, the
 * pager's page count and the tab labels, so all three stay the same length.
 */
package net.welvetec.mixin.ui.my.bag;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.StatusBarUtil;

/*********
 * 背包
 */

public class BagActivity  extends BaseActivity {

    @BindView(R.id.btn_left)
    ImageButton btn_left ;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title ;
    @BindView(R.id.btn_right)
    TextView btn_right ;

    //标题
    @BindView(R.id.action_bar)
    RelativeLayout action_bar;

    @BindView(R.id.st_bag)
    XTabLayout st_bag ;

    @BindView(R.id.vp_bag)
    ViewPager vp_bag ;

    /**
     * Each title is passed to FragmentBag.newInstance, which maps it to a server item type, so
     * renaming a label here also changes what that tab loads.
     */
    private String[] my_titles = { "全部","礼物","贵族","座位框","坐骑" };
    private MyPagerAdapter my_adapter ;
    private List<FragmentBag> list_fragments = new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag);
        // initView works on the bound views, so it runs only after the content view is set.
        initView() ;
    }

    private void initView() {
        setActionBarTitle("我的背包");
        StatusBarUtil.setDressStatus(this);
        action_bar.setBackgroundResource(R.color.color_noble_3);
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
        btn_left.setColorFilter(getResources().getColor(R.color.white));
        btn_right.setVisibility(View.GONE);

        for(int i = 0 ; i < my_titles.length ; i++){
            list_fragments.add(FragmentBag.newInstance(my_titles[i])) ;
        }

        my_adapter = new MyPagerAdapter(getSupportFragmentManager(), weak.get(),list_fragments) ;
        vp_bag.setAdapter(my_adapter);
        // With five pages, a limit of 4 keeps every page alive from any tab. Each fragment
        // therefore loads its list once and stays registered for bag refresh events.
        vp_bag.setOffscreenPageLimit(4);
        st_bag.setupWithViewPager(vp_bag);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentBag> fragments;

        public MyPagerAdapter(FragmentManager fm, Context context,  List<FragmentBag> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            // The count comes from the titles rather than the fragment list; there is one fragment
            // per title, so both give the same number.
            return my_titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return my_titles[position] ;
        }
    }
}
