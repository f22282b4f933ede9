/*
 * Shows a chat-room list page in one of two modes, picked by the "type" intent extra: "black_room"
 * or "fm_room". onCreate derives the banner key, the tag-list key and whether a ranking strip is
 * used, shows stored banners, and starts an auto refresh that sends a settings request and a
 * room-list request. Replies come back through a weakly referenced Handler into handler(Message),
 * which swaps between the data layout and the empty state and rebuilds one ViewPager page per tag,
 * reusing fragments across refreshes. The tebers array and fragmentList are shared by the reply
 * handler, the EventBus subscriber and the pager adapter.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRoom1;
import net.welvetec.mixin.ui.home.fragment.FragmentTeam;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * A single onClick serves the search icon, both room-center views and the two ranking entries.
 */
public class RoomHomeActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.layout_data)
    CoordinatorLayout layout_data;
    @BindView(R.id.layout_ranking)
    LinearLayout layout_ranking;
    @BindView(R.id.layout_ranking1)
    LinearLayout layout_ranking1;

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.svga_my_room)
    SVGAImageView svga_my_room;

    /**
     * One page per tag, in tag order; each adapter is given this same list object, so the pager
     * sees exactly what setupViewPager leaves in it.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @BindView(R.id.action_bar)
    RelativeLayout action_bar;

    /**
     * Latest tag array from a successful reply; initTebsView may append a placeholder to it, and
     * setEmptyView reads it on failures and refresh_room_over events.
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Last selected page, kept across refreshes so the rebuilt pager reopens on the same tab,
     * clamped to the new tag count.
     */
    private int mTebIndex = 0;

    private String type = "";
    @BindView(R.id.mZBannerView)MZBannerView mZBannerView;
    @BindView(R.id.mZBannerView1)MZBannerView mZBannerView1;
    /**
     * Set by checkDataKsy: banner_key picks the banner list, teb_key the tag list inside reply
     * data, and onRanking whether the ranking strip is placed. Any other type leaves them empty
     * and false.
     */
    private String banner_key = "";
    private String teb_key = "";
    private boolean onRanking = false;

    LinearLayout rankingLayout;
    FrameLayout firstListLayout;
    TextView firstTitle;
    ImageView firstAvatar0;
    ImageView firstAvatar1;
    ImageView firstAvatar2;
    FrameLayout secondListLayout;
    TextView secondTitle;
    ImageView secondAvatar0;
    ImageView secondAvatar1;
    ImageView secondAvatar2;

    /**
     * Inflated only in fm_room mode and moved between layout_ranking and layout_ranking1, so it
     * may have at most one parent at a time.
     */
    View rankingView;

    /**
     * Holds the activity weakly so a pending network reply does not keep a finished activity
     * alive; every message ends up in handler(Message).
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_home);
        StatusBarUtil.setStatusBarColor(this, R.color.color_bg);
        action_bar.setBackgroundResource(R.color.color_bg);
        type = LXUtils.getIntentString(getIntent(),"type");

        // Must run before the banner lookup below, because it sets banner_key.
        checkDataKsy(type);

        // Banners for banner_key are looked up with the handler and code 7; the callback fills
        // both banner views, as the WHAT_LOAD_SUCCESS_SEVEN branch of handler(Message) also does
        // from a reply.
        LxStorageUtils.getBannerInfo(weak.get(), banner_key, handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray banner) {
                if (mZBannerView != null) LXUtils.setBannerAd(mZBannerView, banner, weak.get(),true,null);
                if (mZBannerView1 != null) LXUtils.setBannerAd(mZBannerView1, banner, weak.get(),true,null);
            }
        });

        initView();
        initListView();

        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Start in the data state; setEmptyView switches to the empty state later if a reply calls
        // for it.
        emptyView.setVisibility(View.GONE);
        layout_data.setVisibility(View.VISIBLE);

        iv_search.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        svga_my_room.setOnClickListener(this);
        onStartSvga();
    }

    public void onStartSvga(){
        // Stops any running playback and clears its frames, so calling this again restarts from
        // the beginning.
        svga_my_room.stopAnimation(true);
        // Posted so it runs once the view is attached. iv_right is hidden while the animation
        // plays; the animated view hides itself when it finishes, leaving iv_right, which opens
        // the same screen in onClick.
        svga_my_room.post(new Runnable() {
            @Override
            public void run() {
                iv_right.setVisibility(View.GONE);
                SvgaUtils.getInstance().startAssets(weak.get(), svga_my_room, "svga_my_room.svga", 1, new SVGACallback() {
                    @Override
                    public void onPause() {}

                    @Override
                    public void onFinished() {
                        svga_my_room.setVisibility(View.GONE);
                        svga_my_room.stopAnimation(true);
                    }

                    @Override
                    public void onRepeat() {}

                    @Override
                    public void onStep(int frame, double percentage) {
                        // From 96% of the way through (for example, frame 96 of 100) the static
                        // icon is shown again, so it is already visible when onFinished hides the
                        // animation view.
                        if(percentage>=0.96){
                            iv_right.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    private void checkDataKsy(String type){
        // black_room clears both ranking hosts and never inflates rankingView; fm_room inflates it
        // here. Other values change nothing, so banner_key and teb_key stay empty.
        if("black_room".equals(type)){
            setActionBarTitle("组队开黑");
            banner_key = "black";
            teb_key = "game_tag_list";
            onRanking = false;

            layout_ranking.removeAllViews();
            layout_ranking1.removeAllViews();
        }else if("fm_room".equals(type)){
            setActionBarTitle("电台");
            banner_key = "fm";
            teb_key = "fm_tag_list";
            onRanking = true;
            initRankingView();
        }
    }

    private void initRankingView(){
        // Inflated with a null parent so it starts detached and can be added to either host
        // layout.
        rankingView = LayoutInflater.from(weak.get()).inflate(R.layout.include_layout_ranking_tow, null);
        rankingLayout = rankingView.findViewById(R.id.layout);
        firstListLayout = rankingView.findViewById(R.id.ll_first_list);
        firstTitle = rankingView.findViewById(R.id.tv_first_title);
        firstAvatar0 = rankingView.findViewById(R.id.iv_first_avatar0);
        firstAvatar1 = rankingView.findViewById(R.id.iv_first_avatar1);
        firstAvatar2 = rankingView.findViewById(R.id.iv_first_avatar2);
        secondListLayout = rankingView.findViewById(R.id.ll_second_list);
        secondTitle = rankingView.findViewById(R.id.tv_second_title);
        secondAvatar0 = rankingView.findViewById(R.id.iv_second_avatar0);
        secondAvatar1 = rankingView.findViewById(R.id.iv_second_avatar1);
        secondAvatar2 = rankingView.findViewById(R.id.iv_second_avatar2);

        // Both entries go to onClick, which opens the ranking screen with a key chosen by the
        // clicked view id.
        firstListLayout.setOnClickListener(this);
        secondListLayout.setOnClickListener(this);
    }

    /**
     * 设置榜单
     */
    private void checkDataRankOrOwn(JSONObject obj){
        // Called with the data of a WHAT_LOAD_SUCCESS_TWO reply. The row is hidden unless both the
        // guard and the star lists have at least one entry; otherwise each RoomUtitl call fills
        // three avatar views from its list.
        if("fm_room".equals(type)){
            JSONArray guard = JsonUtils.getJsonArray(obj, "guard_rank");//守护榜
            JSONArray star = JsonUtils.getJsonArray(obj, "star_rank");//明星榜

            if(guard.size()==0||star.size()==0){
                rankingLayout.setVisibility(View.GONE);
            }else{
                rankingLayout.setVisibility(View.VISIBLE);
                firstTitle.setText("守护榜");
                secondTitle.setText("明星榜");

                RoomUtitl.get().setHeaderView(weak.get(), firstAvatar0, firstAvatar1, firstAvatar2, null, guard);
                RoomUtitl.get().setHeaderView(weak.get(), secondAvatar0, secondAvatar1, secondAvatar2, null, star);
            }
        }
    }

    /**
     * 设置无数据提示页面
     * @param result 列表数据
     * @param resId 提示图片
     * @param msg 提示文字
     */
    private void setEmptyView(JSONArray result,int resId,String msg){
        // Three outcomes. No entries, or exactly one entry whose id is -1, shows the empty state
        // with the given image and text; anything else shows the data layout. Example: tags []
        // become [{id:-1,title:""}] in initTebsView, so a later call here with that array takes
        // the empty branch.
        if(result.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
            // The ranking strip follows the visible area: layout_ranking1 in the empty state,
            // layout_ranking otherwise. Both hosts are cleared first, because a view that still
            // has a parent cannot be added again.
            if(onRanking){
                layout_ranking.removeAllViews();
                layout_ranking1.removeAllViews();
                layout_ranking1.addView(rankingView);
            }
            tv_empty.setText(msg);
            LXUtils.setImageLocal(weak.get(), resId,load_failed);
        }else if(result.size()==1){
            JSONObject obj = JsonUtils.getJsonObject(result, 0);

            int id = JsonUtils.getJsonInteger(obj, "id");
            // id -1 marks the placeholder page that initTebsView adds, not a real tag.
            if(id==-1){
                emptyView.setVisibility(View.VISIBLE);
                layout_data.setVisibility(View.GONE);
                if(onRanking){
                    layout_ranking.removeAllViews();
                    layout_ranking1.removeAllViews();
                    layout_ranking1.addView(rankingView);
                }
                tv_empty.setText(msg);
                LXUtils.setImageLocal(weak.get(), resId,load_failed);
            }else{
                emptyView.setVisibility(View.GONE);
                layout_data.setVisibility(View.VISIBLE);
                if(onRanking){
                    layout_ranking.removeAllViews();
                    layout_ranking1.removeAllViews();
                    layout_ranking.addView(rankingView);
                }
            }
        }else{
            emptyView.setVisibility(View.GONE);
            layout_data.setVisibility(View.VISIBLE);
            if(onRanking){
                layout_ranking.removeAllViews();
                layout_ranking1.removeAllViews();
                layout_ranking.addView(rankingView);
            }
        }
    }

    private void initListView() {
        // autoRefresh runs the listener below, which sends both requests; load-more is off because
        // getRequest only asks for page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSettingRequest();
                getRequest();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Remembered so initTebsView can reselect this page after a refresh replaces the
                // adapter.
                mTebIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void initTebsView(JSONArray tags){
        // With no tags, the tab strip is hidden and a placeholder with id -1 and an empty title is
        // appended, so the pager still gets one page. The array is changed in place, so the
        // caller's tebers holds the placeholder too.
        if(tags.size()==0){
            tabers.setVisibility(View.GONE);
            JSONObject obj = new JSONObject();
            obj.put("id",-1);
            obj.put("title","");
            tags.add(obj);
        }else{
            tabers.setVisibility(View.VISIBLE);
        }

        // Fragments are reused by position. A kept fragment whose tag id differs gets its
        // arguments bundle rewritten. Extra tags get new fragments, fragments past the last tag
        // are dropped, and remove() then drops any fragment whose tag id is not in tags.
        setupViewPager(tags);

        // tags has at least one entry here, so the clamped index is never negative. Example: tab 3
        // was selected and the new list has 2 tags, so page 1 is shown.
        int mTebidx = mTebIndex;
        if(mTebIndex >= tags.size()){
            mTebidx = tags.size() - 1;
        }
        viewpager.setCurrentItem(mTebidx);//跳转制定item
    }

    private void setupViewPager(JSONArray tags){
        // A tag without an id key counts as tag id 0 here and in isInArray; a fragment without a
        // tag_id argument also reads 0 in remove.
        if(fragmentList.size()>0){
            for(int i=0;i<tags.size();i++){
                JSONObject obj = tags.getJSONObject(i);
                int tag_id = 0;
                if(obj.containsKey("id")){
                    tag_id = obj.getInteger("id");
                }
                // A type other than black_room or fm_room adds no fragments, which leaves the
                // pager empty.
                if("black_room".equals(type)){
                    if(fragmentList.size()>i){
                        if( ((FragmentTeam)fragmentList.get(i)).getTag_id() != tag_id){
                            fragmentList.get(i).getArguments().putInt("tag_id",tag_id);
                        }
                    }else{
                        fragmentList.add(FragmentTeam.newInstance(tag_id));
                    }
                }else if("fm_room".equals(type)){
                    if(fragmentList.size()>i){
                        if( ((FragmentRoom1)fragmentList.get(i)).getTag_id() != tag_id ){
                            Bundle args = fragmentList.get(i).getArguments();
                            args.putString("type","fm");
                            args.putInt("tag_id",tag_id);
                        }
                    }else{
                        fragmentList.add(FragmentRoom1.newInstance("fm", tag_id));
                    }
                }
            }
            while(fragmentList.size()>tags.size()){
                fragmentList.remove(fragmentList.size()-1);
            }
        }else{
            for(int i=0;i<tags.size();i++){
                JSONObject obj = tags.getJSONObject(i);
                int tag_id = 0;
                if(obj.containsKey("id")){
                    tag_id = obj.getInteger("id");
                }
                if("black_room".equals(type)){
                    fragmentList.add(FragmentTeam.newInstance(tag_id));
                }else if("fm_room".equals(type)){
                    fragmentList.add(FragmentRoom1.newInstance("fm", tag_id));
                }
            }
        }

        // Runs after the positional pass, so fragments whose arguments were just rewritten already
        // carry a tag id found in tags and are kept.
        remove(fragmentList,tags);

        // A new adapter is built on every refresh and shares fragmentList and tags by reference.
        // The offscreen limit keeps up to four pages on each side of the current one alive, and
        // setupWithViewPager builds the tabs from getPageTitle.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), type, fragmentList, tags);
        viewpager.setAdapter(adapter);             //通过PagerAdapter将数据和View绑定
        viewpager.setOffscreenPageLimit(4);        //设置tablayout的缓存个数
        tabers.setupWithViewPager(viewpager);      //关联tablayout和viewpager
    }

    private void remove(List<Fragment> fragments, JSONArray tags){
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            int tag_id = fragment.getArguments().getInt("tag_id", 0);
            boolean isInArray = isInArray(tags, tag_id);
            if(!isInArray){
                iterator.remove();
            }
        }
    }

    private boolean isInArray(JSONArray tags, int tag_id){
        // Returns on the first id match; tags without an id compare as 0.
        for(int i=0;i<tags.size();i++){
            JSONObject obj = tags.getJSONObject(i);
            int tag_ids = 0;
            if(obj.containsKey("id")){
                tag_ids = obj.getInteger("id");
            }

            if(tag_ids==tag_id){
                return true;
            }
        }

        return false;
    }

    /**
     * Pager over the shared fragment list; each page's title comes from the tag at the same index.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private JSONArray tebers;
        private String type = "";

        public MyPagerAdapter(FragmentManager fm, String type, List<Fragment> fragments, JSONArray tebers) {
            super(fm);
            this.type = type;
            this.fragments = fragments;
            this.tebers = tebers;

            this.notifyDataSetChanged();    //刷新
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
            // Positions past the tag array get an empty title, as does the placeholder tag.
            if(position<tebers.size()){
                JSONObject obj = tebers.getJSONObject(position);
                String title = "";
                if(obj.containsKey("title")){
                    title = obj.getString("title");
                }
                return title;
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names each fragment it adds after this id and looks that name
            // up before calling getItem. A reused fragment instance keeps its page; a new instance
            // gets a new name.
            return fragments.get(position).hashCode();
        }

        //getItemPosition 通过notifyDataSetChanged刷新数据时调用
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Looks up the page's tag id in the current list. If it is gone, POSITION_NONE tells
            // the pager to drop that page on notifyDataSetChanged.
            int position = POSITION_NONE;
            FragmentTeam fragment = (FragmentTeam) object;
            int tag_id = fragment.getTag_id();
            int indexPos = getFragmentPosition(type, fragments, tag_id);
            if(indexPos!=-1){
                position = indexPos;
            }
            return position;
        }
    }

    public int getFragmentPosition(String type, List<Fragment> fragments, int tag_id){
        // Returns the first index whose fragment has this tag id, or -1. The cast follows type:
        // FragmentTeam for black_room, FragmentRoom1 for every other value.
        int index = -1;
        for(int i=0;i<fragments.size();i++){
            if("black_room".equals(type)){//组队
                int fragmentTag_id = ((FragmentTeam)fragments.get(i)).getTag_id();
                if(tag_id == fragmentTag_id){
                    index = i;
                    break;
                }
            }else{
                int fragmentTag_id = ((FragmentRoom1)fragments.get(i)).getTag_id();
                if(tag_id == fragmentTag_id){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // refresh_room_over with the string "null" as payload triggers setEmptyView, which still
        // keeps the data layout if tebers holds real tags.
        switch (event.getType()) {
            case "refresh_room_over"://刷新聊天室完成
                String typeCode = (String) event.getObject();
                if("null".equals(typeCode)){
                    setEmptyView(tebers, R.mipmap.ic_status_empty_fail,"聊天室打烊中~");
                }
                break;
        }

        // Every event, whatever its type, is also passed to the two base-class handlers.
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // black_room reports its own page name and every other type reports the radio page name.
        // onPause ends the same name, so start and end calls stay paired.
        if("black_room".equals(type)){
            MobclickAgent.onPageStart("page_zuduikaiheiye");
        }else {
            MobclickAgent.onPageStart("page_diantaiye");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if("black_room".equals(type)){
            MobclickAgent.onPageEnd("page_zuduikaiheiye");
        }else {
            MobclickAgent.onPageEnd("page_diantaiye");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so no reply is handled after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_right://进入房间中心
            case R.id.svga_my_room:
                // Repeated fast taps are ignored. When checkGoNext returns true, the room center
                // is not opened.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (TouristUtils.get().checkGoNext(weak.get(), "", "")) {
                    return;
                }
                openActivityWithExtra(RoomCenterActivity.class, "type", type);
                break;
            case R.id.iv_search://搜索
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(HomeSearchActivity.class);
                break;
            case R.id.ll_first_list://守护榜
            case R.id.ll_second_list://明星榜
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The ranking screen gets the room type and a key that RoomUtitl derives from the
                // type and the clicked entry's id.
                openActivityWithTwoExtras(RoomRankingFmActivity.class, "type", type, "key", RoomUtitl.get().getRankingKey(type, v.getId()));
                break;
        }
    }

    public void getSettingRequest() {
        // Sent with an empty body and request code 1; if it fails, the WHAT_LOAD_FAIL branch shows
        // the closed state.
        org.json.JSONObject json = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SETTING_INFO, json, handler, 1, false, "");
    }

    public void getRequest() {
        // Only page 1 is requested; fm_room adds type fm and black_room sends no type. The catch
        // is needed because org.json put declares JSONException.
        org.json.JSONObject json = new org.json.JSONObject();

        try {
            if("fm_room".equals(type)){
                json.put("type","fm");
            }
            json.put("page",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_LIST, json, handler, 2, false, "");
    }

    private void handler(Message msg){
        JSONObject json;
        switch (msg.what){
            // On failure msg.obj holds the request URL. Only a failed settings request switches to
            // the empty state, but every failure ends the refresh animation.
            case Constants.WHAT_LOAD_FAIL://失败
                String url = (String) msg.obj;
                if(WebUrl.CHAT_SETTING_INFO.equals(url)){
                    setEmptyView(tebers, R.mipmap.ic_status_empty_fail,"聊天室打烊中~");
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // On status 0, the tag list under teb_key in data replaces tebers, the data layout is
            // shown with the ranking strip in layout_ranking, and the pager is rebuilt. On any
            // other status, the server message is toasted and the empty state is tried with the
            // previous tebers.
            case Constants.WHAT_LOAD_SUCCESS://标签列表
                json = (JSONObject) msg.obj;
                if(json.getInteger("status")==0) {
                    tebers = JsonUtils.getJsonArray(JsonUtils.getJsonObject(json, "data"), teb_key);

                    emptyView.setVisibility(View.GONE);
                    layout_data.setVisibility(View.VISIBLE);
                    if(onRanking){
                        layout_ranking.removeAllViews();
                        layout_ranking1.removeAllViews();
                        layout_ranking.addView(rankingView);
                    }
                    initTebsView(tebers);
                }else{
                    ToastUtils.toastShort(json.getString("message"));
                    setEmptyView(tebers, R.mipmap.ic_status_empty_fail,"聊天室打烊中~");
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // Banner reply: data is stored through LxStorageUtils, and the list under banner_key
            // goes to both banner views.
            case Constants.WHAT_LOAD_SUCCESS_SEVEN://轮播图
                json = (JSONObject) msg.obj;
                if(json.getInteger("status")==0) {
                    JSONObject data = JsonUtils.getJsonObject(json, "data");
                    LxStorageUtils.saveBannerInfo(weak.get(), data);

                    JSONArray banner = JsonUtils.getJsonArray(data, banner_key);
                    if (mZBannerView != null) LXUtils.setBannerAd(mZBannerView, banner, weak.get(),true,null);
                    if (mZBannerView1 != null) LXUtils.setBannerAd(mZBannerView1, banner, weak.get(),true,null);
                }else{
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            // Ranking reply: data goes to checkDataRankOrOwn, which acts only in fm_room mode.
            case Constants.WHAT_LOAD_SUCCESS_TWO://榜单信息
                json = (JSONObject) msg.obj;
                if(json.getInteger("status")==0) {
                    JSONObject data = JsonUtils.getJsonObject(json, "data");
                    checkDataRankOrOwn(data);
                }else{
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; once the activity has been
     * collected, messages are dropped.
     */
    private static class UIHndler extends Handler{
        WeakReference<RoomHomeActivity> activityRef;
        public UIHndler(RoomHomeActivity activity) {
            activityRef = new WeakReference<RoomHomeActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomHomeActivity activity = activityRef.get();
            if(activity != null){
                activity.handler(msg);
            }
        }
    }
}
