/*
 * Shows a chat room's ranking in a fragment, in one of two modes picked by the type argument: a
 * day, week or month board for "charm" or "reward", or a guard board tied to the room's host. The
 * first autoRefresh, pull-to-refresh and tab clicks all lead to getRequest or getGuardRequest,
 * which hand the request to LxRequest together with handler. Replies come back as Messages through
 * UIHndler into handler(Message), which fills the header, the list rows and the viewer's own-rank
 * bar. list_data, rank_info, my_status and my_is_guard are shared between reply handling and the
 * click listeners, so the guard buttons act on the last loaded reply. The arguments must be read
 * before initView, because the header layout depends on the type.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomRankingGuardList;
import net.welvetec.mixin.adapter.AdapterRoomRankingList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.shop.NobleLimitsActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FragmentInRanking extends BaseFragment {
    /**
     * Kept from onCreateView so the header builders can inflate with it; they fall back to
     * LayoutInflater.from(getContext()) when it is null.
     */
    private LayoutInflater inflater;
    /**
     * view is the inflated fragment root returned from onCreateView; header is the single list
     * header added once in initView, either the top-three block or the guard block.
     */
    private View view,header;

    /**
     * Rows backing the current adapter. setListView only appends to it, so every successful reply
     * clears it first; without that, each refresh would repeat the earlier rows.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Explanation text from the last guard reply, shown by the guard info dialog; it stays empty
     * until a guard reply arrives.
     */
    private String rank_info = "";
    /**
     * Indexed by mTebIndex to fill the time_type request parameter, so the tab order 0, 1, 2 must
     * match this array's order.
     */
    private String[] time_type = new String[]{"day","week","month"};
    // 0:day/1:week/2:month
    private int mTebIndex = 0;

    /**
     * Replaced from the arguments in onCreateView. charm and reward pick the tabbed board, guard
     * picks the guard request, and any other value gets the guard header together with the tabbed
     * request.
     */
    private String input_type = "charm";
    private String input_room_id = "";
    /**
     * Host id, avatar and name are passed on unchanged in requests and onRushRanking events; the
     * host id is also compared with my_acc_id to tell whether the viewer is the host.
     */
    private String input_host_id = "";
    private String input_host_avatar = "";
    private String input_host_name = "";
    /**
     * my_status and my_is_guard are copied from my_guard in each guard reply and read by the
     * become-guard buttons; until the first guard reply they are empty, so a click then posts
     * onRushRanking rather than joining.
     */
    private String my_status = "";
    private String my_is_guard = "";
    /**
     * Account id read through LxStorageUtils under account_id, compared with input_host_id in the
     * guard views.
     */
    private String my_acc_id = "";

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.ll_teber_in)
    LinearLayout ll_teber_in;
    @BindView(R.id.ll_day_list)
    LinearLayout ll_day_list;
    @BindView(R.id.ll_week_list)
    LinearLayout ll_week_list;
    @BindView(R.id.ll_month_list)
    LinearLayout ll_month_list;
    @BindView(R.id.tv_day_list)
    TextView tv_day_list;
    @BindView(R.id.tv_week_list)
    TextView tv_week_list;
    @BindView(R.id.tv_month_list)
    TextView tv_month_list;
    @BindView(R.id.v_day_Line)
    View v_day_Line;
    @BindView(R.id.v_week_Line)
    View v_week_Line;
    @BindView(R.id.v_month_Line)
    View v_month_Line;

    @BindView(R.id.ll_become_guard)
    LinearLayout ll_become_guard;
    @BindView(R.id.tv_become_guard_desc)
    TextView tv_become_guard_desc;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    /**
     * Bar showing the viewer's own rank; handler and the set*View methods switch it on and off for
     * each reply.
     */
    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;
    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;
    @BindView(R.id.tv_my_ranking)
    TextView tv_my_ranking;
    @BindView(R.id.tv_my_value)
    TextView tv_my_value;
    @BindView(R.id.tv_my_differ)
    TextView tv_my_differ;
    @BindView(R.id.tv_my_guard_desc)
    TextView tv_my_guard_desc;
    @BindView(R.id.tv_my_invisible)
    TextView tv_my_invisible;

    /******** top three *********/
    LinearLayout topContainer1,topContainer2,topContainer3;
    FrameLayout topVipLayout1,topVipLayout2,topVipLayout3;
    TextView topNickname1,topValue1,topVipText1,topNickname2,topValue2,topVipText2,topNickname3,topValue3,topVipText3;
    ImageView topAvatar1,topVipIcon1,topNoble1,topAvatar2,topVipIcon2,topNoble2,topAvatar3,topVipIcon3,topNoble3;
    /**
     * Rebuilt on every successful reply in setListView; only one of adapter and guard_adapter is
     * used, according to input_type.
     */
    private AdapterRoomRankingList adapter;
    private AdapterRoomRankingGuardList guard_adapter;

    /******** view *********/
    TextView toGuardDesc,toGuardButton,guardNickname,guardValue,guardRanking,guardDesc,guardInfo;
    LinearLayout noGuardLayout,guardRankingLayout;
    ImageView guardAvatar;

    /**
     * Created with the fragment, so it is bound to the Looper of the thread that constructs it;
     * its queue is cleared in onDestroy.
     */
    private Handler handler = new UIHndler(this);

    public String getType() {
        return input_type;
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued reply does not keep a discarded
     * fragment in memory; once the fragment is collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInRanking> fragmentRef;
        public UIHndler(FragmentInRanking fragment) {
            fragmentRef = new WeakReference<FragmentInRanking>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentInRanking fragment = fragmentRef.get();
            if(fragment!=null){
                fragment.handler(msg);
            }
        }
    }

    /**
     * Stores the five values in the argument Bundle, which Android keeps across fragment
     * recreation; onCreateView reads them back with empty-string defaults.
     */
    public static FragmentInRanking newInstance(String type,String room_id,String host_id,String host_avatar,String host_name) {
        FragmentInRanking fragment = new FragmentInRanking();
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putString("room_id",room_id);
        args.putString("host_id",host_id);
        args.putString("host_avatar",host_avatar);
        args.putString("host_name",host_name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views first, then reads the arguments, then builds the header and starts loading;
     * initView and initListView both branch on input_type, so the reads must come before them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_in_ranking, container, false);
        ButterKnife.bind(this, view);
        input_type = getArguments().getString("type","");
        input_room_id = getArguments().getString("room_id","");
        input_host_id = getArguments().getString("host_id","");
        input_host_avatar = getArguments().getString("host_avatar","");
        input_host_name = getArguments().getString("host_name","");
        my_acc_id = LxStorageUtils.getUserInfo(getContext(),"account_id");
        initView();
        initListView();
        return view;
    }


    private void initView(){
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail,load_failed);

        // Only the tabbed boards show the day/week/month bar; every other type hides it and uses
        // the guard header.
        if("reward".equals(input_type)||"charm".equals(input_type)){
            ll_teber_in.setVisibility(View.VISIBLE);
            initTopThreeView();
        }else {
            //守护
            ll_teber_in.setVisibility(View.GONE);
            initGuardView();
        }
    }

    /**
     * Builds the guard header, made up of the no-guard panel with its join button, the host's
     * avatar, name, value and level, and an info link; setGuardHeaderView and handler fill it
     * later.
     */
    private void initGuardView() {
        if(inflater==null){
            inflater = LayoutInflater.from(getContext());
        }
        // Added once here, before setListView ever calls setAdapter, which older ListView versions
        // require for header views.
        header  = inflater.inflate(R.layout.include_popup_ranking_guard,null);
        listView.addHeaderView(header);

        noGuardLayout = header.findViewById(R.id.ll_no_guard_data);
        toGuardDesc = header.findViewById(R.id.tv_to_guard_desc);
        toGuardButton = header.findViewById(R.id.tv_to_guard);

        guardAvatar = header.findViewById(R.id.iv_avatar);
        guardNickname = header.findViewById(R.id.tv_nickname);
        guardValue = header.findViewById(R.id.tv_value);

        guardRankingLayout = header.findViewById(R.id.ll_ranking);
        guardRanking = header.findViewById(R.id.tv_ranking);
        guardDesc = header.findViewById(R.id.tv_guard_desc);
        guardInfo = header.findViewById(R.id.tv_guard_info);

        toGuardDesc.setText("主持还未有人守护,赶快加入守护吧\n（打赏任意礼物即可加入守护团）");

        // Opens the explanation dialog with rank_info from the latest guard reply; the fast-click
        // check drops repeated taps.
        guardInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtras(DialogExplainNormal.class,
                        "title","榜单说明",
                        "message",rank_info,
                        android.R.anim.fade_in
                );
            }
        });

        // Same choice as the become-guard case in onClick: a viewer whose my_is_guard is Y sends
        // the join request, anyone else posts an onRushRanking event carrying the host's id,
        // avatar and name.
        toGuardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if("Y".equals(my_is_guard)){
                    sendJoinRequest();
                }else {
                    JSONObject json = new JSONObject();
                    json.put("host_id",input_host_id);
                    json.put("host_avatar",input_host_avatar);
                    json.put("host_name",input_host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", json));
                }
            }
        });

    }

    /**
     * Looks up the avatar, nickname, container, noble, VIP and value views of each of the three
     * slots once, so setHeaderView can refill them on every reply without searching the header
     * again.
     */
    private void initTopThreeView(){

        if(inflater==null){
            inflater = LayoutInflater.from(getContext());
        }
        header  = inflater.inflate(R.layout.include_popup_ranking_top_three,null);
        listView.addHeaderView(header);
        topAvatar1 = header.findViewById(R.id.iv_avatar1);
        topNickname1 = header.findViewById(R.id.tv_nickname1);
        topContainer1 = header.findViewById(R.id.ll_include1);
        topNoble1 = header.findViewById(R.id.iv_noble1);
        topVipLayout1 = header.findViewById(R.id.ll_vip1);
        topVipIcon1 = header.findViewById(R.id.iv_vip1);
        topVipText1 = header.findViewById(R.id.tv_vip1);
        topValue1 = header.findViewById(R.id.tv_value1);

        topAvatar2 = header.findViewById(R.id.iv_avatar2);
        topNickname2 = header.findViewById(R.id.tv_nickname2);
        topContainer2 = header.findViewById(R.id.ll_include2);
        topNoble2 = header.findViewById(R.id.iv_noble2);
        topVipLayout2 = header.findViewById(R.id.ll_vip2);
        topVipIcon2 = header.findViewById(R.id.iv_vip2);
        topVipText2 = header.findViewById(R.id.tv_vip2);
        topValue2 = header.findViewById(R.id.tv_value2);

        topAvatar3 = header.findViewById(R.id.iv_avatar3);
        topNickname3 = header.findViewById(R.id.tv_nickname3);
        topContainer3 = header.findViewById(R.id.ll_include3);
        topNoble3 = header.findViewById(R.id.iv_noble3);
        topVipLayout3 = header.findViewById(R.id.ll_vip3);
        topVipIcon3 = header.findViewById(R.id.iv_vip3);
        topVipText3 = header.findViewById(R.id.tv_vip3);
        topValue3 = header.findViewById(R.id.tv_value3);

    }

    /**
     * Selects the day tab and starts a refresh; load-more is turned off, since each reply replaces
     * the whole board.
     */
    private void initListView(){
        setTeberView(0);
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                if("guard".equals(input_type)){
                    getGuardRequest();
                }else {
                    getRequest();
                }
            }
        });
    }

    /**
     * Lets a holder of the fragment reload it, choosing the request the same way the
     * pull-to-refresh listener does.
     */
    public void onRefresh() {
        if("guard".equals(input_type)){
            getGuardRequest();
        }else {
            getRequest();
        }
    }

    /**
     * The invisible and become-guard ids return right after acting, while the tab ids break after
     * choosing a tab and starting a refresh; every branch drops taps that ClickUtils.isFastClick
     * reports as too quick.
     */
    @OnClick({
            R.id.ll_day_list,R.id.ll_week_list,R.id.ll_month_list,
            R.id.tv_my_invisible, R.id.tv_become_guard
    })
    public void onClick(View v){

        switch (v.getId()){
            case R.id.tv_my_invisible:
                //隐身说明
                if (ClickUtils.isFastClick()) return;
                openActivity(NobleLimitsActivity.class);
                return;
            case R.id.tv_become_guard:
                if (ClickUtils.isFastClick()) return;
                if("Y".equals(my_is_guard)){
                    sendJoinRequest();
                }else {
                    JSONObject json = new JSONObject();
                    json.put("host_id",input_host_id);
                    json.put("host_avatar",input_host_avatar);
                    json.put("host_name",input_host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", json));
                }
                return;
            // Each tab sets mTebIndex through setTeberView before autoRefresh, so the request
            // built by getRequest reads the new period; tapping week, for example, sends time_type
            // week.
            case R.id.ll_day_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(0);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_week_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(1);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_month_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(2);
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     *  0:day/1:week/2:month
     */
    private void setTeberView(int index){
        // Any index other than 0 or 1 selects month. Colours are only set while the fragment is
        // attached, because getResources throws otherwise; typeface and underline need no
        // resources and are always set.
        mTebIndex = index;
        if(index == 0){
            tv_day_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            if(isAdded()){
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_3));
            }
            v_day_Line.setVisibility(View.VISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }else if(index == 1){
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            if(isAdded()){
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_3));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.VISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }else  {
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);

            if(isAdded()){
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_1));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示top3
     * @param top3
     */
    private void setHeaderView(JSONArray top3){
        // Slots past the list size get an empty object, which setRankingHeader shows as an empty
        // slot; with two entries slot 3 reads 榜上无人.
        JSONObject item1 = JsonUtils.getJsonObject(top3,0);
        // Slot 1 is filled from index 0, slot 2 from index 1 and slot 3 from index 2; setListView
        // receives the same list and skips these three indexes.
        RoomUtitl.get().setRankingHeader("chat_room_in",getContext(),
                input_type,item1,topContainer1,
                topNickname1, topAvatar1,topValue1,
                topNoble1,topVipLayout1, topVipIcon1,topVipText1,
                isAdded());
        JSONObject item2 = JsonUtils.getJsonObject(top3,1);
        RoomUtitl.get().setRankingHeader("chat_room_in",getContext(),
                input_type,item2,topContainer2,topNickname2,topAvatar2,topValue2,
                topNoble2,topVipLayout2,topVipIcon2,topVipText2,
                isAdded());
        JSONObject item3 = JsonUtils.getJsonObject(top3,2);
        RoomUtitl.get().setRankingHeader("chat_room_in",getContext(),
                input_type,item3,topContainer3,topNickname3,topAvatar3,topValue3,
                topNoble3,topVipLayout3,topVipIcon3,topVipText3,
                isAdded());
    }

    /**
     * Fills the guard header from the host object. A level of 0 hides the level badge, and a
     * people count of 0 shows the no-guard text instead of a number; people 4, for example, reads
     * 守护人数：4.
     */
    private void setGuardHeaderView(JSONObject obj){

        String avatar = JsonUtils.getJsonString(obj,"avatar");
        String nick_name = JsonUtils.getJsonString(obj,new String[]{"nick_name", "nickname"});
        String value = JsonUtils.getJsonString(obj,"charm");
        int level = JsonUtils.getJsonInteger(obj,"level");//守护等级
        int people = JsonUtils.getJsonInteger(obj,"people");//守护人数

        LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar,70,true), R.mipmap.ic_register_avatar_male_s,guardAvatar);
        guardNickname.setText(nick_name);
        guardValue.setText(value);
        if(level==0){
            guardRankingLayout.setVisibility(View.GONE);
        }else {
            guardRankingLayout.setVisibility(View.VISIBLE);
            guardRanking.setText(level+"");
        }
        if(people==0){
            guardDesc.setText("守护人数：暂无");
        }else {
            guardDesc.setText("守护人数："+people);
        }

    }

    /**
     * 显示list
     * @param jsonArray
     */
    private void setListView(JSONArray jsonArray){
        listView.setVisibility(View.VISIBLE);

        // Guard rows take the whole list, while the tabbed boards skip indexes 0 to 2, which the
        // top-three header already shows; with five entries, list_data gets indexes 3 and 4 and
        // the list shows those two rows.
        if("guard".equals(input_type)){
            list_data.addAll(jsonArray);
            // A new adapter is set on every call, so the rows always match list_data as this call
            // leaves it.
            guard_adapter = new AdapterRoomRankingGuardList(getContext(),list_data);
            listView.setAdapter(guard_adapter);
        }else {
            for (int i =0;i<jsonArray.size();i++){
                if(i>=3){
                    JSONObject item = JsonUtils.getJsonObject(jsonArray,i);
                    list_data.add(item);
                }
            }
            adapter = new AdapterRoomRankingList(getContext(),input_type,list_data);
            listView.setAdapter(adapter);
        }

    }

    /**
     * 显示我的排行
     * @param my
     */
    private void setRankingView(JSONObject my){

        // An account_id of 0 or a rank of 1 hides the bar; isInvisible defaults to N, so an absent
        // flag shows the numeric rank.
        int accountId = JsonUtils.getJsonInteger(my,"account_id");//0是未上榜
        String ranking = JsonUtils.getJsonString(my,"ranking");
        String isInvisible = JsonUtils.getJsonString(my,"is_invisible","N");

        tv_my_guard_desc.setVisibility(View.GONE);

        if(accountId == 0 || "1".equals(ranking)){
            ll_my_ranking.setVisibility(View.GONE);
        }else {
            ll_my_ranking.setVisibility(View.VISIBLE);

            String avatar = JsonUtils.getJsonString(my,"avatar");
            String value = JsonUtils.getJsonString(my,"value");
            String differ = JsonUtils.getJsonString(my,"distance_desc");

            // An invisible viewer sees 隐身 in normal weight in place of the rank number, plus the
            // explanation link handled in onClick.
            if("Y".equals(isInvisible)){
                tv_my_invisible.setVisibility(View.VISIBLE);
                tv_my_ranking.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
                tv_my_ranking.setText("隐身");
            }else {
                tv_my_invisible.setVisibility(View.GONE);
                tv_my_ranking.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                tv_my_ranking.setText(ranking);
            }

            LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar,44,true), R.mipmap.ic_register_avatar_male_s,iv_my_avatar);
            // Any type other than charm gets the second label, as reward does.
            String val_type = "charm".equals(input_type)?"我的魅力值：":"我的威望值：";
            tv_my_value.setText(val_type + value);
            tv_my_differ.setText(differ);
        }
    }

    /**
     * Chooses among three states. A viewer whose my_status is N and who is not the host gets the
     * become-guard banner with the guard count. An empty my object or a host viewer gets neither
     * bar. Otherwise the bar follows the same rank-1 and zero-account rules as setRankingView,
     * with a guard value label and an optional desc line.
     */
    private void setGuardMyView(JSONObject my,int people){

        int accountId = JsonUtils.getJsonInteger(my,"account_id");//0是未上榜
        String ranking = JsonUtils.getJsonString(my,"ranking");

        // For example, my_status N with people 3 hides the rank bar and shows 主持已有3名守护，赶快加入吧.
        if ("N".equals(my_status)&&!my_acc_id.equals(input_host_id)){
            ll_my_ranking.setVisibility(View.GONE);
            ll_become_guard.setVisibility(View.VISIBLE);
            tv_become_guard_desc.setText("主持已有"+ people +"名守护，赶快加入吧");
        }else if(StringUtil.isNull(my.toString()) || "{}".equals(my.toString())||my_acc_id.equals(input_host_id)){
            ll_my_ranking.setVisibility(View.GONE);
            ll_become_guard.setVisibility(View.GONE);
        }else {
            ll_become_guard.setVisibility(View.GONE);
            if(accountId == 0 || "1".equals(ranking)){
                ll_my_ranking.setVisibility(View.GONE);
            }else {
                ll_my_ranking.setVisibility(View.VISIBLE);

                String avatar = JsonUtils.getJsonString(my,"avatar");
                String value = JsonUtils.getJsonString(my,"value");
                String differ = JsonUtils.getJsonString(my,"distance_desc");
                String desc = JsonUtils.getJsonString(my,"desc");
                if(StringUtil.isNotNull(desc)){
                    tv_my_guard_desc.setVisibility(View.VISIBLE);
                }else {
                    tv_my_guard_desc.setVisibility(View.GONE);
                }

                // Guard boards never show the invisible state, so the link is hidden and the rank
                // is always bold.
                tv_my_invisible.setVisibility(View.GONE);
                tv_my_ranking.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
                tv_my_ranking.setText(ranking);

                LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar,44,true), R.mipmap.ic_register_avatar_male_s,iv_my_avatar);
                tv_my_value.setText("我的守护值：" + value);
                tv_my_differ.setText(differ);
                tv_my_guard_desc.setText(desc);
            }
        }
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
        // Drops replies still queued for this fragment, so none is handled once the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /*************** 请求 start **********/
    /**
     * 发送请求
     */
    public void getRequest() {

        org.json.JSONObject params = new org.json.JSONObject();

        try {
            // The server type for the reward board is prestige; charm and other values go through
            // unchanged. mTebIndex picks the period, so 2 sends month.
            String type = "reward".equals(input_type)?"prestige":input_type;
            params.put("type",type);
            params.put("time_type",time_type[mTebIndex]);
            params.put("room_id",input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives later as a Message through handler; nothing here waits for it.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_RANK, params, handler, 1, false, "");
    }

    public void getGuardRequest() {

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // Sends the raw input_type with the host id and no period, since the guard board has
            // no day, week or month tabs.
            params.put("type",input_type);
            params.put("room_id",input_room_id);
            params.put("host_id",input_host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_RANK, params, handler, 2, false, "");
    }

    /**
     * Asks to join the host's guard; after a successful reply, handler reloads the guard board and
     * posts refresh_guard.
     */
    public void sendJoinRequest(){

        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id",input_room_id);
            params.put("host_id",input_host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GUARD_JOIN, params,  handler, 3, false, "");
    }
    /*************** 请求 end **********/


    private void handler(Message msg) {
        // Each reply kind is told apart by msg.what, and msg.obj holds the parsed reply; status 0
        // takes the success path, and any other status toasts the server message and shows the
        // empty view.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject json = (JSONObject)msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONObject result = json.getJSONObject("data");
                    JSONArray top3 = JsonUtils.getJsonArray(result,"list");
                    JSONObject my = JsonUtils.getJsonObject(result,"my");
                    // list_data is cleared before setListView appends to it, and the become-guard
                    // banner, which only the guard board uses, is hidden.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    ll_become_guard.setVisibility(View.GONE);

                    // With an empty list, the header slots show as empty and the rows are rebuilt empty.
                    if(top3.size() == 0){
                        ll_my_ranking.setVisibility(View.GONE);//TOP3未上榜 无上榜排名，无数据
                        setHeaderView(top3);
                        setListView(top3);
                    }else {
                        // An absent or empty my object hides the viewer's bar; otherwise
                        // setRankingView can still hide it, for rank 1 or account_id 0.
                        if(StringUtil.isNull(my.toString()) || "{}".equals(my.toString())){
                            ll_my_ranking.setVisibility(View.GONE);
                        }else {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my);
                        }

                        setHeaderView(top3);
                        setListView(top3);
                    }

                }else {
                    ToastUtils.toastShort(json.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // The success and error branches both end the refresh animation, so the spinner
                // never stays after a reply.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
            }

            // A failed request shows the empty view set up in initView and hides the list and both
            // bars; list_data and the saved guard state are left as they were.
            case Constants.WHAT_LOAD_FAIL:
                emptyView.setVisibility(View.VISIBLE);
                ll_my_ranking.setVisibility(View.GONE);
                ll_become_guard.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                JSONObject json_guard = (JSONObject)msg.obj;
                if (json_guard.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(json_guard,"data");
                    rank_info = JsonUtils.getJsonString(data,"rank_info");
                    JSONObject host = JsonUtils.getJsonObject(data,"host");//守护团，主持信息
                    JSONObject my = JsonUtils.getJsonObject(data,"my");//我的排名信息
                    JSONObject my_guard = JsonUtils.getJsonObject(data,"my_guard");//我的守护信息
                    JSONArray top3 = JsonUtils.getJsonArray(data,"list");//守护Top
                    int people = JsonUtils.getJsonInteger(host,"people");//守护人数
                    // Saved for the become-guard click handlers, which read them after this reply.
                    my_status = JsonUtils.getJsonString(my_guard,"status");
                    my_is_guard = JsonUtils.getJsonString(my_guard,"is_guard");

                    // Cleared here for the same reason as in the tabbed reply: setListView only
                    // appends.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    setGuardHeaderView(host);
                    listView.setVisibility(View.VISIBLE);

                    // With no guards, the list is emptied, both bars are hidden and the no-guard
                    // panel is shown; the join button is hidden when the viewer is the host.
                    if(people == 0){
                        top3.clear();
                        ll_my_ranking.setVisibility(View.GONE);
                        ll_become_guard.setVisibility(View.GONE);
                        noGuardLayout.setVisibility(View.VISIBLE);//主持没有人守护 商城加入守护
                        if(my_acc_id.equals(input_host_id)){//是主持，移除守护按钮
                            toGuardButton.setVisibility(View.GONE);
                        }else {
                            toGuardButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        noGuardLayout.setVisibility(View.GONE);
                        setGuardMyView(my,people);
                    }
                    // Guard mode adds every entry of the list as a row; when people is 0, the
                    // cleared list leaves the rows empty.
                    setListView(top3);

                }else {
                    ToastUtils.toastShort(json_guard.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    ll_become_guard.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
            }
            // Join reply. On status 0 it reloads the guard board and posts refresh_guard; the
            // server message is toasted whether the join worked or not.
            case Constants.WHAT_LOAD_SUCCESS_THREE://加入守护

                JSONObject json_join = (JSONObject)msg.obj;
                if (json_join.getInteger("status") == 0) {
                    getGuardRequest();
                    EventBus.getDefault().post(new IEvent("refresh_guard", ""));
                }
                ToastUtils.toastShort(json_join.getString("message"));

                break;
        }
    }
}
