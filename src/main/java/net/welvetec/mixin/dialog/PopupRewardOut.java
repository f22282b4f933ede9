/*
 * Runs a popup screen for rewarding one or more users with a gift, either from the shop tab or
 * from the backpack tab. onCreate reads the source type, a JSON user list and post or order fields
 * from the intent, loads cached first-charge prizes, resets the widgets and requests the gift
 * list. The gift-list response fills gift_lists, bags_lists and the preset quantity list, then
 * rebuilds both paged grids. Each InfoGift's is_selected flag is the shared selection state: grid
 * listeners rewrite it through notifyDataSetChanged, and the send path scans it to find the chosen
 * gift. Network replies and dialog buttons all reach handler(Message) through a static Handler
 * subclass that holds only a weak reference to the activity.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.GiftAdapter;
import net.welvetec.mixin.adapter.XPagerAdapter;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.Pager;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.PwdKeyboardView;
import net.welvetec.mixin.widget.spinner.ItemSpinner;
import net.welvetec.mixin.widget.spinner.SpinnerPopAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 人员打赏选择
 **/
public class PopupRewardOut extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_gift)
    ViewPager vp_gift;

    @BindView(R.id.vp_bags)
    ViewPager vp_bags;

    @BindView(R.id.ll_wheat)
    LinearLayout ll_wheat;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.gift_spoter)
    LinearLayout gift_spoter;

    @BindView(R.id.bags_spoter)
    LinearLayout bags_spoter;

    @BindView(R.id.tv_tab_gift)
    TextView tv_tab_gift;

    @BindView(R.id.tv_tab_bags)
    TextView tv_tab_bags;

    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.tv_give_num)
    TextView tv_give_num;

    @BindView(R.id.spinner)
    RelativeLayout spinner;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;

    @BindView(R.id.click_to_dismiss)
    LinearLayout click_to_dismiss;

    @BindView(R.id.ed_input)
    TextView ed_input;

    @BindView(R.id.input_view)
    RelativeLayout input_view;

    @BindView(R.id.key_board)
    PwdKeyboardView key_board;

    @BindView(R.id.iv_charge)
    ImageView iv_charge;

    @BindView(R.id.tv_charge)
    TextView tv_charge;

    // 当前选中数量文本
    private String cur_title = "";
    /**
     * Quantity to send. It is reset to 1 in onCreate and changed by a spinner preset or the custom
     * keypad, which caps it at 9999. It is sent as gift_num and compared against backpack stock in
     * getBagsInfo.
     */
    private int give_num = 1;
    /**
     * Holds "give" or "bags" and is written only by setTebView. It decides which list the send
     * button reads from and which EventBus event a successful send posts.
     */
    private String mTebIndex = "give";
    /**
     * Page indexes of the two ViewPagers, restored after every adapter rebuild so a refresh does
     * not jump back to the first page.
     */
    private int mCurrGiftIndex = 0;
    private int mCurrBagsIndex = 0;
    /**
     * Item position last reported by the backpack selection callback. After a send it is used as
     * an index into bags_lists to restore the highlight.
     */
    private int mCurrBagsPosition = 0;

    /**
     * Recipients parsed from the "lists" extra. Entry 0 supplies the header avatar, the nickname
     * and, for non-"car" sources, the only recipient id.
     */
    private JSONArray user_list = new JSONArray();

    public List<InfoGift> gift_lists = new ArrayList<>();
    public List<InfoGift> bags_lists = new ArrayList<>();
    public List<ItemSpinner> lists = new ArrayList<>(); // 数量列表
    /**
     * Items per grid page. The page count is ceil(size / 8): for example, 17 gifts give 3 pages,
     * the last holding 1 item, and 0 gifts give 0 pages.
     */
    public int mPageSize = 8; // 每个页面显示的最大的数量
    public List<Pager> gift_pagers = new ArrayList<>();
    public List<Pager> bags_pagers = new ArrayList<>();
    private String type = ""; // 打赏来源
    /**
     * Comma-separated recipient account ids, recomputed on each send tap and read by sendGives.
     */
    private String ids = "";
    private String post_id = "";
    private String order_type = "";
    private String order_no = "";
    /**
     * Gift chosen by the last send tap, or null when validation failed. It is read again when the
     * send response arrives, to build the broadcast payload.
     */
    private InfoGift info = null;
    /**
     * Static weak reference set in onCreate, so finishActivity can close the latest instance from
     * elsewhere without keeping it in memory.
     */
    public static WeakReference<PopupRewardOut> mWeak;
    public String my_account_id = "";
    /**
     * Flag taken from the gift-list response. "Y" swaps the recharge text for the image and makes
     * the recharge tap open the first-charge screen.
     */
    private String show_first_charge = "";
    /**
     * Prize list forwarded to the first-charge screen. It is filled from cache in onCreate and
     * replaced when a system-info reply arrives.
     */
    private JSONArray first_charge_prizes = new JSONArray();
    /**
     * Set while the warning dialog exists. The null check before creating one keeps repeated
     * insufficient-balance replies from stacking dialogs, and the cancel and confirm messages
     * clear it.
     */
    private DialogWarning dialog = null;

    /**
     * Does nothing when no instance was ever created or the instance has already been collected.
     */
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null)
            mWeak.get().finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_info_gratuity_out);
        // Set first so finishActivity can reach this instance while the rest of setup runs.
        mWeak = new WeakReference<PopupRewardOut>(this);
        type = LXUtils.getIntentString(getIntent(), "type");
        user_list = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "lists"));
        post_id = LXUtils.getIntentString(getIntent(), "post_id");
        order_type = LXUtils.getIntentString(getIntent(), "order_type");
        order_no = LXUtils.getIntentString(getIntent(), "order_no");

        give_num = 1;
        my_account_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");

        // The handler and code 16 are passed to the cache lookup. When the returned string is the
        // marker "system_null_prizes" nothing is copied. Otherwise the parsed array is copied into
        // the existing field with clear then addAll.
        String json = LxStorageUtils.getSystemInfo(weak.get(), "first_charge_prizes", handler, 16);
        if (!"system_null_prizes".equals(json)) {
            JSONArray jsons = JsonUtils.parseJsonArray(json);
            first_charge_prizes.clear();
            first_charge_prizes.addAll(jsons);
        }

        // Puts the widgets in their default state before the gift-list reply rebuilds the pagers.
        initView();

        getGiftRequest();

        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Resets the count label, closes the spinner and keypad panels, and selects the gift tab. At
     * this point both pager lists are still empty, so both dot rows end up invisible.
     */
    public void initView() {
        tv_give_num.setText(give_num + "");
        spinner.setVisibility(View.GONE);
        input_view.setVisibility(View.GONE);
        iv_arrow.setImageResource(R.drawable.ic_arrow_right_blue);
        setTebView("give");
        initWheatView();
        mCurrGiftIndex = 0;
        mCurrBagsIndex = 0;
    }

    /**
     * Only the first user is shown. With an empty list, avatar and nickname stay blank and the
     * default avatar mipmap is passed as the fallback image.
     */
    public void initWheatView() {
        String avatar = "";
        String nickname = "";
        if (user_list.size() > 0) {
            JSONObject info = JsonUtils.getJsonObject(user_list, 0);
            avatar = JsonUtils.getJsonString(info, "avatar");
            nickname = JsonUtils.getJsonString(info, "nickname");
        }
        LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 36, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
        tv_nickname.setText(nickname);
    }

    /**
     * Builds one freshly inflated GridView per page. Each page's adapter receives the whole gift
     * list plus its page index and the page size, and the list is cleared first so repeated
     * refreshes do not append pages.
     */
    public void setGiftAdapter() {
        int pageCount = (int) Math.ceil(gift_lists.size() * 1.0 / mPageSize);
        gift_pagers.clear();
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), gift_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            gift_pagers.add(new Pager(gridView, adapter));
        }
    }

    /**
     * On a pick, marks that position as the only selected gift, then sets a new XPagerAdapter so
     * every page redraws its highlight. The following setCurrentItem keeps the user on the page
     * they were viewing.
     */
    public void setGiftSelectionListener() {
        for (int i = 0; i < gift_pagers.size(); i++) {
            gift_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    notifyDataSetChanged(gift_lists, position);
                    vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
                    vp_gift.setCurrentItem(mCurrGiftIndex);
                }
            });
        }
    }

    /**
     * Must run after gift_lists is filled. It builds the pages and listeners, attaches the
     * adapter, then creates one small dot per page inside gift_spoter, clearing old dots first.
     */
    public void initGiftView() {
        setGiftAdapter();
        setGiftSelectionListener();
        vp_gift.setAdapter(new XPagerAdapter(gift_pagers));
        gift_spoter.removeAllViews();
        for (int i = 0; i < gift_pagers.size(); i++) {
            View v = new View(weak.get());
            v.setBackground(getResources().getDrawable(R.drawable.shape_bg_white50_r50));
            ParamsUtils.get().layoutParamsLinear(weak.get(), v, 4, 4, 2, 2, 2, 0);
            gift_spoter.addView(v);
        }

        // setOnPageChangeListener keeps a single listener, so calling this method again on each
        // refresh replaces the old listener instead of adding another.
        vp_gift.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrGiftIndex = position;
                // 改变小圆点的背景
                setGiftSpoter(mCurrGiftIndex);
            }
        });

        // The indicator is shown only when there is more than one page. For example, 8 gifts make
        // one page and the dots stay invisible, while 9 gifts make two pages and the dots appear.
        if (gift_pagers.size() > 1) {
            gift_spoter.setVisibility(View.VISIBLE);
            setGiftSpoter(mCurrGiftIndex);
        } else {
            gift_spoter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Backpack counterpart of setGiftAdapter, paging bags_lists with the same page size.
     */
    public void setBagsAdapter() {
        int pageCount = (int) Math.ceil(bags_lists.size() * 1.0 / mPageSize);
        bags_pagers.clear();
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = (GridView) LayoutInflater.from(weak.get()).inflate(R.layout.item_gridview, null);
            GiftAdapter adapter = new GiftAdapter(weak.get(), bags_lists, i, mPageSize);
            gridView.setAdapter(adapter);
            bags_pagers.add(new Pager(gridView, adapter));
        }
    }

    /**
     * Besides updating the highlight, records the picked position in mCurrBagsPosition so the send
     * response can restore or reset the selection.
     */
    public void setBagsSelectionListener() {
        for (int i = 0; i < bags_pagers.size(); i++) {
            bags_pagers.get(i).getAdapter().setOnSelectionListener(new GiftAdapter.OnSelectionListener() {
                @Override
                public void onSelection(InfoGift gift, int position) {
                    mCurrBagsPosition = position;
                    notifyDataSetChanged(bags_lists, position);
                    vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                    vp_bags.setCurrentItem(mCurrBagsIndex);
                }
            });
        }
    }

    /**
     * Does nothing when the backpack list is empty. Otherwise it builds pages, listeners and dots
     * exactly as initGiftView does, using the backpack fields.
     */
    public void initBagsView() {
        if (bags_lists.size() > 0) {
            setBagsAdapter();
            setBagsSelectionListener();
            vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
            bags_spoter.removeAllViews();
            for (int i = 0; i < bags_pagers.size(); i++) {
                View v = new View(weak.get());
                v.setBackground(getResources().getDrawable(R.drawable.shape_bg_white50_r50));
                ParamsUtils.get().layoutParamsLinear(weak.get(), v, 4, 4, 2, 2, 2, 0);
                bags_spoter.addView(v);
            }

            vp_bags.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrBagsIndex = position;
                    // 改变小圆点的背景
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
    }

    /**
     * Only "give" selects the gift tab; any other string selects the backpack. The tab's text
     * colour and weight change, the other pager is hidden, and dots appear only for the visible
     * tab when it has more than one page.
     */
    public void setTebView(String teb) {
        mTebIndex = teb;
        if ("give".equals(teb)) {
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_gift.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_tab_bags.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            vp_gift.setVisibility(View.VISIBLE);
            vp_bags.setVisibility(View.GONE);

            if (gift_pagers.size() > 1) {
                gift_spoter.setVisibility(View.VISIBLE);
            } else {
                gift_spoter.setVisibility(View.INVISIBLE);
            }

            bags_spoter.setVisibility(View.INVISIBLE);
        } else {
            tv_tab_gift.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_tab_bags.setTextColor(getResources().getColor(R.color.color_white));
            tv_tab_gift.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_tab_bags.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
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
     * "event_refresh_money" requests the gift list again, which refreshes the balance and both
     * lists. "event_show_first_charge" opens the charge screen. Any other event type is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_refresh_money")) {
            getGiftRequest();
        } else if (event.getType().equals("event_show_first_charge")) {
            Intent intent = new Intent(weak.get(), ChargeActivity.class);
            intent.putExtra("type", "charge");
            startActivity(intent);
        }
    }

    /**
     * One handler for every bound click; the switch on view id selects the action.
     */
    @OnClick({R.id.click_to_dismiss, R.id.ll_give_num, R.id.spinner, R.id.tv_give_send, R.id.ed_input, R.id.tv_fooer, R.id.tv_input_send, R.id.input_view, R.id.tv_tab_bags, R.id.tv_tab_gift, R.id.ll_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge:
                // Returns early when ClickUtils.isFastClick reports true, so a double tap does not
                // open the screen twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With "Y", this opens the first-charge screen with the prize JSON, stores the
                // "dialog_first_charge_prizes1" preference and posts "event_close_first_charge".
                // Otherwise it opens the normal charge screen.
                if ("Y".equals(show_first_charge)) {
                    openActivityWithExtraAndAnim(ActivityChargeFirst.class, "prizes", first_charge_prizes.toString(), android.R.anim.fade_in);
                    SharedPreferencesUtil.setPrefBoolean(weak.get(), "dialog_first_charge_prizes1", true);
                    EventBus.getDefault().post(new IEvent("event_close_first_charge", ""));
                } else {
                    Intent intent = new Intent(weak.get(), ChargeActivity.class);
                    intent.putExtra("type", "charge");
                    startActivity(intent);
                }
                break;
            case R.id.click_to_dismiss:
                finish();
                break;
            case R.id.tv_tab_gift:
                setTebView("give");
                break;
            case R.id.tv_tab_bags:
                setTebView("bags");
                break;
            case R.id.tv_give_send: // 送礼
                // For a "car" source, the ids are all users whose "select" is true, joined by
                // getIds. Any other source sends to the first user only. An empty result stops the
                // send with a toast.
                ids = "";
                if (user_list.size() > 0) {
                    if ("car".equals(type)) {
                        ids = getIds(user_list);
                    } else {
                        ids = "" + JsonUtils.getJsonString(user_list.getJSONObject(0), "account_id");
                    }
                }
                if (StringUtil.isNull(ids)) {
                    ToastUtils.toastShort("请选择被打赏人");
                    return;
                }
                // The current tab picks both the list that is validated and the gift_type sent,
                // "gift" or "bag". A null result means a toast has already been shown, so nothing
                // is sent.
                if ("give".equals(mTebIndex)) {
                    info = getGiftInfo();
                    if (info != null) {
                        sendGives(info.id, "gift");
                    }
                } else {
                    info = getBagsInfo();
                    if (info != null) {
                        sendGives(info.id, "bag");
                    }
                }
                break;
            case R.id.ll_give_num: // 数量选择
                // 动画
                spinner.setVisibility(View.VISIBLE);
                // Opens the preset list. The post defers setting the checked rows until the
                // adapter is attached, and the row whose title equals cur_title is checked.
                rotateReverse();
                SpinnerPopAdapter adapter = new SpinnerPopAdapter(weak.get(), lists, give_num);
                listView.setOnItemClickListener(itemsOnClick);
                listView.setAdapter(adapter);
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
            case R.id.spinner:
                // Tapping the spinner overlay closes it and turns the arrow back.
                spinner.setVisibility(View.GONE);
                toReverse();
                break;
            case R.id.tv_fooer: // 自定义
                // Opens the custom keypad prefilled with the current count. Key input appends a
                // character, delete drops the last character, and sure validates the value.
                input_view.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                key_board.setVisibility(View.VISIBLE);
                ed_input.setText(give_num + "");
                key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
                    @Override
                    public void onInput(String s) {
                        String str = ed_input.getText().toString().trim();
                        if (str.length() > 0) {
                            ed_input.setText(str + s);
                        } else {
                            ed_input.setText(s);
                        }
                    }

                    @Override
                    public void onDelete() {
                        String str = ed_input.getText().toString().trim();
                        if (str.length() > 0) {
                            ed_input.setText(str.substring(0, str.length() - 1));
                        }
                    }

                    @Override
                    public void onSure() {
                        // An empty field is ignored. The text is parsed by LXUtils.getInteger with
                        // 1 as the default argument. A value above 9999, such as 10000, shows a
                        // toast and leaves the keypad open with give_num unchanged.
                        if (StringUtil.isNull(ed_input.getText().toString().trim())) {
                            return;
                        }
                        int num = LXUtils.getInteger(ed_input.getText().toString(), 1);
                        if (num > 9999) {
                            ToastUtils.toastShort("土豪，一次最多送出9999个哦~");
                            return;
                        }
                        input_view.setVisibility(View.GONE);
                        key_board.setVisibility(View.GONE);

                        // Only an accepted value reaches this point. It becomes give_num, the
                        // field is cleared, and the next keypad session prefills from give_num.
                        give_num = num;
                        tv_give_num.setText(give_num + "");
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
            case R.id.tv_input_send:
                // Same validation and commit steps as onSure above, triggered by the send button
                // next to the input field.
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
                toReverse();
                ed_input.setText("");
                break;
            case R.id.input_view:
                // A first tap outside the keypad hides only the keypad; a second tap hides the
                // whole input panel.
                if (key_board.getVisibility() == View.VISIBLE) {
                    key_board.setVisibility(View.GONE);
                } else {
                    input_view.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Arrow animation played when the preset list opens; toReverse plays the reverse animation
     * when it closes.
     */
    private void rotateReverse() {
        Animation anim = AnimationUtils.loadAnimation(weak.get(), R.anim.anim_from_rotate_90);
        iv_arrow.startAnimation(anim);
    }

    private void toReverse() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_to_rotate_90);
        iv_arrow.startAnimation(anim);
    }

    /**
     * Applies a preset: its title is saved so the next opening checks the same row, its number
     * becomes give_num, and then the list closes.
     */
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemSpinner spinner = lists.get(position);
            cur_title = spinner.getTitle();
            give_num = spinner.getNum();
            tv_give_num.setText(give_num + "");

            PopupRewardOut.this.spinner.setVisibility(View.GONE);
            toReverse();
        }
    };

    /**
     * Shows a toast and returns null on each failure: empty backpack, nothing selected, or too
     * little stock. The loop does not break, so if several items were marked "Y" the last one
     * wins. For example, stock 3 with give_num 5 is rejected.
     */
    private InfoGift getBagsInfo() {
        InfoGift g = null;
        if (bags_lists == null || bags_lists.size() == 0) {
            ToastUtils.toastShort("背包暂无礼物");
            return null;
        }

        for (int i = 0; i < bags_lists.size(); i++) {
            if ("Y".equals(bags_lists.get(i).is_selected)) {
                g = bags_lists.get(i);
            }
        }

        if (g == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }

        // Only backpack items carry a stock count to check here; shop gifts are checked only by
        // the server response.
        if (g.num < give_num) {
            ToastUtils.toastShort("当前礼物数量不足，赠送失败");
            return null;
        }

        return g;
    }

    /**
     * Same lookup over the shop list, without a quantity check. An insufficient balance is
     * reported by the send response instead.
     */
    private InfoGift getGiftInfo() {
        InfoGift g = null;
        if (gift_lists == null || gift_lists.size() == 0) {
            ToastUtils.toastShort("暂无礼物");
            return null;
        }

        for (int i = 0; i < gift_lists.size(); i++) {
            if ("Y".equals(gift_lists.get(i).is_selected)) {
                g = gift_lists.get(i);
            }
        }

        if (g == null) {
            ToastUtils.toastShort("请选择礼物");
            return null;
        }

        return g;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Interface callback that updates the page index and dots of whichever tab is current.
     */
    @Override
    public void onPageSelected(int i) {
        if ("give".equals(mTebIndex)) {
            mCurrGiftIndex = i;
            // 改变小圆点的背景
            setGiftSpoter(mCurrGiftIndex);
        } else {
            mCurrBagsIndex = i;
            // 改变小圆点的背景
            setBagsSpoter(mCurrBagsIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Gives the dot at index the active background and a width argument of 10 instead of 4. All
     * other dots get the dim 4 by 4 look. For example, index 1 of 3 widens only the second dot.
     */
    private void setGiftSpoter(int index) {
        for (int i = 0; i < gift_spoter.getChildCount(); i++) {
            if (i == index) {
                gift_spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
                ParamsUtils.get().layoutParamsLinear(weak.get(), gift_spoter.getChildAt(i), 10, 4, 2, 2, 2, 0);
            } else {
                gift_spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_white50_r50));
                ParamsUtils.get().layoutParamsLinear(weak.get(), gift_spoter.getChildAt(i), 4, 4, 2, 2, 2, 0);
            }
        }
    }

    /**
     * Same dot styling for the backpack indicator.
     */
    private void setBagsSpoter(int index) {
        for (int i = 0; i < bags_spoter.getChildCount(); i++) {
            if (i == index) {
                bags_spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
                ParamsUtils.get().layoutParamsLinear(weak.get(), bags_spoter.getChildAt(i), 10, 4, 2, 2, 2, 0);
            } else {
                bags_spoter.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.shape_bg_white50_r50));
                ParamsUtils.get().layoutParamsLinear(weak.get(), bags_spoter.getChildAt(i), 4, 4, 2, 2, 2, 0);
            }
        }
    }

    /**
     * Joins the account_id of every entry whose "select" is true and removes the trailing comma.
     * For example, users 5 (selected), 7 (not selected) and 9 (selected) give "5,9"; if none are
     * selected the result has length zero.
     */
    public String getIds(JSONArray arr) {
        String ids = "";
        for (int i = 0; i < arr.size(); i++) {
            JSONObject user = JsonUtils.getJsonObject(arr, i);
            if (JsonUtils.getJsonBoolean(user, "select")) {
                ids += JsonUtils.getJsonString(user, "account_id") + ",";
            }
        }

        if (ids.length() != 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Returns the first user whose account_id matches, or null. account_id must not be null,
     * because equals is called on it.
     */
    public JSONObject getUserInfo(String account_id) {
        for (int i = 0; i < user_list.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(user_list, i);
            if (account_id.equals(JsonUtils.getJsonString(obj, "account_id"))) {
                return obj;
            }
        }

        return null;
    }

    /**
     * Rewrites the "select" flags of user_list: the current account is deselected and every other
     * entry is selected. It returns whether the current account was found. Because it changes the
     * flags, it changes what getIds returns afterwards.
     */
    private boolean isInArray() {
        boolean isTag = false; // 判断是否已经加入
        for (int i = 0; i < user_list.size(); i++) {
            if (my_account_id.equals(JsonUtils.getJsonString(user_list.getJSONObject(i), "account_id"))) {
                isTag = true;
                user_list.getJSONObject(i).put("select", false);
            } else {
                user_list.getJSONObject(i).put("select", true);
            }
        }

        return isTag;
    }

    /**
     * 获取礼物列表
     **/
    public void getGiftRequest() {
        // Sends in_room 0 with code 1. The reply is delivered to handler(Message) through handler.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("in_room", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_LIST, object, handler, 1, false, "");
    }

    /**
     * 礼物打赏
     **/
    public void sendGives(int gift_id, String gift_type) {
        // Builds the reward request from ids, the gift id, the gift type and give_num. Group and
        // post sources add post_id, and the "order" source adds order_type and order_no. It is
        // sent with code 2.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("to_account_ids", ids); // 接收礼物的账号ID 1,2,3
            object.put("gift_type", gift_type); // 礼物类型 [ gift：礼物 ,bag：背包礼物 ]
            object.put("gift_id", gift_id); // 礼物ID
            object.put("gift_num", give_num); // 礼物数量
            object.put("reward_from", getRewardFrom(type));

            if ("main_group_list".equals(type) || "group_list".equals(type) || "group_topic".equals(type) ||
                    "post_detail".equals(type) || "post".equals(type) || "post_more".equals(type)) { // 圈子打赏
                object.put("post_id", post_id);
            } else if ("order".equals(type)) { // 订单打赏
                object.put("order_type", order_type);
                object.put("order_no", order_no);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GIFT_REWARD_OUT_ROOM, object, handler, 2, false, "");
    }

    /**
     * Maps "main_group_list" to "group_list" and "post_more" to "post"; every other source type is
     * passed through unchanged.
     */
    private String getRewardFrom(String type) {
        if ("main_group_list".equals(type)) {
            return "group_list";
        }

        if ("post_more".equals(type)) {
            return "post";
        }

        return type;
    }

    /**
     * UI Hnadler
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupRewardOut> activityRef;

        public UIHndler(PopupRewardOut activity) {
            activityRef = new WeakReference<PopupRewardOut>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupRewardOut activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Dispatches by msg.what. Response bodies arrive in msg.obj as fastjson objects with a numeric
     * "status", where 0 means success, and a "message" for errors.
     */
    private void handler(Message msg) {
        int resultCode = msg.what;
        JSONObject jsonObject;
        switch (resultCode) {
            // Clearing dialog lets a later insufficient-balance reply show a new dialog.
            case Constants.WHAT_WARMING_CANCEL:
                dialog = null;
                break;
            case Constants.WHAT_LOAD_FAIL:
                break;
            // The warning's confirm action clears the dialog slot and opens the charge screen.
            case Constants.WHAT_WARMING_SURE: // 跳转到充值页面
                dialog = null;
                Intent intent = new Intent(weak.get(), ChargeActivity.class);
                intent.putExtra("type", "charge");
                startActivity(intent);
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIXTEEN: // 获取系统信息
                // On success, replaces the prize list and stores the whole data object with
                // saveSystemInfo. Otherwise it shows the server message.
                jsonObject = (JSONObject) msg.obj;
                if (JsonUtils.getJsonInteger(jsonObject, "status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    first_charge_prizes = JsonUtils.getJsonArray(data, "first_charge_prizes");
                    LxStorageUtils.saveSystemInfo(weak.get(), data);
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
                break;
            case 2119:
                // Only a non-zero status has a visible effect here: its message is shown as a
                // toast.
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status").intValue() != 0) {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS: // 获取礼物列表
                // Copies the parsed results into the existing lists, so the adapters keep sharing
                // the same list objects. It then resets the panels, rebuilds both pagers and
                // restores the saved page indexes.
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status").intValue() == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    getGiftInfo(data, new JsonUtils.GiftOutCallback() {
                        @Override
                        public void onCallback(List<InfoGift> gifts, List<InfoGift> bags, JSONObject data, List<ItemSpinner> lists, String show_first_charge) {
                            gift_lists.clear();
                            gift_lists.addAll(gifts);

                            bags_lists.clear();
                            bags_lists.addAll(bags);

                            PopupRewardOut.this.lists.clear();
                            PopupRewardOut.this.lists.addAll(lists);

                            tv_give_num.setText(give_num + "");
                            String money = JsonUtils.getJsonString(data, "money");
                            tv_money.setText(money);

                            PopupRewardOut.this.show_first_charge = show_first_charge;
                            // "Y" shows the image form of the recharge button and hides the text
                            // form, and vice versa for any other value.
                            if ("Y".equals(PopupRewardOut.this.show_first_charge)) {
                                tv_charge.setVisibility(View.GONE);
                                iv_charge.setVisibility(View.VISIBLE);
                            } else {
                                tv_charge.setVisibility(View.VISIBLE);
                                iv_charge.setVisibility(View.GONE);
                            }

                            spinner.setVisibility(View.GONE);
                            input_view.setVisibility(View.GONE);
                            iv_arrow.setImageResource(R.drawable.ic_arrow_right_blue);

                            initGiftView();
                            initBagsView();

                            vp_gift.setCurrentItem(mCurrGiftIndex);
                            // The backpack pager is repositioned only when pages exist; an empty
                            // backpack leaves the pager untouched.
                            if (bags_pagers.size() > 0) {
                                vp_bags.setCurrentItem(mCurrBagsIndex);
                            }
                        }
                    });
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: // 打赏礼物
                // On a successful send, the returned backpack and balance replace the current
                // ones, and the existing backpack pages get a fresh adapter so the new counts are
                // drawn.
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status").intValue() == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JsonUtils.get().getGiftSend(data, new JsonUtils.GiftSendCallback() {
                        @Override
                        public void onCallback(List<InfoGift> bags, JSONObject data) {
                            bags_lists.clear();
                            bags_lists.addAll(bags);

                            tv_give_num.setText(give_num + "");
                            String money = JsonUtils.getJsonString(data, "money");
                            tv_money.setText(money);

                            if (bags_pagers.size() > 0) {
                                vp_bags.setAdapter(new XPagerAdapter(bags_pagers));
                                if (bags_lists.size() > 0) {
                                    // If the remembered position is now past the end, the
                                    // highlight moves to item 0 on the first page. For example,
                                    // this happens when the last of 5 items is used up and 4
                                    // remain while the position is still 4. Otherwise the previous
                                    // page and item are kept.
                                    if (mCurrBagsPosition >= bags_lists.size()) {
                                        vp_bags.setCurrentItem(0);
                                        notifyDataSetChanged(bags_lists, 0);
                                    } else {
                                        vp_bags.setCurrentItem(mCurrBagsIndex);
                                        notifyDataSetChanged(bags_lists, mCurrBagsPosition);
                                    }
                                }
                            }

                            // Without a validated gift there is nothing to broadcast.
                            if (info == null) {
                                return;
                            }

                            // 执行打赏业务
                            JSONObject obj1 = new JSONObject();
                            obj1.put("type", type); // 礼物打赏来源
                            obj1.put("post_id", post_id);
                            obj1.put("order_type", order_type);
                            obj1.put("order_no", order_no);
                            obj1.put("users", user_list);
                            obj1.put("id", info.id);
                            obj1.put("thumb", info.thumb);
                            obj1.put("num", give_num);
                            // A gift sent from the shop tab posts "onRewardGifts"; a gift sent
                            // from the backpack tab posts "onRewardBags".
                            if ("give".equals(mTebIndex)) {
                                EventBus.getDefault().post(new IEvent("onRewardGifts", obj1));
                                // 上报付费礼物打赏
                                if ("charge".equals(info.type)) {
                                    // For "charge" gifts the reported value is price × count ×
                                    // 100, truncated to a long. For example, price "1.5" with
                                    // count 3 gives 450.
                                    OpenInstall.reportEffectPoint("pay-reward", (long) (LXUtils.getDouble(info.price) * give_num * 100.0));
                                }
                            } else {
                                EventBus.getDefault().post(new IEvent("onRewardBags", obj1));
                            }

                        }
                    });
                } else if (jsonObject.getInteger("status").intValue() == 181001) {
                    if (dialog == null) {
                        dialog = new DialogWarning(weak.get(), "",
                                jsonObject.getString("message"), "充值", "取消", handler);
                        if (!this.isFinishing()) {
                            dialog.show();
                        }
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Delegates parsing of the gift-list data to JsonUtils, which hands the results to the
     * callback.
     */
    private void getGiftInfo(JSONObject data, JsonUtils.GiftOutCallback ccb) {
        JsonUtils.get().getGiftOutInfo(data, ccb);
    }

    /**
     * Marks exactly the item at position as "Y" and every other item as "N". A position outside
     * the list leaves every item as "N", so nothing is selected.
     */
    public void notifyDataSetChanged(List<InfoGift> arr, int position) {
        for (int i = 0; i < arr.size(); i++) {
            if (i == position) {
                arr.get(i).is_selected = "Y";
            } else {
                arr.get(i).is_selected = "N";
            }
        }
    }

    /**
     * Created when the instance is constructed, so it already exists when onCreate passes it to
     * the cache and network calls.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Clears the lists and pagers and unregisters from EventBus. removeCallbacksAndMessages(null)
     * drops every pending message, so no reply is handled after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        gift_lists.clear();
        bags_lists.clear();
        lists.clear();
        gift_pagers.clear();
        bags_pagers.clear();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }
}
