/*
 * Runs a gift-giving panel for a chat room. It pages four item lists held in the shared
 * RewardUtils singleton (gifts, noble items, supply boxes and bag items) into ViewPagers of
 * eight-item grids. It lets the user pick recipients and a quantity, then sends the chosen item.
 * Selection is stored on each InfoGift as is_selected "Y" or "N", and the send path reads it back
 * from the list of the tab named by mTebIndex. Sends run as InfoRewardTask objects kept in a map
 * until their callback fires, and results refresh the balance and bag and post EventBus events.
 * Server replies and warning-dialog buttons arrive as Messages through the nested handler class.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGratuityTips;
import net.welvetec.mixin.adapter.AdapterWheat;
import net.welvetec.mixin.adapter.GiftAdapter;
import net.welvetec.mixin.adapter.XPagerAdapter;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.ICountDown;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.InfoReward;
import net.welvetec.mixin.bean.InfoRewardTask;
import net.welvetec.mixin.bean.Pager;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.LuckRankingActivity;
import net.welvetec.mixin.ui.my.shop.NobleActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.RewardUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.PwdKeyboardView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.spinner.ItemSpinner;
import net.welvetec.mixin.widget.spinner.SpinnerPopAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

public class PopupRewardInfo extends BaseActivity{
    /**
     * Items per grid page. Every set*Adapter divides its list by this value and passes it, with
     * the page index, to each GiftAdapter, so changing it changes both the page count and what
     * each page is given.
     */
    public int                      mPageSize               = 8;
    /**
     * Page views per tab, one Pager (grid plus its adapter) per page. The matching set*Adapter
     * rebuilds them and onDestroy clears them. Selection listeners and refresh loops iterate these
     * lists, so pages must exist before listeners are attached.
     */
    public List<Pager>              gift_pagers             = Collections.<Pager>synchronizedList(new ArrayList<Pager>());
    public List<Pager>              noble_pagers            = Collections.<Pager>synchronizedList(new ArrayList<Pager>());
    public List<Pager>              supply_pagers           = Collections.<Pager>synchronizedList(new ArrayList<Pager>());
    public List<Pager>              bags_pagers             = Collections.<Pager>synchronizedList(new ArrayList<Pager>());
    private AdapterWheat            adapter_wheat;
    private AdapterGratuityTips     adapter_tips;
    private String                  cur_title               = "";
    /**
     * Quantity to send, starting at 1. It is changed only by checkGiveNum and by the 2000 caps for
     * supply items, so it never exceeds 9999.
     */
    private int                     give_num                = 1;
    /**
     * Key of the active tab: "give", "noble", "supply", or any other value, which setTebView and
     * the send button both treat as the bag tab.
     */
    private String                  mTebIndex               = "give";
    /**
     * Current page of each pager. Page-change listeners write it, and it is restored after a pager
     * adapter is replaced.
     */
    private int                     mCurrGiftIndex          = 0;
    private int                     mCurrNobleIndex         = 0;
    private int                     mCurrSupplyIndex        = 0;
    private int                     mCurrBagsIndex          = 0;
    /**
     * Index, within the whole bag list, of the bag item last tapped. onRefreshData uses it to
     * reselect that item after the bag changes.
     */
    private int                     mCurrBagsPosition       = 0;

    /**
     * Recipients parsed from the "lists" extra. Each entry's "account_id", "avatar", "nickname"
     * and boolean "select" are read, and the seat toggles flip "select" in place.
     */
    private JSONArray               user_list               = new JSONArray();
    private String                  type                    = "";
    private String                  room_id                 = "";
    /**
     * Comma-joined account ids of the current recipients. It is rebuilt on each send press and
     * also read by getGiftInfo to refuse free gifts for several people.
     */
    private String                  ids                     = "";
    /**
     * Keeps a second send press from re-entering while one is being handled. Every exit of the
     * send branch clears it.
     */
    private boolean                 isLock                  = false;
    /**
     * Warning dialog currently open. While it is non-null no second warning is created, and the
     * handler sets it back to null on each confirm or cancel message.
     */
    private DialogWarning           dialog                  = null;
    /**
     * Static weak handle to the latest instance, so finishActivity can close the panel from
     * elsewhere without keeping a destroyed activity reachable.
     */
    public static WeakReference<PopupRewardInfo> mWeak;
    public static void finishActivity(){
        if (null != mWeak && null !=mWeak.get()) {
            mWeak.get().finish();
        }
    }
    @BindView(R.id.tv_money)
    TextView  tv_money;
    @BindView(R.id.tv_give_num)
    TextView  tv_give_num;

    @BindView(R.id.tv_tab_gift)
    TextView  tv_tab_gift;
    @BindView(R.id.tv_tab_noble)
    TextView  tv_tab_noble;
    @BindView(R.id.tv_tab_supply)
    TextView  tv_tab_supply;
    @BindView(R.id.tv_tab_bags)
    TextView  tv_tab_bags;
    @BindView(R.id.vp_gift)
    ViewPager vp_gift;
    @BindView(R.id.gift_spoter)
    LinearLayout gift_spoter;
    @BindView(R.id.vp_noble)
    ViewPager vp_noble;
    @BindView(R.id.noble_spoter)
    LinearLayout noble_spoter;
    @BindView(R.id.vp_supply)
    ViewPager vp_supply;
    @BindView(R.id.supply_spoter)
    LinearLayout supply_spoter;
    @BindView(R.id.vp_bags)
    ViewPager vp_bags;
    @BindView(R.id.bags_spoter)
    LinearLayout bags_spoter;
    @BindView(R.id.ll_supply)
    LinearLayout ll_supply;

    @BindView(R.id.ed_input)
    TextView  ed_input;
    @BindView(R.id.spinner)
    RelativeLayout spinner;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.listView)
    ListView              listView;
    @BindView(R.id.input_view)
    RelativeLayout input_view;
    @BindView(R.id.key_board)
    PwdKeyboardView key_board;

    //房间模式下展示这个view
    @BindView(R.id.ll_wheat)
    LinearLayout ll_wheat;

    @BindView(R.id.rv_wheat)
    RecyclerView rv_wheat;
    @BindView(R.id.ll_all_wheat)
    FrameLayout ll_all_wheat;

    @BindView(R.id.iv_all_wheat)
    ImageView iv_all_wheat;
    @BindView(R.id.ll_wheat_one)
    LinearLayout ll_wheat_one;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView  tv_nickname;
    @BindView(R.id.tv_charge)
    TextView  tv_charge;
    @BindView(R.id.iv_charge)
    ImageView  iv_charge;

    @BindView(R.id.tv_tips)
    TextView  tv_tips;
    @BindView(R.id.rv_tips)
    RecyclerView rv_tips;
    
    @BindView(R.id.tv_type)
    TextView  tv_type;
    @BindView(R.id.tv_give_send)
    TextView  tv_give_send;

    @BindView(R.id.click_to_dismiss)
    LinearLayout  click_to_dismiss;
    public 	    int       my_account_id           = 0;
    /**
     * Prize list passed to ActivityChargeFirst. It is filled from cached system info in onCreate
     * and replaced when system info arrives in the handler.
     */
    private JSONArray       first_charge_prizes     = new JSONArray();

    /**
     * Send tasks still awaiting an outcome, keyed by task tag. Each callback removes its own
     * entry, so an entry lives until success, insufficient balance or the noble prompt is
     * reported.
     */
    private ArrayMap<Long, InfoRewardTask> tasks  = new ArrayMap<Long, InfoRewardTask>();
    /**
     * Reads type, room id and recipients from the intent, loads first-charge prizes, builds the
     * UI, then registers for events. The handler field is declared at the bottom, but as an
     * instance field initializer it already exists here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_info_gratuity_in);
        mWeak = new WeakReference(this);
        type = LXUtils.getIntentString(getIntent(), "type");
        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        user_list = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "lists"));
        Logs.tag("user_list = " + user_list.toString());
        give_num = 1;
        my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(weak.get(), "account_id"), 0);
        String info = LxStorageUtils.getSystemInfo(weak.get(), "first_charge_prizes", handler, 0x0010);
        Logs.tag("info=" + info);
        // Any result other than the "system_null" marker is treated as the cached JSON array of
        // prizes and copied into first_charge_prizes.
        if (!"system_null".equals(info)){
            JSONArray jsonArray = JsonUtils.parseJsonArray(info);
            first_charge_prizes.clear();
            first_charge_prizes.addAll(jsonArray);
        }
        initView();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {EventBus.getDefault().register(this);}
    }

    /**
     * Builds all four tab pagers from the current RewardUtils lists, shows the gift tab, sets up
     * the recipient area and resets every pager to page 0. It then asks the server for fresh
     * balance and bag data, and the reply rebuilds the bag tab.
     */
    public void initView() {
        tv_give_num.setText("" + give_num);
        String money = JsonUtils.getJsonString(RewardUtils.get().wealth, "money");
        tv_money.setText(money);
        // When show_first_charge is "Y", the first-charge image replaces the recharge text.
        // onRefreshData and the handler repeat the same check.
        if ("Y".equals(RewardUtils.get().show_first_charge)) {
            tv_charge.setVisibility(View.GONE);
            iv_charge.setVisibility(View.VISIBLE);
        }else {
            tv_charge.setVisibility(View.VISIBLE);
            iv_charge.setVisibility(View.GONE);
        }
        spinner.setVisibility(View.GONE);
        input_view.setVisibility(View.GONE);
        iv_arrow.setImageResource(R.drawable.ic_arrow_right_blue);
        initGiftView();
        initNobleView();
        initSupplyView();
        initBagsView();
        setTebView("give");
        initWheatView();
        mCurrGiftIndex = 0;
        mCurrNobleIndex = 0;
        mCurrSupplyIndex = 0;
        mCurrBagsIndex = 0;
        vp_gift.setCurrentItem(mCurrGiftIndex);
        vp_noble.setCurrentItem(mCurrNobleIndex);
        vp_supply.setCurrentItem(mCurrSupplyIndex);
        // The bag pager has an adapter only if the bag list was non-empty when initBagsView ran,
        // so it is left alone otherwise.
        if (bags_pagers.size() > 0) {vp_bags.setCurrentItem(mCurrBagsIndex);}
        getGiftRequest();
    }
    /**
     * Re-applies balance and bag state after a send or a "bags_update" event. It reuses the
     * existing bag pages rather than re-paging the list, re-registers their listeners, swaps in a
     * new pager adapter and reselects the remembered bag item. Example: with 3 bag items and
     * mCurrBagsPosition 5, the index is out of range, so page 0 and item 0 are selected instead.
     */
    public void onRefreshData() {
        tv_give_num.setText("" + give_num);
        // 余额
        String money = JsonUtils.getJsonString(RewardUtils.get().wealth, "money");
        tv_money.setText(money);
        if ("Y".equals(RewardUtils.get().show_first_charge)) {
            tv_charge.setVisibility(View.GONE);
            iv_charge.setVisibility(View.VISIBLE);
        }else {
            tv_charge.setVisibility(View.VISIBLE);
            iv_charge.setVisibility(View.GONE);
        }
        setBagsSelectionListener();
        if (bags_pagers.size() > 0) {
            vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
            if (RewardUtils.get().bags_lists.size() > 0) {
                if (mCurrBagsPosition >= RewardUtils.get().bags_lists.size()) {
                    vp_bags.setCurrentItem(0);
                    notifyDataSetChanged(RewardUtils.get().bags_lists, 0);
                }else {
                    vp_bags.setCurrentItem(mCurrBagsIndex);
                    notifyDataSetChanged(RewardUtils.get().bags_lists, mCurrBagsPosition);
                }
            }
        }
    }
    /**
     * Splits the gift list into pages of mPageSize, rounding up: 17 gifts give ceil(17 / 8) = 3
     * pages, 16 give 2, and an empty list gives none. Each page gets its own GridView and a
     * GiftAdapter built over the whole list plus its page index.
     */
    public void setGiftAdapter() {
        int totalPage = (int) Math.ceil(RewardUtils.get().gift_lists.size() * 1.0 / mPageSize);
        gift_pagers.clear();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), RewardUtils.get().gift_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            gift_pagers.add(new Pager(gridView, adapter));
        }
    }
    public void setGiftSelectionListener() {
        //设置选中监听
        for (int i = 0; i < gift_pagers.size(); i++) {
            // A selection marks exactly one item of the whole gift list as "Y", so position is
            // used as an index into the full list. The listeners are re-registered and a new pager
            // adapter is set so the pages redraw. setCurrentItem then returns the user to the page
            // they were viewing, since a replaced adapter restarts the pager.
            gift_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift info, int position) {
                    notifyDataSetChanged(RewardUtils.get().gift_lists, position);
                    //重新设置监听
                    setGiftSelectionListener();
                    vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
                    vp_gift.setCurrentItem(mCurrGiftIndex);
                    // Supply-group gifts are limited to 2000 per send, so picking one lowers a
                    // larger quantity to 2000. checkGiveNum applies the same cap to later quantity
                    // changes.
                    if ("supply".equals(info.group) && give_num > 2000) {
                        give_num = 2000;
                        tv_give_num.setText("" + give_num);
                    }
                }
            });
        }
    }
    /**
     * Order matters: pages must exist before listeners attach to their adapters and before the
     * pager adapter and one indicator dot per page are created. Dots are shown only when there are
     * at least two pages.
     */
    public void initGiftView() {
        //设置数据
        setGiftAdapter();
        //设置监听
        setGiftSelectionListener();
        //构造适配器
        vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
        gift_spoter.removeAllViews();
        for (int i = 0; i < gift_pagers.size(); i++) {
            View spoter = new View(weak.get());
            spoter.setBackgroundResource(R.drawable.ic_gift_icon_n);
            ParamsUtils.get().layoutParamsLinear(weak.get(), spoter, 10, 4, 0, 2, 0, 0);
            gift_spoter.addView(spoter);
        }
        // Keeps mCurrGiftIndex in step with swipes so redraws after a selection can return to the
        // same page, and moves the highlighted dot.
        vp_gift.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrGiftIndex = position;
                setGiftSpoter(mCurrGiftIndex);
            }
        });
        if (gift_pagers.size() > 1) {
            gift_spoter.setVisibility(View.VISIBLE);
            setGiftSpoter(mCurrGiftIndex);
        }else {
            gift_spoter.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same paging as setGiftAdapter, applied to the noble list.
     */
    public void setNobleAdapter() {
        int totalPage = (int) Math.ceil(RewardUtils.get().noble_lists.size() * 1.0 / mPageSize);
        noble_pagers.clear();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), RewardUtils.get().noble_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            noble_pagers.add(new Pager(gridView, adapter));
        }
    }
    public void setNobleSelectionListener() {
        //设置选中监听
        for (int i = 0; i < noble_pagers.size(); i++) {
            // Same redraw sequence as the gift listener, without any quantity cap.
            noble_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift info, int position) {
                    notifyDataSetChanged(RewardUtils.get().noble_lists, position);
                    //重新设置监听
                    setNobleSelectionListener();
                    vp_noble.setAdapter(new XPagerAdapter(noble_pagers));
                    vp_noble.setCurrentItem(mCurrNobleIndex);
                }
            });
        }
    }
    public void initNobleView() {
        //设置数据
        setNobleAdapter();
        //设置监听
        setNobleSelectionListener();
        //构造适配器
        vp_noble.setAdapter(new XPagerAdapter(noble_pagers));
        noble_spoter.removeAllViews();
        for (int i = 0; i < noble_pagers.size(); i++) {
            View spoter = new View(weak.get());
            spoter.setBackgroundResource(R.drawable.ic_gift_icon_n);
            ParamsUtils.get().layoutParamsLinear(weak.get(), spoter, 10, 4, 0, 2, 0, 0);
            noble_spoter.addView(spoter);
        }
        vp_noble.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrNobleIndex = position;
                setNobleSpoter(mCurrNobleIndex);
            }
        });
        if (noble_pagers.size() > 1) {
            noble_spoter.setVisibility(View.VISIBLE);
            setNobleSpoter(mCurrNobleIndex);
        } else {
            noble_spoter.setVisibility(View.INVISIBLE);
        }
    }
    public void setSupplyAdapter() {
        int totalPage = (int) Math.ceil(RewardUtils.get().supply_lists.size() * 1.0 / mPageSize);
        supply_pagers.clear();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), RewardUtils.get().supply_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            supply_pagers.add(new Pager(gridView, adapter));
        }
    }
    public void setSupplySelectionListener() {
        //设置选中监听
        for (int i = 0; i < supply_pagers.size(); i++) {
            // Unlike the other tabs, the tips area is first refreshed with the picked box's
            // description and thumbnails, then the selection is marked and the pages redrawn.
            supply_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift info, int position) {
                    initTipsView(info);
                    notifyDataSetChanged(RewardUtils.get().supply_lists, position);
                    //重新设置监听
                    setSupplySelectionListener();
                    vp_supply.setAdapter(new XPagerAdapter(supply_pagers));
                    vp_supply.setCurrentItem(mCurrSupplyIndex);
                }
            });
        }
    }
    /**
     * When the supply list is null or empty, the supply tab is hidden and nothing is built.
     * Otherwise the list is paged like the gift tab, and the tips of an item already marked "Y"
     * are shown; with several marked items, the last one's tips remain.
     */
    public void initSupplyView() {
        if (RewardUtils.get().supply_lists != null && RewardUtils.get().supply_lists.size() != 0) {
            tv_tab_supply.setVisibility(View.VISIBLE);
        }else {
            tv_tab_supply.setVisibility(View.GONE);
            return;
        }
        //设置数据
        setSupplyAdapter();
        //设置监听
        setSupplySelectionListener();
        //是否有选中的
        for (int i = 0; i < RewardUtils.get().supply_lists.size(); i++) {
            if ("Y".equals(RewardUtils.get().supply_lists.get(i).is_selected)) {
                initTipsView(RewardUtils.get().supply_lists.get(i));
            }
        }
        //构造适配器
        vp_supply.setAdapter(new XPagerAdapter(supply_pagers));
        supply_spoter.removeAllViews();
        for (int i = 0; i < supply_pagers.size(); i++) {
            View spoter = new View(weak.get());
            spoter.setBackgroundResource(R.drawable.ic_gift_icon_n);
            ParamsUtils.get().layoutParamsLinear(weak.get(), spoter, 10, 4, 0, 2, 0, 0);
            supply_spoter.addView(spoter);
        }
        vp_supply.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrSupplyIndex = position;
                setSupplySpoter(mCurrSupplyIndex);
            }
        });
        if (supply_pagers.size() > 1) {
            supply_spoter.setVisibility(View.VISIBLE);
            setSupplySpoter(mCurrSupplyIndex);
        }else {
            supply_spoter.setVisibility(View.INVISIBLE);
        }
    }
    public void setBagsAdapter() {
        int totalPage = (int) Math.ceil(RewardUtils.get().bags_lists.size() * 1.0 / mPageSize);
        bags_pagers.clear();
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), RewardUtils.get().bags_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            bags_pagers.add(new Pager(gridView, adapter));
        }
    }
    public void setBagsSelectionListener() {
        //设置选中监听
        for (int i = 0; i < bags_pagers.size(); i++) {
            // Records the tapped position in mCurrBagsPosition before marking it, so onRefreshData
            // can reselect the same item after the bag list is replaced.
            bags_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift info, int position) {
                    mCurrBagsPosition = position;
                    notifyDataSetChanged(RewardUtils.get().bags_lists, position);
                    //重新设置监听
                    setBagsSelectionListener();
                    vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                    vp_bags.setCurrentItem(mCurrBagsIndex);
                }
            });
        }
    }
    /**
     * Returns early on an empty bag list, leaving any earlier bag pages and dots as they were. It
     * runs from initView and again each time the server's bag list arrives in the handler.
     */
    public void initBagsView() {
        if (RewardUtils.get().bags_lists.size() > 0) {
        }else {
            return;
        }
        //设置数据
        setBagsAdapter();
        //设置监听
        setBagsSelectionListener();
        //构造适配器
        vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
        bags_spoter.removeAllViews();
        for (int i = 0; i < bags_pagers.size(); i++) {
            View spoter = new View(weak.get());
            spoter.setBackgroundResource(R.drawable.ic_gift_icon_n);
            ParamsUtils.get().layoutParamsLinear(weak.get(), spoter, 10, 4, 0, 2, 0, 0);
            bags_spoter.addView(spoter);
        }
        vp_bags.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrBagsIndex = position;
                setBagsSpoter(mCurrBagsIndex);
            }
        });
        if (bags_pagers.size() > 1) {
            bags_spoter.setVisibility(View.VISIBLE);
            setBagsSpoter(mCurrBagsIndex);
        } else {
            bags_spoter.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Switches the visible tab. The chosen label turns white, bold and size 14, and the others
     * turn color_text_3, normal and size 12. Only the matching pager is visible, and only its dots
     * may show, when it has more than one page. Any value other than give, noble or supply selects
     * the bag tab.
     */
    public void setTebView(String tab_index) {
        mTebIndex = tab_index;
        // The recipient strip is hidden in the single-recipient chat_room_one mode, whatever the
        // tab.
        if ("chat_room_one".equals(type)) {
            ll_wheat.setVisibility(View.GONE);
        }else {
            ll_wheat.setVisibility(View.VISIBLE);
        }
        if ("give".equals(tab_index)) {//赠送
            ll_supply.setVisibility(View.GONE);
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_noble.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_supply.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_gift.setTypeface( Typeface.DEFAULT_BOLD , Typeface.BOLD);
            tv_tab_noble.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_supply.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_bags.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_gift.setTextSize(14);
            tv_tab_noble.setTextSize(12);
            tv_tab_supply.setTextSize(12);
            tv_tab_bags.setTextSize(12);
            vp_gift.setVisibility(View.VISIBLE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.GONE);
            if (gift_pagers.size() > 1) {
                gift_spoter.setVisibility(View.VISIBLE);
            }else {
                gift_spoter.setVisibility(View.INVISIBLE);
            }
            noble_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("赠送");
        }else if ("noble".equals(tab_index)) {//贵族
            ll_supply.setVisibility(View.GONE);
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_noble.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_supply.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_gift.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_noble.setTypeface(Typeface.DEFAULT_BOLD , Typeface.BOLD);
            tv_tab_supply.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_bags.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_gift.setTextSize(12);
            tv_tab_noble.setTextSize(14);
            tv_tab_supply.setTextSize(12);
            tv_tab_bags.setTextSize(12);
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.VISIBLE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.GONE);
            if (noble_pagers.size() > 1) {
                noble_spoter.setVisibility(View.VISIBLE);
            }else {
                noble_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("赠送");
        }else if ("supply".equals(tab_index)) {//空投箱
            ll_supply.setVisibility(View.VISIBLE);
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_noble.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_supply.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_gift.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_noble.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_supply.setTypeface(Typeface.DEFAULT_BOLD , Typeface.BOLD);
            tv_tab_bags.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_gift.setTextSize(12);
            tv_tab_noble.setTextSize(12);
            tv_tab_supply.setTextSize(14);
            tv_tab_bags.setTextSize(12);
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.VISIBLE);
            vp_bags.setVisibility(View.GONE);
            if (supply_pagers.size() > 1) {
                supply_spoter.setVisibility(View.VISIBLE);
            }else {
                supply_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            noble_spoter.setVisibility(View.INVISIBLE);
            bags_spoter.setVisibility(View.INVISIBLE);
            //是否有选中的
            if (RewardUtils.get().supply_lists != null) {
                for (int i = 0; i < RewardUtils.get().supply_lists.size(); i++) {
                    if ("Y".equals(RewardUtils.get().supply_lists.get(i).is_selected)) {
                        initTipsView(RewardUtils.get().supply_lists.get(i));
                    }
                }
            }
            tv_give_send.setText("开启");
            // Entering the supply tab caps the quantity, so a give_num of 5200 becomes 2000 and
            // the label is updated.
            if (give_num > 2000) {
                give_num = 2000;
                tv_give_num.setText("" + give_num);
            }
        }else {//背包
            ll_supply.setVisibility(View.GONE);
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_noble.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_supply.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_gift.setTypeface( Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_noble.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_supply.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_bags.setTypeface( Typeface.DEFAULT_BOLD , Typeface.BOLD);
            tv_tab_gift.setTextSize(12);
            tv_tab_noble.setTextSize(12);
            tv_tab_supply.setTextSize(12);
            tv_tab_bags.setTextSize(14);
            vp_gift.setVisibility(View.GONE);
            vp_noble.setVisibility(View.GONE);
            vp_supply.setVisibility(View.GONE);
            vp_bags.setVisibility(View.VISIBLE);
            if (bags_pagers.size() > 1) {
                bags_spoter.setVisibility(View.VISIBLE);
            }else {
                bags_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
            noble_spoter.setVisibility(View.INVISIBLE);
            supply_spoter.setVisibility(View.INVISIBLE);
            tv_give_send.setText("赠送");
        }
    }
    /**
     * Runs on the main thread. "event_refresh_money" re-requests balance and bag data,
     * "bags_update" redraws the bag tab from the current list, and "event_show_first_charge" opens
     * the charge screen. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_refresh_money")) {getGiftRequest();}
        else if (event.getType().equals("bags_update")) {onRefreshData();}
        else if (event.getType().equals("event_show_first_charge")) {
            goChargeActivity();
        }
    }
    @OnClick({R.id.ed_input, R.id.tv_give_send, R.id.input_view, R.id.spinner, R.id.ll_luck_ranking, R.id.ll_explain,
            R.id.tv_tab_gift, R.id.tv_tab_noble, R.id.tv_tab_supply, R.id.tv_tab_bags, R.id.ll_give_num, R.id.tv_input_send,
            R.id.click_to_dismiss, R.id.tv_fooer, R.id.ll_recharge})
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the panel also removes every popup held by the Container.
            case R.id.click_to_dismiss:
                finish();
                Container.getInstance().removePopupAll("");
                break;
            case R.id.ll_recharge:
                if (ClickUtils.isFastClick()) { return; }
                // In the first-charge state, it opens the first-charge screen with the prize list,
                // stores a preference flag and posts "event_close_first_charge". Otherwise it
                // opens the normal charge screen.
                if ("Y".equals(RewardUtils.get().show_first_charge)) {
                    openActivityWithExtraAndAnim(ActivityChargeFirst.class, "prizes", first_charge_prizes.toString(), android.R.anim.fade_in);
                    SharedPreferencesUtil.setPrefBoolean(weak.get(), "dialog_first_charge_prizes1", true);
                    EventBus.getDefault().post(new IEvent("event_close_first_charge", ""));
                }else {
                    goChargeActivity();
                }
                break;
            // Resolves recipients, then sends the item chosen on the active tab. In chat_room_one
            // the first listed user is the recipient whether or not it is selected. Otherwise
            // getIds joins the selected users, so users 1 (selected), 2 (not) and 3 (selected)
            // give "1,3". With no recipient a toast is shown and the lock released.
            case R.id.tv_give_send:
                if (isLock) {return;}
                isLock = true;
                ids = "";
                if (user_list.size() > 0) {
                    if ("chat_room_one".equals(type)) {
                        ids = JsonUtils.getJsonString(JsonUtils.getJsonObject(user_list, 0), "account_id");
                    }else {
                        ids = getIds(user_list);
                    }
                }
                if (StringUtil.isNull(ids)) {
                    ToastUtils.toastShort("请选择被打赏人");
                    isLock = false;
                    return;
                }
                if ("give".equals(mTebIndex)) {
                    InfoGift info = getGiftInfo();
                    if (info != null) {
                        // A free gift restarts the countdown of the list entry with the same id
                        // from that entry's seconds, and is always sent as a single item whatever
                        // give_num is.
                        if ("free".equals(info.type)) {
                            for (int i = 0; i < RewardUtils.get().gift_lists.size(); i++) {
                                if (RewardUtils.get().gift_lists.get(i).id == info.id) {
                                    RewardUtils.get().gift_lists.get(i).count_down = new ICountDown(RewardUtils.get().gift_lists.get(i).seconds);
                                }
                            }
                            addRewardTask(info, 1);
                        }else if ("charge".equals(info.type)) {
                            addRewardTask(info, give_num);
                        }
                    }
                }else if ("noble".equals(mTebIndex)) {
                    InfoGift info = getNobleInfo();
                    if (info != null) {
                        addRewardTask(info, give_num);
                    }
                }else if ("supply".equals(mTebIndex)) {
                    // Supply boxes are not sent here. The panel closes, and PopupSupply is opened
                    // with the room, recipients, quantity and box details as one JSON string.
                    InfoGift info = getSupplyInfo();
                    if (info != null) {
                        finish();
                        JSONObject obj = new JSONObject();
                        obj.put("room_id", room_id);
                        obj.put("ids", ids);
                        obj.put("give_num", give_num);
                        obj.put("id", info.id);
                        obj.put("group", info.group);
                        obj.put("seat_title", info.seat_title);
                        obj.put("seat_thumb", info.seat_thumb);
                        obj.put("seat_days", info.seat_days);
                        obj.put("price", info.price);
                        obj.put("price_unit", info.price_unit);
                        goSupplyActivity(PopupSupply.class, "data", obj.toString(), R.anim.dialog_enter);
                    }
                }else {
                    InfoGift info = getBagsInfo();
                    if (info != null) {
                        addRewardTask(info, give_num);
                    }
                }
                // Reached on every path that did not return early, so the next press is accepted.
                isLock = false;
                break;
            case R.id.ll_luck_ranking:
                if (ClickUtils.isFastClick()) { return; }
                goLuckRankingActivity();
                break;
            case R.id.spinner:
                // Tapping the open preset list closes it and rotates the arrow back.
                spinner.setVisibility(View.GONE);
                toReverse();
                break;
            case R.id.ll_explain:
                if (ClickUtils.isFastClick()) { return; }
                Intent intent = new Intent(weak.get(), DialogExplain.class);
                intent.putExtra("message", RewardUtils.get().explain);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, 0);
                break;
            case R.id.tv_tab_gift://赠送
                setTebView("give");
                break;
            case R.id.tv_tab_noble://贵族
                setTebView("noble");
                break;
            case R.id.tv_tab_supply://空投箱
                setTebView("supply");
                break;
            case R.id.tv_tab_bags://背包
                setTebView("bags");
                break;
            // Opens the preset quantity list and checks the preset whose title matches cur_title.
            // The check runs in a posted Runnable, so it happens after this click is handled and
            // the list holds its new adapter.
            case R.id.ll_give_num:
                spinner.setVisibility(View.VISIBLE);
                rotateReverse();
                SpinnerPopAdapter adapter = new SpinnerPopAdapter(weak.get(), RewardUtils.get().lists, give_num);
                listView.setOnItemClickListener(itemsOnClick);
                listView.setAdapter(adapter);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 同步选中项的显示
                        for (int i = 0; i < RewardUtils.get().lists.size(); i++) {
                            if (cur_title.equals(RewardUtils.get().lists.get(i).getTitle())) {
                                listView.setItemChecked(i, true);
                            }else {
                                listView.setItemChecked(i, false);
                            }
                        }
                    }
                });
                break;
            // Opens the number keyboard prefilled with the current quantity. onInput appends
            // digits to the text, so "12" followed by "5" becomes "125", and onDelete removes the
            // last character.
            case R.id.tv_fooer://自定义数量
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                ed_input.setText("" + give_num);
                key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
                    @Override
                    public void onInput(String text) {
                        String current = ed_input.getText().toString().trim();
                        if (current.length() > 0) {
                            ed_input.setText(current + text);
                        }else {
                            ed_input.setText(text);
                        }
                    }
                    @Override
                    public void onDelete() {
                        String current = ed_input.getText().toString().trim();
                        if (current.length() > 0) {
                            ed_input.setText(current.substring(0, current.length() - 1));
                        }
                    }
                    @Override
                    public void onSure() {
                        // Empty input is ignored. Otherwise the text is parsed with 1 as the
                        // fallback, the keyboard and input are closed, and the value goes through
                        // checkGiveNum, so 12000 on the give tab becomes 9999.
                        if (StringUtil.isNull(ed_input.getText().toString().trim())) { return; }
                        int inputNum = LXUtils.getInteger(ed_input.getText().toString().trim(), 1);
                        input_view.setVisibility(View.GONE);
                        key_board.setVisibility(View.GONE);
                        checkGiveNum(inputNum);
                        toReverse();
                        ed_input.setText("");
                    }
                });
                break;
            case R.id.ed_input:
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                break;
            // A tap outside the keyboard first hides the keyboard only; a second tap hides the
            // whole input area.
            case R.id.input_view://关闭(弹窗点击不消失)
                if (key_board.getVisibility() == View.VISIBLE) {
                    key_board.setVisibility(View.GONE);
                }else {
                    input_view.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_input_send:
                // Same confirmation as the keyboard's onSure: parse with fallback 1, close the
                // input, cap through checkGiveNum and clear the text.
                if (StringUtil.isNull(ed_input.getText().toString().trim())) { return; }
                int num = LXUtils.getInteger(ed_input.getText().toString().trim(), 1);
                input_view.setVisibility(View.GONE);
                key_board.setVisibility(View.GONE);
                checkGiveNum(num);
                toReverse();
                ed_input.setText("");
                break;
            default:
                break;
        }
    }
    /**
     * Applies a preset quantity. It stores the preset's title so the list can show it checked next
     * time, caps the number through checkGiveNum and closes the list.
     */
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ItemSpinner info = RewardUtils.get().lists.get(position);
            cur_title = info.getTitle();
            checkGiveNum(info.getNum());
            spinner.setVisibility(View.GONE);
            toReverse();
        }
    };
    /**
     * The two arrow animations mirror each other: one plays when the preset list opens, the other
     * whenever it or the custom input closes.
     */
    private void rotateReverse() {
        Animation operatingAnim = AnimationUtils.loadAnimation(weak.get(), R.anim.anim_from_rotate_90);
        iv_arrow.startAnimation(operatingAnim);
    }
    private void toReverse() {
        Animation operatingAnim = AnimationUtils.loadAnimation(PopupRewardInfo.this, R.anim.anim_to_rotate_90);
        iv_arrow.startAnimation(operatingAnim);
    }
    private void goSupplyActivity(Class<?> cls, String TAG, String str, int anim_id) {
        Intent intent = new Intent(weak.get(), cls);
        intent.putExtra(TAG, str);
        startActivity(intent);
        overridePendingTransition(anim_id, 0);
    }
    /**
     * Creates a task for the current room and recipients and stores it in tasks under its tag.
     * Each of the three outcomes handles the result and then removes the entry. room_id and ids
     * are passed as values at creation, so a later send press cannot change them for this task.
     */
    private void addRewardTask(InfoGift gift, int num) {
        InfoRewardTask task = new InfoRewardTask(weak.get(), room_id, ids, num, gift, new InfoRewardTask.OnInterfaceListener() {
            @Override
            public void onRewardSuccess(long tag, String ids, InfoGift gift, int num, JSONObject obj) {
                checkGiftSend(ids, gift, num, obj);
                tasks.remove(Long.valueOf(tag));
            }
            @Override
            public void onInsufficient(long tag, String msg) {//余额不足
                checkInsufficient(msg);
                tasks.remove(Long.valueOf(tag));
            }
            @Override
            public void onOpenNoble(long tag, String msg) {//贵族
                checkOpenNoble(msg);
                tasks.remove(Long.valueOf(tag));
            }
        });
        tasks.put(task.tag, task);
    }
    /**
     * Parses the send response into the new bag list and balance, stores them in RewardUtils and
     * redraws. By group: paid gifts and noble items post "onRewardGifts" with the sent quantity
     * and report price × quantity × 10 as a long, e.g. price "1.5" × 3 gives 45. Other gift types
     * post it with quantity 1 and refresh the gift grids. Any other group posts "onRewardBags". A
     * null or empty group or gift type stops after the redraw.
     */
    private void checkGiftSend(String idsd, InfoGift gift, int givenum, JSONObject obj) {
        JsonUtils.get().getGiftSend(obj, new JsonUtils.GiftSendCallback() {
            @Override
            public void onCallback(List<InfoGift> lists, JSONObject wealth) {
                RewardUtils.get().bags_lists.clear();
                RewardUtils.get().bags_lists.addAll(lists);
                RewardUtils.get().wealth = wealth;
                onRefreshData();
                if (gift != null) {
                    if (StringUtil.isNull(gift.group)) { return; }
                    if ("gift".equals(gift.group)) {
                        if (StringUtil.isNull(gift.type)) { return; }
                        if ("charge".equals(gift.type)) {
                            EventBus.getDefault().post(new IEvent("onRewardGifts", getInfoReward(idsd, gift, givenum)));
                            OpenInstall.reportEffectPoint("pay-reward", (long) (LXUtils.getDouble(gift.price) * givenum * 10));
                        }else {
                            EventBus.getDefault().post(new IEvent("onRewardGifts", getInfoReward(idsd, gift, 1)));
                            for (int i = 0; i < gift_pagers.size(); i++) {
                                gift_pagers.get(i).getAdapter().notifyDataSetChanged();
                            }
                        }
                    }else if ("noble".equals(gift.group)) {
                        EventBus.getDefault().post(new IEvent("onRewardGifts", getInfoReward(idsd, gift, givenum)));
                        OpenInstall.reportEffectPoint("pay-reward", (long) (LXUtils.getDouble(gift.price) * givenum * 10));
                    }else {
                        EventBus.getDefault().post(new IEvent("onRewardBags", getInfoReward(idsd, gift, givenum)));
                    }
                }
            }
        });
    }
    /**
     * Builds the event payload from the gift's fields and the given quantity, with users resolved
     * from the comma-separated ids through getUsers.
     */
    private InfoReward getInfoReward(String idsd, InfoGift gift, int giveNum) {
        JSONArray array = getUsers(idsd);
        InfoReward.Builder builder = new InfoReward.Builder();
        builder.id(gift.id).title(gift.title).thumb(gift.thumb).animate(gift.animate)
                .price(gift.price).num(giveNum).users(array);
        return builder.build();
    }
    /**
     * Shows a warning offering recharge only if no warning is open. Its buttons report back
     * through handler, where any confirm or cancel message clears dialog so a later warning can
     * appear.
     */
    private void checkInsufficient(String msg) {
        if (dialog == null) {
            dialog = new DialogWarning(weak.get(), "", msg, "充值", "取消", handler);
            dialog.show();
        }
    }
    /**
     * Same single-dialog rule as checkInsufficient, for the noble prompt. The handler's second
     * confirm message opens the noble screen.
     */
    private void checkOpenNoble(String msg) {
        if (dialog == null) {
            dialog = new DialogWarning(weak.get(), "2", msg, "前往", "取消", handler);
            dialog.show();
        }
    }
    /**
     * Caps the quantity at 9999, or at 2000 on the supply tab or for a supply-group gift on the
     * give tab. For example, 2500 becomes 2000 on the supply tab and stays 2500 on the noble tab.
     * getGiftInfo can show its toasts here as a side effect. The result is always true.
     */
    private boolean checkGiveNum(int giveNum) {
        int num = 9999;
        if ("supply".equals(mTebIndex)) {
            num = 2000;
        }else if ("give".equals(mTebIndex)) {
            InfoGift info = getGiftInfo();
            if (info != null) {
                if ("supply".equals(info.group)) {
                    num = 2000;
                }
            }
        }
        if (giveNum > num){
            give_num = num;
            tv_give_num.setText("" + give_num);
        }else {
            give_num = giveNum;
            tv_give_num.setText("" + give_num);
        }
        return true;
    }
    //排行版
    private void goLuckRankingActivity() {
        startActivity(new Intent(weak.get(), LuckRankingActivity.class));
        checkFloatView();
    }
    //充值
    private void goChargeActivity() {
        Intent intent=new Intent(weak.get(),ChargeActivity.class);
        intent.putExtra("type", "charge");
        startActivity(intent);
        checkFloatView();
    }
    //贵族
    private void goNobleActivity() {
        startActivity(new Intent(weak.get(),NobleActivity.class));
        checkFloatView();
    }
    //跳转时显示浮窗
    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }
    /**
     * Returns the supply box marked "Y" (the last one if several are marked). It returns null
     * after a toast when the list is null, empty or has no selection.
     */
    private InfoGift getSupplyInfo() {
        if (RewardUtils.get().supply_lists == null) {
            ToastUtils.toastShort("背包暂无空投箱");
            return null;
        }
        if (RewardUtils.get().supply_lists.size() == 0) {
            ToastUtils.toastShort("背包暂无空投箱");
            return null;
        }
        InfoGift info = null;
        for (int i = 0; i < RewardUtils.get().supply_lists.size(); i++) {
            if ("Y".equals(RewardUtils.get().supply_lists.get(i).is_selected)) {
                info = RewardUtils.get().supply_lists.get(i);
            }
        }
        if (info == null) {
            ToastUtils.toastShort("请选择空投箱");
            return null;
        }
        return info;
    }
    /**
     * Same lookup for the bag list, with one extra rule: the item must hold at least give_num
     * pieces. An item with num 3 and give_num 5 is refused with a toast.
     */
    private InfoGift getBagsInfo() {
        if (RewardUtils.get().bags_lists == null) {
            ToastUtils.toastShort("背包暂无礼物");
            return null;
        }
        if (RewardUtils.get().bags_lists.size() == 0) {
            ToastUtils.toastShort("背包暂无礼物");
            return null;
        }
        InfoGift info = null;
        for (int i = 0; i < RewardUtils.get().bags_lists.size(); i++) {
            if ("Y".equals(RewardUtils.get().bags_lists.get(i).is_selected)) {
                info = RewardUtils.get().bags_lists.get(i);
            }
        }
        if (info == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }
        if (info.num < give_num) {
            ToastUtils.toastShort("当前礼物数量不足，赠送失败");
            return null;
        }
        return info;
    }
    /**
     * Same lookup for gifts. A free gift must also have finished its countdown, otherwise the
     * toast shows seconds / 60 as whole minutes (600 gives 10). It may not go to several
     * recipients, which is detected by a comma in ids.
     */
    private InfoGift getGiftInfo() {
        if (RewardUtils.get().gift_lists == null) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        if (RewardUtils.get().gift_lists.size() == 0) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        InfoGift info = null;
        for (int i = 0; i < RewardUtils.get().gift_lists.size(); i++) {
            if ("Y".equals(RewardUtils.get().gift_lists.get(i).is_selected)) {
                info = RewardUtils.get().gift_lists.get(i);
            }
        }
        if (info == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }
        if ("free".equals(info.type)) {//免费礼物
            if (!info.getTimeOut()) {
                ToastUtils.toastShort("在聊天室内满 " + (info.seconds / 60) + " 分钟可获得");
                return null;
            }
            if (ids.contains(",")) {
                ToastUtils.toastShort("免费礼物不可赠送多人");
                return null;
            }
        }
        return info;
    }
    /**
     * Same lookup for noble items, with no extra checks.
     */
    private InfoGift getNobleInfo() {
        if (RewardUtils.get().noble_lists == null) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        if (RewardUtils.get().noble_lists.size() == 0) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        InfoGift info = null;
        for (int i = 0; i < RewardUtils.get().noble_lists.size(); i++) {
            if ("Y".equals(RewardUtils.get().noble_lists.get(i).is_selected)) {
                info = RewardUtils.get().noble_lists.get(i);
            }
        }
        if (info == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }
        return info;
    }
    /**
     * Highlights the dot at index Select and resets all others, reapplying the same layout
     * parameters to each dot. An index beyond the dot count leaves every dot unhighlighted.
     */
    private void setGiftSpoter(int Select) {
        for (int i = 0; i < gift_spoter.getChildCount(); i++) {
            if (i == Select) {
                gift_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_s);
                ParamsUtils.get().layoutParamsLinear(weak.get(), gift_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }else {
                gift_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_n);
                ParamsUtils.get().layoutParamsLinear(weak.get(), gift_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }
        }
    }
    private void setNobleSpoter(int Select) {
        for (int i = 0; i < noble_spoter.getChildCount(); i++) {
            if (i == Select) {
                noble_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_s);
                ParamsUtils.get().layoutParamsLinear(weak.get(), noble_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }else {
                noble_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_n);
                ParamsUtils.get().layoutParamsLinear(weak.get(), noble_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }
        }
    }
    private void setSupplySpoter(int Select) {
        for (int i = 0; i < supply_spoter.getChildCount(); i++) {
            if (i == Select) {
                supply_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_s);
                ParamsUtils.get().layoutParamsLinear(weak.get(), supply_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }else {
                supply_spoter.getChildAt(i).setBackgroundResource(R.drawable.ic_gift_icon_n);
                ParamsUtils.get().layoutParamsLinear(weak.get(), supply_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
            }
        }
    }
    /**
     * Same dot update as the other tabs, with any exception caught and printed so a failed update
     * never escapes the page-change listener.
     */
    private void setBagsSpoter(int Select) {
        try {
            for (int i = 0; i < bags_spoter.getChildCount(); i++) {
                View spoterView = null;
                try {
                    spoterView = bags_spoter.getChildAt(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (spoterView == null) { continue; }
                if (i == Select) {
                    spoterView.setBackgroundResource(R.drawable.ic_gift_icon_s);
                    ParamsUtils.get().layoutParamsLinear(weak.get(), bags_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
                }else {
                    spoterView.setBackgroundResource(R.drawable.ic_gift_icon_n);
                    ParamsUtils.get().layoutParamsLinear(weak.get(), bags_spoter.getChildAt(i), 10, 4, 0, 2, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins the account_id of every entry whose select is true with commas and removes the
     * trailing comma; returns "" when none is selected.
     */
    public String getIds(JSONArray list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            JSONObject info = JsonUtils.getJsonObject(list, i);
            boolean select = JsonUtils.getJsonBoolean(info, "select");
            if (select) { str = str + JsonUtils.getJsonString(info, "account_id") + ","; }
        }
        if (str.length() != 0) {str = str.substring(0, str.length() - 1);}
        return str;
    }
    /**
     * Maps each id of a comma-separated list back to its user object through getUserInfo, skipping
     * ids that match no entry of user_list.
     */
    public JSONArray getUsers(String ids) {
        JSONArray array = new JSONArray();
        String[] idsd = ids.split(",");
        for (int i = 0; i < idsd.length; i++) {
            JSONObject obj = getUserInfo(idsd[i]);
            if (obj != null) { array.add(obj); }
        }
        return array;
    }
    /**
     * Linear search returning the first user whose account_id equals the given string, or null
     * when none matches.
     */
    public JSONObject getUserInfo(String account_id) {
        for (int i = 0; i < user_list.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(user_list, i);
            String uid = JsonUtils.getJsonString(obj, "account_id");
            if (account_id.equals(uid)) { return obj; }
        }
        return null;
    }
    /*             请求打赏礼物             */
    public void getGiftRequest() {
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("in_room", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_LIST, obj, handler, 1, false, "");
    }
    /**
     * Receives every message posted to the handler field: server replies, and the confirm and
     * cancel messages of the warning dialogs.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object3 = (JSONObject) msg.obj;
                int status =  JsonUtils.getJsonInteger(object3,"status");
                // Only status 0 is treated as success. Other statuses in this reply are ignored
                // without a message.
                if (status ==  0) {
                    JSONObject dataJsonObject = JsonUtils.getJsonObject(object3, "data");
                    RewardUtils.get().wealth = JsonUtils.get().getJsonObject(dataJsonObject, "wealth");
                    RewardUtils.get().show_first_charge = JsonUtils.get().getJsonString(dataJsonObject, "show_first_charge");
                    // 余额
                    String money = JsonUtils.getJsonString(RewardUtils.get().wealth, "money");
                    tv_money.setText(money);
                    if ("Y".equals(RewardUtils.get().show_first_charge)) {
                        tv_charge.setVisibility(View.GONE);
                        iv_charge.setVisibility(View.VISIBLE);
                    }else {
                        tv_charge.setVisibility(View.VISIBLE);
                        iv_charge.setVisibility(View.GONE);
                    }
                    List<InfoGift> list = JsonUtils.get().getBagsList(JsonUtils.get().getJsonArray(dataJsonObject, "bag"));
                        // The bag list is emptied and refilled in place rather than replaced, then
                        // the bag tab is rebuilt from it.
                        RewardUtils.get().bags_lists.clear();
                        RewardUtils.get().bags_lists.addAll(list);
                    initBagsView();
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                // Each confirm or cancel clears dialog first, so a later warning can open again.
                dialog = null;
                goChargeActivity();
                break;
            case Constants.WHAT_WARMING_SURE_TWO:
                dialog = null;
                goNobleActivity();
                break;
            case Constants.WHAT_WARMING_CANCEL:
            case Constants.WHAT_WARMING_CANCEL_TWO:
                dialog = null;
                break;
            // On status 0, the fetched first-charge prizes replace the current list and the system
            // info is cached; any other status shows the server's message.
            case Constants.WHAT_LOAD_SUCCESS_SIXTEEN:
                JSONObject object4 = (JSONObject) msg.obj;
                status = JsonUtils.getJsonInteger(object4, "status");
                if (status == 0) {
                    JSONObject data_info = JsonUtils.get().getJsonObject(object4, "data");
                    first_charge_prizes = JsonUtils.get().getJsonArray(data_info, "first_charge_prizes");
                    LxStorageUtils.saveSystemInfo(weak.get(), data_info);
                }else {
                    String message =  JsonUtils.getJsonString(object4, "message");
                    ToastUtils.toastShort(message);
                }
                break;
            default:
                break;
        }
    }
    /**
     * In chat_room_one, shows the first listed user's avatar and nickname, with empty strings when
     * the list is empty. Otherwise it shows a horizontal strip of all users with per-seat toggles
     * and an all-seats button whose look follows isSelectAll.
     */
    public void initWheatView() {
        if ("chat_room_one".equals(type)) {
            ll_wheat.setVisibility(View.GONE);
            ll_wheat_one.setVisibility(View.VISIBLE);
            String avatar = "";
            String nickname = "";
            if (user_list.size() > 0) {
                JSONObject info = JsonUtils.getJsonObject(user_list, 0);
                avatar = JsonUtils.getJsonString(info, "avatar");
                nickname = JsonUtils.getJsonString(info, "nickname");
            }
            LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 36, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
            tv_nickname.setText(nickname);
        }else {
            ll_wheat.setVisibility(View.VISIBLE);
            ll_wheat_one.setVisibility(View.GONE);
            tv_type.setText("全麦");
            setAllWheat(isSelectAll());
            adapter_wheat = new AdapterWheat(weak.get(), user_list);
            rv_wheat.setAdapter(adapter_wheat);
            XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
            rv_wheat.setLayoutManager(linearLayoutManager);
            ll_all_wheat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects everyone unless everyone is already selected, in which case all
                    // selections are cleared. An empty list does nothing.
                    if (user_list.size() == 0) { return; }
                    boolean flag = isSelectAll();
                    boolean push = !flag;
                    setEachWheat(push);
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
        }
    }
    /**
     * True when every user has select set, and also for an empty list.
     */
    private boolean isSelectAll() {
        for (int i = 0; i < user_list.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(user_list, i);
            boolean select = JsonUtils.getJsonBoolean(obj, "select");
            if (!select) { return false; }
        }
        return true;
    }
    /**
     * Styles the all-seats icon and label as pressed or normal; it does not change any selection
     * itself.
     */
    public void setAllWheat(boolean all) {
        if (all) {
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_pressed);
            tv_type.setBackground(getResources().getDrawable(R.drawable.shape_bg_blue_gradient_game2_r50));
            tv_type.setTextColor(getResources().getColor(R.color.color_white));
        }else {
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_normal);
            tv_type.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
            tv_type.setTextColor(getResources().getColor(R.color.color_text_1));
        }
    }
    /**
     * Writes the same select value into every user and styles the all-seats control to match.
     */
    private void setEachWheat(boolean flag) {
        if (flag) {
            for (int i = 0; i < user_list.size(); i++) {
                user_list.getJSONObject(i).put("select", true);
            }
        }else {
            for (int i = 0; i < user_list.size(); i++) {
                user_list.getJSONObject(i).put("select", false);
            }
        }
        if (flag == true) {
            setAllWheat(true);
        }else {
            setAllWheat(false);
        }
    }
    /**
     * Flips one user's select flag, then re-derives the all-seats style. Example: two of three
     * selected and the third toggled on gives the pressed style.
     */
    private void setEachWheat(int position) {
        boolean flag = JsonUtils.getJsonBoolean(user_list.getJSONObject(position), "select");
        flag = !flag;
        user_list.getJSONObject(position).put("select", flag);
        if (isSelectAll() == true) {
            setAllWheat(true);
        }else {
            setAllWheat(false);
        }
    }
    /**
     * Shows the given item's description and thumbnails, creating a new tips adapter and layout
     * manager each time.
     */
    public void initTipsView(InfoGift info) {
        tv_tips.setText(info.goods_desc);
        adapter_tips = new AdapterGratuityTips(weak.get(), info.goods_thumbs);
        rv_tips.setAdapter(adapter_tips);
        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
        rv_tips.setLayoutManager(linearLayoutManager);
    }
    /**
     * Only rewrites selection flags: the item at position becomes "Y" and every other item "N",
     * and a position outside the list leaves all "N". Callers redraw the pagers themselves.
     */
    public void notifyDataSetChanged(List<InfoGift> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).is_selected = "Y";
            }else {
                list.get(i).is_selected = "N";
            }
        }
    }
    /**
     * Notifies every page adapter of all four tabs so their grids redraw.
     */
    public void notifyDataSetChanged() {
        //通知刷新
        for (int i = 0; i < gift_pagers.size(); i++) {gift_pagers.get(i).getAdapter().notifyDataSetChanged();}
        for (int i = 0; i < noble_pagers.size(); i++) {noble_pagers.get(i).getAdapter().notifyDataSetChanged();}
        for (int i = 0; i < supply_pagers.size(); i++) {supply_pagers.get(i).getAdapter().notifyDataSetChanged();}
        for (int i = 0; i < bags_pagers.size(); i++) {bags_pagers.get(i).getAdapter().notifyDataSetChanged();}
    }
    /**
     * Clears the pages and pending tasks, unregisters from EventBus and drops queued messages, so
     * a late reply is not handled against destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        gift_pagers.clear();
        noble_pagers.clear();
        supply_pagers.clear();
        bags_pagers.clear();
        tasks.clear();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Holds the activity weakly, so queued messages do not keep it alive. Messages arriving after
     * the activity was collected are dropped.
     */
    private static class UIHndler extends Handler{
        WeakReference<PopupRewardInfo> activityRef;
        public UIHndler(PopupRewardInfo activity){
            activityRef = new WeakReference<PopupRewardInfo>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupRewardInfo activity = activityRef.get();
            if (activity != null) { activity.handler(msg); }
        }
    }
    /**
     * Created at construction, which is why onCreate and getGiftRequest can already pass it to the
     * storage and request helpers.
     */
    private Handler handler = new UIHndler(this);
}
