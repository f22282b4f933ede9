/*
 * Shows a tabbed pager with one FragmentRoomCenter page per entry of a JSON tab array from
 * RoomUtitl. Each entry's "type" picks the fragment and its "title" labels the tab. setupViewPager
 * builds the fragment list from scratch, or, when fragments already exist, prunes and extends that
 * list in place. It then installs a new adapter that shares the same list and reselects the last
 * tab the page listener recorded. The activity is registered with EventBus between onCreate and
 * onDestroy and passes every event to the base-class handlers. Network replies reach it through a
 * static Handler that holds it weakly.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.fragment.FragmentRoomCenter;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomCenterActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    /**
     * This same list object is handed to MyPagerAdapter, so additions and removals made here are
     * what the adapter counts and returns.
     */
    List<FragmentRoomCenter> fragments = new ArrayList<>();
    /**
     * Read by isInArray; the parameter of the same name in setupViewPager and remove shadows it.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Last page selected by the user, written by the page listener and used to restore the
     * selection after the pager is rebuilt.
     */
    private int mTebIndex = 0;
    /**
     * Taken from the "type" intent extra; getRequest maps "fm_room" to the request type "fm".
     */
    private String type = "";
    private Handler handler = new RoomCenterActivity.UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_center);
        StatusBarUtil.setWhiteStatus(this);
        setActionBarTitle("房间管理");
        type = LXUtils.getIntentString(getIntent(),"type");

        setupViewPager(RoomUtitl.get().setRoomTebView("Y"));
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent message) {
        // Every event goes to both base-class handlers.
        onFloatEvent(message);
        onMatchEvent(message);
    }

    private void setupViewPager(JSONArray lists) {
        // Reuse path: keeps existing fragment instances where possible, rather than recreating
        // every page.
        if (fragments.size() > 0){
            remove(fragments,lists);
            // Matching is by index after pruning. With fragments [a,c] and lists [a,c,d], i=0 and
            // i=1 refresh a and c, and i=2 appends a new fragment for d. A fragment whose type
            // differs at the same index is left untouched.
            for (int i=0; i<lists.size(); i++){
                com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(lists,i);
                String type = JsonUtils.getJsonString(object,"type");
                if (fragments.size() > i){
                    if (type.equals(fragments.get(i).getType())){
                        // Updates the existing fragment's argument bundle in place instead of
                        // replacing the fragment.
                        Bundle bundle = fragments.get(i).getArguments();
                        bundle.putString("type",type);
                        bundle.putString("come_from","room_center");
                    }
                }else {
                    fragments.add(FragmentRoomCenter.newInstance(type,"room_center"));
                }
            }
        }else {
            for (int i=0; i<lists.size(); i++){
                com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(lists,i);
                String type = JsonUtils.getJsonString(object,"type");
                fragments.add(FragmentRoomCenter.newInstance(type,"room_center"));
            }
        }


        // A new adapter is set on every call, but it shares the fragments list with the activity.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, lists));
        // Keeps up to three pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(3);
        // Tab labels come from MyPagerAdapter.getPageTitle.
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTebIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clamps the stored index to the new list. For example, if mTebIndex is 4 and lists has 3
        // entries, page 2 is selected.
        int itemcout =  mTebIndex >=  lists.size()? lists.size()-1:mTebIndex;
        viewpager.setCurrentItem(itemcout);
    }

    /**
     * Uses the iterator's remove so that entries can be dropped while iterating without a
     * ConcurrentModificationException.
     */
    private void remove(List<FragmentRoomCenter> fragments, JSONArray lists){
        for (Iterator<FragmentRoomCenter> it = fragments.iterator(); it.hasNext();){
            if (!isInArray(lists,it.next().getType())){
                it.remove();
            }
        }
    }

    /**
     * Linear scan comparing each entry's "type" string. Entries are read from the lists field, for
     * as many indices as the parameter array holds. Returns false when no entry matches.
     */
    private boolean isInArray(JSONArray lists,String type){
        for (int i=0; i<lists.size(); i++){
            com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(this.lists,i);
            if (JsonUtils.getJsonString(object,"type").equals(type)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first fragment whose getType() is the same String object as type
     * (== compares references), or -1.
     */
    public int getFragmentPosition(List<FragmentRoomCenter> fragments,String type){
        for (int i=0; i<fragments.size(); i++){
            if (type ==fragments.get(i).getType()){
                return i;
            }
        }
        return -1;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentRoomCenter> fragments;
        private JSONArray lists;

        /**
         * Stores the lists it is given without copying them.
         */
        public MyPagerAdapter(FragmentManager fm, List<FragmentRoomCenter> fragments, JSONArray lists) {
            super(fm);
            this.fragments = fragments;
            this.lists = lists;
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
            // A fragment index beyond the title array gets an empty title instead of an
            // out-of-range read.
            if (position < lists.size()){
                com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(lists,position);
                return JsonUtils.getJsonString(object,"title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by item id. Using the fragment's hashCode lets a
            // fragment that moves position still be found by its own id.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRoomCenter fragment = (FragmentRoomCenter) object;
            int id = getFragmentPosition(fragments,fragment.getType());
            if (id!=-1){
                return id;
            }
            return POSITION_NONE;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking is started here and ended in onPause, and the two calls must
        // stay paired.
        MobclickAgent.onPageStart("page_liaotianshiguanliye"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_liaotianshiguanliye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void getRequest(){
        JSONObject object = new JSONObject();
        try {
            if ("fm_room".equals(type)){
                object.put("type","fm");
            }
            // Always asks for the first page.
            object.put("page",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(
                        weak.get(),
                        WebUrl.CHAT_ROOM_LIST,
                        object,
                        handler,
                        2,false,"");
    }

    private void handler(Message msg){
        switch (msg.what){
        }
    }

    /**
     * Static so it holds no implicit reference to the activity. The weak reference lets the
     * activity be collected while a request is pending.
     */
    private static class UIHndler extends Handler {
        WeakReference<RoomCenterActivity> roomCenterRef;

        public UIHndler(RoomCenterActivity roomCenterActivity ){
            roomCenterRef = new WeakReference<>(roomCenterActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomCenterActivity roomCenterActivity = roomCenterRef.get();
            // When the activity has already been collected, the message is dropped.
            if (roomCenterActivity != null){
                roomCenterActivity.handler(msg);
            }
        }
    }
}
