package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order center with two tabs, rob and give. Both fragments sit in main_content and only the
 * selected one is shown.
 */
public class RobCenterActivity extends BaseActivity {

    @BindView(R.id.tv_rob)
    TextView tv_rob;
    @BindView(R.id.tv_give)
    TextView tv_give;
    @BindView(R.id.view_point_rob)
    View view_point_rob;
    @BindView(R.id.view_point_give)
    View view_point_give;
    @BindView(R.id.view_indicator_rob)
    View view_indicator_rob;
    @BindView(R.id.view_indicator_give)
    View view_indicator_give;
    /**
     * Only "rob" and "give" have an effect. setMode ignores any other value.
     */
    private String order_mode = "rob";
    private FragmentTransaction transaction;
    private FragmentRob fragmentRob;
    private FragmentDispatch fragmentDispatch;
    private Handler handler = new UIHndler(this);
    /**
     * Static so finishActivity can close the latest instance from elsewhere. It is weak so the
     * screen is not kept alive, and each onCreate overwrites it.
     */
    public static WeakReference<RobCenterActivity> weak;

    private static class UIHndler extends Handler {
        WeakReference<RobCenterActivity> activityRef;

        public UIHndler(RobCenterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RobCenterActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_center);
        weak = new WeakReference<>(this);
        initView();
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("接单中心");
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        addTextButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(RobCenterActivity.this, "抢/派单说明", WebUrl.H5_DISPATCH_EXPLAIN, -1);
            }
        });
        fragmentRob = new FragmentRob();
        // Both fragments are added at once in separate commits. From then on, setMode only hides
        // and shows them.
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragmentRob).commit();
        fragmentDispatch = new FragmentDispatch();
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragmentDispatch).commit();
        if (fragmentDispatch != null) {
            fragmentDispatch.setmOnDispatchUnReadListener(new FragmentDispatch.onDispatchUnReadListener() {
                @Override
                public void dispatchUnRead(String s) {
                    // "N" always hides the give dot. "Y" shows it only while the rob tab is
                    // active, since on the give tab the orders are already visible. Other values
                    // are ignored.
                    if ("N".equals(s)) {
                        view_point_give.setVisibility(View.GONE);
                    } else if ("Y".equals(s)) {
                        if ("rob".equals(order_mode)) {
                            view_point_give.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        if (fragmentRob != null) {
            fragmentRob.setmOnRobUnReadListener(new FragmentRob.onRobUnReadListener() {
                @Override
                public void dispatchUnRead(String s) {
                    if ("N".equals(s)) {
                        view_point_rob.setVisibility(View.GONE);
                    } else if ("Y".equals(s)) {
                        // Mirror of the give listener: the rob dot appears only while the give tab
                        // is active.
                        if ("give".equals(order_mode)) {
                            view_point_rob.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        // Picks the start tab: rob if any rob orders are stored, otherwise give if any dispatch
        // orders are stored, otherwise rob. For example, 0 rob and 3 dispatch opens the give tab.
        int hunterOrderSize = robOrderInfoDao.find().size(); // 可抢订单数
        int playOrderSize = dispatchOrderInfoDao.find().size(); // 派单数
        boolean is_hunter_order_can_rob = hunterOrderSize > 0 ? true : false;
        boolean is_play_order_can_rob = playOrderSize > 0 ? true : false;
        if (is_hunter_order_can_rob) {
            order_mode = "rob";
        } else if (is_play_order_can_rob) {
            order_mode = "give";
        } else {
            order_mode = "rob";
        }
        setMode();
    }

    /**
     * Does nothing if no instance was created or it has already been collected.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only "refresh_user_info" triggers a request here. Every event is still passed on to
        // onFloatEvent.
        if (event.getType().equals("refresh_user_info")) {
            LxRequest.getInstance().getUserInfoRequest(this, handler, 1, false);
        }
        onFloatEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedanzhongxinye"); // 手动统计页面("PageName"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanzhongxinye");  // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending replies so handler does no work for a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_rob:
                order_mode = "rob";
                setMode();
                break;
            case R.id.rl_give:
                order_mode = "give";
                setMode();
                break;
            // Only this entry has a fast-click guard. Tab switches run on every tap.
            case R.id.iv_float_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(GoldCenterActivity.class, "from", "message");
                break;
        }
    }

    /**
     * Hides both fragments, shows the selected one, recolors the tabs and clears the selected
     * tab's unread dot. commitAllowingStateLoss avoids the exception a plain commit throws after
     * the state is saved.
     */
    private void setMode() {
        if ("rob".equals(order_mode)) {
            transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            if (fragmentRob == null) {
                fragmentRob = new FragmentRob();
                transaction.add(R.id.main_content, fragmentRob);
            } else {
                transaction.show(fragmentRob);
            }
            transaction.commitAllowingStateLoss();
            tv_rob.setTextColor(getResources().getColor(R.color.color_red));
            tv_give.setTextColor(getResources().getColor(R.color.color3));
            view_indicator_rob.setVisibility(View.VISIBLE);
            view_indicator_give.setVisibility(View.GONE);
            fragmentRob.clickTab();
            view_point_rob.setVisibility(View.GONE);
        } else if ("give".equals(order_mode)) {
            transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            if (fragmentDispatch == null) {
                fragmentDispatch = new FragmentDispatch();
                transaction.add(R.id.main_content, fragmentDispatch);
            } else {
                transaction.show(fragmentDispatch);
            }
            transaction.commitAllowingStateLoss();
            tv_rob.setTextColor(getResources().getColor(R.color.color3));
            tv_give.setTextColor(getResources().getColor(R.color.color_red));
            view_indicator_rob.setVisibility(View.GONE);
            view_indicator_give.setVisibility(View.VISIBLE);
            fragmentDispatch.clickTab();
            view_point_give.setVisibility(View.GONE);
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentRob != null) {
            transaction.hide(fragmentRob);
        }
        if (fragmentDispatch != null) {
            transaction.hide(fragmentDispatch);
        }
    }

    /**
     * 2114 stores the fetched user info and then posts "update_listened" so subscribers reread it.
     * A non-zero status is ignored without a message.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: //获取个人信息
                JSONObject obj = (JSONObject) msg.obj;
                int status = obj.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(obj, "data");
                    LxStorageUtils.saveUserInfo(this, data, true);
                    EventBus.getDefault().post(new IEvent("update_listened", ""));
                }
                break;
        }
    }

}
