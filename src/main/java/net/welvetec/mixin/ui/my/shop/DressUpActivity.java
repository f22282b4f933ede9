/*
 * Hosts a two-tab screen. Each tab is described by a JSON object with "type" and "title" in lists;
 * onCreate adds "seat" and "mount", builds one FragmentDressupSuper per type and attaches the
 * fragments to the pager and the tab strip. input_type follows the visible page, and each page
 * change posts it on the event bus as "event_refresh_dressup". Bus events carrying seat or mount
 * info strings are cached, and the right-hand button opens a dialog activity showing the cached
 * text for the current tab.
 */
package net.welvetec.mixin.ui.my.shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.DialogDressupInfo;
import net.welvetec.mixin.ui.my.fragment.FragmentDressupSuper;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装扮中心
 */
public class DressUpActivity extends BaseActivity {
    /**
     * Static but weak, so it does not keep the activity alive. getViewPager returns null before
     * any onCreate and after the referenced activity has been collected.
     */
    public static WeakReference<DressUpActivity> mWeak;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Kept index-aligned with the tab entries, so fragments.get(i) is built for the type in entry
     * i.
     */
    List<FragmentDressupSuper> fragments = new ArrayList<>();
    private JSONArray lists = new JSONArray();
    private String input_type = "";
    /**
     * Filled only by bus events, so the dialog shows an empty message until the matching event
     * arrives.
     */
    private String input_seat_info = "";
    private String input_mount_info = "";

    public static XViewPager getViewPager() {
        if (mWeak != null && mWeak.get() != null) {
            return mWeak.get().viewpager;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dress_up);
        StatusBarUtil.setDressStatus(this);
        mWeak = new WeakReference<>(this);
        setActionBarTitle("装扮中心");
        setRightButtonText("说明");
        addTeb("seat", "座位框");
        addTeb("mount", "坐骑");
        setupViewPager(lists);
        // The pager opens on page 0, and onPageSelected does not fire for the initial page, so the
        // first entry's type ("seat") is set here.
        input_type = getType(0);

        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it has already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Call order sets tab order: the index of the appended entry becomes the page index.
     */
    private void addTeb(String type, String title) {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("title", title);
        lists.add(obj);
    }

    private String getType(int i) {
        JSONObject obj = JsonUtils.getJsonObject(lists, i);
        return JsonUtils.getJsonString(obj, "type");
    }

    /**
     * With no fragments yet, one fragment is created per entry. Otherwise, fragments for which
     * isInArray reports false are dropped, a fragment already at index i with the same type gets
     * its "type" argument rewritten, and entries past the end of the list get new fragments. Each
     * call installs a new adapter and adds one more page change listener.
     */
    private void setupViewPager(JSONArray datavalue) {
        if (fragments.size() > 0) {
            remove(fragments, datavalue);
            for (int i = 0; i < datavalue.size(); i++) {
                JSONObject jsonobj = JsonUtils.getJsonObject(datavalue, i);
                String type = JsonUtils.getJsonString(jsonobj, "type");
                if (fragments.size() > i) {
                    if (type.equals(fragments.get(i).getType())) {
                        fragments.get(i).getArguments().putString("type", type);
                    }
                } else {
                    fragments.add(FragmentDressupSuper.newInstance(type));
                }
            }
        } else {
            for (int i = 0; i < datavalue.size(); i++) {
                JSONObject jsonobj = JsonUtils.getJsonObject(datavalue, i);
                String type = JsonUtils.getJsonString(jsonobj, "type");
                fragments.add(FragmentDressupSuper.newInstance(type));
            }
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, datavalue));
        // A limit of 2 covers the other page, so with two tabs both fragments stay alive and
        // switching tabs does not recreate them.
        viewpager.setOffscreenPageLimit(2);
        // 将两者关联起来
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to page 1 sets input_type to "mount" and posts
                // event_refresh_dressup with "mount".
                input_type = getType(position);
                EventBus.getDefault().post(new IEvent("event_refresh_dressup", input_type));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 移除多余的界面
     */
    private void remove(List<FragmentDressupSuper> fragments, JSONArray datavalue) {
        // Iterator.remove lets entries be deleted during the loop without a
        // ConcurrentModificationException.
        for (Iterator<FragmentDressupSuper> iter = fragments.iterator(); iter.hasNext(); ) {
            FragmentDressupSuper entity = iter.next();

            String type = entity.getType();

            if (!isInArray(datavalue, type)) {
                iter.remove();
            }
        }
    }

    private boolean isInArray(JSONArray datavalue, String type) {
        for (int i = 0; i < datavalue.size(); i++) {
            JSONObject tab = JsonUtils.getJsonObject(lists, i);
            String tabType = JsonUtils.getJsonString(tab, "type");

            if (tabType.equals(type)) return true;
        }
        return false;
    }

    /**
     * Holds the same fragments list and JSON array that the activity edits, not copies.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentDressupSuper> fragments;
        private JSONArray datavalue;

        public MyPagerAdapter(FragmentManager fm, List<FragmentDressupSuper> fragments, JSONArray datavalue) {
            super(fm);
            this.fragments = fragments;
            this.datavalue = datavalue;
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
            // A position with no JSON entry, which happens when there are more fragments than
            // entries, gets an empty title.
            if (position >= datavalue.size()) {
                return "";
            } else {
                JSONObject jsonobj = JsonUtils.getJsonObject(datavalue, position);
                return JsonUtils.getJsonString(jsonobj, "title");
            }
        }

        /**
         * FragmentPagerAdapter builds its stored fragment's tag from this id, so a different
         * fragment object at the same position gets a new tag instead of reusing the old fragment.
         */
        @Override
        public long getItemId(int position) {
            // 获取当前的hashCode
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 该fragment已不在集合中时返回POSITION_NONE,刷新整个viewpager
            FragmentDressupSuper fds = (FragmentDressupSuper) object;
            int position = getFragmentPosition(fragments, fds.getType());
            // Otherwise the fragment's current index is returned, so the pager can keep or move
            // it.
            return position != -1 ? position : POSITION_NONE;
        }
    }

    /**
     * 获取该fragment在集合中的位置
     */
    public int getFragmentPosition(List<FragmentDressupSuper> fragmentDressupSuperList, String type) {
        // Linear scan that returns the index of the first matching fragment, or -1 when there is
        // none.
        for (int i = 0; i < fragmentDressupSuperList.size(); i++) {
            if (type == fragmentDressupSuperList.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs on the main thread. It caches the info strings according to the event type, then passes
     * every event on to onFloatEvent and onMatchEvent; a non-String payload on the two info types
     * would fail the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_refresh_dressup_seat_info")) {
            input_seat_info = (String) event.getObject();
        } else if (event.getType().equals("event_refresh_dressup_mount_info")) {
            input_mount_info = (String) event.getObject();
        }

        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onRightButtonClick(TextView rightTextView) {
        // Any type other than "seat" shows the mount text.
        if ("seat".equals(input_type))
            openActivityWithTwoExtrasAndAnim(DialogDressupInfo.class, "title", "说明", "message", input_seat_info, android.R.anim.fade_in);
        else
            openActivityWithTwoExtrasAndAnim(DialogDressupInfo.class, "title", "说明", "message", input_mount_info, android.R.anim.fade_in);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls stay paired across onResume and onPause so the analytics
        // library can time this screen.
        MobclickAgent.onPageStart("page_zhuangbanzhongxinye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zhuangbanzhongxinye");
        MobclickAgent.onPause(this);
    }
}
