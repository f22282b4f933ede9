/*
 * Shows a three-tab picker of friends, followed users and fans, and collects the picked users in
 * one list held in JsonConstants. The intent's come_from value decides what that list is and what
 * the confirm button does. For "momentsAt" the list starts as a copy of the earlier picks and is
 * posted back over EventBus. For "roomInvite" it starts empty, and its selected account ids are
 * sent in a room-invite request. Each tab fragment reports taps through onSelectFriends, which
 * changes the shared list and pushes the new count to all three fragments.
 */
package net.dalralor.dianjing.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoRoomInvite;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.fragment.FragmentRelationInvite;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FindFriendsActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Pager pages in tab order: friend, concern, fans. getItem and getFragmentPosition index into
     * this list.
     */
    List<FragmentRelationInvite> fragments = new ArrayList<>();
    /**
     * Tab descriptors, each holding a "key" and a "title". getPosition, onPageSelected and
     * getPageTitle all read them by index, so their order must match fragments.
     */
    private JSONArray tebers = new JSONArray();
    private String type = "";
    private String room_id = "";
    private String come_from = "";
    private String ids = "";

    private FragmentRelationInvite fragment_friend, fragment_concern, fragment_fans;
    private List<InfoRoomInvite> list_cur;
    private List<InfoRoomInvite> list_remove = new ArrayList<>();
    /**
     * The shared list of earlier picks. It is read when come_from is "momentsAt" and is never
     * changed in this class.
     */
    private List<InfoRoomInvite> list_all = JsonConstants.get().list_friends_select_all;
    public static WeakReference<FindFriendsActivity> weak;

    /**
     * Network replies arrive on this handler. It holds the activity only weakly, so a late reply
     * does not keep a closed screen alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        weak = new WeakReference<>(this);
        type = LXUtils.getIntentString(getIntent(), "type");
        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        initView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // list_cur is set only for the two known come_from values. Any other value leaves it null,
        // and onSelectFriends and the confirm button would then fail on it.
        if ("momentsAt".equals(come_from)) {
            JsonConstants.get().list_friends_select_cur.clear();
            list_cur = JsonConstants.get().list_friends_select_cur;
            // The cur list is cleared and then filled from list_all, so earlier picks show as
            // chosen without being added twice.
            list_cur.addAll(list_all);
        } else if ("roomInvite".equals(come_from)) {
            JsonConstants.get().list_friends_select_invite.clear();
            list_cur = JsonConstants.get().list_friends_select_invite;
        }
    }

    private void initView() {
        setActionBarTitle("选择用户");
        setupViewPager();
    }

    @OnClick({R.id.btn_left, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) return;
                if ("momentsAt".equals(come_from)) {
                    // The same shared list instance is posted, so the receiver sees exactly what
                    // was picked here.
                    EventBus.getDefault().post(new IEvent("event_select_friends", list_cur));
                    finish();
                } else if ("roomInvite".equals(come_from)) {
                    // The result is kept in the ids field because getInviteRequest reads it from
                    // there.
                    ids = getIds(list_cur);
                    getInviteRequest();
                }
                break;
        }
    }

    /**
     * Joins account_id of each entry whose select flag is true, using commas. For selected ids 3
     * and 7 the loop builds "3,7,", and the final substring drops the last comma, giving "3,7". If
     * nothing is selected it returns "".
     */
    public String getIds(List<InfoRoomInvite> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).select) {
                ids += (list.get(i).account_id) + ",";
            }
        }
        // This guard stops substring(0, -1) from being called on an empty string.
        if(ids.length()==0){
            return ids;
        }
        return ids.substring(0, ids.length() - 1);
    }

    private void addTeb(String key, String tab) {
        JSONObject teb = new JSONObject();
        teb.put("key", key);
        teb.put("title", tab);
        tebers.add(teb);
    }

    /**
     * The three tabs and three fragments are added in the same order, so tab index i always
     * matches fragment i.
     */
    private void setupViewPager() {
        tebers.clear();
        addTeb("friend", "好友");
        addTeb("concern", "关注");
        addTeb("fans", "粉丝");
        fragment_friend = FragmentRelationInvite.newInstance("friend", come_from);
        fragment_concern = FragmentRelationInvite.newInstance("concern", come_from);
        fragment_fans = FragmentRelationInvite.newInstance("fans", come_from);
        fragments.add(fragment_friend);
        fragments.add(fragment_concern);
        fragments.add(fragment_fans);
        // All three listeners send taps to the one shared list, so a user picked on any tab counts
        // toward the same total.
        fragment_friend.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite info) {
                onSelectFriends(info);
            }
        });

        fragment_concern.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite info) {
                onSelectFriends(info);
            }
        });

        fragment_fans.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite info) {
                onSelectFriends(info);
            }
        });
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers));
        // With three pages, a limit of 2 keeps every fragment alive from any position, so
        // selection state in each fragment survives tab switches.
        viewpager.setOffscreenPageLimit(2);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps type in step with the visible tab, using that tab's key.
                JSONObject teb = JsonUtils.getJsonObject(tebers, position);
                type = JsonUtils.getJsonString(teb, "key");
                SoftKeyBoardListener.get().isSoftShowing(FindFriendsActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // type comes from the intent. "fans" opens on page 2, and an unknown or empty key opens on
        // page 0.
        int m = getPosition(type);
        viewpager.setCurrentItem(m);
    }

    private void onSelectFriends(InfoRoomInvite info) {
        // When info.select is true, every entry with the same account_id is removed. Otherwise
        // info is appended, so the flag is read as the state before the tap.
        if(info.select){
            for (int i = 0; i < list_cur.size(); i++) {
                InfoRoomInvite infos = list_cur.get(i);
                if(infos.account_id == info.account_id){
                    list_cur.remove(infos);
                    // Stepping i back after a removal makes the loop check the element that moved
                    // into slot i, so matches next to each other are not skipped.
                    i--;
                }
            }
        }else{
            list_cur.add(info);
        }

        // Every fragment gets the same new total, so the count shown is the same on all tabs.
        fragment_fans.setCount(list_cur.size());
        fragment_friend.setCount(list_cur.size());
        fragment_concern.setCount(list_cur.size());
    }

    private int getPosition(String key) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject teberOJ = JsonUtils.getJsonObject(tebers, i);
            String teberKey = JsonUtils.getJsonString(teberOJ, "key");
            if (key.equals(teberKey)) {
                return i;
            }
        }
        // A key that matches no tab falls back to the first page rather than failing.
        return 0;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRelationInvite> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRelationInvite> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;
            // The stored lists are the activity's own instances, so changes to them show up in
            // this adapter.
            this.notifyDataSetChanged();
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
            // Positions past the tab list get an empty title instead of an index error.
            if (position < tebers.size()) {
                JSONObject teberOJ = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(teberOJ, "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from each fragment's identity, so every page keeps a stable id for its
            // whole life.
            return fragments.get(position).hashCode();
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentRelationInvite fragment = (FragmentRelationInvite) object;
            // A fragment whose type is still in the list keeps its index. Otherwise POSITION_NONE
            // tells the pager to drop it.
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1) {
                return position;
            } else {
                return POSITION_NONE;
            }
        }
    }

    public int getFragmentPosition(List<FragmentRelationInvite> fragments, String
            type) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentRelationInvite fragment = (FragmentRelationInvite) fragments.get(i);
            if (type.equals(fragment.getType())) {
                return i;
            }
        }
        // -1 means not found. getItemPosition turns it into POSITION_NONE.
        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_xuanzeyonghuye");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_xuanzeyonghuye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the list chosen in onCreate is cleared, so the other mode's shared selection is
        // left alone.
        if ("momentsAt".equals(come_from)) {
            JsonConstants.get().list_friends_select_cur.clear();
        } else if ("roomInvite".equals(come_from)) {
            JsonConstants.get().list_friends_select_invite.clear();
        }
    }

    public void getInviteRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("account_id", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back through handler. Case 2115 there closes the screen when status is
        // 0.
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INVITE, params, handler, 2, false, "");

    }

    private static class UIHndler extends Handler {
        WeakReference<FindFriendsActivity> activityRef;

        public UIHndler(FindFriendsActivity activity) {
            this.activityRef = new WeakReference<FindFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the reply is dropped without a call.
            FindFriendsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            //邀请
            case 2115:
                JSONObject success = (JSONObject)msg.obj;
                ToastUtils.toastShort(success.getString("message"));
                // The server message is shown in every case, but the screen closes only when
                // status is 0, so the user can try again after a failure.
                if(success.getInteger("status")==0){
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Subscribing is required because onCreate registers this activity with EventBus. Incoming
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent event) {
    }
}
