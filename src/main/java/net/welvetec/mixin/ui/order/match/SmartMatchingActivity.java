/*
 * Shows a waiting screen while an order is being matched, then a header strip and a swipeable card
 * pager of matched accounts. The order is fetched on create and on every new intent. The reply
 * fills the labels, starts an elapsed or countdown timer, and, for the play type, rebuilds the
 * shared MatchUtils cache before merging it into list_data. Later event_match_response events
 * merge more cache entries. Pulling past the last card appends a loading placeholder and raises
 * max_size to the next multiple of five, up to 20 cards. The header, the pager and list_data are
 * kept in step by hand, and timers, request replies and dialog results all go through the single
 * handler, whose queue is cleared in onDestroy.
 */
package net.welvetec.mixin.ui.order.match;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMatchHeader;
import net.welvetec.mixin.adapter.MatchCardPagerAdapter;
import net.welvetec.mixin.adapter.ShadowTransformer;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.DialogWarningToast1;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.CenterLayoutManager;
import net.welvetec.mixin.widget.stretch.OnStretchListener;
import net.welvetec.mixin.widget.stretch.StretchPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class SmartMatchingActivity extends BaseActivity implements MatchCardPagerAdapter.OnInterfaceListener, OnStretchListener {

    /**
     * Pull distance that arms a refresh: 80 dp converted to pixels, rounded by adding 0.5 before
     * the int cast. At density 1.33 that is 106.4 + 0.5 = 106.9, which becomes 106. It uses the
     * system display density, not the window's.
     */
    static final int pullThresholdPx = (int) (80 * Resources.getSystem().getDisplayMetrics().density + 0.5);

    @BindView(R.id.tv_unread_news) View tv_unread_news;
    @BindView(R.id.iv_arrow) ImageView iv_arrow;
    @BindView(R.id.top_matching) View top_matching;
    @BindView(R.id.ll_matching) LinearLayout ll_matching;
    @BindView(R.id.svga_matching) SVGAImageView svga_matching;
    @BindView(R.id.iv_avatar) ImageView iv_avatar;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.tv_note) TextView tv_note;
    @BindView(R.id.tv_match_num) TextView tv_match_num;
    @BindView(R.id.tv_match_time) TextView tv_match_time;
    @BindView(R.id.tv_time_title) TextView tv_time_title;
    @BindView(R.id.iv_loading) ImageView iv_loading;
    @BindView(R.id.tv_require) TextView tv_require;
    @BindView(R.id.rv_header) RecyclerView rv_header;
    @BindView(R.id.vp_body) StretchPager vp_body;
    @BindView(R.id.btn_sure) TextView btn_sure;
    @BindView(R.id.bottom_require) View bottom_require;

    private ShadowTransformer mCardShadowTransformer;//缩小效果
    private MatchCardPagerAdapter mCardAdapter;
    private CenterLayoutManager mCenterLayoutManager;
    private AdapterMatchHeader adapter_header;//顶部大神列表

    /**
     * Holds the latest instance and is reassigned on every jumpInterface call, so finishActivity
     * can close this screen from elsewhere without keeping it in memory.
     */
    public static WeakReference<SmartMatchingActivity> mWeak;

    /**
     * Does nothing when no instance was recorded or it has already been collected.
     */
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    /**
     * STATE_MATCH_ING shows the waiting panel. The other three states lay out the header, pager
     * and pick button the same way.
     */
    private final int STATE_MATCH_ING = 0;//智能匹配中
    private final int STATE_MATCH_INIT = 1;//智能匹配中-无刷新
    private final int STATE_MATCH_LOADING = 2;//智能匹配中-拖旋转下来
    private final int STATE_MATCH_MORE = 3;//智能匹配中-加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_smart);
        jumpInterface();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpInterface();
    }

    /**
     * 跳转页面
     */
    private void jumpInterface() {
        mWeak = new WeakReference<SmartMatchingActivity>(this);
        input_type = LXUtils.getIntentString(getIntent(), "type");
        input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
        initView();
        initListView();
        changeState(STATE_MATCH_ING);
        getRequest();
        if (MatchUtils.get().isDelete) {
            showDialog(MatchUtils.get().json_del);
        }
    }

    /**
     * Switches between the waiting panel and the card views. Card states show the pick button only
     * when the current page is a real account, not the loading placeholder.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_MATCH_ING://智能匹配中
                // Both sides are pixels, so the top block needs more than 242 + 423 = 665 dp of
                // screen height; at density 3 the height must exceed 1995 px.
                if (LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 242) > ViewUtils.dp2px(weak.get(), 423)) {
                    top_matching.setVisibility(View.VISIBLE);
                } else {
                    top_matching.setVisibility(View.GONE);
                }
                ll_matching.setVisibility(View.VISIBLE);
                rv_header.setVisibility(View.GONE);
                vp_body.setVisibility(View.GONE);
                btn_sure.setVisibility(View.GONE);
                // The looping SVGA, the avatar and the loading frames are started again each time
                // the waiting state is entered.
                initAssets(svga_matching, "svga_matching.svga");
                LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(my_avatar, 60, true), R.drawable.ic_register_man, iv_avatar);
                initLoading(iv_loading);
                break;
            case STATE_MATCH_INIT://智能匹配中-有数据
                ll_matching.setVisibility(View.GONE);
                rv_header.setVisibility(View.VISIBLE);
                vp_body.setVisibility(View.VISIBLE);
                if (isLoading(mPosition)) {
                    btn_sure.setVisibility(View.GONE);
                } else {
                    btn_sure.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_MATCH_LOADING://智能匹配中-拖旋转下来
                ll_matching.setVisibility(View.GONE);
                rv_header.setVisibility(View.VISIBLE);
                vp_body.setVisibility(View.VISIBLE);
                if (isLoading(mPosition)) {
                    btn_sure.setVisibility(View.GONE);
                } else {
                    btn_sure.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_MATCH_MORE://智能匹配中-加载更多
                ll_matching.setVisibility(View.GONE);
                rv_header.setVisibility(View.VISIBLE);
                vp_body.setVisibility(View.VISIBLE);
                if (isLoading(mPosition)) {
                    btn_sure.setVisibility(View.GONE);
                } else {
                    btn_sure.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Frame counter for initLoading. It is never reset, so a restarted loop continues from
     * whatever frame it had reached.
     */
    private int index = 0;

    /**
     * Cycles four frames every 500 ms: hidden, then three loading images, so one full cycle takes
     * 2 s. The runnable re-posts itself indefinitely. A later call replaces it, onDestroy stops
     * it, and index keeps counting across calls.
     */
    private void initLoading(final ImageView iv_loading) {
        // Drops the previous runnable first; without this a second jumpInterface (from
        // onNewIntent) would run two loops and advance frames twice as fast.
        handler.removeCallbacks(loadingRunnable);
        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (index % 4 == 0) {
                    iv_loading.setVisibility(View.INVISIBLE);
                } else if (index % 4 == 1) {
                    iv_loading.setVisibility(View.VISIBLE);
                    LXUtils.setImage(weak.get(), R.drawable.ic_loading1, R.drawable.ic_null, iv_loading);
                } else if (index % 4 == 2) {
                    iv_loading.setVisibility(View.VISIBLE);
                    LXUtils.setImage(weak.get(), R.drawable.ic_loading2, R.drawable.ic_null, iv_loading);
                } else {
                    iv_loading.setVisibility(View.VISIBLE);
                    LXUtils.setImage(weak.get(), R.drawable.ic_loading3, R.drawable.ic_null, iv_loading);
                }
                index++;
                handler.postDelayed(this, 500);
            }
        };
        handler.post(loadingRunnable);
    }

    private Runnable loadingRunnable;

    /**
     * 增加加载更多
     */
    private JSONObject getMoreObject() {
        JSONObject object = new JSONObject();
        object.put("type", "loading");
        return object;
    }

    /**
     * input_match_num is shown to the user and sent in event_match_update; input_game_count and
     * input_hunter_id go to OrderAgainActivity as strings.
     */
    private int input_match_num = 0;//匹配玩家
    private int input_game_count = 0;//游戏时间
    private int input_hunter_id = 0;
    private String my_avatar = "";

    /**
     * 初始化各个控件
     */
    private void initView() {
        my_avatar = LxStorageUtils.getUserInfo(weak.get(), "avatar");
        toolbar_title.setText("");
        is_show_note = false;
        setCount(LXApplication.getInstance().msg_count);
        checkNote(is_show_note);
        if ("play".equals(input_type)) {
            tv_time_title.setText("倒计时：");
        } else {
            tv_time_title.setText("计时：");
        }
    }

    private boolean is_show_note = false;//是否展示备注信息

    /**
     * The parameter shadows the field of the same name; every caller passes that field.
     */
    private void checkNote(boolean is_show_note) {
        if (is_show_note) {
            tv_note.setVisibility(View.VISIBLE);
            iv_arrow.setImageResource(R.drawable.ic_note_arrow_up);
        } else {
            tv_note.setVisibility(View.GONE);
            iv_arrow.setImageResource(R.drawable.ic_note_arrow_dwon);
        }
    }

    /**
     * 初始化header
     */
    private void initListView() {
        mCenterLayoutManager = new CenterLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
        rv_header.setLayoutManager(mCenterLayoutManager);
        adapter_header = new AdapterMatchHeader(weak.get(), list_data);
        rv_header.setAdapter(adapter_header);
        rv_header.smoothScrollToPosition(0);
        mCenterLayoutManager.setInterfaceListener(new CenterLayoutManager.OnInterfaceListener() {
            @Override
            public void onScrollPosition(int position) {
                adapter_header.setPosition(position);
                // Without this check, the pager's onPageSelected would scroll the header again and
                // the two would keep triggering each other.
                if (vp_body.getCurrentItem() != position) {
                    vp_body.setCurrentItem(position);
                }
            }
        });
        adapter_header.setInterfaceListener(new AdapterMatchHeader.OnInterfaceListener() {
            @Override
            public void onSelected(int position) {
                // A tap only scrolls the header; the pager is moved from onScrollPosition above,
                // not here.
                rv_header.smoothScrollToPosition(position);
            }
        });
    }

    /**
     * Builds a new card adapter from list_data and wires the pager to it. With is_setPager it also
     * creates the pull-to-load views and arrow animations that onScrolled and onRelease use.
     */
    private void initViewPager(boolean is_setPager) {
        mCardAdapter = new MatchCardPagerAdapter(weak.get());
        mCardAdapter.setInterfaceListener(this);
        mCardAdapter.addCardAll(list_data);
        vp_body.setAdapter(mCardAdapter);
        mCardShadowTransformer = new ShadowTransformer(vp_body, mCardAdapter);
        vp_body.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three pages on each side of the current one attached to the pager.
        vp_body.setOffscreenPageLimit(3);
        vp_body.setOnStretchListener(this);
        vp_body.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mPosition is the card btn_sure orders and the one changeState checks for the
                // placeholder.
                mPosition = position;
                rv_header.smoothScrollToPosition(position);
                if (mCardAdapter != null) {
                    mCardAdapter.playMusic(position);
                }
                if (isLoading(position)) {
                    btn_sure.setVisibility(View.GONE);
                } else {
                    btn_sure.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the pager lays out. Setting an adapter does not fire onPageSelected for the
        // first page, so page 0's music is started here.
        vp_body.post(new Runnable() {
            @Override
            public void run() {
                mCardShadowTransformer.enableScaling(true);
                if (mCardAdapter != null) {
                    mCardAdapter.playMusic(0);
                }
            }
        });
        // The left view stays hidden, so feedback appears only when pulling past the last card;
        // tv_tips and iv_pull both come from the right view.
        if (is_setPager) {
            // Keeps the arrow flipped after the up rotation; the down rotation ends at 0 degrees,
            // which is already the resting angle.
            arrowUpAnimation.setFillAfter(true);// 停留在动画结束状态
            arrowUpAnimation.setDuration(300);
            arrowDownAnimation.setDuration(300);
            leftView = LayoutInflater.from(weak.get()).inflate(R.layout.item_pager_left, null);
            leftView.setVisibility(View.GONE);
            rightView = LayoutInflater.from(weak.get()).inflate(R.layout.item_pager_right, null);
            tv_tips = (TextView) rightView.findViewById(R.id.tv_tips);
            iv_pull = (ImageView) rightView.findViewById(R.id.iv_pull);
            vp_body.setRefreshView(leftView, rightView);
        }
    }

    private View leftView;
    private View rightView;
    private TextView tv_tips;
    private ImageView iv_pull;
    /**
     * Both rotations turn the arrow about its own centre (0.5 of its width and height).
     */
    RotateAnimation arrowUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    RotateAnimation arrowDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Tracks which side of pullThresholdPx the last pull reading was on; the tip and arrow change
     * only when this flips.
     */
    int pullState = 0;// 0 - pulltorfresh 1 - release to refresh

    @Override
    public void onScrolled(int type, int percentage) {
        // The whole test reduces to type being 16.
        if (1 != type && 16 == type) {
            // Example: with a threshold of 106, a reading of -150 gives abs 150 > 106, so newState
            // is 1 and the arrow rotates up.
            int newState = Math.abs(percentage) > pullThresholdPx ? 1 : 0;
            if (newState != pullState) {
                checkPullText();
                if (newState == 0 && 1 == pullState) {
                    iv_pull.startAnimation(arrowDownAnimation);
                } else if (1 == newState) {
                    iv_pull.startAnimation(arrowUpAnimation);
                }
            }
            pullState = newState;
        }
    }

    @Override
    public void onRefresh(int type, int percentage) {
        if (1 != type && 16 == type) {
            if (percentage >= pullThresholdPx) {
                changeState(STATE_MATCH_LOADING);
            }
        }
    }

    @Override
    public void onRelease(int type) {
        pullState = 0;
        if (1 != type && 16 == type) {
            iv_pull.clearAnimation();
            // Appends only when the cards fill max_size exactly, stay under 20 and no placeholder
            // is already present, so repeated pulls cannot stack placeholders.
            if (list_data.size() == max_size && list_data.size() < 20 && !isLoading()) {
                mCardAdapter.addCardItem(getMoreObject());
                mCardAdapter.notifyDataSetChanged();
                list_data.add(getMoreObject());
                adapter_header.setData(list_data);
                // Posted so the adapter change is laid out before the pager jumps to the new last
                // page.
                vp_body.post(new Runnable() {
                    @Override
                    public void run() {
                        vp_body.setCurrentItem(mCardAdapter.getCount() - 1);
                    }
                });
                loadingPosition = mCardAdapter.getCount() - 1;
                // Example: 5 cards plus the placeholder give a size of 6, so max_size becomes (6 /
                // 5 + 1) * 5 = 10; with 11 entries it becomes 15.
                max_size = (list_data.size() / 5 + 1) * 5;
                checkDataTask(max_size);
            }
            checkPullText();
        }
    }

    /**
     * 获取加载数据标识的位置，不存在时返回-1
     */
    private int isLoadingIndex() {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_data, i);
            String type = JsonUtils.getJsonString(json, "type");
            if ("loading".equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断当前是否存在加载数据的标识
     */
    private boolean isLoading() {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_data, i);
            String type = JsonUtils.getJsonString(json, "type");
            if ("loading".equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定位置是否为加载数据的标识
     */
    private boolean isLoading(int position) {
        JSONObject json = JsonUtils.getJsonObject(list_data, position);
        String type = JsonUtils.getJsonString(json, "type");
        return "loading".equals(type);
    }

    /**
     * Slot of the placeholder card. After checkData removes it, the first newly added card takes
     * this slot, and the pager returns there.
     */
    int loadingPosition = 0;

    /**
     * Loads up to the smaller of max_size and the cache size. Example: max_size 10, cache 7 and
     * list_data 6 (five cards plus the placeholder) calls checkData(7). With a cache of 5 the
     * target is 5, nothing loads, and the placeholder stays until a later event_match_response
     * tops it up.
     */
    private void checkDataTask(final int max_size) {
        int index = max_size;
        if (MatchUtils.get().list_cache.size() < max_size) {
            index = MatchUtils.get().list_cache.size();
        }
        if (list_data.size() < index) {
            checkData(index);
        }
    }

    /**
     * Replaces the placeholder with cache entries not yet shown, keeping the header, pager and
     * list_data aligned.
     */
    private void checkData(int index) {
        int loading_state = isLoadingIndex();
        if (loading_state != -1) {
            loadingPosition = loading_state;
            // list_data drops its last element, which is the placeholder: onRelease appends it
            // last, and every later append goes through this removal first.
            mCardAdapter.removeLastCardItem(loadingPosition);
            mCardAdapter.notifyDataSetChanged();
            list_data.remove(list_data.size() - 1);
            adapter_header.setData(list_data);
        }
        // Switches to the card state before filling; it uses the same layout as STATE_MATCH_INIT.
        changeState(STATE_MATCH_MORE);
        lists.clear();
        // Scans cache indices 0 to index - 1 and skips accounts already in list_data, matching
        // them by account_id.
        for (int i = 0; i < index; i++) {
            JSONObject json = JsonUtils.getJsonObject(MatchUtils.get().list_cache, i);
            // Example: with 18 cards shown, at most 2 new entries are collected.
            if (list_data.size() < 20 && lists.size() < 20 - list_data.size()) {//当前页面数量小于20&&新的list加载到当前页面后数量不超过20
                if (getIndex(json) == -1) {
                    lists.add(json);
                }
            }
        }
        list_data.addAll(lists);
        adapter_header.setData(list_data);
        mCardAdapter.addCardAll(lists);
        mCardAdapter.notifyDataSetChanged();
        // Only when a placeholder was removed does the pager return to its slot, which now holds
        // the first new card.
        if (loading_state != -1) {
            vp_body.post(new Runnable() {
                @Override
                public void run() {
                    vp_body.setCurrentItem(loadingPosition);
                }
            });
        }
        if (list_data.size() > 0) {
            changeState(STATE_MATCH_INIT);
        }
    }

    /**
     * Shows the normal tip while under 20 cards and either the set is full or the cache differs in
     * size from list_data; otherwise it shows the other tip. Example: 5 cards, max_size 5, cache 5
     * gives the normal tip; 3 cards, max_size 5, cache 3 gives the other.
     */
    private void checkPullText() {
        boolean isOverAll = true;
        if (list_data.size() < 20 && (list_data.size() >= max_size || list_data.size() != MatchUtils.get().list_cache.size())) {
            isOverAll = false;
        }
        tv_tips.setText(getResources().getString(!isOverAll ? R.string.gd_pull_normal : R.string.gd_pull_over));
    }

    /**
     * 是否有未读消息
     */
    public void setCount(int count) {
        if (count <= 0) {
            tv_unread_news.setVisibility(View.GONE);
        } else {
            tv_unread_news.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_unread_msg_count")) {//未读消息数量
            setCount((Integer) event.getObject());
        } else if (event.getType().equals("event_match_close")) {//关闭匹配
            finish();
        } else if (event.getType().equals("event_match_response")) {
            // The shown count comes from the cache size here, replacing the match_num value taken
            // from the order reply.
            input_match_num = MatchUtils.get().list_cache.size();
            tv_match_num.setText("已为您匹配到" + input_match_num + "位大神");
            initMatchData();
        }
        onFloatEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject json) {
        if (json == null || json.size() == 0) {
            return;
        }
        String operation = JsonUtils.getJsonString(json, "operation");
        if ("order-match_auto_delete".equals(operation) || "hunter-be_delete".equals(operation) || "feature-be_delete".equals(operation)) {
            showDialog(json);
        }
    }

    /**
     * Opens one of two dialogs: a notice for the newbie and score types or when has_hunter is "Y",
     * otherwise a dialog offering to go to a room. The null-field checks stop duplicates, and the
     * fields are cleared when the handler gets the dialog results.
     */
    private void showDialog(JSONObject json) {
        if (json == null) {
            return;
        }
        String has_hunter = JsonUtils.getJsonString(json, "has_hunter");
        String text = JsonUtils.getJsonString(json, "message");
        if ("newbie".equals(input_type) || "score".equals(input_type) || "Y".equals(has_hunter)) {
            if (dialog_toast == null) {
                text = StringUtil.isNotNull(text) ? text : "该订单因长时间未选择陪玩而自动关闭";
                dialog_toast = new DialogWarningToast1(weak.get(), text, handler);
                dialog_toast.show();
            }
        } else {
            // room_id is stored before the duplicate check, so a later delete message updates the
            // room even while the dialog is open.
            room_id = JsonUtils.getJsonInteger(json, "room_id");
            if (dialog_nodata == null) {
                String str = StringUtil.isNotNull(text) ? text : "未给您匹配到合适的大神，您可以尝试改 变匹配条件或前往派单厅下单";
                dialog_nodata = new DialogWarning(weak.get(), "2", str, "立即前往", "我知道了", handler);
                dialog_nodata.show();
            }
        }
    }

    /**
     * 是否在list_cache
     */
    private boolean isInCache(JSONObject object) {
        for (int i = 0; i < MatchUtils.get().list_cache.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(MatchUtils.get().list_cache, i);
            int account_id1 = JsonUtils.getJsonInteger(json, "account_id");
            int account_id2 = JsonUtils.getJsonInteger(object, "account_id");
            if (account_id2 == 0) {
                break;
            }
            if (account_id1 == account_id2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index in list_data with the same account_id, or -1. There is no zero check, so
     * two entries that both read 0 match.
     */
    private int getIndex(JSONObject object) {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject json = JsonUtils.getJsonObject(list_data, i);
            int account_id1 = JsonUtils.getJsonInteger(json, "account_id");
            int account_id2 = JsonUtils.getJsonInteger(object, "account_id");
            if (account_id1 == account_id2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On the first fill, copies up to max_size cache entries (5 at the start) and builds the
     * pager. Later calls only top up through checkDataTask.
     */
    private void initMatchData() {
        if (list_data.size() == 0) {
            for (int i = 0; i < MatchUtils.get().list_cache.size(); i++) {
                JSONObject json = JsonUtils.getJsonObject(MatchUtils.get().list_cache, i);
                if (list_data.size() < max_size) {
                    int index = getIndex(json);
                    if (index == -1) {
                        list_data.add(json);
                    } else {
                        // A duplicate account replaces the existing entry in place, so card
                        // positions do not shift.
                        list_data.set(index, json);
                    }
                }
            }
            adapter_header.setData(list_data);
            // If the cache was empty, list_data stays empty and the next call comes back here and
            // builds the pager again.
            initViewPager(true);
        } else {
            if (list_data.size() < max_size) {
                checkDataTask(max_size);
            }
        }
        if (list_data.size() > 0) {
            changeState(STATE_MATCH_INIT);
        }
    }

    /**
     * list_data holds the cards in the order shown in both the header and the pager, and may end
     * with the placeholder. lists is scratch space that checkData refills on each call.
     */
    private JSONArray list_data = new JSONArray();
    private JSONArray lists = new JSONArray();

    /**
     * Shared by the back key and both toolbar buttons. It reports the current type, order and
     * match count, then calls MatchUtils show() and finishes the screen.
     */
    private void closeMatchFloat() {
        JSONObject json = new JSONObject();
        json.put("type", input_type);
        json.put("order_no", input_order_no);
        json.put("match_num", input_match_num);
        EventBus.getDefault().post(new IEvent("event_match_update", json));
        MatchUtils.get().show();
        finish();
    }

    private DialogWarning dialog_cancel = null;
    private int mPosition = 0;

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.btn_sure, R.id.iv_arrow, R.id.iv_cancel_match})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                closeMatchFloat();
                break;
            case R.id.btn_right://前往消息页面
                openActivityWithExtra(MainActivity.class, "type", "msg");
                closeMatchFloat();
                break;
            case R.id.btn_sure:
                // The bounds check guards against a stale mPosition after list_data changes.
                if (mPosition >= 0 && mPosition < list_data.size()) {
                    JSONObject json = JsonUtils.getJsonObject(list_data, mPosition);
                    input_hunter_id = JsonUtils.getJsonInteger(json, "account_id");
                    Intent intent = new Intent(weak.get(), OrderAgainActivity.class);
                    intent.putExtra("game", input_game);
                    intent.putExtra("order_no", input_order_no);
                    // Counts and ids are sent as strings, so the receiving screen reads them as
                    // string extras.
                    intent.putExtra("game_count", "" + input_game_count);
                    intent.putExtra("hunter_id", "" + input_hunter_id);
                    intent.putExtra("type", "match");
                    startActivity(intent);
                }
                break;
            case R.id.iv_cancel_match://取消匹配
                String content;
                if ("play".equals(input_type)) {//陪玩单
                    content = "是否取消匹配？\n（当日取消三次后，该功能将禁用）";
                } else {
                    content = "您确定要取消该订单么?";
                }
                // Only one cancel dialog exists at a time; the field is cleared when
                // WHAT_WARMING_CANCEL or WHAT_WARMING_SURE arrives.
                if (dialog_cancel == null) {
                    dialog_cancel = new DialogWarning(weak.get(), "", content, "再想想", "确定", handler);
                    dialog_cancel.show();
                }
                break;
            case R.id.iv_arrow://展开/收起备注
                is_show_note = !is_show_note;
                checkNote(is_show_note);
                break;
        }
    }

    @Override
    public void onReport(JSONObject json) {
        int account_id = JsonUtils.getJsonInteger(json, "account_id");
        openActivityWithTwoExtras(ReportActivity.class, "report_type", "report_user", "account_id", account_id + "");
    }

    @Override
    public void onUserInfo(JSONObject json) {
        int account_id = JsonUtils.getJsonInteger(json, "account_id");
        openActivityWithTwoExtras(InfoActivity.class, "from", "match", "account_id", account_id + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_pipeizhongye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_pipeizhongye");
        MobclickAgent.onPause(this);
        if (mCardAdapter != null) {
            mCardAdapter.stopMusic();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Target card count: it starts at 5, onRelease raises it in steps of five, and list_data is
     * capped at 20 separately.
     */
    private int max_size = 5;
    /**
     * strOrderTime is the order's created_at from the reply and feeds both timers.
     */
    private String strOrderTime = "", input_game = "", input_order_no = "", input_type = "";
    /**
     * Room offered by the no-match dialog; 0 means none, and then no room is joined.
     */
    private int room_id = 0;
    private DialogWarningToast1 dialog_toast = null;//只弹提示框
    private DialogWarning dialog_nodata = null;//没有找到大神的情况

    /**
     * Requests the order's match data for input_order_no. The reply, tagged 1, comes back through
     * handler(Message).
     */
    public void getRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_MATCH_HUNTERS, object, handler, 1, false, "");
    }

    /**
     * Play orders use the match-delete endpoint, all others the boss-delete endpoint. The reply is
     * tagged 2.
     */
    public void cancelMatch() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = WebUrl.ORDER_BOSS_DELETE;
        if ("play".equals(input_type)) {
            url = WebUrl.ORDER_MATCH_DELETE;
        }
        LxRequest.getInstance().request(weak.get(), url, object, handler, 2, true, "");
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep a finished activity in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<SmartMatchingActivity> activityWeakReference;

        public UIHndler(SmartMatchingActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SmartMatchingActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Single dispatch point for the timer ticks, request replies and dialog results.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // Countdown tick: it redraws every second until the formatted text reads "00:00", then
            // stops.
            case 1111:
                String str = DateUtil.updateBydaoJiShiSecond(strOrderTime, 300);
                tv_match_time.setText(str);
                if ("00:00".equals(str)) {
                    handler.removeMessages(1111);
                } else {
                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
                break;
            // Elapsed-time tick with no stop condition; only onDestroy ends it.
            case 0:
                tv_match_time.setText(DateUtil.updateTime(strOrderTime));
                handler.sendEmptyMessageDelayed(0, 1000);
                break;
            case Constants.WHAT_LOAD_SUCCESS://匹配信息
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A status of 0 means success; any other status shows the server message as a
                // toast.
                int status = jsonObject.getInteger("status");
                if (status == 0) {//成功
                    JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONObject json_order = JsonUtils.getJsonObject(json, "order_info");
                    JSONArray jsonArray = JsonUtils.getJsonArray(json, "hunter_list");
                    strOrderTime = JsonUtils.getJsonString(json_order, "created_at");
                    String text_require = JsonUtils.getJsonString(json_order, "condition");//需求
                    String note = JsonUtils.getJsonString(json_order, "order_note");//备注
                    input_game = JsonUtils.getJsonString(json_order, "game");
                    input_match_num = JsonUtils.getJsonInteger(json_order, "match_num");
                    input_game_count = JsonUtils.getJsonInteger(json_order, "game_count");

                    JSONObject eventJson = new JSONObject();
                    // Maps input_type to one of three match_type values: new-user-order,
                    // hunter-play or hunter-score, which is the fallback for any other type.
                    if ("new-user-order".equals(input_type) || "newbie".equals(input_type)) {
                        eventJson.put("match_type", "new-user-order");
                    } else if ("play".equals(input_type) || "hunter-play".equals(input_type)) {
                        eventJson.put("match_type", "hunter-play");
                    } else {
                        eventJson.put("match_type", "hunter-score");
                    }
                    eventJson.put("order_no", input_order_no);
                    eventJson.put("hunter_num", input_match_num);
                    EventBus.getDefault().post(new IEvent("event_match_check", eventJson));

                    // Each timer's pending message is removed before restarting, so repeated
                    // replies do not stack extra one-second chains.
                    if ("play".equals(input_type)) {
                        handler.removeMessages(1111);
                        handler.sendEmptyMessage(1111);
                        if (input_match_num == 0) {
                            tv_match_num.setText("正在为您匹配优质大神");
                        } else {
                            tv_match_num.setText("已为您匹配到" + input_match_num + "位大神");
                        }
                    } else {
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                        tv_match_num.setText("正在为您匹配优质大神");
                    }

                    tv_require.setText("要求：" + text_require);
                    // Without a note, the arrow is hidden and the bottom requirement row shows,
                    // with a 24 dp spacing value on top_matching; with a note, 40 dp is used and
                    // the note follows is_show_note.
                    if (StringUtil.isNull(note)) {
                        iv_arrow.setVisibility(View.GONE);
                        tv_note.setVisibility(View.GONE);
                        bottom_require.setVisibility(View.VISIBLE);
                        ParamsUtils.get().layoutParams(top_matching, 1, ViewUtils.dp2px(weak.get(), 24));
                    } else {
                        bottom_require.setVisibility(View.GONE);
                        ParamsUtils.get().layoutParams(top_matching, 1, ViewUtils.dp2px(weak.get(), 40));
                        iv_arrow.setVisibility(View.VISIBLE);
                        checkNote(is_show_note);
                        tv_note.setText("备注：" + note);
                    }

                    // Only the play type rebuilds the shared cache from hunter_list here, dropping
                    // repeated account_ids; other types rely on event_match_response to fill it.
                    if ("play".equals(input_type)) {
                        MatchUtils.get().list_cache.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject json_new = JsonUtils.getJsonObject(jsonArray, i);
                            if (!isInCache(json_new)) {
                                MatchUtils.get().list_cache.add(json_new);
                            }
                        }
                        initMatchData();
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            // The screen finishes whether or not the cancel succeeded; a failure only adds a
            // toast.
            case Constants.WHAT_LOAD_SUCCESS_TWO://取消匹配结果
                JSONObject jsonObjectdelete = (JSONObject) msg.obj;
                int status2 = jsonObjectdelete.getInteger("status");
                if (status2 != 0) {
                    ToastUtils.toastShort(jsonObjectdelete.getString("message"));
                }
                finish();
                break;
            case Constants.WHAT_WARMING_CANCEL_TWO:
                // Clearing the field lets showDialog open the no-match dialog again.
                dialog_nodata = null;
                MatchUtils.get().close();
                break;
            case Constants.WHAT_WARMING_SURE_TOAST:
                dialog_toast = null;
                MatchUtils.get().close();
                break;
            case Constants.WHAT_WARMING_SURE_TWO://前往房间
                dialog_nodata = null;
                // A room from a shown dispatch_order floating window takes priority over the
                // stored room_id.
                if (FloatUtils.isShow && "dispatch_order".equals(FloatUtils.get().chat_type)) {
                    JoinRoomUtils.get().toJoinRoom(weak.get(), "normal", "" + FloatUtils.get().room_id, new JSONObject(), null);
                } else {
                    if (room_id != 0) {
                        JoinRoomUtils.get().toJoinRoom(weak.get(), "normal", room_id + "", new JSONObject(), null);
                    }
                }
                MatchUtils.get().close();
                break;
            case Constants.WHAT_WARMING_CANCEL:
                // Clears the cancel dialog field and sends the cancel request.
                dialog_cancel = null;
                cancelMatch();
                break;
            case Constants.WHAT_WARMING_SURE:
                dialog_cancel = null;
                break;
        }
    }

    /**
     * Parses the named SVGA asset and starts looping it on completion; parse errors are ignored
     * and the view stays as it was.
     */
    private void initAssets(final SVGAImageView svgaImageView, String str) {
        if (StringUtil.isNull(str)) {
            return;
        }
        String name = str;
        // This local mWeak shadows the static field; the parser is reached only through the weak
        // reference.
        WeakReference<SVGAParser> mWeak = new WeakReference<SVGAParser>(new SVGAParser(weak.get()));
        mWeak.get().parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                svgaImageView.setVideoItem(svgaVideoEntity);
                svgaImageView.setLoops(-1);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 拦截返回健--重写
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeMatchFloat();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during construction with this instance, so every message posted through it reaches
     * handler(Message) while the activity is alive.
     */
    private Handler handler = new UIHndler(this);
}
