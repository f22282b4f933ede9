/*
 * Presents two on/off switches, floating and effect, as a popup activity. Their state is read from
 * SharedPreferences keys "isFloating" and "isEffect", defaulting to true, when the activity is
 * created. Each tap flips one switch, updates its icon, saves the new value and posts it on
 * EventBus as event_isFloating or event_isEffect. A static weak reference lets other code close
 * the open instance through finishActivity.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮与特效开关设置
 */
public class PopupSupplySet extends BaseActivity {
    /**
     * Points at the most recently created instance. It is held weakly so the static field does not
     * keep a finished activity alive.
     */
    public static WeakReference<PopupSupplySet> weak;//静态引用

    @BindView(R.id.dismiss)
    FrameLayout dismiss;
    @BindView(R.id.iv_switch_floating)
    ImageView iv_switch_floating;
    @BindView(R.id.iv_switch_effect)
    ImageView iv_switch_effect;

    /**
     * Does nothing when no live instance exists.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    /**
     * These defaults are overwritten from preferences in onCreate before any icon is drawn.
     */
    private boolean isFloating = true;
    private boolean isEffect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_supply_set);
        weak = new WeakReference<>(this);//弱引用
        isFloating = SharedPreferencesUtil.getPrefBoolean(this, "isFloating", true);
        isEffect = SharedPreferencesUtil.getPrefBoolean(this, "isEffect", true);

        // Runs after the preferences are read, so the icons match the stored state.
        initView();
    }

    public void initView() {
        setFloatingSwitch(isFloating);
        setEffectSwitch(isEffect);
    }

    @OnClick({R.id.iv_switch_floating, R.id.iv_switch_effect, R.id.dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_floating:
                // The value is saved before the event is posted, so a receiver that reads
                // preferences sees the new value.
                isFloating = !isFloating;
                setFloatingSwitch(isFloating);
                SharedPreferencesUtil.setPrefBoolean(this, "isFloating", isFloating);
                EventBus.getDefault().post(new IEvent("event_isFloating", isFloating));
                break;
            case R.id.iv_switch_effect:
                isEffect = !isEffect;
                setEffectSwitch(isEffect);
                SharedPreferencesUtil.setPrefBoolean(this, "isEffect", isEffect);
                EventBus.getDefault().post(new IEvent("event_isEffect", isEffect));
                break;
            case R.id.dismiss:
                finish();
                break;
        }
    }

    /**
     * An on value shows ic_switch_on and an off value shows ic_switch_off.
     */
    private void setFloatingSwitch(boolean isFloating) {
        if (isFloating) {
            iv_switch_floating.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_floating.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    private void setEffectSwitch(boolean isEffect) {
        if (isEffect) {
            iv_switch_effect.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_effect.setImageResource(R.mipmap.ic_switch_off);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish so the popup slides out toward the bottom.
        overridePendingTransition(0, R.anim.out_bottom);
    }

}
