/*
 * Shows a settings popup with two on/off switches, one for the floating ball and one for effects.
 * onCreate reads both flags from shared preferences, defaulting to true, and initView paints the
 * switch images to match. Each tap flips one flag, repaints its image, saves it under the same
 * key, and posts an IEvent on the default EventBus carrying the new value. The static weak
 * reference lets other code close the popup through finishActivity, and every close uses the
 * dialog_exit transition.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class PopupSupplySet extends BaseActivity {

    /**
     * Set in onCreate, so it points at the most recently created instance. Being weak, it does not
     * keep a destroyed activity in memory.
     */
    public static WeakReference<PopupSupplySet> mWeak;
    @BindView(R.id.dismiss)
    FrameLayout dismiss;

    @BindView(R.id.iv_switch_floating)
    ImageView iv_switch_floating;
    @BindView(R.id.iv_switch_effect)
    ImageView iv_switch_effect;


    //悬浮球开关
    private boolean isFloating=true;
    //特效开关
    private boolean isEffect=true;


    /**
     * Does nothing if no instance was ever created or if the referent has already been collected.
     */
    public static void finishActivity() {
        if (mWeak!=null && mWeak.get()!=null){
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_supply_set);
        mWeak=new WeakReference<PopupSupplySet>(this);

        // A missing key reads as true, so on first use both switches show as on. These keys must
        // match the ones onClick writes.
        isFloating= SharedPreferencesUtil.getPrefBoolean(weak.get(),"isFloating",true);
        isEffect= SharedPreferencesUtil.getPrefBoolean(weak.get(),"isEffect",true);
        // Runs after both flags are loaded, so the images match the stored state and not the field
        // defaults.
        initView();
    }

    public void initView(){

        setFloatingSwitch(isFloating);
        setEffectSwitch(isEffect);

    }

    @OnClick({R.id.dismiss, R.id.iv_switch_floating, R.id.iv_switch_effect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                finish();
                break;
            case R.id.iv_switch_floating:
                // For example, a stored true becomes false, the off image is shown, false is
                // saved, and the event carries false.
                isFloating=!isFloating;
                setFloatingSwitch(isFloating);
                SharedPreferencesUtil.setPrefBoolean(weak.get(),"isFloating",isFloating);
                EventBus.getDefault().post(new IEvent("event_isFloating", isFloating));
                break;
            case R.id.iv_switch_effect:
                isEffect=!isEffect;
                setEffectSwitch(isEffect);
                SharedPreferencesUtil.setPrefBoolean(weak.get(),"isEffect",isEffect);
                EventBus.getDefault().post(new IEvent("event_isEffect",isEffect));
                break;
        }
    }

    /**
     * Sets only the image; the flag itself is kept by the caller.
     */
    private void setFloatingSwitch(boolean isFloating){
        if (isFloating){
            iv_switch_floating.setImageResource(R.mipmap.ic_switch_on);
        }else{
            iv_switch_floating.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    private void setEffectSwitch(boolean isEffect){
        if (isEffect){
            iv_switch_effect.setImageResource(R.mipmap.ic_switch_on);
        }else{
            iv_switch_effect.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores the auto-repeated key events sent while the back key is
        // held down.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(): no enter animation is given for the next screen, and this
        // one leaves with dialog_exit.
        overridePendingTransition(0, R.anim.dialog_exit);
    }
}
