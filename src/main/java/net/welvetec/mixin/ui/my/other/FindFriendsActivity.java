/*
 * Lets the user pick accounts from three relation tabs (friend, concern, fans), each a
 * FragmentRelationInvite page in a ViewPager. Depending on the come_from extra, it then either
 * posts the picks over EventBus or sends a room invite. Every tab reports a tapped entry through
 * onSelectFriends, which adds it to or removes it from list_cur and pushes the new total to all
 * three pages. list_cur belongs to the JsonConstants singleton, not to the activity: onCreate
 * picks and clears it, and onDestroy clears it again. The invite reply returns through a Handler
 * that holds the activity only weakly.
 */
package net.welvetec.mixin.ui.my.other;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoRoomInvite;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.fragment.FragmentRelationInvite;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 选择好友
 */
public class FindFriendsActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    //fragment列表
    List<FragmentRelationInvite> fragmentList=new ArrayList<>();

    /**
     * The three pages are kept as fields so each can get the shared select listener and later
     * receive the selected count.
     */
    private FragmentRelationInvite fragment_friend;
    private FragmentRelationInvite fragment_concern;
    private FragmentRelationInvite fragment_fans;

    /**
     * Tab descriptors in page order, each a JSON object with "key" and "title"; used for page
     * titles, the start page and mapping a selected page back to its key.
     */
    private JSONArray tebers=new JSONArray();
    /**
     * Start tab key from the intent, later overwritten with the key of whichever page is selected;
     * an empty or unknown key opens page 0.
     */
    private String type="";
    private String room_id="";

    /**
     * Only "momentsAt" and "roomInvite" act; with any other value list_cur is never assigned and
     * the confirm button does nothing.
     */
    private String come_from="";

    private List<InfoRoomInvite> list_cur;
    /**
     * Comma-joined account ids, rebuilt from list_cur just before each invite request.
     */
    private String ids="";

    private List<InfoRoomInvite> list_remove=new ArrayList<>();
    /**
     * Shared list read when the activity object is constructed; in momentsAt mode all of its
     * entries become the starting selection.
     */
    private List<InfoRoomInvite> list_all= JsonConstants.get().list_friends_select_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);

        this.type=LXUtils.getIntentString(getIntent(),"type");
        this.come_from=LXUtils.getIntentString(getIntent(),"come_from");//momentsAt 动态@好友，   roomInvite 用户邀请进房
        this.room_id=LXUtils.getIntentString(getIntent(),"room_id");//房间号

        // initView runs after the extras are read because the pages are built with come_from and
        // the start page comes from type.
        initView();

        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if("momentsAt".equals(come_from)){//圈子@好友
            // The shared list may still hold an earlier screen's picks, so it is emptied first;
            // copying list_all in then makes every entry start selected.
            JsonConstants.get().list_friends_select_cur.clear();
            this.list_cur=JsonConstants.get().list_friends_select_cur;
            this.list_cur.addAll(list_all);//首次进入，全选
        }else if("roomInvite".equals(come_from)){//用户邀请进房
            // Invite mode starts with nothing selected.
            JsonConstants.get().list_friends_select_invite.clear();
            this.list_cur=JsonConstants.get().list_friends_select_invite;
        }
    }

    private void initView(){
        setActionBarTitle("选择用户");

        setupViewPager();
    }

    @OnClick({R.id.btn_left, R.id.btn_sure})
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_left) {//返回
            if(ClickUtils.isFastClick()) return;
            finish();
        }else if(vId == R.id.btn_sure){
            if(ClickUtils.isFastClick()) return;
            if("momentsAt".equals(come_from)){//动态@好友
                // The event carries the shared list object itself, which onDestroy later clears.
                EventBus.getDefault().post(new IEvent("event_select_friends", list_cur));
                finish();
            }else if("roomInvite".equals(come_from)){//用户邀请进房
                // Only entries whose select flag is set end up in ids.
                this.ids=getIds(this.list_cur);
                getInviteRequest();
            }
        }
    }

    /**
     * Joins the account_id of every selected entry with commas, e.g. selected ids 12 and 40 give
     * "12,40"; with no selection it returns an empty string.
     */
    public String getIds(List<InfoRoomInvite> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            InfoRoomInvite bean = list.get(i);
            if (bean.select) {
                str = str + bean.account_id + ",";
            }
        }
        //去掉最后一个逗号
        if (str.length() != 0)
            str = str.substring(0, str.length() - 1);
        return str;
    }

    private void addTeb(String key,String title){
        JSONObject obj=new JSONObject();
        obj.put("key",key);
        obj.put("title",title);
        this.tebers.add(obj);
    }

    private void setupViewPager(){

        //头部菜单项
        this.tebers.clear();
        // The order of these calls sets the tab order and must match the order fragments are added
        // to fragmentList, since both are read by index.
        addTeb("friend","好友");
        addTeb("concern","关注");
        addTeb("fans","粉丝");


        //主页
        fragment_friend =FragmentRelationInvite.newInstance("friend", come_from);
        fragment_concern =FragmentRelationInvite.newInstance("concern", come_from);
        fragment_fans =FragmentRelationInvite.newInstance("fans", come_from);

        //主页
        fragmentList.add(fragment_friend);
        fragmentList.add(fragment_concern);
        fragmentList.add(fragment_fans);


        // All three pages share one callback, so a pick on any tab lands in the same list_cur.
        fragment_friend.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite bean) {
                onSelectFriends(bean);
            }
        });
        fragment_concern.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite bean) {
                onSelectFriends(bean);
            }
        });
        fragment_fans.setInterfaceListener(new FragmentRelationInvite.OnInterfaceListener() {
            @Override
            public void onSelect(InfoRoomInvite bean) {
                onSelectFriends(bean);
            }
        });

        // The adapter keeps references to the same fragmentList and tebers, not copies.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, this.tebers));
        // With three pages a limit of 2 keeps every page attached while switching tabs.
        viewpager.setOffscreenPageLimit(2);//预加载页面（3个）
        tabers.setupWithViewPager(viewpager);// 将TabLayout和ViewPager关联起来
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps the page index back to its tab key, e.g. index 1 gives "concern".
                JSONObject targetObj=JsonUtils.getJsonObject(tebers, i);
                type = JsonUtils.getJsonString(targetObj,"key");

                SoftKeyBoardListener.get().isSoftShowing(weak.get());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // getPosition turns the start key into an index, e.g. "fans" gives 2.
        viewpager.setCurrentItem(getPosition(type));//默认显示位置（位置 第几项开始）

    }

    /**
     * An entry whose select flag is set is removed from list_cur, every copy with the same
     * account_id; an unset one is appended. Each page is then told the new list size.
     */
    private void onSelectFriends(InfoRoomInvite bean){

        if(bean.select) {
            for (int i = 0; i < this.list_cur.size(); i++) {
                InfoRoomInvite bean_2=this.list_cur.get(i);
                if (bean_2.account_id == bean.account_id) {
                    this.list_cur.remove(bean_2);
                    // remove shifts later entries down, so stepping i back makes the next pass
                    // check the element that moved into slot i; e.g. removing index 3 of 5
                    // re-checks the old index 4 at 3.
                    i--;
                }
            }
        }else{
            this.list_cur.add(bean);
        }

        // Every page shows the same total, whichever tab made the change.
        fragment_fans.setCount(this.list_cur.size());
        fragment_friend.setCount(this.list_cur.size());
        fragment_concern.setCount(this.list_cur.size());
    }


    /**
     * Linear search over tebers; a key that matches nothing gives 0, so the first tab opens.
     */
    private int getPosition(String type){
        for(int i=0;i<this.tebers.size();i++){
            JSONObject teb=JsonUtils.getJsonObject(this.tebers,i);
            if(type.equals(JsonUtils.getJsonString(teb,"key"))){
                return i;
            }
        }
        return 0;
    }

    /**
     * 根据key查找fragment索引
     * @param fragments
     * @param key
     * @return
     */
    public int getFragmentPosition(List<FragmentRelationInvite> fragments, String key) {
        for (int i = 0; i < fragments.size(); i++) {
            if(key.equals(fragments.get(i).getType())){
                return i;
            }
        }
        // -1 means no fragment has that type; the adapter turns it into POSITION_NONE.
        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name opened here is closed with the same name in onPause, so each visible
        // stretch is recorded once.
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

        SoftKeyBoardListener.get().release();

        EventBus.getDefault().unregister(this);

        // Emptying the shared list here means the next screen of the same mode starts from a clean
        // selection.
        if("momentsAt".equals(come_from)){//动态@好友
            JsonConstants.get().list_friends_select_cur.clear();
        }else if("roomInvite".equals(come_from)){//用户邀请进房
            JsonConstants.get().list_friends_select_invite.clear();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {

    }

    /**
     * 接管ViewPager的getItem,设置刷新某一个fragment
     * 思路：申请创建FragmentPagerAdapter时，手动写上所有fragment及tab页面的title，
     * getItem时向fragmentList提取对应的fragment
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

        /**
         * Same list and array objects as the activity's fields.
         */
        private List<FragmentRelationInvite> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRelationInvite> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers=tebers;

            notifyDataSetChanged();//刷新
        }

        @Override
        public Fragment getItem(int i) {

            // Returns the prebuilt fragment; FragmentPagerAdapter calls this only when no fragment
            // with the item's id is already attached.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if(position<this.tebers.size()) {
                JSONObject teb=JsonUtils.getJsonObject(this.tebers, position);
                return JsonUtils.getJsonString(teb,"title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds the tag it uses to find an attached fragment from this
            // id, so the fragment object's hashCode ties the tag to that instance.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Locates the fragment by its type: its index keeps it in place on
            // notifyDataSetChanged, and POSITION_NONE makes the ViewPager drop it.
            FragmentRelationInvite mFragment=(FragmentRelationInvite)object;
            int index_fragment= getFragmentPosition(this.fragments, mFragment.getType());
            if(index_fragment!=-1) {
                return index_fragment;
            }else {
                return POSITION_NONE;
            }
        }
    }

    public void getInviteRequest(){
        // Body holds the room id and the comma-joined ids from getIds.
        org.json.JSONObject obj=new org.json.JSONObject();
        try {
            obj.put("room_id",this.room_id);
            obj.put("account_id",this.ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler, whose switch shows the result.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_INVITE, obj, handler,2, false,"");
    }

    /**
     * Created when the activity object is constructed, so it exists before any request is sent.
     */
    private Handler handler=new FindFriendsActivity.UIHndler(this);
    /**
     * Static and weakly referenced so that queued messages do not keep a finished activity alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<FindFriendsActivity> activityRef;

        public UIHndler(FindFriendsActivity activity) {
            this.activityRef = new WeakReference<FindFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 要做的事情
            FindFriendsActivity activity = activityRef.get();
            // A message arriving after the activity was collected is ignored.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    private void handler(Message msg){
        switch (msg.what) {

            case Constants.WHAT_LOAD_SUCCESS_TWO://邀请
                JSONObject obj_4=(JSONObject) msg.obj;
                // The server message is always shown; the screen closes only when status is 0.
                ToastUtils.toastShort(obj_4.getString("message"));
                if(obj_4.getInteger("status")==0){
                    finish();
                }
                break;

        }
    }

}
