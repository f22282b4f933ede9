/*
 * Runs a popup where the user picks recipients, a gift or backpack item and a count, posts a
 * reward request, and reports a successful send to an OnInterfaceListener. The constructor
 * requests the gift catalog through LxRequest, and replies come back on a Handler that rebuilds
 * the paged gift and bag grids. update() and onRefreshUser() set the context type and recipient
 * list, then the send button validates the choice and calls sendGives. The reward reply refreshes
 * the backpack, notifies the listener and feeds the combo state (hit_uid plus a 3-second timer).
 * Item selection is shared state: it lives in the is_selected flag of the InfoGift objects, which
 * every page adapter reads from the same list.
 */
package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterWheat;
import net.welvetec.mixin.adapter.GiftAdapter;
import net.welvetec.mixin.adapter.XPagerAdapter;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.Pager;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.GiftUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.PwdKeyboardView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.spinner.ItemSpinner;
import net.welvetec.mixin.widget.spinner.SpinnerPopAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Also serves as the click listener for every control wired in initView and as a page listener;
 * the two ViewPagers install their own page listeners in initGiftView and initBagsView.
 */
public class PopupGratuityOut extends BasePopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Title of the last preset chosen in the count spinner; the spinner list uses it to re-check
     * that row when reopened.
     */
    private String cur_title = "";
    /**
     * Number of items sent per tap; reset to 1 by onRefreshUser and capped at 9999 by the keypad
     * paths.
     */
    private int give_num = 1;
    /**
     * 0 while the gift tab is shown, 1 while the backpack tab is shown; chooses which list onClick
     * sends from.
     */
    private int mTebIndex = 0;
    private int mCurrGiftIndex = 0;
    /**
     * Page index of the backpack pager, while mCurrBagsPosition is the item's index in bags_lists;
     * both are used to restore the selection after a send rebuilds the pager.
     */
    private int mCurrBagsIndex = 0;
    private int mCurrBagsPosition = 0;
    private Activity context;
    private View popupView;
    private LinearLayout click_to_dismiss, ll_wheat, ll_recharge, ll_give_num, gift_spoter, bags_spoter;
    private FrameLayout ll_all_wheat;
    private TextView tv_give_num, tv_give_send, ed_input, tv_input_send, tv_tab_gift, tv_tab_bags, tv_type, tv_fooer, tv_money;
    private ImageView iv_arrow, iv_all_wheat;
    private RelativeLayout spinner;
    private RelativeLayout input_view;
    private ListView listView;
    private PwdKeyboardView key_board;
    private ViewPager vp_gift, vp_bags;
    private RecyclerView rv_wheat;
    private LayoutInflater inflater;
    private AdapterWheat adapter_wheat;
    private List<GiftUtils.User> user_list = new ArrayList<>();
    private boolean select;//是否全部选中
    private OnInterfaceListener listener;

    private int post_id;
    /**
     * type is the context the popup was opened from and drives reward_from and the hit_uid branch;
     * ids is the comma-separated receiver list computed on each send.
     */
    private String type = "", ids = "", order_type = "", order_no = "";

    public void setPostId(int post_id) {
        this.post_id = post_id;
    }

    public int getPostId() {
        return post_id;
    }

    public void setOrderType(String order_type) {
        this.order_type = order_type;
    }

    public String getOrderType() {
        return order_type;
    }

    public void setOrderNo(String order_no) {
        this.order_no = order_no;
    }

    public String getOrderNo() {
        return order_no;
    }

    /**
     * Item validated by the last send on each tab; sendGives copies the matching one into send_map
     * for the reply handler.
     */
    private InfoGift infoGift = null, infoBags = null;
    public String my_account_id = "";

    /**
     * initView only wires listeners, so the view fields must already be assigned by
     * onCreatePopupView when it runs; the catalog request then fills the grids asynchronously.
     */
    public PopupGratuityOut(Activity context, OnInterfaceListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.rewardTotal = 0;
        my_account_id = LxStorageUtils.getUserInfo(context, "account_id");
        initView();
        getGiftRequest();
    }

    /**
     * Swaps in a new recipient context; isRequest additionally refetches balance and backpack
     * through the refresh request.
     */
    public void update(String type, List<GiftUtils.User> user_list, boolean isRequest) {
        onRefreshUser(type, user_list);
        if (isRequest) {
            getGiftUpdate();
        }
    }

    @Override
    public void open() {

    }

    /**
     * Drops every pending message so no queued reply touches the views after closing.
     */
    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
    }

    public String hit_uid = "";
    public long time_stamp = 0;

    /**
     * Builds a combo id that stays the same across repeated sends of one gift to the same target.
     * For type "post", gift 5, ids "12,34", post 7, no order, the prefix is "post512,347"; if the
     * previous hit_uid starts with it and time_stamp is set, the old timestamp is reused,
     * otherwise a new one is taken. The account id and timestamp are then appended.
     */
    public synchronized String getHitUid(String type, int gift_id, String ids, int post_id, String order_no) {
        if (time_stamp == 0 || !hit_uid.startsWith(type + gift_id + ids + post_id + order_no)) {
            time_stamp = System.currentTimeMillis();
        }
        hit_uid = type + gift_id + ids + post_id + order_no + my_account_id + time_stamp;
        return hit_uid;
    }

    /**
     * A fresh timestamp makes the next getHitUid call produce a new id, which ends the current
     * combo.
     */
    public synchronized void updateHitUid() {
        time_stamp = System.currentTimeMillis();
    }

    /**
     * Count of items sent in the running combo; reset to 0 when the timer fires.
     */
    int rewardTotal = 0;

    /**
     * Called after each successful send with the item's updateTime read before it is stamped, so 0
     * means this item had not been sent before in this popup. Every call restarts the 3000 ms
     * timer, so the combo lives until 3 seconds pass without another send.
     */
    public synchronized void checkRewardGifts(String type, String account_ids, int gift_id, int num, long update_time) {
        if (update_time == 0) {
            updateHitUid();//该礼物特效还未展示，立刻结算上一个连击
        }
        startDismissTimer(type, account_ids, gift_id, 3 * 1000);
        rewardTotal += num;
    }

    private Timer mTimer;
    private DismissTimerTask mTimerTask;

    /**
     * The stored type, ids and gift_id are not read by run; only the outer combo state is changed.
     */
    private class DismissTimerTask extends TimerTask {
        private String type, ids;
        private int gift_id;

        public DismissTimerTask(String type, String ids, int gift_id) {
            this.type = type;
            this.ids = ids;
            this.gift_id = gift_id;
        }

        @Override
        public void run() {
            synchronized (PopupGratuityOut.this) {
                // Only the most recently scheduled task may reset the combo; a superseded task
                // that still reaches this point returns without touching it.
                if (mTimerTask != this) return;
                updateHitUid();//3秒内该礼物无连击，直接更新唯一id
                rewardTotal = 0;
            }
        }
    }

    /**
     * Cancels any running timer first, so at most one countdown is active; each call creates a new
     * Timer thread.
     */
    private void startDismissTimer(String type, String account_ids, int gift_id, int duration) {
        cancelDismissTimer();
        mTimer = new Timer();
        mTimerTask = new DismissTimerTask(type, account_ids, gift_id);
        mTimer.schedule(mTimerTask, duration);
    }

    private void cancelDismissTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    public View getClickToDismissView() {
        // No view is handed to the base class for dismissal; tapping the click_to_dismiss area is
        // handled in onClick instead.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        // Inflates the layout and looks up every view used by the other methods; these fields are
        // null until this runs.
        inflater = LayoutInflater.from(getContext());
        popupView = inflater.inflate(R.layout.popup_info_gratuity_out, null);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        click_to_dismiss = (LinearLayout) popupView.findViewById(R.id.click_to_dismiss);
        ll_wheat = (LinearLayout) popupView.findViewById(R.id.ll_wheat);
        ll_all_wheat = (FrameLayout) popupView.findViewById(R.id.ll_all_wheat);
        iv_all_wheat = (ImageView) popupView.findViewById(R.id.iv_all_wheat);
        tv_type = (TextView) popupView.findViewById(R.id.tv_type);
        rv_wheat = (RecyclerView) popupView.findViewById(R.id.rv_wheat);
        tv_tab_gift = (TextView) popupView.findViewById(R.id.tv_tab_gift);
        tv_tab_bags = (TextView) popupView.findViewById(R.id.tv_tab_bags);
        ll_recharge = (LinearLayout) popupView.findViewById(R.id.ll_recharge);
        tv_money = (TextView) popupView.findViewById(R.id.tv_money);
        ll_give_num = (LinearLayout) popupView.findViewById(R.id.ll_give_num);
        tv_give_num = (TextView) popupView.findViewById(R.id.tv_give_num);
        iv_arrow = (ImageView) popupView.findViewById(R.id.iv_arrow);
        tv_give_send = (TextView) popupView.findViewById(R.id.tv_give_send);
        spinner = (RelativeLayout) popupView.findViewById(R.id.spinner);
        listView = (ListView) popupView.findViewById(R.id.listView);
        tv_fooer = (TextView) popupView.findViewById(R.id.tv_fooer);
        input_view = (RelativeLayout) popupView.findViewById(R.id.input_view);
        ed_input = (TextView) popupView.findViewById(R.id.ed_input);
        tv_input_send = (TextView) popupView.findViewById(R.id.tv_input_send);
        key_board = (PwdKeyboardView) popupView.findViewById(R.id.key_board);
        vp_gift = (ViewPager) popupView.findViewById(R.id.vp_gift);
        vp_bags = (ViewPager) popupView.findViewById(R.id.vp_bags);
        gift_spoter = (LinearLayout) popupView.findViewById(R.id.gift_spoter);
        bags_spoter = (LinearLayout) popupView.findViewById(R.id.bags_spoter);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * Registers this popup as the listener for the fixed controls; the recipient row and pagers
     * get their listeners later, once data exists.
     */
    public void initView() {
        click_to_dismiss.setOnClickListener(this);
        tv_tab_gift.setOnClickListener(this);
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
     * Only changes the look of the select-all control; the users' select flags are changed by the
     * callers.
     */
    public void setAllWheat(boolean isSelect) {
        if (isSelect) {
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_pressed);
            tv_type.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_violet_gradient_black_r6));
            tv_type.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            iv_all_wheat.setImageResource(R.drawable.icon_all_wheat_normal);
            tv_type.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r6));
            tv_type.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
    }

    /**
     * The recipient row is shown only for the car and car_order types; the other types send to the
     * first user in the list without showing it.
     */
    public void initPlayerView() {
        if ("car".equals(type) || "car_order".equals(type)) {
            ll_wheat.setVisibility(View.VISIBLE);
            tv_type.setText("car".equals(type) || "car_order".equals(type) ? "全队" : "全麦");
            setAllWheat(select);
            // The adapter receives the users wrapped in a fastjson JSONArray, and toggles below
            // change the same user objects before each notifyDataSetChanged.
            adapter_wheat = new AdapterWheat(getContext(), new com.alibaba.fastjson.JSONArray((List) user_list));
            rv_wheat.setAdapter(adapter_wheat);
            XLinearLayoutManager llm = new XLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rv_wheat.setLayoutManager(llm);
            ll_all_wheat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the select-all state and copies it to every user, so the row and the
                    // individual flags agree.
                    select = !select;
                    setAllWheat(select);
                    if (select) {
                        for (int i = 0; i < user_list.size(); i++) {
                            user_list.get(i).setSelect(true);
                        }
                    } else {
                        for (int i = 0; i < user_list.size(); i++) {
                            user_list.get(i).setSelect(false);
                        }
                    }
                    adapter_wheat.notifyDataSetChanged();
                }
            });
            adapter_wheat.setOnSelectionListener(new AdapterWheat.OnSelectionListener() {
                @Override
                public void onSelection(int position) {
                    // Toggles one user, then sets select-all only when every user is selected; an
                    // empty list leaves it true.
                    user_list.get(position).setSelect(!user_list.get(position).getSelect());
                    select = true;
                    for (GiftUtils.User user : user_list) {
                        if (!user.select) {
                            select = false;
                        }
                    }
                    setAllWheat(select);
                    adapter_wheat.notifyDataSetChanged();
                }
            });
        } else {
            ll_wheat.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches a selection callback to each page and builds one indicator dot per page, then shows
     * the dots only when there are at least two pages.
     */
    public void initGiftView() {
        int size = gift_pagers.size();
        for (int i = 0; i < size; i++) {
            // The position is an index into the whole gift_lists; the pager gets a new adapter so
            // every page redraws, and the current page is restored afterwards.
            gift_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    notifyDataSetChanged(gift_lists, gift_pagers, position);
                    vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
                    vp_gift.setCurrentItem(mCurrGiftIndex);
                }
            });
        }
        vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
        gift_spoter.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(context);
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(context, view, 6, 6, 2, 2, 2, 2);
            gift_spoter.addView(view);
        }
        vp_gift.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrGiftIndex = position;
                setGiftSpoter(mCurrGiftIndex);
            }
        });
        // A single page needs no indicator, so the dots are made invisible while still taking
        // space.
        if (size > 1) {
            gift_spoter.setVisibility(View.VISIBLE);
            setGiftSpoter(mCurrGiftIndex);
        } else {
            gift_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same structure as initGiftView, but also records the chosen position so the selection can be
     * restored after a send refreshes the backpack.
     */
    public void initBagsView() {
        for (int i = 0; i < bags_pagers.size(); i++) {
            bags_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    mCurrBagsPosition = position;
                    notifyDataSetChanged(bags_lists, bags_pagers, position);
                    vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                    vp_bags.setCurrentItem(mCurrBagsIndex);
                }
            });
        }
        vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
        bags_spoter.removeAllViews();
        for (int i = 0; i < bags_pagers.size(); i++) {
            View view = new View(context);
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            ParamsUtils.get().layoutParamsLinear(context, view, 6, 6, 2, 2, 2, 2);
            bags_spoter.addView(view);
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
     * Index 0 shows the gift pager and its dots, any other value shows the backpack; the hidden
     * tab's dots are always made invisible.
     */
    public void setTebView(int index) {
        mTebIndex = index;
        if (index == 0) {
            tv_tab_gift.setBackground(null);
            tv_tab_bags.setBackground(context.getResources().getDrawable(R.drawable.frame_single_angle_trans_down));
            tv_tab_gift.setTextColor(context.getResources().getColor(R.color.white));
            tv_tab_bags.setTextColor(context.getResources().getColor(R.color.white_60));
            vp_gift.setVisibility(View.VISIBLE);
            vp_bags.setVisibility(View.GONE);
            if (gift_pagers.size() > 1) {
                gift_spoter.setVisibility(View.VISIBLE);
            } else {
                gift_spoter.setVisibility(View.INVISIBLE);
            }
            bags_spoter.setVisibility(View.INVISIBLE);
        } else {
            tv_tab_gift.setBackground(context.getResources().getDrawable(R.drawable.frame_single_angle_trans_up));
            tv_tab_bags.setBackground(null);
            tv_tab_gift.setTextColor(context.getResources().getColor(R.color.white_60));
            tv_tab_bags.setTextColor(context.getResources().getColor(R.color.white));
            vp_gift.setVisibility(View.GONE);
            vp_bags.setVisibility(View.VISIBLE);
            if (bags_pagers.size() > 1) {
                bags_spoter.setVisibility(View.VISIBLE);
            } else {
                bags_spoter.setVisibility(View.INVISIBLE);
            }
            gift_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches every wired control by view id; the send path validates recipients and the item
     * before any request is made.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_dismiss:
                dismiss();
                break;
            case R.id.tv_tab_gift:
                setTebView(0);
                break;
            case R.id.tv_tab_bags:
                setTebView(1);
                break;
            case R.id.ll_recharge:
                // Fast repeated taps are ignored so the charge screen is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, ChargeActivity.class);
                intent.putExtra("type", "charge");
                context.startActivity(intent);
                break;
            case R.id.ll_give_num:
                spinner.setVisibility(View.VISIBLE);
                // A new adapter is built from the current presets on every open, so it reflects
                // the latest catalog reply.
                SpinnerPopAdapter adapter = new SpinnerPopAdapter(context, lists);
                listView.setOnItemClickListener(this.itemsOnClick);
                listView.setAdapter(adapter);
                // Checked states are set after the list has its adapter; the row whose title
                // matches cur_title is the only one checked.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < lists.size(); i++) {
                            if (cur_title.equals(lists.get(i).getTitle())) {
                                listView.setItemChecked(i, true);
                            } else {
                                listView.setItemChecked(i, false);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_give_send:
                // For car types ids is every selected user joined with commas; for other types it
                // is just the first user's account id.
                ids = "";
                if (user_list.size() > 0) {
                    if ("car".equals(type) || "car_order".equals(type)) {
                        ids = getIds(user_list);
                    } else {
                        ids = user_list.get(0).account_id + "";
                    }
                }
                if (StringUtil.isNull(ids)) {
                    ToastUtils.toastShort("请选择被打赏人");
                    return;
                }
                // The visible tab decides the source; the validated item is kept in infoGift or
                // infoBags so sendGives can store it for the reply.
                if (mTebIndex == 0) {
                    infoGift = getGiftInfo();
                    if (infoGift == null) {
                        return;
                    }
                    sendGives(infoGift.id, "gift");
                } else {
                    infoBags = getBagsInfo();
                    if (infoBags == null) {
                        return;
                    }
                    sendGives(infoBags.id, "bag");
                }
                break;
            case R.id.spinner:
                spinner.setVisibility(View.GONE);
                break;
            case R.id.tv_fooer:
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                // The panel opens prefilled with the current count and a new key listener replaces
                // any earlier one.
                ed_input.setText(give_num + "");
                key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
                    @Override
                    public void onInput(String text) {
                        // Digits are appended to the text shown, so the prefilled count is
                        // extended rather than replaced.
                        String str_input = ed_input.getText().toString().trim();
                        if (str_input.length() > 0) {
                            ed_input.setText(str_input + text);
                        } else {
                            ed_input.setText(text);
                        }
                    }

                    @Override
                    public void onDelete() {
                        String str_input = ed_input.getText().toString().trim();
                        if (str_input.length() > 0) {
                            ed_input.setText(str_input.substring(0, str_input.length() - 1));
                        }
                    }

                    @Override
                    public void onSure() {
                        if (StringUtil.isNull(ed_input.getText().toString().trim())) {
                            return;
                        }
                        int num = LXUtils.getInteger(ed_input.getText().toString(), 1);
                        // Counts above 9999 show a toast and keep the keypad open, leaving
                        // give_num unchanged.
                        if (num > 9999) {
                            ToastUtils.toastShort("土豪，一次最多送出9999个哦~");
                            return;
                        }
                        input_view.setVisibility(View.GONE);
                        key_board.setVisibility(View.GONE);
                        give_num = num;
                        tv_give_num.setText(give_num + "");
                        iv_arrow.setImageResource(R.mipmap.ic_up_50);
                        ed_input.setText("");
                    }
                });
                break;
            // A tap outside the keypad first hides the keypad and only a second tap closes the
            // input panel.
            case R.id.input_view:
                if (key_board.getVisibility() == View.VISIBLE) {
                    key_board.setVisibility(View.GONE);
                } else {
                    input_view.setVisibility(View.GONE);
                }
                break;
            case R.id.ed_input:
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                break;
            // Applies the typed count the same way as the keypad's confirm key.
            case R.id.tv_input_send:
                if (StringUtil.isNull(ed_input.getText().toString().trim())) {
                    return;
                }
                int num = LXUtils.getInteger(ed_input.getText().toString().trim(), 1);
                if (num > 9999) {
                    ToastUtils.toastShort("土豪，一次最多送出9999个哦~");
                    return;
                }
                input_view.setVisibility(View.GONE);
                key_board.setVisibility(View.GONE);
                give_num = num;
                tv_give_num.setText(give_num + "");
                iv_arrow.setImageResource(R.mipmap.ic_up_50);
                ed_input.setText("");
                break;
        }
    }

    /**
     * Takes the last item flagged "Y", then checks stock: with num 3 and give_num 5 it toasts and
     * returns null, so no request is sent.
     */
    private InfoGift getBagsInfo() {
        InfoGift gift = null;
        if (bags_lists == null || bags_lists.size() == 0) {
            ToastUtils.toastShort("背包暂无礼物");
            return null;
        }
        for (int i = 0; i < bags_lists.size(); i++) {
            if ("Y".equals(bags_lists.get(i).is_selected)) {
                gift = bags_lists.get(i);
            }
        }
        if (gift == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }
        if (gift.num < give_num) {
            ToastUtils.toastShort("当前礼物数量不足，赠送失败");
            return null;
        }
        return gift;
    }

    /**
     * Same selection rule as getBagsInfo but with no quantity check, since catalog gifts have no
     * stock count here.
     */
    private InfoGift getGiftInfo() {
        InfoGift gift = null;
        if (gift_lists == null || gift_lists.size() == 0) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }
        for (int i = 0; i < gift_lists.size(); i++) {
            if ("Y".equals(gift_lists.get(i).is_selected)) {
                gift = gift_lists.get(i);
            }
        }
        if (gift == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }
        return gift;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Routes the page change to whichever tab is visible.
     */
    @Override
    public void onPageSelected(int position) {
        if (mTebIndex == 0) {
            mCurrGiftIndex = position;
            setGiftSpoter(mCurrGiftIndex);
        } else {
            mCurrBagsIndex = position;
            setBagsSpoter(mCurrBagsIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Highlights the dot at index and resets the rest; an index past the last dot leaves none
     * highlighted.
     */
    private void setGiftSpoter(int index) {
        for (int i = 0; i < gift_spoter.getChildCount(); i++) {
            if (i == index) {
                gift_spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r25));
            } else {
                gift_spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    private void setBagsSpoter(int index) {
        for (int i = 0; i < bags_spoter.getChildCount(); i++) {
            if (i == index) {
                bags_spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r25));
            } else {
                bags_spoter.getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.shape_border_color4_t0_r25));
            }
        }
    }

    /**
     * Applies a preset count from the spinner and remembers its title for re-checking.
     */
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ItemSpinner num = lists.get(position);
            cur_title = num.getTitle();
            give_num = num.getNum();
            tv_give_num.setText(give_num + "");
            iv_arrow.setImageResource(R.mipmap.ic_up_50);
            spinner.setVisibility(View.GONE);
        }
    };

    /**
     * Joins the account ids of selected users: users 1 (selected), 2 (not) and 3 (selected) give
     * "1,3," and the trailing comma is cut to "1,3". With none selected it returns "".
     */
    public String getIds(List<GiftUtils.User> user_list) {
        String ids = "";
        for (int i = 0; i < user_list.size(); i++) {
            if (user_list.get(i).select) {
                ids = ids + user_list.get(i).account_id + ",";
            }
        }
        if (ids.length() != 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Resolves ids back to user objects from the current user_list; ids not found there are
     * skipped.
     */
    public List<GiftUtils.User> getUsers(String ids) {
        List<GiftUtils.User> user_list = new ArrayList<>();
        String ids_list[] = ids.split(",");
        for (int i = 0; i < ids_list.length; i++) {
            GiftUtils.User user = getUserInfo(ids_list[i]);
            if (user != null) {
                user_list.add(user);
            }
        }
        return user_list;
    }

    public GiftUtils.User getUserInfo(String account_id) {
        for (GiftUtils.User user : user_list) {
            if (account_id.equals(user.account_id)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Resets the count to 1 and both pages to 0, and shows the gift tab. For car types, select-all
     * starts on only when the own account is absent from the list.
     */
    public void onRefreshUser(String type, List<GiftUtils.User> user_list) {
        this.type = type;
        this.user_list = user_list;
        give_num = 1;
        tv_give_num.setText(give_num + "");
        select = !"car".equals(type) && !"car_order".equals(type) ? false : !isInArray();
        initPlayerView();
        setTebView(0);
        mCurrGiftIndex = 0;
        mCurrBagsIndex = 0;
        // Preselects the first gift whose type is "charge", and the first backpack item if any.
        for (int i = 0; i < gift_lists.size(); i++) {
            if ("charge".equals(gift_lists.get(i).type)) {
                notifyDataSetChanged(gift_lists, gift_pagers, i);
                break;
            }
        }
        if (bags_lists.size() > 0) {
            notifyDataSetChanged(bags_lists, bags_pagers, 0);
        }
    }

    /**
     * 检查队伍列表，有自己就默认不选择自己
     */
    private boolean isInArray() {
        // Besides reporting whether the own account is present, it marks every other user as
        // selected, which is the initial selection onRefreshUser relies on.
        boolean isIn = false;
        for (int i = 0; i < user_list.size(); i++) {
            if (my_account_id.equals(user_list.get(i).account_id)) {
                user_list.get(i).select = false;
                isIn = true;
            } else {
                user_list.get(i).select = true;
            }
        }
        return isIn;
    }

    @Override
    protected Animation initShowAnimation() {
        // The exit animation below uses the same call with the two fractions swapped.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 200);
    }

    /*****************************数据请求**********************************/
    public interface OnInterfaceListener {
        void onRewardGifts(int give_num, List<GiftUtils.User> user_list, InfoGift gift);

        void onRewardBags(int give_num, List<GiftUtils.User> user_list, InfoGift gift);
    }

    /**
     * The body flag in_room 0 is shared with getGiftUpdate; the reply is processed on handler.
     */
    public void getGiftRequest() {
        JSONObject body = new JSONObject();
        try {
            body.put("in_room", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_GIFT_LIST, body, handler, 1, false, "");
    }

    /**
     * Same request as getGiftRequest; only the 3 passed to LxRequest alongside the handler
     * differs.
     */
    public void getGiftUpdate() {
        JSONObject body = new JSONObject();
        try {
            body.put("in_room", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.CHAT_GIFT_LIST, body, handler, 3, false, "");
    }

    /**
     * Holds the kind and item of the latest send so the reply handler can tell which listener
     * method to call.
     */
    private ArrayMap<String, Object> send_map = new ArrayMap<>();

    /**
     * Builds the reward body from the current ids and give_num. reward_from maps car_order to
     * "order" and otherwise passes type through. Post-related types add post_id to the combo id,
     * order types add order_no, and the rest use neither.
     */
    public void sendGives(int gift_id, String type) {
        send_map.clear();
        send_map.put("type", type);
        if ("gift".equals(type)) {
            send_map.put("info", infoGift);
        } else {
            send_map.put("info", infoBags);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("to_account_ids", ids);
            body.put("gift_type", type);
            body.put("gift_id", gift_id);
            body.put("gift_num", give_num);
            body.put("reward_from", "car_order".equals(this.type) ? "order" : this.type);
            if ("group_list".equals(this.type) || "group_topic".equals(this.type) || "post_detail".equals(this.type) || "post".equals(this.type)) {
                body.put("post_id", this.post_id);
                body.put("hit_uid", getHitUid(this.type, gift_id, this.ids, this.post_id, ""));
            } else if ("order".equals(this.type) || "car_order".equals(this.type)) {
                body.put("order_type", this.order_type);
                body.put("order_no", this.order_no);
                body.put("hit_uid", getHitUid(this.type, gift_id, this.ids, 0, this.order_no));
            } else {
                body.put("hit_uid", getHitUid(this.type, gift_id, this.ids, 0, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GIFT_REWARD_OUT_ROOM, body, handler, 2, false, "");
    }

    /**
     * Both lists are shared with the page adapters, so they are cleared and refilled in place
     * instead of replaced.
     */
    public List<InfoGift> gift_lists = Collections.synchronizedList(new ArrayList<InfoGift>());
    public List<InfoGift> bags_lists = Collections.synchronizedList(new ArrayList<InfoGift>());

    /**
     * Holds the popup weakly so a queued message does not keep it reachable; once it is collected,
     * messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupGratuityOut> viewWeakReference;

        public UIHndler(PopupGratuityOut view) {
            viewWeakReference = new WeakReference<PopupGratuityOut>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupGratuityOut popup = viewWeakReference.get();
            if (popup != null) {
                popup.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    /**
     * Preset counts for the spinner, refilled from each catalog reply.
     */
    public List<ItemSpinner> lists = Collections.synchronizedList(new ArrayList<ItemSpinner>());

    /**
     * Non-null while the low-balance warning is open, so repeated failures do not stack dialogs;
     * both warning buttons clear it.
     */
    private DialogWarning dialog = null;

    /**
     * Every branch first checks status, which must be 0 for success; otherwise the server message
     * is toasted and nothing changes.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") != 0) {
                    ToastUtils.toastShort(obj.getString("message"));
                    return;
                }
                getGiftInfo(obj.getJSONObject("data"), new JsonUtils.GiftOutCallback() {
                    @Override
                    public void onCallback(List<InfoGift> gift_lists, List<InfoGift> bags_lists, com.alibaba.fastjson.JSONObject object, List<ItemSpinner> lists, String show_first_charge) {
                        PopupGratuityOut.this.gift_lists.clear();
                        PopupGratuityOut.this.gift_lists.addAll(gift_lists);
                        //礼物数据整合
                        int total_page_gift = (int) Math.ceil(PopupGratuityOut.this.gift_lists.size() * 1.0 / mPageSize);
                        gift_pagers.clear();
                        for (int i = 0; i < total_page_gift; i++) {
                            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
                            GiftAdapter giftAdapter = new GiftAdapter(context, PopupGratuityOut.this.gift_lists, i, mPageSize);
                            gridView.setAdapter(giftAdapter);
                            gift_pagers.add(new Pager(gridView, giftAdapter));
                        }
                        //背包数据整合
                        PopupGratuityOut.this.bags_lists.clear();
                        PopupGratuityOut.this.bags_lists.addAll(bags_lists);
                        int total_page_bags = (int) Math.ceil(PopupGratuityOut.this.bags_lists.size() * 1.0 / mPageSize);
                        bags_pagers.clear();
                        for (int i = 0; i < total_page_bags; i++) {
                            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
                            GiftAdapter giftAdapter = new GiftAdapter(context, PopupGratuityOut.this.bags_lists, i, mPageSize);
                            gridView.setAdapter(giftAdapter);
                            bags_pagers.add(new Pager(gridView, giftAdapter));
                        }
                        PopupGratuityOut.this.lists.clear();
                        PopupGratuityOut.this.lists.addAll(lists);
                        // The arrow image reflects whether any presets exist.
                        if (PopupGratuityOut.this.lists.size() > 0) {
                            iv_arrow.setImageResource(R.drawable.ic_up_50);
                        } else {
                            iv_arrow.setImageResource(R.drawable.ic_down_white_50);
                        }
                        tv_give_num.setText(give_num + "");
                        String money = JsonUtils.getJsonString(object, "money");
                        tv_money.setText(money);
                        spinner.setVisibility(View.GONE);
                        input_view.setVisibility(View.GONE);
                        // setTebView runs last so the visible tab's dots override the visibility
                        // each init method set.
                        initGiftView();
                        initBagsView();
                        setTebView(0);
                    }
                });
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://打赏结果
                com.alibaba.fastjson.JSONObject obj2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj2.getInteger("status") != 0) {
                    // This status opens a confirmation dialog whose two buttons report back on the
                    // same handler.
                    if (obj2.getInteger("status") == 181001) {//余额不足
                        if (dialog == null) {
                            dialog = new DialogWarning(LXUtils.getParent(context), "", obj2.getString("message"), "充值", "取消", handler);
                            if (!context.isFinishing()) {
                                dialog.show();
                            }
                        }
                    } else {
                        ToastUtils.toastShort(obj2.getString("message"));
                    }
                    return;
                }
                // The reply carries the updated backpack and balance; pagers are rebuilt before
                // the old selection is restored.
                com.alibaba.fastjson.JSONObject data = obj2.getJSONObject("data");
                JsonUtils.get().getGiftSend(data, new JsonUtils.GiftSendCallback() {
                    @Override
                    public void onCallback(List<InfoGift> bags_lists, com.alibaba.fastjson.JSONObject object) {
                        PopupGratuityOut.this.bags_lists.clear();
                        PopupGratuityOut.this.bags_lists.addAll(bags_lists);
                        tv_give_num.setText(give_num + "");
                        String money = JsonUtils.getJsonString(object, "money");
                        tv_money.setText(money);
                        buildBagsPagers();
                        vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                        if (PopupGratuityOut.this.bags_lists.size() > 0) {
                            // If the stored position no longer exists, for example position 4
                            // after the backpack shrinks from 5 to 4 items, selection falls back
                            // to item 0 on page 0.
                            if (mCurrBagsPosition >= PopupGratuityOut.this.bags_lists.size()) {
                                vp_bags.setCurrentItem(0);
                                notifyDataSetChanged(PopupGratuityOut.this.bags_lists, bags_pagers, 0);
                            } else {
                                vp_bags.setCurrentItem(mCurrBagsIndex);
                                notifyDataSetChanged(PopupGratuityOut.this.bags_lists, bags_pagers, mCurrBagsPosition);
                            }
                        }
                        if (listener != null) {
                            if ("gift".equals(send_map.get("type"))) {
                                InfoGift gift = (InfoGift) send_map.get("info");
                                if (gift == null) {
                                    return;
                                }
                                List<GiftUtils.User> user_list = getUsers(ids);
                                listener.onRewardGifts(give_num, user_list, gift);
                                // updateTime is read here before the loop below stamps it, so the
                                // first send of an item reaches checkRewardGifts with 0.
                                checkRewardGifts(type, ids, gift.id, give_num, gift.updateTime);
                                for (int i = 0; i < gift_lists.size(); i++) {
                                    if (gift.id == gift_lists.get(i).id) {
                                        gift_lists.get(i).updateTime = System.currentTimeMillis();
                                        break;
                                    }
                                }
                                // Paid gifts report price times count times 100 as a long: price
                                // "1.5" with count 3 gives 450.
                                if ("charge".equals(gift.type)) {
                                    double price = LXUtils.getDouble(gift.price);
                                    double parame = 100;
                                    OpenInstall.reportEffectPoint("pay-reward", (long) (price * give_num * parame));
                                }
                            } else {
                                InfoGift gift = (InfoGift) send_map.get("info");
                                if (gift == null) {
                                    return;
                                }
                                List<GiftUtils.User> user_list = getUsers(ids);
                                listener.onRewardBags(give_num, user_list, gift);
                                checkRewardGifts(type, ids, gift.id, give_num, gift.updateTime);
                                for (int i = 0; i < bags_lists.size(); i++) {
                                    if (gift.id == bags_lists.get(i).id) {
                                        bags_lists.get(i).updateTime = System.currentTimeMillis();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            // Refreshes balance and backpack while keeping the current gift pages; both pagers get
            // new adapters so pages redraw.
            case Constants.WHAT_LOAD_SUCCESS_THREE://礼物与背包信息刷新
                com.alibaba.fastjson.JSONObject obj3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj3.getInteger("status") != 0) {
                    ToastUtils.toastShort(obj3.getString("message"));
                    return;
                }
                com.alibaba.fastjson.JSONObject data2 = obj3.getJSONObject("data");
                JsonUtils.get().getGiftSend(data2, new JsonUtils.GiftSendCallback() {
                    @Override
                    public void onCallback(List<InfoGift> bags_lists, com.alibaba.fastjson.JSONObject object) {
                        PopupGratuityOut.this.bags_lists.clear();
                        PopupGratuityOut.this.bags_lists.addAll(bags_lists);
                        tv_give_num.setText(give_num + "");
                        String money = JsonUtils.getJsonString(object, "money");
                        tv_money.setText(money);
                        spinner.setVisibility(View.GONE);
                        input_view.setVisibility(View.GONE);
                        buildBagsPagers();
                        vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
                        vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                    }
                });
                break;
            case 2119:
                com.alibaba.fastjson.JSONObject obj4 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj4.getInteger("status") != 0) {
                    ToastUtils.toastShort(obj4.getString("message"));
                    return;
                }
                break;
            // Confirming the warning opens the charge screen, as the recharge button does.
            case Constants.WHAT_WARMING_SURE:
                dialog = null;
                //充值
                Intent intent = new Intent(context, ChargeActivity.class);
                intent.putExtra("type", "charge");
                context.startActivity(intent);
                break;
            case Constants.WHAT_WARMING_CANCEL:
                dialog = null;
                break;
        }
    }

    /**
     * Items per grid page; used for page counts and for each adapter's slice.
     */
    public int mPageSize = 8;
    public List<Pager> gift_pagers = Collections.synchronizedList(new ArrayList<Pager>());
    public List<Pager> bags_pagers = Collections.synchronizedList(new ArrayList<Pager>());

    /**
     * Delegates parsing of the catalog reply to JsonUtils, which delivers the lists through the
     * callback.
     */
    private void getGiftInfo(com.alibaba.fastjson.JSONObject object, JsonUtils.GiftOutCallback callback) {
        JsonUtils.get().getGiftOutInfo(object, callback);
    }

    /**
     * Rebuilds backpack pages from bags_lists, then reinitialises the bag pager and reapplies the
     * current tab so dot visibility stays right.
     */
    private void buildBagsPagers() {
        int total_page_bags = (int) Math.ceil(bags_lists.size() * 1.0 / mPageSize);
        bags_pagers.clear();
        for (int i = 0; i < total_page_bags; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            GiftAdapter giftAdapter = new GiftAdapter(context, bags_lists, i, mPageSize);
            gridView.setAdapter(giftAdapter);
            bags_pagers.add(new Pager(gridView, giftAdapter));
        }
        initBagsView();
        setTebView(mTebIndex);
    }

    /**
     * Marks exactly the item at index as "Y" and all others "N"; an index outside the list clears
     * every selection. Every page adapter is notified because each reads the same shared list.
     */
    public void notifyDataSetChanged(List<InfoGift> lists, List<Pager> pagers, int index) {
        for (int i = 0; i < lists.size(); i++) {
            if (i == index) {
                lists.get(i).is_selected = "Y";
            } else {
                lists.get(i).is_selected = "N";
            }
        }
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).getAdapter().notifyDataSetChanged();
        }
    }
}
