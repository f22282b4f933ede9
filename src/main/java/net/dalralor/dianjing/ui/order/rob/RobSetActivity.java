/*
 * Drives the order-taking settings screen, which has a voice switch and two rows that open other
 * settings screens. The switch image always mirrors a flag stored through LxStorageUtils: it is
 * read when the screen is created and read again after each toggle. onCreate publishes the
 * instance in a static weak reference, so finishActivity can close the screen from elsewhere
 * without keeping it in memory. click routes taps by view id, and onResume and onPause bracket the
 * analytics page timing.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.ui.home.activity.GoldCenterActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;

public class RobSetActivity extends BaseActivity {
    /**
     * Holds the most recently created instance. A second instance overwrites it, so finishActivity
     * closes only the latest one. The reference goes null once the activity is garbage collected.
     */
    public static WeakReference<RobSetActivity> weak;
    @BindView(R.id.im_switch_voice)
    ImageView im_switch_voice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_set);
        weak = new WeakReference<>(this);
        setActionBarTitle("接单设置");
        // Takes the image from the stored flag, so the screen shows the persisted state each time
        // it is created.
        if (LxStorageUtils.getIsShowVoice(this)){
            LXUtils.setImageLocal(this, R.mipmap.ic_switch_on, im_switch_voice);
        }else {
            LXUtils.setImageLocal(this, R.mipmap.ic_switch_off, im_switch_voice);
        }
    }
    public static void finishActivity() {
        // Both checks are needed: weak is null before any onCreate has run, and get() returns null
        // after collection.
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }
    public void click(View v) {
        switch (v.getId()) {
            //抢单设置
            case R.id.tv_rob_set:
                // Ignores rapid repeat taps so a double tap does not open the next screen twice.
                if (ClickUtils.isFastClick()) return;
                openActivity(GoldCenterActivity.class,"from","message");
                break;
            //派单设置
            case R.id.tv_give_set:
                if (ClickUtils.isFastClick()) return;
                // Only users that LXUtils.isGirl accepts may open dispatch settings. Others see a
                // toast and stay on this screen.
                if (!LXUtils.isGirl(this) ) {
                    ToastUtils.toastShort("您没有通过认证的娱乐技能");
                    return;
                }

                openActivity(DispatchOrderSetActivity.class);
                break;
            case R.id.im_switch_voice:
                // Writes the inverted flag, then reads storage again, so the image follows the
                // stored value rather than a local copy.
                LxStorageUtils.setIsShowVoice(this,!LxStorageUtils.getIsShowVoice(this));
                if (LxStorageUtils.getIsShowVoice(this)){
                    LXUtils.setImageLocal(this, R.mipmap.ic_switch_on, im_switch_voice);
                }else {
                    LXUtils.setImageLocal(this, R.mipmap.ic_switch_off, im_switch_voice);
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause, so the recorded duration covers only the
        // time in the foreground.
        MobclickAgent.onPageStart("page_jiedanzhongxinshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanzhongxinshezhiye");
        MobclickAgent.onPause(this);
    }

}
