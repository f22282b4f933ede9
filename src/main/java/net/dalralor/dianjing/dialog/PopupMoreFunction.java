/*
 * Popup menu of chat-room functions: an optional red entry that calls back to the listener, a
 * voice entry that opens `PopupChatVoice`, and two toggles. The effect and ear toggles start from
 * `SharedPreferences`; ear defaults to off and effect defaults to on. Each tap updates the label
 * and saves the new value, and ear is also passed to `RtcUtils`. The effect toggle reports its new
 * value through `OnFuncClickListener`. Every accepted tap dismisses the popup; a tap that
 * `ClickUtils` counts as too fast returns before anything runs.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.RtcUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupMoreFunction extends BasePopupWindow implements View.OnClickListener{
    private View popupView;

    private LinearLayout ll_red;
    private ImageView im_chat_red;
    private ImageView im_chat_voice;
    private ImageView im_chat_effect;
    private ImageView im_chat_ear;
    private TextView tv_ear_status;
    private TextView tv_effect_status;

    private OnFuncClickListener onFuncClickListener;

    /**
     * The constructor always overwrites this default with its argument.
     */
    private boolean is_show_red = true;
    private boolean is_open_ear;
    private boolean is_open_effect;

    private Context context;

    public PopupMoreFunction(Context context,boolean is_show_red,OnFuncClickListener listener) {
        super(context);
        this.context = context;
        this.onFuncClickListener = listener;
        this.is_show_red = is_show_red;

        // Looks up views in `popupView`, so the layout must already be inflated when the
        // constructor reaches this call.
        initView();
    }

    @Override
    protected Animation a() {
        return a(1F, 0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0F, 1F, 200);
    }

    /**
     * No-op, so opening and closing need no bookkeeping here.
     */
    @Override
    public void close() {

    }

    @Override
    public void open() {

    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_more_function, null);

        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView(){
        ll_red = popupView.findViewById(R.id.ll_red);
        im_chat_red = popupView.findViewById(R.id.im_chat_red);
        im_chat_voice = popupView.findViewById(R.id.im_chat_voice);
        im_chat_effect = popupView.findViewById(R.id.im_chat_effect);
        im_chat_ear = popupView.findViewById(R.id.im_chat_ear);
        tv_ear_status = popupView.findViewById(R.id.tv_ear_status);
        tv_effect_status = popupView.findViewById(R.id.tv_effect_status);


        im_chat_red.setOnClickListener(this);
        im_chat_voice.setOnClickListener(this);
        im_chat_effect.setOnClickListener(this);
        im_chat_ear.setOnClickListener(this);

        // Read each time the popup is built, so a new popup shows the last saved state.
        is_open_ear = SharedPreferencesUtil.getPrefBoolean(getContext(),"chat_room_is_open_ear",false);
        if (is_open_ear){
            tv_ear_status.setText("已开启");
            tv_ear_status.setBackgroundResource(R.drawable.shape_bg_blue_r6);
        }else {
            tv_ear_status.setText("已关闭");
            tv_ear_status.setBackgroundResource(R.drawable.shape_bg_tran7_r6);
        }

        is_open_effect = SharedPreferencesUtil.getPrefBoolean(getContext(),"chat_room_is_open_effect",true);
        if (is_open_effect){
            tv_effect_status.setText("已开启");
            tv_effect_status.setBackgroundResource(R.drawable.shape_bg_blue_r6);
        }else {
            tv_effect_status.setText("已关闭");
            tv_effect_status.setBackgroundResource(R.drawable.shape_bg_tran7_r6);
        }

        // When false, the red row is removed from the layout rather than just hidden.
        if (is_show_red){
            ll_red.setVisibility(View.VISIBLE);
        }else {
            ll_red.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_chat_red:
                // A tap that is too fast returns before anything else, so the popup stays open.
                if (ClickUtils.isFastClick()) return;

                if (onFuncClickListener!=null)
                onFuncClickListener.onRed();
                dismiss();
                break;

            case R.id.im_chat_voice:
                if (ClickUtils.isFastClick()) return;

                // Shows the voice popup before dismissing this one.
                PopupChatVoice popupChatVoice = new PopupChatVoice(context);
                popupChatVoice.show();
                dismiss();
                break;

            case R.id.im_chat_effect:
                if (ClickUtils.isFastClick()) return;

                // Flips the saved state, relabels, saves it, and tells the listener the new value.
                // For example, effect on then tap gives `onSetEffectOpen(false)`.
                is_open_effect = !is_open_effect;
                if (is_open_effect){
                    tv_effect_status.setText("已开启");
                    tv_effect_status.setBackgroundResource(R.drawable.shape_bg_blue_r6);
                }else {
                    tv_effect_status.setText("已关闭");
                    tv_effect_status.setBackgroundResource(R.drawable.shape_bg_tran7_r6);
                }
                SharedPreferencesUtil.setPrefBoolean(getContext(),"chat_room_is_open_effect",is_open_effect);
                if (onFuncClickListener!=null) onFuncClickListener.onSetEffectOpen(is_open_effect);

                dismiss();
                break;

            case R.id.im_chat_ear:
                if (ClickUtils.isFastClick()) return;

                // Same pattern as effect, except the new value goes to `RtcUtils` instead of the
                // listener.
                is_open_ear = !is_open_ear;
                if (is_open_ear){
                    tv_ear_status.setText("已开启");
                    tv_ear_status.setBackgroundResource(R.drawable.shape_bg_blue_r6);
                }else {
                    tv_ear_status.setText("已关闭");
                    tv_ear_status.setBackgroundResource(R.drawable.shape_bg_tran7_r6);
                }
                // Applied to the RTC layer before it is saved.
                RtcUtils.getInstance().setChatRoomEar(is_open_ear);
                SharedPreferencesUtil.setPrefBoolean(getContext(),"chat_room_is_open_ear",is_open_ear);

                dismiss();
                break;

        }
    }

    /**
     * `onRed` takes no arguments. `onSetEffectOpen` receives the value after the toggle.
     */
    public interface OnFuncClickListener{
        void onRed();

        /**
         * 是否开启特效
         */
        void onSetEffectOpen(boolean is_open_effect);


    }
}
