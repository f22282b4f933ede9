/*
 * Base class for the app's screens that sets the status bar style, locks portrait orientation and,
 * for most screens, wraps the subclass layout in a shared frame holding an action bar and a
 * floating room overlay. onCreate registers the activity with ActivityContainer, opens the two
 * order DAOs, starts screenshot watching and subscribes to EventBus, and onDestroy undoes these
 * registrations. Action bar views are looked up lazily, so the setters keep re-running
 * initActionBar until a left button has been found. The floating overlay is synced with FloatUtils
 * in setContentView, on every onResume and on "float_control" and "float_refresh" events. On the
 * main screen the back key must be pressed twice within two seconds to end the process.
 */
package net.dalralor.dianjing.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.dialog.PopupScreenshot;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.sqlite.DispatchOrderInfoDao;
import net.dalralor.dianjing.sqlite.RobOrderInfoDao;
import net.dalralor.dianjing.ui.my.gold.GoldActivity;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.ScreenShot;
import net.dalralor.dianjing.utils.SequenceUtil;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.util.Container;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the action bar helpers use it to build views and read
     * colours, so they must not run before onCreate.
     */
    public Context mContext;
    private static final String TAG = "BaseActivity";
    private RelativeLayout rl_actionBar;
    private RelativeLayout room_float;
    private ImageButton btnLeft;
    private ImageButton btnImgRight;
    private TextView btnRight;
    private TextView tv_title;
    /**
     * Holds the buttons added by addActionImageButton and addActionTextButton in the order they
     * were added; the last entry is the anchor for the next button's LEFT_OF rule, so image and
     * text buttons share one row.
     */
    private List<View> list_btn = new ArrayList<>();
    /**
     * Becomes true only once btn_left has been found, so on layouts without it every setter below
     * calls initActionBar again.
     */
    private boolean isInitActionbar = false;
    private ScreenShot mScreenShot = ScreenShot.getInstance();
    /**
     * Opened for each activity in onCreate; both are emptied and closed by the double-back exit
     * from the main screen.
     */
    public RobOrderInfoDao robOrderInfoDao;
    public DispatchOrderInfoDao dispatchOrderInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        final Class cls = getClass();

        // The exact runtime class picks the status bar treatment, so a subclass of one of these
        // screens falls through to the last branch.
        if (cls.equals(MainActivity.class)) {
            StatusBarUtil.StatusBarLightOther(this);
        } else if (cls.equals(GoldActivity.class) || cls.equals(OrderAgainActivity.class) || cls.equals(ChargeActivity.class)) {
            StatusBarUtil.initSystemBar(this, R.color.white);
        } else {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏

        // Registered before any layout is set; onDestroy removes it again.
        ActivityContainer.getInstance().add(this);

        // Subclasses normally set their layout after super.onCreate, in which case findViewById
        // returns null here and the action bar is resolved later by the lazy calls in the setters.
        initActionBar();

        robOrderInfoDao = new RobOrderInfoDao(BaseActivity.this);
        dispatchOrderInfoDao = new DispatchOrderInfoDao(BaseActivity.this);

        // The callback opens PopupScreenshot with the image path only while the app is in the
        // foreground, fading the popup in with no exit animation for the current screen.
        mScreenShot.register(mContext, new ScreenShot.CallbackListener() {
            @Override
            public void onShot(String path) {
                Logs.e("path = " + path);
                if (LXUtils.isOnForground(BaseActivity.this)) {
                    openActivity(PopupScreenshot.class, "path", path);
                    overridePendingTransition(android.R.anim.fade_in, 0);
                }
            }
        });

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // registration from failing; onEvent below is the subscribed method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        final String simpleName = getClass().getSimpleName();
        // Screens accepted by ActivityContainer.checkClass or named here get their layout as is,
        // with no action bar frame and no floating overlay; every other screen is placed inside
        // base_content of activity_base. Matching is by simple name, so any class with one of
        // these names qualifies.
        if (ActivityContainer.getInstance().checkClass(getClass()) || simpleName.equals("LoginActivity") ||
                simpleName.equals("ActivityNewGift") || simpleName.equals("ChatRoomLoadingActivity") ||
                simpleName.equals("RegisterActivity") || simpleName.equals("PopupSuperAirdrop") ||
                simpleName.equals("PopupSuperUnpacking") || simpleName.equals("PopupInput2") ||
                simpleName.equals("PopupCreateTeam") || simpleName.equals("PopupOpenGuard") ||
                simpleName.equals("PopupPassword2") || simpleName.equals("PopupRanking") ||
                simpleName.equals("DialogAirdropInfo") || simpleName.equals("PopupSmashEggs") ||
                simpleName.equals("DialogEggsInfo") ||
                simpleName.equals("DialogRankGift") || simpleName.equals("DialogDressupInfo") ||
                simpleName.equals("ActivityVipUpgrade")) {
            super.setContentView(layoutResID);
            // Binding must follow the content change, or the annotated views would not be found.
            ButterKnife.bind(this);
        } else {
            super.setContentView(R.layout.activity_base);
            FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
            // Clearing first means a second call replaces the previous layout instead of stacking
            // on it.
            base_content.removeAllViews();
            // With a null parent the root's layout_ attributes from XML are not applied; addView
            // then gives the root FrameLayout's default params.
            View inflate = LayoutInflater.from(this).inflate(layoutResID, null);
            base_content.addView(inflate);
            ButterKnife.bind(this);

            // The overlay comes from activity_base, so it is only present in the wrapped branch;
            // the null check covers layouts without it.
            room_float = (RelativeLayout) findViewById(R.id.room_float);

            if (null != room_float) {
                // When curTop holds a saved position (anything but -1), the overlay is moved back
                // to curLeft and curTop before its visibility and content are refreshed from
                // FloatUtils.
                if (FloatUtils.get().curTop != -1) {
                    FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
                }

                room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);

                FloatUtils.get().refresh(room_float);
            }
        }
    }

    protected void initActionBar() {
        // Any of these views may be missing from the current layout; each listener is attached
        // only when its view exists.
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnImgRight = (ImageButton) findViewById(R.id.btnImgRight);

        if (btnLeft != null) {
            // Lets subclasses adjust the left button before its clicks are routed to onBackClick,
            // which by default finishes the activity.
            onLeftButtonClick(btnLeft);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick((ImageButton) v);
                }
            });
        }

        if (btnRight != null) {
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTextClick((TextView) v);
                }
            });
        }

        if (btnImgRight != null) {
            btnImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightImageClick((ImageButton) v);
                }
            });
        }

        tv_title = (TextView) findViewById(R.id.toolbar_title);
        rl_actionBar = (RelativeLayout) findViewById(R.id.action_bar);

        if (btnLeft != null) {
            isInitActionbar = true;
        }
    }

    /**
     * 添加acitonBar按键
     *
     * @param resId
     * @param click
     */
    protected void addActionImageButton(int resId, View.OnClickListener click) {
        if (!isInitActionbar) initActionBar();
        ImageButton btn = new ImageButton(mContext);
        // The generated ID lets the next added button name this one in its LEFT_OF rule.
        btn.setId(SequenceUtil.getID());
        btn.setImageResource(resId);
        btn.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // The first image button is pinned to the right edge. Later ones go left of the previous
        // button.
        if (list_btn.size() == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, list_btn.get(list_btn.size() - 1).getId());
        }

        list_btn.add(btn);
        // Requires the layout to contain action_bar, which initActionBar looks up.
        rl_actionBar.addView(btn, params);
        btn.setOnClickListener(click);
    }

    /**
     * 添加textbutton
     *
     * @param text
     * @param click
     */
    protected void addActionTextButton(String text, View.OnClickListener click) {
        if (!isInitActionbar) initActionBar();
        Button btn = new Button(mContext);
        btn.setId(SequenceUtil.getID());
        btn.setText(text);
        btn.setTextSize(13f);
        btn.setTextColor(mContext.getResources().getColor(R.color.color1));
        btn.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Text buttons join the same list_btn chain, so a text button added after an image button
        // sits to its left.
        if (list_btn.size() == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, list_btn.get(list_btn.size() - 1).getId());
        }

        list_btn.add(btn);
        rl_actionBar.addView(btn, params);
        btn.setOnClickListener(click);
    }

    /**
     * 标题
     *
     * @param title
     */
    protected void setActionBarTitle(String title) {
        if (!isInitActionbar) initActionBar();
        // Requires toolbar_title in the current layout.
        tv_title.setText(title);
    }

    /**
     * 用于右侧文本按键的显示
     *
     * @param s
     */
    protected void setRightText(String s) {
        if (!isInitActionbar) initActionBar();
        btnRight.setText(s);
    }

    protected void setRightTextSize(int size) {
        // Unlike the other setters this one does not call initActionBar, so btnRight must already
        // have been resolved by an earlier setter or by onCreate.
        btnRight.setTextSize(size);
    }

    /**
     * 用于右侧图片按键的显示
     *
     * @param resId
     */
    protected void setRightImage(int resId) {
        if (!isInitActionbar) initActionBar();
        // Passing -1 hides the right image button; any other value is used as a drawable resource
        // ID and leaves visibility unchanged.
        if (resId == -1) {
            btnImgRight.setVisibility(View.GONE);
            return;
        }
        btnImgRight.setImageResource(resId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the overlay sync from setContentView, so position, visibility and content
        // changed while another screen was on top are applied on return.
        room_float = (RelativeLayout) findViewById(R.id.room_float);

        if (null != room_float) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }

            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);

            FloatUtils.get().refresh(room_float);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the popups that Container holds under this class's simple name.
        Container.getInstance().removePopupAll(getClass().getSimpleName());
        ActivityContainer.getInstance().remove(this);
        mScreenShot.unregister();
        // Mirrors the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
        ProgressDialogHelper.doDismiss();
    }

    //初始化左侧按键时调用
    protected void onLeftButtonClick(ImageButton btn) {

    }

    /**
     * Default action of the left button; subclasses override it to intercept the back arrow.
     */
    protected void onBackClick(ImageButton v) {
        finish();
    }

    //单击右侧按键的事件
    protected void onRightTextClick(TextView btn) {

    }

    //单击右侧图片按键的事件
    protected void onRightImageClick(ImageButton btn) {

    }

    /**
     * Called in place of default back handling for the three screens named in onKeyDown; empty
     * here.
     */
    protected void onSpecialBack() {

    }

    /**
     * Millisecond timestamps for the main screen's double-back exit: secondTime holds the previous
     * press and spaceTime the gap between presses.
     */
    private long firstTime;
    private long secondTime;
    private long spaceTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final String simpleName = BaseActivity.this.getClass().getSimpleName();

        // Only the first down event of a back press on MainActivity counts; while
        // MainActivity.getDialog() is non-null the key is consumed and nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                simpleName.equals("MainActivity")) {
            if (MainActivity.getDialog() != null) {
                return true;
            }
            // secondTime starts at 0, so the first press always gives a large gap and shows the
            // prompt; a second press 1500 ms later gives spaceTime 1500, not over 2000, and exits,
            // while one after 2500 ms only shows the prompt again and restarts the window.
            firstTime = System.currentTimeMillis();
            spaceTime = firstTime - secondTime;
            secondTime = firstTime;
            if (spaceTime > 2000) {
                ToastUtils.toastLong(BaseActivity.this, "点击第二次退出");
                return false;
            } else {
                // Exit sequence: leave the room, empty and close both DAOs, clear the saved
                // system_info string, destroy the float, finish this task's activities and end the
                // process.
                LxRequest.leaveRoom(this);

                Log.e("aaa", "onEvent exit...");

                robOrderInfoDao.deleteAll();
                dispatchOrderInfoDao.deleteAll();
                robOrderInfoDao.closeDb();
                dispatchOrderInfoDao.closeDb();

                SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                FloatUtils.get().destroy();

                finishAffinity();
                System.exit(0);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // For these three screens back goes to onSpecialBack and is consumed, so super never
            // sees the key and the activity is not finished by it.
            if (simpleName.equals("MomentsPostDetailActivity") || simpleName.equals("HomeSearchActivity") ||
                    simpleName.equals("RoomNameEditorActivity")) {
                onSpecialBack();
                return true;
            }

            // Every other screen gets a fade transition before the default handling.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 改变返回按键
     *
     * @param res
     */
    protected void setLeftImage(int res) {
        btnLeft.setImageResource(res);
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, which among other things sets the font
        // scale to 1, so text sizes do not follow the system font size setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * The openActivity overloads put each key and value into the Intent as extras and then start
     * the target; the variant ending in a boolean stores that last value as a boolean extra.
     */
    protected void openActivity(Class cls) {
        Intent i = new Intent(BaseActivity.this, cls);
        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value, String key1, String value1) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        i.putExtra(key1, value1);
        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value, String key1, String value1, String key2, String value2) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        i.putExtra(key1, value1);
        i.putExtra(key2, value2);
        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value, String key1, String value1, String key2, boolean isLoad) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        i.putExtra(key1, value1);
        i.putExtra(key2, isLoad);

        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value, String key1, String value1, String key2, String value2, String key3, String value3) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        i.putExtra(key1, value1);
        i.putExtra(key2, value2);
        i.putExtra(key3, value3);
        startActivity(i);
    }

    protected void openActivity(Class cls, String key, String value, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        i.putExtra(key1, value1);
        i.putExtra(key2, value2);
        i.putExtra(key3, value3);
        i.putExtra(key4, value4);

        startActivity(i);
    }

    protected void openActivity(Class cls, String key, Serializable serializable) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, serializable);
        startActivity(i);
    }

    /**
     * The Serializable goes under key2 and the string under key1; if both keys are equal the
     * string is put last and wins.
     */
    protected void openActivity(Class cls, String key1, String value1, String key2, Serializable serializable) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key2, serializable);
        i.putExtra(key1, value1);
        startActivity(i);
    }


    protected void openActivityForResult(Class cls, int requestCode) {
        Intent i = new Intent(BaseActivity.this, cls);
        startActivityForResult(i, requestCode);
    }

    /**
     * The string is passed under the fixed key "object".
     */
    protected void openActivityForResult(Class cls, int requestCode, String object) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra("object", object);
        startActivityForResult(i, requestCode);
    }

    protected void openActivityForResult(Class cls, int requestCode, String key, String value) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, value);
        startActivityForResult(i, requestCode);

    }

    protected void openActivityForResult(Class cls, int requestCode, String key, Serializable serializable) {
        Intent i = new Intent(BaseActivity.this, cls);
        i.putExtra(key, serializable);
        startActivityForResult(i, requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // Delivered on the main thread, as the annotation requests, so onFloatEvent can change
        // views directly.
        onFloatEvent(iEvent);
    }

    public void onFloatEvent(IEvent event) {
        // The event type must be non-null, and for "float_control" the object must be a String:
        // "show" and "hide" toggle the overlay and any other value is ignored. The overlay is
        // looked up again for each event because only wrapped layouts contain it.
        if (event.getType().equals("float_control")) {

            String object = (String) event.getObject();

            RelativeLayout room_float = (RelativeLayout) findViewById(R.id.room_float);

            if ("show".equals(object)) {
                if (room_float != null) room_float.setVisibility(View.VISIBLE);
            } else if ("hide".equals(object)) {
                if (room_float != null) room_float.setVisibility(View.GONE);
            }

        } else if (event.getType().equals("float_refresh")) {
            RelativeLayout room_float = (RelativeLayout) findViewById(R.id.room_float);

            if (room_float != null) FloatUtils.get().refresh(room_float);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onPageLoad() {
    }

    protected void onPageRefresh() {
    }

    protected void onDataLoaded() {
    }

    protected void onViewCreated() {
    }

    protected void onNetworkRetry() {
    }
}
