/*
 * Base screen for the app's activities: on creation it styles the status bar by concrete class,
 * locks portrait orientation, joins ActivityContainer, wires the action bar buttons, opens two
 * order DAOs and registers on the default EventBus, and onDestroy undoes the container, bus and
 * popup registrations. setContentView either installs a layout unchanged or wraps it in
 * activity_base, whose frame also holds a room floating window and a match floating window. Their
 * position and visibility come from the FloatUtils and MatchUtils singletons and are re-applied on
 * onResume and on bus events. Back on MainActivity needs two presses within 2000 ms before it
 * tears down the service, database, floats and process. The remaining helpers build Intents with
 * extras and an optional enter animation.
 */
package net.welvetec.mixin.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.service.KeepAppLiveService;
import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SequenceUtil;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.util.Container;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Used as the Context for views and toasts created here; while the activity is alive get()
     * returns this instance.
     */
    public WeakReference<BaseActivity> weak;

    private TextView tv_title;
    private TextView btnRight;
    private ImageButton btnLeft, btnImgRight;
    private RelativeLayout rl_actionBar;
    /**
     * Holds every button added through addImageButton and addColoredTextButton in insertion order,
     * so image and text buttons share one right-to-left chain.
     */
    private List<View> list_btn = new ArrayList<>();
    /**
     * Becomes true only once initActionBar finds btn_left; until then each title and button helper
     * calls initActionBar again.
     */
    private boolean isInitActionbar = false;
    /**
     * Back-press timing for MainActivity: secondTime keeps the previous press, and spaceTime is
     * the gap to the current press.
     */
    private long firstTime, secondTime, spaceTime;
    public RobOrderInfoDao robOrderInfoDao;
    public DispatchOrderInfoDao dispatchOrderInfoDao;
    /**
     * Set only by startMyService; stopMyService uses it to stop that same service.
     */
    public Intent intent = null;

    protected void onLeftButtonClick(ImageButton btnLeft) {
        // Default for the left button; subclasses override it to do something other than close the
        // screen.
        finish();
    }

    /**
     * Called on each initActionBar run that finds btn_left, before its click listener is attached.
     */
    protected void onLeftButtonInit(ImageButton btnLeft) {
    }

    protected void onRightImageButtonClick(ImageButton btnImgRight) {
    }

    protected void onRightButtonClick(TextView btnRight) {
    }

    /**
     * Called from onKeyDown for the listed class names, which consume the back key instead of
     * getting default handling.
     */
    protected void onPopupBackPressed() {

    }

    protected void onReleaseResources() {
    }

    protected void onRefreshData2() {
    }

    protected void onLoadData() {
    }

    protected void onInitListeners() {
    }

    protected void onInitData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else in onCreate so that later helpers can call weak.get().
        weak = new WeakReference<>(this);

        // Exact class match: a subclass of one of these activities falls into the final else
        // branch.
        Class c = getClass();
        if (c.equals(MainActivity.class)) {
            StatusBarUtil.transparencyBar(this);//顶部透明
            StatusBarUtil.StatusBarLightMode(this);//状态栏黑字体
        } else if (c.equals(OrderAgainActivity.class) || c.equals(ChargeActivity.class)) {
            StatusBarUtil.initSystemBar(this, R.color.white); // 设置顶部沉浸
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this);
        }

        // Every subclass is forced to portrait regardless of its manifest entry.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        /*把每个创建的Activity添加到容器里*/
        ActivityContainer.getInstance().add(this);

        // 初始化通用actionbar
        initActionBar();
        // The null checks keep the DAOs that already exist on this instance; new ones use this
        // activity as their Context.
        if (robOrderInfoDao == null) robOrderInfoDao = new RobOrderInfoDao(this);
        if (dispatchOrderInfoDao == null) dispatchOrderInfoDao = new DispatchOrderInfoDao(this);

        // EventBus rejects registering the same subscriber twice, so registration happens only if
        // it hasn't already. onEvent is the @Subscribe method this registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Matched by simple name, so any class with one of these names, in any package, skips the
        // wrapper.
        String className = getClass().getSimpleName();
        // Classes accepted by checkClass or named here get their layout as-is, with no base frame
        // and no floating windows. The float helpers below then find no containers and do nothing.
        if (ActivityContainer.getInstance().checkClass(getClass())
                || className.equals("WelcomeActivity")
                || className.equals("LoginActivity")
                || className.equals("ActivityNewGift")
                || className.equals("ChatRoomLoadingActivity")
                || className.equals("RegisterActivity")
                || className.equals("PopupSuperAirdrop")//超级空投
                || className.equals("PopupInput2")//聊天室输入框
                || className.equals("PopupCreateTeam")//创建小队
                || className.equals("PopupOpenGuard")//开通守护
                || className.equals("PopupPassword2")//密码键盘
                || className.equals("PopupRanking")//贡榜、明星榜
                || className.equals("DialogAirdropInfo")//空投详情
                || className.equals("PopupSmashEggs")
                || className.equals("PopupSupplyNum")
                || className.equals("DialogEggsInfo")
                || className.equals("DialogExplainNormal")
                || className.equals("DialogDressupInfo")
                || className.equals("ActivityVipUpgrade")
                || className.equals("ActivityCommentReply")
                || className.equals("DialogExplain")
                || className.equals("PopupGiveRedPackets")// 发红包
                || className.equals("PopupBackground")
                || className.equals("PopupChiefLover")
                || className.equals("PopupCountDown")
                || className.equals("PopupEmojis")
                || className.equals("PopupGuide")
                || className.equals("PopupJoinGuard")
                || className.equals("PopupMoreFunction")
                || className.equals("PopupChatVoice")
                || className.equals("PopupSupply")
                || className.equals("PopupTime")
                || className.equals("PopupOverOrder")
                || className.equals("PopupUserInfo")
                || className.equals("PopupRewardInfo")
                || className.equals("PopupRewardOut")
                || className.equals("ActivityChargeFirst")
                || className.equals("InfoTagsActivity")) {
            super.setContentView(layoutResID);
            // Binds after the content is set so that ButterKnife can find the views.
            ButterKnife.bind(this);
            return;
        }

        // Every other class gets activity_base, and the requested layout goes inside its
        // base_content frame.
        super.setContentView(R.layout.activity_base);

        FrameLayout flContainer = findViewById(R.id.base_content);
        // Clears the frame first, so a second setContentView replaces the content instead of
        // stacking it.
        flContainer.removeAllViews();
        // Inflating with a null parent drops the root's layout_* attributes, and the FrameLayout's
        // default params apply instead.
        flContainer.addView(LayoutInflater.from(this).inflate(layoutResID, null));
        ButterKnife.bind(this);

        // 悬浮窗容器
        FrameLayout mFloatContainer = (FrameLayout) findViewById(R.id.draggable);
        // The fifth argument is 50dp, minus the status bar height only for MainActivity, whose
        // status bar onCreate makes transparent. Example: density 3 and a 72px bar give 150 - 72 =
        // 78px for MainActivity and 150px for the others.
        if (className.equals("MainActivity")) {
            ParamsUtils.get().layoutParamsPxFrame(mFloatContainer, -1, -1, 0,
                    ViewUtils.dp2px(this, 50) - StatusBarUtil.getStatusBarHeight(this), 0, 0);
        } else {
            ParamsUtils.get().layoutParamsPxFrame(mFloatContainer, -1, -1, 0,
                    ViewUtils.dp2px(this, 50), 0, 0);
        }
        // Run after the content exists, because both helpers look up views inside the new layout.
        initRoomFloat();
        initMatchFloat();
    }

    private void initRoomFloat() {
        // Null when the layout has no room_float, as with the unwrapped layouts; the whole step is
        // then skipped.
        RelativeLayout mFloatContainer = (RelativeLayout) findViewById(R.id.room_float);
        if (mFloatContainer != null) {
            // A curTop of -1 means no saved position, so the float stays where the layout puts it.
            if (FloatUtils.get().curTop != -1) {
                // 恢复上一次悬浮窗位置
                FloatUtils.get().onViewReleased(mFloatContainer, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            // 设置悬浮窗样式,与隐藏显示
            View layout_room = findViewById(R.id.layout_room);
            // isShow is static, so every screen shows or hides the room float together.
            layout_room.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(layout_room);
        }
    }

    private void initMatchFloat() {
        // Same flow as initRoomFloat, using the MatchUtils singleton and the match_float
        // container.
        LinearLayout mFloatContainer = (LinearLayout) findViewById(R.id.match_float);
        if (mFloatContainer != null) {
            if (MatchUtils.get().curTop != -1) {
                // 恢复上一次悬浮窗位置
                MatchUtils.get().onViewReleased(mFloatContainer, MatchUtils.get().curLeft, MatchUtils.get().curTop);
            }
            // 设置悬浮窗样式,与隐藏显示
            View layout_match = findViewById(R.id.layout_match);
            layout_match.setVisibility(MatchUtils.isShow ? View.VISIBLE : View.GONE);
            // Passing null data redraws from MatchUtils' own state; onMatchEvent passes the JSON
            // that arrives with an update.
            MatchUtils.get().refresh(layout_match, null);
        }
    }

    protected void initActionBar() {
        // Any button missing from the current layout stays null, and its listener is not attached.
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        btnImgRight = findViewById(R.id.btnImgRight);
        if (btnLeft != null) {
            onLeftButtonInit(btnLeft);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts assume btn_left is an ImageButton, btn_right a TextView and
                    // btnImgRight an ImageButton in every layout.
                    onLeftButtonClick((ImageButton) v);
                }
            });
        }
        if (btnRight != null) {
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick((TextView) v);
                }
            });
        }
        if (btnImgRight != null) {
            btnImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightImageButtonClick((ImageButton) v);
                }
            });
        }
        tv_title = findViewById(R.id.toolbar_title);
        rl_actionBar = findViewById(R.id.action_bar);
        // Only btn_left counts as proof that the action bar is present; a layout with a title but
        // no left button causes the lookup to repeat on each helper call.
        if (btnLeft != null) isInitActionbar = true;
    }

    /**
     * 加载ACTIONBAR右图标 .
     * @param id        the icon id
     * @param listener  the listener
     */
    protected void addImageButton(int id, View.OnClickListener listener) {
        // Requires the layout to contain action_bar, because rl_actionBar receives the new button
        // below.
        if (!isInitActionbar) this.initActionBar();
        ImageButton btnRight = new ImageButton(weak.get());
        // IDs come from SequenceUtil so that a later button can refer to this one in its LEFT_OF
        // rule.
        btnRight.setId(SequenceUtil.getID());
        btnRight.setImageResource(id);
        // Transparent background, so only the icon shows on the bar.
        btnRight.setBackgroundColor(getResources().getColor(R.color.trans));

        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The first button is pinned to the parent's right edge. Each later one is placed LEFT_OF
        // the button added before it.
        if (list_btn.size() == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            // Example: buttons A, B and C added in that order sit as C B A from left to right,
            // with A at the right edge.
            params.addRule(RelativeLayout.LEFT_OF, list_btn.get(list_btn.size() - 1).getId());
        }
        list_btn.add(btnRight);

        rl_actionBar.addView(btnRight, params);
        btnRight.setOnClickListener(listener);
    }

    /**
     * 添加文字按钮
     * @param text     the text
     * @param listener the listener
     */
    protected void addTextButton(String text, View.OnClickListener listener) {
        // Uses color_text_1 as the default text colour.
        addColoredTextButton(text, R.color.color_text_1, listener);
    }

    /**
     * colorId is a colour resource used for the text, not a view id.
     */
    protected void addColoredTextButton(String text, int colorId, View.OnClickListener listener) {
        if (!isInitActionbar) this.initActionBar();
        Button btnRight = new Button(weak.get());
        btnRight.setId(SequenceUtil.getID());
        btnRight.setText(text);
        // setTextSize(float) uses sp units, so this is 14sp.
        btnRight.setTextSize(14);
        btnRight.setTextColor(getResources().getColor(colorId));
        btnRight.setBackgroundColor(getResources().getColor(R.color.trans));

        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Gravity aligns the label inside the button; the layout rules below place the button
        // itself on the bar.
        btnRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Shares list_btn with addImageButton, so a text button added after an image button goes
        // to its left.
        if (list_btn.size() == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, list_btn.get(list_btn.size() - 1).getId());
        }
        list_btn.add(btnRight);

        rl_actionBar.addView(btnRight, params);
        btnRight.setOnClickListener(listener);
    }

    protected void setActionBarTitle(String title) {
        if (!isInitActionbar) this.initActionBar();
        // Requires a toolbar_title view in the layout.
        tv_title.setText(title);
    }

    protected void setRightButtonText(String text) {
        if (!isInitActionbar) this.initActionBar();
        btnRight.setText(text);
    }

    protected void setRightTextSize(int textSize) {
        // Unlike its siblings it doesn't retry initActionBar, so btnRight must already have been
        // found by an earlier call.
        btnRight.setTextSize(textSize);
    }

    protected void setRightButtonImage(int id) {
        if (!isInitActionbar) this.initActionBar();
        // -1 hides the image button. Any other id sets the image but does not make a hidden button
        // visible again.
        if (id == -1) {
            btnImgRight.setVisibility(View.GONE);
        } else {
            btnImgRight.setImageResource(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FloatUtils and MatchUtils state is shared across screens, so a screen coming back to the
        // front applies the position and visibility that other screens may have changed.
        initRoomFloat();
        initMatchFloat();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onFloatEvent(IEvent event) {
        // Assumes getType() is non-null. For float_control the payload must be a String, and
        // values other than show and hide are ignored.
        if (event.getType().equals("float_control")) {
            String data = (String) event.getObject();
            // Null on unwrapped layouts, where every branch leaves the screen unchanged.
            View layout_room = findViewById(R.id.layout_room);
            if ("show".equals(data)) {
                if (null != layout_room) layout_room.setVisibility(View.VISIBLE);
            } else if ("hide".equals(data)) {
                if (null != layout_room) layout_room.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("float_refresh")) {
            View layout_room = findViewById(R.id.layout_room);
            if (null != layout_room) FloatUtils.get().refresh(layout_room);
        }
    }

    public void onMatchEvent(IEvent event) {
        // Same pattern as onFloatEvent. Here an update's payload must be a JSONObject, which is
        // passed to MatchUtils to redraw the float.
        if (event.getType().equals("event_match_control")) {
            String data = (String) event.getObject();
            View layout_match = findViewById(R.id.layout_match);
            if ("show".equals(data)) {
                if (null != layout_match) layout_match.setVisibility(View.VISIBLE);
            } else if ("hide".equals(data)) {
                if (null != layout_match) layout_match.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("event_match_update")) {
            JSONObject data = (JSONObject) event.getObject();
            View layout_match = findViewById(R.id.layout_match);
            if (null != layout_match) MatchUtils.get().refresh(layout_match, data);
        }
    }

    // 主线程事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Every event goes to both handlers, and each handler ignores types it doesn't know. Each
        // live BaseActivity on the default bus gets each post on the main thread.
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Popups are keyed by simple class name, so two live instances of the same class share one
        // key.
        Container.getInstance().removePopupAll(this.getClass().getSimpleName());
        ActivityContainer.getInstance().remove(this);
        // Mirrors the registration in onCreate, so a destroyed screen no longer receives events.
        EventBus.getDefault().unregister(this);

        // Dismisses the shared progress dialog so that it doesn't outlive this screen.
        ProgressDialogHelper.doDismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String className = getClass().getSimpleName();
        // A repeat count of 0 lets through only the first down event of a press; auto-repeats from
        // a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//按返回键执行
            if (className.equals("MainActivity")) {
                // While MainActivity reports a dialog, back is consumed and nothing else happens.
                if (MainActivity.getDialog() != null) return true;

                firstTime = System.currentTimeMillis();
                spaceTime = firstTime - secondTime;
                secondTime = firstTime;
                // Example: with secondTime at 0, a press at 10000 gives a gap of 10000 > 2000, so
                // the toast shows and secondTime becomes 10000. A press at 11500 gives 1500, which
                // falls through to exit.
                if (spaceTime > 2000) {
                    ToastUtils.toastLong(weak.get(), "点击第二次退出");
                    // Returns without calling super, so Activity's default back handling does not
                    // run for this press.
                    return false;
                }
                // 退出程序释放服务
                stopMyService();
                LxRequest.getInstance().leaveRoom(this);
                // Rows are deleted before the databases are closed; closing first would leave no
                // open connection for the deletes.
                robOrderInfoDao.delete("smarting");
                dispatchOrderInfoDao.deleteAll();
                robOrderInfoDao.closeDb();
                dispatchOrderInfoDao.closeDb();

                SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");
                // 清除悬浮
                FloatUtils.get().destroy();
                MatchUtils.get().destroy();

                // 关闭app
                finishAffinity();
                System.exit(0);
            }

            // These screens consume back, which this class passes to onPopupBackPressed; super is
            // not called for them.
            if (className.equals("MomentsPostDetailActivity")
                    || className.equals("HomeSearchActivity")
                    || className.equals("RoomNameEditorActivity")
                    || className.equals("PopupBackground")
                    || className.equals("PopupChiefLover")
                    || className.equals("PopupCountDown")
                    || className.equals("PopupEmojis")
                    || className.equals("PopupGuide")
                    || className.equals("PopupJoinGuard")
                    || className.equals("PopupMoreFunction")
                    || className.equals("PopupChatVoice")
                    || className.equals("PopupOpenGuard")
                    || className.equals("PopupRanking")
                    || className.equals("PopupSupply")
                    || className.equals("PopupSupplyNum")
                    || className.equals("PopupInput2")) {
                onPopupBackPressed();
                return true;
            }
            // Sets fade in and out as the pending transition before the default back handling in
            // super runs.
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setLeftButtonImage(int id) {
        if (!isInitActionbar) this.initActionBar();
        // Requires btn_left in the layout; setLeftButtonImage doesn't check for null.
        btnLeft.setImageResource(id);
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to Configuration defaults with the current display
        // metrics. That includes fontScale 1, so the system font size setting is not applied, and
        // it also affects the getColor calls in this class.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 基本启动方式.
     * @param c the Class
     */
    protected void openActivity(Class<?> c) {
        // The helpers below follow this form: an explicit Intent to class c, with extras put under
        // the given keys.
        this.startActivity(new Intent(this, c));
    }

    protected void openActivityWithExtra(Class<?> c, String key, String value) {
        // This local intent shadows the intent field, so these helpers never change what
        // stopMyService stops.
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        this.startActivity(intent);
    }

    protected void openActivityWithTwoExtras(Class<?> c,
                                             String key, String value,
                                             String key2, String value2) {
        Intent intent = new Intent(this, c);
        // Extras are put in order, so if two keys are equal, the later value replaces the earlier
        // one.
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        this.startActivity(intent);
    }

    protected void openActivityWithThreeExtras(Class<?> c,
                                               String key, String value,
                                               String key2, String value2,
                                               String key3, String value3) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        this.startActivity(intent);
    }

    protected void openActivityWithExtrasAndFlag(Class<?> c,
                                                 String key, String value,
                                                 String key2, String value2,
                                                 String key3, boolean value3) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        // value3 goes in as a boolean extra, so the receiver has to read it with getBooleanExtra.
        intent.putExtra(key3, value3);
        this.startActivity(intent);
    }

    protected void openActivityWithFourExtras(Class<?> c,
                                              String key, String value,
                                              String key2, String value2,
                                              String key3, String value3,
                                              String key4, String value4) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        this.startActivity(intent);
    }

    protected void openActivityWithFiveExtras(Class<?> c,
                                              String key, String value,
                                              String key2, String value2,
                                              String key3, String value3,
                                              String key4, String value4,
                                              String key5, String value5) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        intent.putExtra(key5, value5);
        this.startActivity(intent);
    }

    protected void openActivityWithSerializable(Class<?> c, String key, Serializable object) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, object);
        this.startActivity(intent);
    }

    /**
     * key is the extra name for the string value, and key2 is the extra name for the
     * Serializable.
     */
    protected void openActivityWithSerializableExtra(Class<?> c, String key, String value, String key2, Serializable object) {
        Intent intent = new Intent(this, c);
        // If key equals key2, the String put second replaces the Serializable.
        intent.putExtra(key2, object);
        intent.putExtra(key, value);
        this.startActivity(intent);
    }

    protected void openActivityForResult(Class<?> c, int requestCode) {
        this.startActivityForResult(new Intent(this, c), requestCode);
    }

    protected void openActivityForResultWithObject(Class<?> c, int requestCode, String object) {
        Intent intent = new Intent(this, c);
        // Uses the fixed extra name object, so the started screen has to read that key.
        intent.putExtra("object", object);
        this.startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithExtra(Class<?> c, int requestCode, String key, String value) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithSerializable(Class<?> c, int requestCode, String key, Serializable object) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, object);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 基本启动方式(带动画效果)
     * @param c the Class
     * @param enterAnim the enterAnim
     */
    protected void openActivityWithAnim(Class<?> c, int enterAnim) {
        this.startActivity(new Intent(this, c));
        // An exit animation of 0 means this screen leaves without animation while c enters with
        // enterAnim.
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithExtraAndAnim(Class<?> c, String key, String value, int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithSerializableAndAnim(Class<?> c, String key, Serializable object, int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, object);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithTwoExtrasAndAnim(Class<?> c,
                                                    String key, String value,
                                                    String key2, String value2,
                                                    int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithThreeExtrasAndAnim(Class<?> c,
                                                      String key, String value,
                                                      String key2, String value2,
                                                      String key3, String value3,
                                                      int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithMixedExtrasAndAnim(Class<?> c,
                                                      String key, String value,
                                                      String key2, Serializable value2,
                                                      String key3, String value3,
                                                      int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        // The second extra is Serializable, and the first and third are Strings.
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithFourExtrasAndAnim(Class<?> c,
                                                     String key, String value,
                                                     String key2, String value2,
                                                     String key3, String value3,
                                                     String key4, String value4,
                                                     int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    protected void openActivityWithFiveExtrasAndAnim(Class<?> c,
                                                     String key, String value,
                                                     String key2, String value2,
                                                     String key3, String value3,
                                                     String key4, String value4,
                                                     String key5, String value5,
                                                     int enterAnim) {
        Intent intent = new Intent(this, c);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        intent.putExtra(key5, value5);
        this.startActivity(intent);
        this.overridePendingTransition(enterAnim, 0);
    }

    /*
     * 打开自定义Service
     * */
    public void startMyService() {
        // 保活服务
        intent = new Intent(this, KeepAppLiveService.class);
        // From Android O on, the service must be started with startForegroundService, and the
        // platform requires it to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    // 关闭服务
    public void stopMyService() {
        // Null when this instance never called startMyService; the call then does nothing.
        if (intent == null) {
            return;
        }
        stopService(intent);
    }

}
