/*
 * Shows a tabbed room-management screen: on create it requests the chat-room list, and a
 * successful reply builds the tab list and one FragmentRoomCenter per tab in a ViewPager. Network
 * replies arrive as Messages on UIHndler, which holds the activity weakly and forwards them to
 * handler(msg). When the pager is rebuilt, existing fragments are reused where possible: those
 * whose type is no longer listed are dropped, and MyPagerAdapter.getItemPosition reports
 * POSITION_NONE for them so the pager discards their pages. EventBus events are forwarded to
 * onFloatEvent between registration in onCreate and unregistration in onDestroy.
 */
package net.dalralor.dianjing.ui.chatroom;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.fragment.FragmentRoomCenter;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XViewPager;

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
     * Holds the page fragments in tab order; it keeps its contents across rebuilds so that the
     * same instances can be reused.
     */
    List<FragmentRoomCenter> roomFragments = new ArrayList<>();
    /**
     * Tab descriptors; each entry supplies "type" for its fragment and "title" for its tab.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Read from the "type" intent extra; "fm_room" narrows the list request to fm rooms.
     */
    private String type = "";
    /**
     * Weakly held, so a reply that arrives after the activity has been collected is dropped.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_center);
        StatusBarUtil.setWhiteStatus(this);
        setActionBarTitle("房间管理");
        type = LXUtils.getIntentString(getIntent(), "type");
        getRequest();
        // Checking first avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        onFloatEvent(event);
    }

    private void setupViewPager(JSONArray lists) {
        // On a rebuild, stale fragments are removed first, then fragments are appended for indexes
        // past the current count. Where a fragment already exists at an index, only its "type"
        // argument is refreshed, and only if the types match.
        if (roomFragments.size() > 0) {
            remove(roomFragments, lists);
            for (int i = 0; i < lists.size(); i++) {
                String type1 = JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, i), "type");
                if (roomFragments.size()>i){
                    if (type1.equals(roomFragments.get(i).getType())){
                        roomFragments.get(i).getArguments().putString("type",type1);
                    }
                }else {
                    roomFragments.add(FragmentRoomCenter.newInstance(type1));
                }
            }
        } else {
            for (int i = 0; i < lists.size(); i++) {
                String type1 = JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, i), "type");
                roomFragments.add(FragmentRoomCenter.newInstance(type1));
            }
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), roomFragments, lists));
        // Keeps up to four pages on each side alive, so switching tabs normally does not recreate
        // the fragments.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a selected index that no longer has a fragment after the list
                // shrank.
                if (i >= roomFragments.size()) return;
                for (int j = 0; j < roomFragments.size(); j++) {
                    roomFragments.get(i).onRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Uses the iterator's remove so the list can be changed safely while it is being traversed.
     */
    private void remove(List<FragmentRoomCenter> mFragments, JSONArray arrays) {
        for (Iterator<FragmentRoomCenter> it = mFragments.iterator(); it.hasNext(); ) {
            FragmentRoomCenter fragment = it.next();
            String type = fragment.getType();
            if (!isInArray(arrays, type)) {
                it.remove();
            }
        }
    }

    private boolean isInArray(JSONArray arrays, String type) {
        for (int i = 0; i < arrays.size(); i++) {
            if (JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, i), "type").equals(type)) {
                return true;
            }
        }
        return false;
    }


    public int getFragmentPosition(List<FragmentRoomCenter> mFragments, String type) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Compares references with ==, not equals, so only the identical String instance
            // matches.
            if (type == mFragments.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentRoomCenter> fragments;
        /**
         * The title source; it can hold fewer entries than fragments, and then getPageTitle
         * returns "".
         */
        private JSONArray lists;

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
            if (position < lists.size()) {
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, position), "title");
            } else {
                return "";
            }
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment instance, so a new fragment at the same position gets
            // a new id.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRoomCenter roomCenter = (FragmentRoomCenter) object;
            int Position = getFragmentPosition(fragments, roomCenter.getType());
            if (Position != -1) {
                return Position;
            } else {
                return POSITION_NONE;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_liaotianshiguanliye");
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
        EventBus.getDefault().unregister(this);
    }

    public void getRequest() {
        JSONObject param = new JSONObject();
        try {
            if ("fm_room".equals(type)) {
                param.put("type", "fm");
            }
            // The request always asks for page 1.
            param.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to the handler field as a Message and read in handler(msg).
        LxRequest.getInstance().request(RoomCenterActivity.this, WebUrl.CHAT_ROOM_LIST, param, handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Only this message code is handled; any other code is ignored.
            case 2115:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 means success. The tabs are then taken from RoomUtitl, and "has_rooms"
                // from the response is only logged.
                if (object.getInteger("status").intValue() == 0) {
                    Logs.e("has_rooms = " + JsonUtils.getJsonString(JsonUtils.getJsonObject(object, "data"), "has_rooms"));
                    lists = RoomUtitl.get().setRoomTebView("Y");
                    setupViewPager(lists);
                } else {
                    // On failure the server's message is shown and the pager is left as it was.
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    private static class UIHndler extends Handler {

        WeakReference<RoomCenterActivity> activityRef;

        public UIHndler(RoomCenterActivity activity) {
            this.activityRef = new WeakReference<RoomCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomCenterActivity activity = activityRef.get();
            // The activity has already been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            activity.handler(msg);
        }
    }
}
