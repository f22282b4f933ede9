/*
 * Popup that slides up for sending gifts to one recipient or a chosen set of seat users. It has
 * four tabs (gift, noble, supply, bags) whose pages, lists and wallet data live in the GiftUtils
 * singleton. GiftUtils pushes changes in through onRefreshAll, onRefreshData and onRefreshUser,
 * and each tab's page adapters report taps back through selection listeners that rebuild that
 * tab's ViewPager. Tapping send checks the selection and recipient ids, then either queues an
 * InfoRewardTask that stays in tasks until it reports back, or, on the supply tab, hands off to
 * PopupSupply. Reward outcomes refresh GiftUtils, notify the owner's OnInterfaceListener, open a
 * DialogWarning whose reply comes back through a weak-referenced Handler, or feed a combo counter
 * that a three-second Timer resets.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGratuityTips;
import net.welvetec.mixin.adapter.AdapterWheat;
import net.welvetec.mixin.adapter.GiftAdapter;
import net.welvetec.mixin.adapter.XPagerAdapter;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.ICountDown;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.Pager;
import net.welvetec.mixin.bean.InfoPkg;
import net.welvetec.mixin.bean.InfoRewardTask;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.chatroom.LuckRankingActivity;
import net.welvetec.mixin.ui.my.shop.NobleActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.GiftUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.PwdKeyboardView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.spinner.ItemSpinner;
import net.welvetec.mixin.widget.spinner.SpinnerPopAdapter;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.Container;

/**
 * Implements GiftUtils.OnRefreshListener so GiftUtils can push data changes in, and
 * View.OnClickListener so every control wired in initView goes through the single onClick switch.
 */
public class PopupGratuityInfo extends BasePopupWindow implements View.OnClickListener,GiftUtils.OnRefreshListener {
    private LayoutInflater inflater;
    private View popupView;

    /**
     * Title of the quantity preset last picked from the spinner list; its only use is to re-check
     * that row when the list is opened again.
     */
    private String cur_title = "";
    private LinearLayout click_to_dismiss;

    private LinearLayout ll_wheat;
    private FrameLayout ll_all_wheat;
    private ImageView iv_all_wheat;
    private TextView tv_type;
    private RecyclerView rv_wheat;
    private AdapterWheat adapter_wheat;

    private LinearLayout ll_wheat_one;
    private ImageView iv_avatar;
    private TextView tv_nickname;

    private LinearLayout ll_supply;
    private TextView tv_tips;
    private RecyclerView rv_tips;
    private AdapterGratuityTips adapter_tips;

    private LinearLayout ll_luck_ranking;
    private LinearLayout ll_explain;

    private TextView tv_tab_gift;
    private TextView tv_tab_noble;
    private TextView tv_tab_supply;
    private TextView tv_tab_bags;

    private LinearLayout ll_recharge;
    private TextView tv_money;
    private LinearLayout ll_give_num;
    private TextView tv_give_num;
    private ImageView iv_arrow;
    private TextView tv_give_send;

    private RelativeLayout spinner;
    private ListView listView;

    private TextView tv_fooer;

    private RelativeLayout input_view;
    private TextView ed_input;
    private TextView tv_input_send;
    private PwdKeyboardView key_board;

    private ViewPager vp_gift;
    private ViewPager vp_noble;
    private ViewPager vp_supply;
    private ViewPager vp_bags;

    private LinearLayout gift_spoter;
    private LinearLayout noble_spoter;
    private LinearLayout supply_spoter;
    private LinearLayout bags_spoter;

    /**
     * Current tab key. "give", "noble" and "supply" select those tabs; setTebView and the send
     * branch treat any other value as the bags tab.
     */
    private String mTebIndex = "give";
    /**
     * Page shown in each tab's ViewPager. The page-change listeners keep these up to date so that
     * a pager given a new adapter after a selection can be put back on the same page.
     */
    private int mCurrGiftIndex = 0;
    private int mCurrNobleIndex = 0;
    private int mCurrSupplyIndex = 0;
    private int mCurrBagsIndex = 0;
    /**
     * Item position last tapped in the bags tab, as opposed to the page index. onRefreshData uses
     * it to reselect the same bag item after the bag list has been replaced.
     */
    private int mCurrBagsPosition = 0;
    /**
     * Quantity for the next reward, mirrored into tv_give_num. It is set by checkGiveNum, by the
     * 2000 caps in the gift selection listener and in setTebView, and reset to 1 by onRefreshUser.
     */
    private int give_num = 1;

    /**
     * Candidate recipients set by onRefreshUser. In a chat room each entry's select flag decides
     * whether it receives the reward; otherwise only the first entry is used.
     */
    private List<GiftUtils.User> user_list = new ArrayList<>();
    private String type="";
    private String room_id="";
    /**
     * Comma-separated recipient account ids, rebuilt on every send click. getGiftInfo reads it to
     * refuse a free gift for more than one recipient.
     */
    private String ids="";

    /**
     * Set while a send click is being handled so that a re-entered tap returns at once. open and
     * close also clear it.
     */
    private boolean isLock=false;
    /**
     * Holds the one warning dialog that may be open. Both the handler replies and the dismiss
     * listener clear it, which lets the next insufficient-balance or noble prompt appear.
     */
    private DialogWarning dialog = null;

    /**
     * Own account id, read from storage in the constructor. It stays 0 when the stored value does
     * not parse as an int, and it forms part of hit_uid.
     */
    public int my_account_id = 0;
    /**
     * Combo key built by getHitUid from the gift id, the recipient ids, my_account_id and
     * time_stamp.
     */
    public  String hit_uid = "";
    /**
     * Timestamp part of hit_uid. It is renewed when a different gift or recipient set starts, when
     * checkRewardGifts sees updateTime 0, and when the dismiss timer fires.
     */
    public long time_stamp = 0L;

    private Timer mTimer;
    private DismissTimerTask mTimerTask;
    /**
     * Running total of quantities sent since the last timer expiry. DismissTimerTask resets it to
     * 0 three seconds after the latest paid, noble or bag reward.
     */
    int rewardCount = 0;

    /**
     * Reward tasks still waiting for a result, keyed by their tag. Each task's callback removes
     * its own entry once it reports success, insufficient balance or a noble requirement.
     */
    private ArrayMap<Long,InfoRewardTask> tasks = new ArrayMap<>();

    /**
     * The popup_anima view is the one the base popup runs the show and exit animations on.
     */
    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Each showing of the popup starts with the send lock cleared.
     */
    @Override
    public void open() {
        isLock=false;
    }

