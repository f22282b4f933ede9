/*
 * Shows the order-taking settings screen and keeps one switch in sync with a stored voice flag.
 * onCreate draws the switch from LxStorageUtils, click() routes taps to the gold-center screen,
 * the dispatch settings or the voice toggle, and onResume/onPause report page analytics. A static
 * weak reference to the live instance lets finishActivity() close it from outside.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;

public class RobSetActivity extends BaseActivity {

    /**
     * Written in every onCreate, so it points at the most recently created instance. Being weak,
     * it does not keep a finished screen alive; it can read as null once that instance is
     * collected.
     */
    public static WeakReference<RobSetActivity> mWeak;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_set);
        mWeak = new WeakReference<>(this);
        setActionBarTitle("接单设置");

        // The icon follows the stored flag rather than any saved view state, so the switch matches
        // storage each time the screen is built.
        if(LxStorageUtils.getIsShowVoice(weak.get())) {
            LXUtils.setImageLocal(weak.get(),R.mipmap.ic_switch_on,im_switch_voice);
        }else {
            LXUtils.setImageLocal(weak.get(),R.mipmap.ic_switch_off,im_switch_voice);
        }
    }

    /**
     * Does nothing when no instance was created yet or the referenced one has been collected.
     */
    public static void finishActivity() {
        if (mWeak!= null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_rob_set:
                // A tap that ClickUtils.isFastClick() flags returns at once, so a double tap
                // cannot open the target screen twice.
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(GoldCenterActivity.class,"from","message");
                break;
                
            case R.id.tv_give_set:
                if ( ClickUtils.isFastClick()) return;
                // Dispatch settings open only when LXUtils.isGirl reports true; otherwise a short
                // toast is shown and the method returns without navigating.
                if (!LXUtils.isGirl(weak.get())) {
                    ToastUtils.toastShort("您没有通过认证的娱乐技能");
                    return;
                }
                openActivity(DispatchOrderSetActivity.class);
                break;
                
            case R.id.im_switch_voice:
                // Writes the inverse of the stored flag, then reads it back to pick the icon, so
                // the image always shows what storage now holds. This branch has no fast-click
                // guard.
                LxStorageUtils.setIsShowVoice(weak.get(),!LxStorageUtils.getIsShowVoice(weak.get()));
                if(LxStorageUtils.getIsShowVoice(weak.get())) {
                    LXUtils.setImageLocal(weak.get(),R.mipmap.ic_switch_on,im_switch_voice);
                }else {
                    LXUtils.setImageLocal(weak.get(),R.mipmap.ic_switch_off,im_switch_voice);
                }
                break;
        }
    }
    @BindView(R.id.im_switch_voice) ImageView im_switch_voice;
    
    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so the analytics page start and
        // end pair up.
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
