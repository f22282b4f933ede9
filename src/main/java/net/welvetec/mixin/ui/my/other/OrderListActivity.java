package net.welvetec.mixin.ui.my.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogGuideAppraise;
import net.welvetec.mixin.ui.order.order_list.FragmentOrderListBoss;
import net.welvetec.mixin.ui.order.order_list.FragmentOrderListHunter;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;

public class OrderListActivity extends BaseActivity {
    @BindView(R.id.im_switch)
    ImageView im_switch;
    private FragmentTransaction transaction;
    private FragmentOrderListBoss fragmentOrderListBoss;
    private FragmentOrderListHunter fragmentOrderListHunter;
    private String order_mode = "boss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order);
        //陪玩入口
        String user_model = LxStorageUtils.getUserInfo(this, "model");
        if (StringUtil.isNotNull(user_model)) {
            JSONArray array_flag = JSONArray.parseArray(user_model);
            if (array_flag.size() > 0) {
                im_switch.setVisibility(View.VISIBLE);
            } else {
                im_switch.setVisibility(View.GONE);
            }
        } else {
            im_switch.setVisibility(View.GONE);
        }
        order_mode = StringUtil.checkStringNull(getIntent().getStringExtra("order_mode"));
        initView();
        handler.sendEmptyMessage(Constants.WHAT_ACTION_ONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handler.sendEmptyMessage(Constants.WHAT_ACTION_ONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_wodedingdanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_wodedingdanye");
        MobclickAgent.onPause(this);
    }

    private static class UIHndler extends android.os.Handler {
        WeakReference<OrderListActivity> activityRef;

        public UIHndler(OrderListActivity activity) {
            super();
            this.activityRef = new WeakReference<OrderListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_ACTION_ONE:
                String type_main = getIntent().getStringExtra("type_main");
                if (StringUtil.isNotNull(type_main) && "go_order_list".equals(type_main)) {
                    String type = getIntent().getStringExtra("order_type");
                    String identity = getIntent().getStringExtra("identity");
                    String order_type = StringUtil.checkStringNull(type);
                    String is_secret = StringUtil.checkStringNull(identity);
                    if ("normal".equals(order_type)) {
                        setMode("normal", is_secret);
                    } else if ("feature".equals(order_type)) {
                        setMode("feature", is_secret);
                    }
                }
                break;
        }
    }
    private void initView() {
        setActionBarTitle("");
        //可评价弹框
        if (SharedPreferencesUtil.getPrefBoolean(this, "is_can_guide_appraise", false)) {
            openActivity(DialogGuideAppraise.class);
            SharedPreferencesUtil.setPrefBoolean(this, "is_guide_appraise", false);
            SharedPreferencesUtil.setPrefBoolean(this, "is_can_guide_appraise", false);
        }
        setMode("normal", order_mode);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_switch:
                if ("boss".equals(order_mode)) {
                    this.order_mode = "hunter";
                } else {
                    this.order_mode = "boss";
                }
                setMode("normal", order_mode);
                break;
        }
    }

    private void setMode(String type, String is_secret) {
        this.order_mode = is_secret;
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if ("boss".equals(this.order_mode)) {
            im_switch.setImageResource(R.mipmap.ic_switch_mode_boss);
            if (fragmentOrderListBoss == null) {
                fragmentOrderListBoss = FragmentOrderListBoss.newInstance(type);
                transaction.add(R.id.main_content, fragmentOrderListBoss);
            } else {
                fragmentOrderListBoss.getArguments().putString("type", type);
                transaction.show(fragmentOrderListBoss);
            }
            transaction.commitAllowingStateLoss();
        } else if ("hunter".equals(this.order_mode)) {
            im_switch.setImageResource(R.mipmap.ic_switch_mode_play);
            if (fragmentOrderListHunter == null) {
                fragmentOrderListHunter = FragmentOrderListHunter.newInstance(type);
                transaction.add(R.id.main_content, fragmentOrderListHunter);
            } else {
                fragmentOrderListHunter.getArguments().putString("type", type);
                transaction.show(fragmentOrderListHunter);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentOrderListBoss != null) {
            transaction.hide(fragmentOrderListBoss);
        }
        if (fragmentOrderListHunter != null) {
            transaction.hide(fragmentOrderListHunter);
        }
    }
}