    /**
     * Besides clearing the lock, this drops pending Handler messages, so a dialog reply that
     * arrives after closing is not acted on.
     */
    @Override
    public void close() {
        isLock=false;
        release();
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every queued callback and message of this
     * handler.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returning null gives the base class no outside-tap view. Tapping the shaded area is handled
     * instead by click_to_dismiss in onClick.
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * Inflates the layout and looks up every view. The constructor calls initView and onRefreshAll
     * right after super(context), and both use these fields, so they depend on the base class
     * having run this method during its own construction.
     */
    @Override
    public View onCreatePopupView() {
        inflater = LayoutInflater.from(getContext());
        popupView = inflater.inflate(R.layout.popup_info_gratuity_in, null);

        //  监听器
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dialog!=null){
                    dialog.dismiss();
                    dialog=null;
                }
            }
        });

        click_to_dismiss = popupView.findViewById(R.id.click_to_dismiss);
        ll_wheat = popupView.findViewById(R.id.ll_wheat);
        ll_all_wheat = popupView.findViewById(R.id.ll_all_wheat);
        iv_all_wheat = popupView.findViewById(R.id.iv_all_wheat);
        tv_type = popupView.findViewById(R.id.tv_type);
        rv_wheat = popupView.findViewById(R.id.rv_wheat);
        ll_wheat_one = popupView.findViewById(R.id.ll_wheat_one);
        iv_avatar = popupView.findViewById(R.id.iv_avatar);
        tv_nickname = popupView.findViewById(R.id.tv_nickname);
        ll_supply = popupView.findViewById(R.id.ll_supply);
        tv_tips = popupView.findViewById(R.id.tv_tips);
        rv_tips = popupView.findViewById(R.id.rv_tips);
        ll_luck_ranking = popupView.findViewById(R.id.ll_luck_ranking);
        ll_explain = popupView.findViewById(R.id.ll_explain);
        tv_tab_gift = popupView.findViewById(R.id.tv_tab_gift);
        tv_tab_noble = popupView.findViewById(R.id.tv_tab_noble);
        tv_tab_supply = popupView.findViewById(R.id.tv_tab_supply);
        tv_tab_bags = popupView.findViewById(R.id.tv_tab_bags);
        ll_recharge = popupView.findViewById(R.id.ll_recharge);
        tv_money = popupView.findViewById(R.id.tv_money);
        ll_give_num = popupView.findViewById(R.id.ll_give_num);
        tv_give_num = popupView.findViewById(R.id.tv_give_num);
        iv_arrow = popupView.findViewById(R.id.iv_arrow);
        tv_give_send = popupView.findViewById(R.id.tv_give_send);
        spinner = popupView.findViewById(R.id.spinner);
        listView = popupView.findViewById(R.id.listView);
        tv_fooer = popupView.findViewById(R.id.tv_fooer);
        input_view = popupView.findViewById(R.id.input_view);
        ed_input = popupView.findViewById(R.id.ed_input);
        tv_input_send = popupView.findViewById(R.id.tv_input_send);
        key_board = popupView.findViewById(R.id.key_board);

        vp_gift = popupView.findViewById(R.id.vp_gift);
        vp_noble = popupView.findViewById(R.id.vp_noble);
        vp_supply = popupView.findViewById(R.id.vp_supply);
        vp_bags = popupView.findViewById(R.id.vp_bags);

        gift_spoter = popupView.findViewById(R.id.gift_spoter);
        noble_spoter = popupView.findViewById(R.id.noble_spoter);
        supply_spoter = popupView.findViewById(R.id.supply_spoter);
        bags_spoter = popupView.findViewById(R.id.bags_spoter);

        return popupView;
    }

    /**
     * Sends the clicks of all these views to onClick. The all-seats header and the seat adapter
     * get their own listeners in initWheatView.
     */
    public void initView(){
        click_to_dismiss.setOnClickListener(this);
        ll_luck_ranking.setOnClickListener(this);
        ll_explain.setOnClickListener(this);
        tv_tab_gift.setOnClickListener(this);
        tv_tab_noble.setOnClickListener(this);
        tv_tab_supply.setOnClickListener(this);
        tv_tab_bags.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_give_num.setOnClickListener(this);
        tv_fooer.setOnClickListener(this);
        tv_give_send.setOnClickListener(this);
        spinner.setOnClickListener(this);
        input_view.setOnClickListener(this);
        ed_input.setOnClickListener(this);
        tv_input_send.setOnClickListener(this);
    }

    /**
     * Puts a selection listener on the adapter of every gift page. On a tap, GiftUtils marks the
     * chosen position across the gift pages, the listeners are attached again to the page list
     * GiftUtils now holds, and the pager gets a new adapter set back to mCurrGiftIndex. Choosing a
     * gift whose group is "supply" also caps give_num, so 5000 becomes 2000.
     */
    public void setGiftSelectionListener(){
        for (int i=0;i<GiftUtils.get().gift_pagers.size();i++){
            GiftUtils.get().gift_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    GiftUtils.get().notifyDataSetChanged(GiftUtils.get().gift_lists, GiftUtils.get().gift_pagers,position);
                    setGiftSelectionListener();
                    vp_gift.setAdapter(new XPagerAdapter(GiftUtils.get().gift_pagers));
                    vp_gift.setCurrentItem(mCurrGiftIndex);
                    if ("supply".equals(gift.group)){
                        if (give_num>2000){
                            give_num = 2000;
                            tv_give_num.setText( give_num+"");
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the gift pager and one indicator dot per page. The dot row is visible only with two
     * or more pages, and the page-change listener keeps mCurrGiftIndex and the highlighted dot in
     * step.
     */
    public void initGiftView(){
        setGiftSelectionListener();
        vp_gift.setAdapter(new XPagerAdapter(GiftUtils.get().gift_pagers));
        gift_spoter.removeAllViews();
        for (int i=0;i<GiftUtils.get().gift_pagers.size();i++){
            View view = new View(getContext());
            view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(getContext(),view,6,6,2,2,2,2);
            gift_spoter.addView(view);
        }
        vp_gift.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mCurrGiftIndex = position;
                setGiftSpoter(mCurrGiftIndex);
            }
        });
        if (GiftUtils.get().gift_pagers.size()>1){
            gift_spoter.setVisibility(View.VISIBLE);
            setGiftSpoter(mCurrGiftIndex);
        }else {
            gift_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as setGiftSelectionListener for the noble pages, with no quantity cap.
     */
    public void setNobleSelectionListener(){
        for (int i=0;i<GiftUtils.get().noble_pagers.size();i++){
            GiftUtils.get().noble_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    GiftUtils.get().notifyDataSetChanged(GiftUtils.get().noble_lists, GiftUtils.get().noble_pagers,position);
                    setNobleSelectionListener();
                    vp_noble.setAdapter(new XPagerAdapter(GiftUtils.get().noble_pagers));
                    vp_noble.setCurrentItem(mCurrNobleIndex);
                }
            });
        }
    }

    /**
     * Noble version of initGiftView; it tracks mCurrNobleIndex.
     */
    public void initNobleView(){
        setNobleSelectionListener();
        vp_noble.setAdapter(new XPagerAdapter(GiftUtils.get().noble_pagers));
        noble_spoter.removeAllViews();
        for (int i=0;i<GiftUtils.get().noble_pagers.size();i++){
            View view = new View(getContext());
            view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(getContext(),view,6,6,2,2,2,2);
            noble_spoter.addView(view);
        }
        vp_noble.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mCurrNobleIndex = position;
                setNobleSpoter(mCurrNobleIndex);
            }
        });
        if (GiftUtils.get().noble_pagers.size()>1){
            noble_spoter.setVisibility(View.VISIBLE);
            setNobleSpoter(mCurrNobleIndex);
        }else {
            noble_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Supply version of the selection listener. A tap first shows the tapped item's description
     * and thumbnails through initTipsView, and only then applies the selection and rebuilds the
     * pager.
     */
    public void setSupplySelectionListener(){
        for (int i=0;i<GiftUtils.get().supply_pagers.size();i++){
            GiftUtils.get().supply_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    initTipsView(gift);
                    GiftUtils.get().notifyDataSetChanged(GiftUtils.get().supply_lists, GiftUtils.get().supply_pagers,position);
                    setSupplySelectionListener();
                    vp_supply.setAdapter(new XPagerAdapter(GiftUtils.get().supply_pagers));
                    vp_supply.setCurrentItem(mCurrSupplyIndex);
                }
            });
        }
    }

    /**
     * When the supply list is null or empty, the supply tab is hidden and nothing else is built.
     * Otherwise the tips area is filled from the items flagged "Y", and the pager and dots are
     * built like those of the other tabs.
     */
    public void initSupplyView(){
        if (GiftUtils.get().supply_lists==null || GiftUtils.get().supply_lists.size()==0){
            tv_tab_supply.setVisibility(View.GONE);
        }else{
            tv_tab_supply.setVisibility(View.VISIBLE);
            setSupplySelectionListener();
            for (int i=0;i<GiftUtils.get().supply_lists.size();i++){
                // If several items are flagged "Y", each one calls initTipsView, so the last of
                // them is what stays on screen.
                if ("Y".equals(GiftUtils.get().supply_lists.get(i).is_selected)){
                    initTipsView(GiftUtils.get().supply_lists.get(i));
                }
            }
            vp_supply.setAdapter(new XPagerAdapter(GiftUtils.get().supply_pagers));
            supply_spoter.removeAllViews();
            for (int i=0;i<GiftUtils.get().supply_pagers.size();i++){
                View view = new View(getContext());
                view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
                ParamsUtils.get().layoutParamsLinear(getContext(),view,6,6,2,2,2,2);
                supply_spoter.addView(view);
            }
            vp_supply.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    mCurrSupplyIndex = position;
                    setSupplySpoter(mCurrSupplyIndex);
                }
            });
            if (GiftUtils.get().supply_pagers.size()>1){
                supply_spoter.setVisibility(View.VISIBLE);
                setSupplySpoter(mCurrSupplyIndex);
            }else{
                supply_spoter.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Bags version of the selection listener. It also records the tapped position in
     * mCurrBagsPosition for onRefreshData.
     */
    public void setBagsSelectionListener(){
        for (int i=0;i<GiftUtils.get().bags_pagers.size();i++){
            GiftUtils.get().bags_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    mCurrBagsPosition = position;
                    GiftUtils.get().notifyDataSetChanged(GiftUtils.get().bags_lists, GiftUtils.get().bags_pagers,position);
                    setBagsSelectionListener();
                    vp_bags.setAdapter(new XPagerAdapter(GiftUtils.get().bags_pagers));
                    vp_bags.setCurrentItem(mCurrBagsIndex);
                }
            });
        }
    }

    /**
     * Bags version of initGiftView; it tracks mCurrBagsIndex.
     */
    public void initBagsView(){
        setBagsSelectionListener();
        vp_bags.setAdapter(new XPagerAdapter(GiftUtils.get().bags_pagers));
        bags_spoter.removeAllViews();
        for (int i=0;i<GiftUtils.get().bags_pagers.size();i++){
            View view = new View(getContext());
            view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(getContext(),view,6,6,2,2,2,2);
            bags_spoter.addView(view);
        }
        vp_bags.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mCurrBagsIndex = position;
                setBagsSpoter(mCurrBagsIndex);
            }
        });
        if (GiftUtils.get().bags_pagers.size()>1){
            bags_spoter.setVisibility(View.VISIBLE);
            setBagsSpoter(mCurrBagsIndex);
        }else{
            bags_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the visible tab. It stores the key, shows the seat row only for chat rooms, styles
     * the four tab labels, shows the matching pager and its dots (dots only when that tab has more
     * than one page) and sets the send caption. Tabs next to the selected one get angled frame
     * drawables and the rest get a plain colour. When the supply list is empty the supply tab is
     * hidden, so the bags tab becomes the noble tab's neighbour.
     */
    public void setTebView(String tebIndex){
        mTebIndex = tebIndex;
        if ("chat_room".equals(type)){
            ll_wheat.setVisibility(View.VISIBLE);
        }else{
            ll_wheat.setVisibility(View.GONE);
        }
        if ("give".equals(mTebIndex)){
            ll_supply.setVisibility(View.GONE);
            if (GiftUtils.get().supply_lists==null || GiftUtils.get().supply_lists.size()==0){
                tv_tab_gift.setBackground(null);
                tv_tab_noble.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
                tv_tab_bags.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
            }else {
                tv_tab_gift.setBackground(null);
                tv_tab_noble.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
                tv_tab_supply.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
                tv_tab_bags.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
            }
            tv_tab_gift.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_tab_noble.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_supply.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_bags.setTextColor(getContext().getResources().getColor(R.color.white_60));
            vp_gift.setVisibility(View.VISIBLE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.GONE);
            if (GiftUtils.get().gift_pagers.size()>1){
                gift_spoter.setVisibility(View.VISIBLE);
            }else {
                gift_spoter.setVisibility(View.INVISIBLE);
            }
            noble_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("发送");
        }else if ("noble".equals(mTebIndex)){
            ll_supply.setVisibility(View.GONE);
            if (GiftUtils.get().supply_lists==null || GiftUtils.get().supply_lists.size()==0){
                tv_tab_gift.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
                tv_tab_noble.setBackground(null);
                tv_tab_bags.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
            }else {
                tv_tab_gift.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
                tv_tab_noble.setBackground(null);
                tv_tab_supply.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
                tv_tab_bags.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
            }
            tv_tab_gift.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_noble.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_tab_supply.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_bags.setTextColor(getContext().getResources().getColor(R.color.white_60));
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.VISIBLE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.GONE);
            if (GiftUtils.get().noble_pagers.size()>1){
                noble_spoter.setVisibility(View.VISIBLE);
            }else {
                noble_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("发送");
        }else if ("supply".equals(mTebIndex)){
            ll_supply.setVisibility(View.VISIBLE);
            tv_tab_gift.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
            tv_tab_noble.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
            tv_tab_supply.setBackground(null);
            tv_tab_bags.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
            tv_tab_gift.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_noble.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_supply.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_tab_bags.setTextColor(getContext().getResources().getColor(R.color.white_60));
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.VISIBLE);
            vp_bags.setVisibility(View.GONE);
            if (GiftUtils.get().supply_pagers.size()>1){
                supply_spoter.setVisibility(View.VISIBLE);
            }else {
                supply_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            noble_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            if (GiftUtils.get().supply_lists!=null){
                for (int i=0;i<GiftUtils.get().supply_lists.size();i++){
                    if ("Y".equals(GiftUtils.get().supply_lists.get(i).is_selected)){
                        initTipsView(GiftUtils.get().supply_lists.get(i));
                    }
                }
            }
            tv_give_send.setText("开启");
            if (give_num>2000){
                give_num = 2000;
                tv_give_num.setText( give_num+"");
            }
        }else{
            ll_supply.setVisibility(View.GONE);
            if (GiftUtils.get().supply_lists==null || GiftUtils.get().supply_lists.size()==0){
                tv_tab_gift.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
                tv_tab_noble.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
                tv_tab_bags.setBackground(null);
            }else {
                tv_tab_gift.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
                tv_tab_noble.setBackgroundColor(getContext().getResources().getColor(R.color.trans_1));
                tv_tab_supply.setBackground(getContext().getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
                tv_tab_bags.setBackground(null);
            }
            tv_tab_gift.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_noble.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_supply.setTextColor(getContext().getResources().getColor(R.color.white_60));
            tv_tab_bags.setTextColor(getContext().getResources().getColor(R.color.white));
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.VISIBLE);
            if (GiftUtils.get().bags_pagers.size()>1){
                bags_spoter.setVisibility(View.VISIBLE);
            }else {
                bags_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            noble_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("发送");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge:
                // ClickUtils.isFastClick filters out rapid repeat taps before an activity is
                // launched.
                if (ClickUtils.isFastClick()) return;
                goChargeActivity();
                break;
            case R.id.ll_luck_ranking:
                if (ClickUtils.isFastClick()) return;
                goLuckRankingActivity();
                break;
            case R.id.ll_explain:
                if (ClickUtils.isFastClick()) return;
                Intent explain = new Intent(getContext(), DialogExplain.class);
                explain.putExtra("message", GiftUtils.get().explain);
                getContext().startActivity(explain);
                break;
            case R.id.ll_give_num:
                // Opens the quantity preset list built from GiftUtils.lists. The check marks are
                // set in a posted Runnable, so they are applied after the adapter is attached, and
                // only the row whose title equals cur_title is checked.
                spinner.setVisibility(View.VISIBLE);
                SpinnerPopAdapter adapter =new SpinnerPopAdapter(getContext(), GiftUtils.get().lists);
                listView.setOnItemClickListener(itemsOnClick);
                listView.setAdapter(adapter);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0;i<GiftUtils.get().lists.size();i++){
                            if (cur_title.equals(GiftUtils.get().lists.get(i).getTitle())){
                                listView.setItemChecked(i, true);
                            }else {
                                listView.setItemChecked(i, false);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_give_send:
                // The lock is tested first, so a re-entered click does nothing until this send
                // pass ends.
                if (isLock) return;
                isLock=true;
                ids="";
                // In a chat room the ids are the selected seat users joined by commas; anywhere
                // else the first user alone is the recipient. An empty user_list leaves ids empty,
                // and the send stops with a toast and releases the lock.
                if (user_list.size()>0){
                    if ("chat_room".equals(type)){
                        ids = getIds(user_list);
                    }else {
                        ids = user_list.get(0).account_id+"";
                    }
                }
                if (StringUtil.isNull(ids)){
                    ToastUtils.toastShort("请选择被打赏人");
                    isLock=false;
                    return;
                }
                if ("give".equals(mTebIndex)){
                    InfoGift gift = getGiftInfo();
                    if (gift!=null){
                        // A free gift restarts the countdown of every gift_lists entry that has
                        // the same id, and it always sends quantity 1 whatever give_num says.
                        if ("free".equals(gift.type)){
                            for (int i=0;i<GiftUtils.get().gift_lists.size();i++){
                                if (GiftUtils.get().gift_lists.get(i).id == gift.id){
                                    GiftUtils.get().gift_lists.get(i).count_down = new ICountDown(GiftUtils.get().gift_lists.get(i).seconds);
                                }
                            }
                            addRewardTask(gift,1);
                        }else if ("charge".equals(gift.type)){
                            addRewardTask(gift,give_num);
                        }
                    }
                }else if ("noble".equals(mTebIndex)){
                    InfoGift noble = getNobleInfo();
                    if (noble!=null){
                        addRewardTask(noble,give_num);
                    }
                }else if ("supply".equals(mTebIndex)){
                    InfoGift supply = getSupplyInfo();
                    if (supply!=null){
                        // The supply tab does not send here. The popup is dismissed and
                        // PopupSupply opens with the current room, ids and count.
                        dismiss();
                        // The supply item's fields are passed to PopupSupply as one JSON string in
                        // the "data" extra.
                        JSONObject obj = new JSONObject();
                        obj.put("room_id", room_id);
                        obj.put("ids", ids);
                        obj.put("give_num", give_num);
                        obj.put("id", supply.id);
                        obj.put("group", supply.group);
                        obj.put("seat_title", supply.seat_title);
                        obj.put("seat_thumb", supply.seat_thumb);
                        obj.put("seat_days", supply.seat_days);
                        obj.put("price", supply.price);
                        obj.put("price_unit", supply.price_unit);
                        Intent intent = new Intent(getContext(), PopupSupply.class);
                        intent.putExtra("data", obj.toString());
                        getContext().startActivity(intent);
                    }
                }else {
                    // Bags send give_num; getBagsInfo has already refused the item if the count
                    // held is smaller.
                    InfoGift bags = getBagsInfo();
                    if (bags!=null){
                        addRewardTask(bags,give_num);
                    }
                }
                // The lock is released straight after queuing, so it covers only this synchronous
                // pass and not the wait for the server's reply.
                isLock=false;
                break;
            case R.id.tv_tab_gift:
                setTebView("give");
                break;
            case R.id.tv_tab_noble:
                setTebView("noble");
                break;
            case R.id.tv_tab_supply:
                setTebView("supply");
                break;
            case R.id.tv_tab_bags:
                setTebView("bags");
                break;
            case R.id.spinner:
                spinner.setVisibility(View.GONE);
                break;
            case R.id.tv_fooer:
                // Opens the custom number pad, prefilled with the current quantity. Keys append
                // digits, delete removes the last character, and confirming parses the text with
                // LXUtils.getInteger (default 1) and clamps it through checkGiveNum.
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                ed_input.setText(""+give_num);
                key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
                    @Override
                    public void onInput(String number) {
                        String old_number = ed_input.getText().toString().trim();
                        if (old_number.length()>0){
                            ed_input.setText(old_number + number);
                        }else {
                            ed_input.setText(number);
                        }
                    }

                    @Override
                    public void onDelete() {
                        String old_number = ed_input.getText().toString().trim();
                        if (old_number.length()>0){
                            ed_input.setText(old_number.substring(0,old_number.length()-1));
                        }
                    }

                    @Override
                    public void onSure() {
                        // An empty field makes confirm do nothing, and the pad stays open.
                        if (StringUtil.isNull(ed_input.getText().toString().trim())){
                            return;
                        }
                        // This local give_num shadows the field; the field changes only inside
                        // checkGiveNum.
                        int give_num = LXUtils.getInteger(ed_input.getText().toString().trim(), 1);
                        input_view.setVisibility(View.GONE);
                        key_board.setVisibility(View.GONE);
                        checkGiveNum(give_num);
                        iv_arrow.setImageResource(R.mipmap.ic_up_50);
                        ed_input.setText("");
                    }
                });
                break;
            case R.id.input_view:
                // The first tap on the overlay hides only the keypad; a second tap hides the
                // overlay itself.
                if (key_board.getVisibility() == View.VISIBLE){
                    key_board.setVisibility(View.GONE);
                }else {
                    input_view.setVisibility(View.GONE);
                }
                break;
            case R.id.ed_input:
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_input_send:
                // Same confirm path as onSure above, used by the send button next to the input.
                if (StringUtil.isNull(ed_input.getText().toString().trim())){
                    return;
                }
                int give_num = LXUtils.getInteger(ed_input.getText().toString().trim(), 1);
                input_view.setVisibility(View.GONE);
                key_board.setVisibility(View.GONE);
                checkGiveNum(give_num);
                iv_arrow.setImageResource(R.mipmap.ic_up_50);
                ed_input.setText("");
                break;
            case R.id.click_to_dismiss:
                // Besides dismissing this popup, it asks the popup library's Container to remove
                // all popups.
                dismiss();
                Container.getInstance().removePopupAll("");
                break;
        }
    }
    /**
     * Creates a reward task for the current room_id and ids with quantity num, and stores it under
     * its tag. Each of the three callbacks handles its outcome and then removes that tag, so tasks
     * only holds rewards that are still waiting for a result.
     */
    private void addRewardTask(InfoGift gift,int num){
        InfoRewardTask task = new InfoRewardTask(getContext(), room_id, ids, num, gift, new InfoRewardTask.OnInterfaceListener() {
            @Override
            public void onRewardSuccess(long tag,String idss,InfoGift gift,int give_num,JSONObject object) {
                checkGiftSend(idss,gift,give_num,object);
                tasks.remove(tag);
            }

            @Override
            public void onInsufficient(long tag,String what) {
                checkInsufficient(what);
                tasks.remove(tag);
            }

            @Override
            public void onOpenNoble(long tag,String what) {
                checkOpenNoble(what);
                tasks.remove(tag);
            }
        });
        tasks.put(task.tag,task);
    }

    /**
     * Parses the send response into the new bag list and wallet data, copies both into GiftUtils,
     * and refreshes the quantity, money and bags without resetting the other tabs. The bag list is
     * cleared and refilled in place, so the same list object stays in use. After that the listener
     * learns who received what, chosen by the gift's group and type.
     */
    private void checkGiftSend(String idss,InfoGift gift,int give_num, JSONObject object) {
        JsonUtils.get().getGiftSend(object, new JsonUtils.GiftSendCallback() {
            @Override
            public void onCallback(List<InfoGift> bags_lists, JSONObject wealth) {
                GiftUtils.get().bags_lists.clear();
                GiftUtils.get().bags_lists.addAll(bags_lists);
                GiftUtils.get().wealth = wealth;
                onRefreshData(false);
                if (listener!=null && gift!=null){
                    // Once the data refresh above has run, a missing group, or for the gift group
                    // a missing type, stops the listener notification and the combo handling.
                    if (StringUtil.isNull(gift.group)) return;
                    if ("gift".equals(gift.group)){
                        if (StringUtil.isNull(gift.type)) return;
                        if ("charge".equals(gift.type)){
                            // Paid gifts report the real quantity, feed the combo counter, and
                            // stamp updateTime on the matching gift_lists item. checkRewardGifts
                            // is given updateTime first, so the stamp written here affects only
                            // later calls.
                            listener.onRewardGifts(give_num, getUsers(idss), gift);
                            checkRewardGifts(give_num,gift.updateTime);
                            for (int i=0;i<GiftUtils.get().gift_lists.size();i++){
                                if (gift.id == GiftUtils.get().gift_lists.get(i).id){
                                    GiftUtils.get().gift_lists.get(i).updateTime = System.currentTimeMillis();
                                    break;
                                }
                            }
                            // The reported value is price times quantity times 10, truncated to
                            // long. For example, price "1.5" with 3 sent gives 45.
                            OpenInstall.reportEffectPoint("pay-reward", (long) (LXUtils.getDouble(gift.price) * give_num * 10));
                        }else {
                            listener.onRewardGifts(1, getUsers(idss), gift);
                            if (GiftUtils.get().gift_lists.size()>0){
                                // Finds the free gift that was just sent by its id (index 0 if it
                                // is missing) and selects it again after the refresh.
                                int mCurrGiftPosition = getChargePosition(GiftUtils.get().gift_lists,gift.id);
                                GiftUtils.get().notifyDataSetChanged(GiftUtils.get().gift_lists, GiftUtils.get().gift_pagers, mCurrGiftPosition);
                            }
                        }
                    }else if ("noble".equals(gift.group)){
                        listener.onRewardGifts(give_num, getUsers(idss), gift);
                        checkRewardGifts(give_num,gift.updateTime);
                        for (int i=0;i<GiftUtils.get().noble_lists.size();i++){
                            if (gift.id == GiftUtils.get().noble_lists.get(i).id){
                                GiftUtils.get().noble_lists.get(i).updateTime = System.currentTimeMillis();
                                break;
                            }
                        }
                        OpenInstall.reportEffectPoint("pay-reward", (long) (LXUtils.getDouble(gift.price) * give_num * 10));
                    }else {
                        listener.onRewardBags(give_num, getUsers(idss), gift);
                        checkRewardGifts(give_num,gift.updateTime);
                        for (int i=0;i<GiftUtils.get().bags_lists.size();i++){
                            if (gift.id == GiftUtils.get().bags_lists.get(i).id){
                                GiftUtils.get().bags_lists.get(i).updateTime = System.currentTimeMillis();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a warning that offers a recharge. The null check stops a second failure from stacking
     * another dialog while one is open, and the user's answer comes back through handler.
     */
    private void checkInsufficient(String what){
        if (dialog==null){
            dialog= new DialogWarning(getContext(), "", what,"充值","取消",handler);
            dialog.show();
        }
    }

    /**
     * Noble version of checkInsufficient; it passes "2" as DialogWarning's second argument.
     */
    private void checkOpenNoble(String what){
        if (dialog==null){
            dialog= new DialogWarning(getContext(), "2", what,"前往","取消",handler);
            dialog.show();
        }
    }

    /**
     * Clamps a requested quantity and stores it in give_num and tv_give_num. The cap is 9999,
     * lowered to 2000 on the supply tab or when the selected gift on the gift tab belongs to the
     * supply group. For example, 3500 on the supply tab becomes 2000, while 3500 on the noble tab
     * stays 3500. There is no lower bound, the result is always true, and on the gift tab
     * getGiftInfo may show its toasts here.
     */
    private boolean checkGiveNum(int num){
        int max = 9999;
        if ("supply".equals(mTebIndex)){
            max = 2000;
        } else if ("give".equals(mTebIndex)){
            InfoGift gift = getGiftInfo();
            if (gift!=null){
                if ("supply".equals(gift.group)){
                    max = 2000;
                }
            }
        }
        if (num>max){
            give_num = max;
            tv_give_num.setText(""+give_num);
        }else {
            give_num = num;
            tv_give_num.setText(""+give_num);
        }
        return true;
    }

    /**
     * Applies a preset from the spinner: it remembers the title for the next check mark, clamps
     * the preset number and closes the list. position indexes GiftUtils.lists, the same list the
     * adapter was built from.
     */
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemSpinner item = GiftUtils.get().lists.get(position);
            cur_title = item.getTitle();
            checkGiveNum(item.getNum());
            iv_arrow.setImageResource(R.mipmap.ic_up_50);
            spinner.setVisibility(View.GONE);
        }
    };

    /**
     * Each activity launch from this popup is followed by checkFloatView.
     */
    private void goLuckRankingActivity(){
        Intent intent = new Intent(getContext(), LuckRankingActivity.class);
        getContext().startActivity(intent);
        checkFloatView();
    }

    private void goChargeActivity(){
        Intent intent = new Intent(getContext(), ChargeActivity.class);
        intent.putExtra("type","charge");
        getContext().startActivity(intent);
        checkFloatView();
    }

    private void goNobleActivity(){
        Intent intent = new Intent(getContext(), NobleActivity.class);
        getContext().startActivity(intent);
        checkFloatView();
    }

    /**
     * Clears the application's go-to-room flag, shows the floating view and sets both unread flags
     * in RtmUtils.
     */
    private void checkFloatView(){
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
        RtmUtils.get().isUnread=true;
        RtmUtils.get().isTeamUnread=true;
    }


    /**
     * Returns the last supply item flagged "Y". It returns null after a toast when the list is
     * null or empty, or when no item is flagged.
     */
    private InfoGift getSupplyInfo(){
        if (GiftUtils.get().supply_lists==null || GiftUtils.get().supply_lists.size()==0){
            ToastUtils.toastShort("背包暂无空投箱");
            return null;
        }
        InfoGift supply = null;
        for (int i=0;i<GiftUtils.get().supply_lists.size();i++){
            if ("Y".equals(GiftUtils.get().supply_lists.get(i).is_selected)){
                supply = GiftUtils.get().supply_lists.get(i);
            }
        }
        if (supply==null){
            ToastUtils.toastShort("请选择空投箱");
            return null;
        }else {
            return supply;
        }
    }

    /**
     * Same lookup for the bag list, which also refuses an item whose held count is below give_num:
     * holding 2 with give_num 5 gives a toast and null.
     */
    private InfoGift getBagsInfo(){
        if (GiftUtils.get().bags_lists==null || GiftUtils.get().bags_lists.size()==0){
            ToastUtils.toastShort("背包暂无礼物");
            return null;
        }
        InfoGift gift = null;
        for (int i=0;i<GiftUtils.get().bags_lists.size();i++){
            if ("Y".equals(GiftUtils.get().bags_lists.get(i).is_selected)){
                gift = GiftUtils.get().bags_lists.get(i);
            }
        }
        if (gift==null){
            ToastUtils.toastShort("请选择礼物");
            return null;
        }else {
            if (gift.num<give_num){
                ToastUtils.toastShort("当前礼物数量不足，赠送失败");
                return null;
            }else {
                return gift;
            }
        }
    }

    /**
     * Same lookup for the gift list. A free gift is also refused while its timer has not run out,
     * or when ids holds more than one recipient.
     */
    private InfoGift getGiftInfo(){
        if (GiftUtils.get().gift_lists==null || GiftUtils.get().gift_lists.size()==0){
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        InfoGift gift = null;
        for (int i=0;i<GiftUtils.get().gift_lists.size();i++){
            if ("Y".equals(GiftUtils.get().gift_lists.get(i).is_selected)){
                gift = GiftUtils.get().gift_lists.get(i);
            }
        }
        if (gift==null){
            ToastUtils.toastShort("请选择礼物");
            return null;
        }else {
            if ("free".equals(gift.type)){
                if (!gift.getTimeOut()){
                    // The minutes shown use integer division, so 150 seconds shows 2.
                    ToastUtils.toastShort("在聊天室内满 "+ gift.seconds/60 +" 分钟可获得");
                    return null;
                }
                if (ids.contains(",")){
                    ToastUtils.toastShort("免费礼物不可赠送多人");
                    return null;
                }
            }
            return gift;
        }
    }

    /**
     * Same lookup for the noble list, with no extra checks.
     */
    private InfoGift getNobleInfo(){
        if (GiftUtils.get().noble_lists==null || GiftUtils.get().noble_lists.size()==0){
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        InfoGift gift = null;
        for (int i=0;i<GiftUtils.get().noble_lists.size();i++){
            if ("Y".equals(GiftUtils.get().noble_lists.get(i).is_selected)){
                gift = GiftUtils.get().noble_lists.get(i);
            }
        }
        if (gift==null){
            ToastUtils.toastShort("请选择礼物");
            return null;
        }else {
            return gift;
        }
    }

    /**
     * Highlights the dot at cur_index and resets all the others. An index past the last dot leaves
     * every dot plain.
     */
    private void setGiftSpoter(int cur_index){
        for (int i=0;i<gift_spoter.getChildCount();i++){
            if (i==cur_index){
                gift_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_white_r25));
            }else {
                gift_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    /**
     * Noble version of setGiftSpoter.
     */
    private void setNobleSpoter(int cur_index){
        for (int i=0;i<noble_spoter.getChildCount();i++){
            if (i==cur_index){
                noble_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_white_r25));
            }else {
                noble_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    /**
     * Supply version of setGiftSpoter.
     */
    private void setSupplySpoter(int cur_index){
        for (int i=0;i<supply_spoter.getChildCount();i++){
            if (i==cur_index){
                supply_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_white_r25));
            }else {
                supply_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    /**
     * Bags version of setGiftSpoter.
     */
    private void setBagsSpoter(int cur_index){
        for (int i=0;i<bags_spoter.getChildCount();i++){
            if (i==cur_index){
                bags_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_white_r25));
            }else {
                bags_spoter.getChildAt(i).setBackground(getContext().getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    /**
     * Joins the account ids of the selected users with commas and removes the trailing comma.
     * Users 5 (selected), 7 (not) and 9 (selected) give "5,9,", which becomes "5,9"; with nobody
     * selected the result is "".
     */
    public String getIds(List<GiftUtils.User> lists){
        String ids="";
        for (int i=0;i<lists.size();i++){
            if (lists.get(i).select){
                ids = ids + lists.get(i).account_id+",";
            }
        }
        if (ids.length()!=0){
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Turns an id string back into user objects through getUserInfo, keeping the list order and
     * dropping any id that has no match.
     */
    public List<GiftUtils.User> getUsers(String ids){
        List<GiftUtils.User> lists = new ArrayList<>();
        String[] array = ids.split(",");
        for (int i =0;i<array.length;i++){
            GiftUtils.User user = getUserInfo(array[i]);
            if (user!=null){
                lists.add(user);
            }
        }
        return lists;
    }

    /**
     * Linear search of user_list that compares id to each account_id with String.equals; returns
     * null when nothing matches.
     */
    public GiftUtils.User getUserInfo(String id){
        for (GiftUtils.User user:user_list){
            if (id.equals(user.account_id)){
                return user;
            }
        }
        return null;
    }

    /**
     * The timestamp is kept while the same gift goes to the same ids, so repeated sends share one
     * key. Gift 12, ids "5,7", own id 3 and time_stamp 1000 give "125,731000". The next call with
     * 12 and "5,7" finds that prefix and reuses 1000, while a different gift or recipient set
     * takes a new timestamp.
     */
    public synchronized String getHitUid(int gift_id,String ids){
        if (time_stamp == 0 || !hit_uid.startsWith(gift_id+ids)){
            time_stamp = System.currentTimeMillis();
        }
        hit_uid = gift_id+ids+my_account_id+time_stamp;
        return hit_uid;
    }

    public synchronized void updateHitUid(){
        time_stamp = System.currentTimeMillis();
    }

    /**
     * An updateTime of 0 renews time_stamp so that a new combo key starts. Every call restarts the
     * 3000 ms timer and adds give_num: sends of 5 and then 10 within three seconds leave
     * rewardCount at 15 until the timer fires.
     */
    public synchronized void checkRewardGifts(int give_num, long updateTime){
        if (updateTime==0){
            updateHitUid();
        }
        startDismissTimer(3000);
        rewardCount = rewardCount+give_num;
    }

    /**
     * Any earlier timer is cancelled first, so only the last call's countdown survives. A new
     * Timer is created each time because a cancelled Timer cannot schedule again.
     */
    private void startDismissTimer(int delay) {
        cancelDismissTimer();
        mTimer = new Timer();
        mTimerTask = new DismissTimerTask();
        mTimer.schedule(mTimerTask, delay);
    }

    private void cancelDismissTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer's own thread and locks the popup, as the synchronized methods do. The
     * identity check makes a task that a newer one has replaced do nothing, so only the latest
     * countdown renews time_stamp and zeroes rewardCount.
     */
    private class DismissTimerTask extends TimerTask {
        public DismissTimerTask() {

        }

        @Override
        public void run() {
            synchronized (PopupGratuityInfo.this) {
                if (mTimerTask != this) return;
                updateHitUid();
                rewardCount = 0;
            }
        }
    }

    /**
     * Full rebuild when GiftUtils reloads everything. The arrow icon depends on whether any
     * presets exist, then all four tabs are rebuilt, the gift tab is shown and every pager returns
     * to page 0.
     */
    @Override
    public void onRefreshAll() {
        if (GiftUtils.get().lists.size()>0){
            iv_arrow.setImageResource(R.drawable.ic_up_50);
        }else{
            iv_arrow.setImageResource(R.drawable.ic_down_white_50);
        }
        tv_give_num.setText(""+give_num);
        String money = JsonUtils.getJsonString(GiftUtils.get().wealth, "money");
        tv_money.setText(money);

        spinner.setVisibility(View.GONE);
        input_view.setVisibility(View.GONE);

        initGiftView();
        initNobleView();
        initSupplyView();
        initBagsView();

        setTebView("give");
        mCurrGiftIndex = 0;
        mCurrNobleIndex = 0;
        mCurrSupplyIndex = 0;
        mCurrBagsIndex = 0;
        vp_gift.setCurrentItem(mCurrGiftIndex);
        vp_noble.setCurrentItem(mCurrNobleIndex);
        vp_supply.setCurrentItem(mCurrSupplyIndex);
        vp_bags.setCurrentItem(mCurrBagsIndex);
    }
    /**
     * Lighter refresh after data changes. With reset it also closes the overlays, attaches the
     * listeners again, reloads the supply tips and gives the gift, noble and supply pagers new
     * adapters. The bags tab is always rebuilt.
     */
    @Override
    public void onRefreshData(boolean reset) {
        tv_give_num.setText(""+give_num);
        String money = JsonUtils.getJsonString(GiftUtils.get().wealth, "money");
        tv_money.setText(money);
        if (reset){
            spinner.setVisibility(View.GONE);
            input_view.setVisibility(View.GONE);
            setGiftSelectionListener();
            setNobleSelectionListener();
            setSupplySelectionListener();
            if (GiftUtils.get().supply_lists!=null && GiftUtils.get().supply_lists.size()>0){
                for (int i=0;i<GiftUtils.get().supply_lists.size();i++){
                    if ("Y".equals(GiftUtils.get().supply_lists.get(i).is_selected)){
                        initTipsView(GiftUtils.get().supply_lists.get(i));
                    }
                }
            }
            vp_gift.setAdapter(new XPagerAdapter(GiftUtils.get().gift_pagers));
            vp_noble.setAdapter(new XPagerAdapter(GiftUtils.get().noble_pagers));
            vp_supply.setAdapter(new XPagerAdapter(GiftUtils.get().supply_pagers));
        }
        setBagsSelectionListener();
        vp_bags.setAdapter(new XPagerAdapter(GiftUtils.get().bags_pagers));
        if (GiftUtils.get().bags_lists.size()>0){
            // If the last tapped bag position no longer exists, for example position 4 with only 3
            // bags left, the selection and the page go back to 0. Otherwise the same position is
            // selected again on mCurrBagsIndex.
            if (mCurrBagsPosition>=GiftUtils.get().bags_lists.size()){
                vp_bags.setCurrentItem(0);
                GiftUtils.get().notifyDataSetChanged(GiftUtils.get().bags_lists, GiftUtils.get().bags_pagers,0);
            }else {
                vp_bags.setCurrentItem(mCurrBagsIndex);
                GiftUtils.get().notifyDataSetChanged(GiftUtils.get().bags_lists, GiftUtils.get().bags_pagers,mCurrBagsPosition);
            }
        }
    }

    /**
     * Takes new recipients and resets the quantity to 1. It redraws the recipient area, returns to
     * the gift tab with every page index at 0, and preselects in each list the first "charge" item
     * (index 0 if there is none), with bags always at index 0.
     */
    @Override
    public void onRefreshUser(String type, String room_id, List<GiftUtils.User> user_list) {
        this.type = type;
        this.room_id = room_id;
        this.user_list = user_list;
        give_num = 1;
        tv_give_num.setText(""+give_num);
        initWheatView();
        setTebView("give");
        mCurrGiftIndex = 0;
        mCurrNobleIndex = 0;
        mCurrSupplyIndex = 0;
        mCurrBagsIndex = 0;
        if (GiftUtils.get().gift_lists.size()>0){
            int mCurrGiftPosition = getChargePosition(GiftUtils.get().gift_lists);
            GiftUtils.get().notifyDataSetChanged(GiftUtils.get().gift_lists, GiftUtils.get().gift_pagers,mCurrGiftPosition);
        }
        if (GiftUtils.get().noble_lists.size()>0){
            int mCurrNoblePosition = getChargePosition(GiftUtils.get().noble_lists);
            GiftUtils.get().notifyDataSetChanged(GiftUtils.get().noble_lists, GiftUtils.get().noble_pagers,mCurrNoblePosition);
        }
        if (GiftUtils.get().bags_lists.size()>0){
            GiftUtils.get().notifyDataSetChanged(GiftUtils.get().bags_lists, GiftUtils.get().bags_pagers,0);
        }
        if (GiftUtils.get().supply_lists.size()>0){
            int mCurrSupplyPosition = getChargePosition(GiftUtils.get().supply_lists);
            GiftUtils.get().notifyDataSetChanged(GiftUtils.get().supply_lists, GiftUtils.get().supply_pagers,mCurrSupplyPosition);
        }
    }
    /**
     * Index of the first item typed "charge", or 0 if there is none: types [free, free, charge]
     * give 2.
     */
    private int getChargePosition(List<InfoGift> lists){
        for (int i=0;i<lists.size();i++){
            if ("charge".equals(lists.get(i).type)){
                return i;
            }
        }
        return 0;
    }
    /**
     * Index of the item with the given id, or 0 when no item has it.
     */
    private int getChargePosition(List<InfoGift> lists,int id){
        for (int i=0;i<lists.size();i++){
            if (id == lists.get(i).id){
                return i;
            }
        }
        return 0;
    }

    private Handler handler = new UIHndler(this);
    /**
     * Static class with a weak reference, so queued messages do not keep the popup alive; a
     * message that arrives after the popup has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupGratuityInfo> infoRef;
        public UIHndler(PopupGratuityInfo info){
            super();
            infoRef = new WeakReference<PopupGratuityInfo>(info);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupGratuityInfo info = infoRef.get();
            if (info!=null){
                info.handler(msg);
            }
        }
    }
    // Results posted back by DialogWarning
    private void handler(Message msg){
        // Every reply clears dialog so that a later failure can show a new one. The confirm
        // replies also open the recharge or noble screen.
        switch (msg.what){
            case Constants.WHAT_WARMING_CANCEL:
            case Constants.WHAT_WARMING_CANCEL_TWO:
                dialog=null;
                break;
            case Constants.WHAT_WARMING_SURE:
                dialog=null;
                goChargeActivity();
                break;
            case Constants.WHAT_WARMING_SURE_TWO:
                dialog=null;
                goNobleActivity();
                break;
        }
    }

    /**
     * Slides in from one full height below to its resting place in 200 ms.
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1.0F, 0.0F, 200);
    }

    /**
     * Slides back down by its full height in 200 ms.
     */
    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 200);
    }

    /**
     * Callbacks to the popup's owner. checkGiftSend calls onRewardGifts for the gift and noble
     * groups and onRewardBags for the others, each time after GiftUtils has been refreshed.
     */
    public interface OnInterfaceListener {
        void onRewardGifts(int give_num,List<GiftUtils.User> user_list,InfoGift gift);
        void onRewardBags(int give_num,List<GiftUtils.User> user_list,InfoGift gift);
        void onRewardPkgs(InfoPkg pkg);
    }
    private OnInterfaceListener listener;

    /**
     * The listener is stored before onRefreshAll runs. A stored account_id that cannot be parsed
     * is ignored, leaving my_account_id at 0.
     */
    public PopupGratuityInfo(Context context, OnInterfaceListener listener) {
        super(context);
        this.listener = listener;
        rewardCount=0;
        String his_acc_id = LxStorageUtils.getUserInfo(context,"account_id");
        try {
            my_account_id = Integer.parseInt(his_acc_id);
        }catch (Exception e){
        }
        initView();
        onRefreshAll();
    }

    /**
     * In a chat room it shows the seat row, with an all-seats toggle and a horizontal list of
     * users that each toggle their own select flag. Anywhere else it shows the first user's avatar
     * and nickname, or blanks with the default image when the list is empty.
     */
    public void initWheatView(){
        if ("chat_room".equals(type)){
            ll_wheat.setVisibility(View.VISIBLE);
            ll_wheat_one.setVisibility(View.GONE);
            tv_type.setText("全麦");
            setAllWheat(isSelectAll());
            // The adapter gets user_list wrapped in a fastjson JSONArray through a raw List cast.
            adapter_wheat = new AdapterWheat(getContext(), new com.alibaba.fastjson.JSONArray((List) user_list));
            rv_wheat.setAdapter(adapter_wheat);
            XLinearLayoutManager layoutmanger = new XLinearLayoutManager(getContext(), XLinearLayoutManager.HORIZONTAL, false);
            rv_wheat.setLayoutManager(layoutmanger);

            ll_all_wheat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no users the toggle does nothing. Otherwise, if everyone is selected,
                    // everyone is cleared; anything less selects everyone.
                    if (user_list.size()==0) return;
                    boolean select = isSelectAll();
                    setEachWheat(!select);
                    adapter_wheat.notifyDataSetChanged();
                }
            });

            adapter_wheat.setOnSelectionListener(new AdapterWheat.OnSelectionListener() {
                @Override
                public void onSelection(int position) {
                    setEachWheat(position);
                    adapter_wheat.notifyDataSetChanged();
                }
            });
        }else{
            ll_wheat.setVisibility(View.GONE);
            ll_wheat_one.setVisibility(View.VISIBLE);
            String avatar = "";
            String nickname = "";
            if (user_list.size()>0){
                avatar = user_list.get(0).avatar;
                nickname = user_list.get(0).nickname;
            }
            LXUtils.setImageCircle(getContext(), avatar,R.mipmap.ic_register_man, iv_avatar);
            tv_nickname.setText(nickname);
        }
    }

    /**
     * True when every user is selected, and also for an empty list.
     */
    private boolean isSelectAll(){
        for (int i=0;i<user_list.size();i++){
            if (!user_list.get(i).select){
                return false;
            }
        }
        return true;
    }

    /**
     * Only changes how the all-seats header looks; the users' select flags are set by
     * setEachWheat.
     */
    public void setAllWheat(boolean select){
        if (select){
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_pressed);
            tv_type.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_violet_gradient_black_r6));
            tv_type.setTextColor(getContext().getResources().getColor(R.color.white));
        }else{
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_normal);
            tv_type.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_white_r6));
            tv_type.setTextColor(getContext().getResources().getColor(R.color.color_blue));
        }
    }

    /**
     * Sets every user's select flag to the same value and updates the header to match.
     */
    private void setEachWheat(boolean all_wheat){
        if (all_wheat){
            for (int i=0;i<user_list.size();i++){
                user_list.get(i).setSelect(true);
            }
        }else{
            for (int i=0;i<user_list.size();i++){
                user_list.get(i).setSelect(false);
            }
        }
        setAllWheat(all_wheat);
    }

    /**
     * Toggles one user and then recomputes the header, so selecting the last unselected user turns
     * the all-seats header on.
     */
    private void setEachWheat(int position){
        user_list.get(position).setSelect(!user_list.get(position).getSelect());
        setAllWheat(isSelectAll());
    }

    /**
     * Shows the item's description and its thumbnail strip. A new adapter and horizontal layout
     * manager are created on every call.
     */
    public void initTipsView(InfoGift supply){
        tv_tips.setText(supply.goods_desc);
        adapter_tips = new AdapterGratuityTips(getContext(),supply.goods_thumbs);
        rv_tips.setAdapter(adapter_tips);
        XLinearLayoutManager layoutmanger = new XLinearLayoutManager(getContext(), XLinearLayoutManager.HORIZONTAL, false);
        rv_tips.setLayoutManager(layoutmanger);
    }

}
