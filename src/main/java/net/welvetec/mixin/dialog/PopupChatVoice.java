package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 聊天室播放音量
 */
public class PopupChatVoice extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private Context context;
    private OnFuncClickListener onFuncClickListener;
    private TextView tv_seekbar_num;
    private SeekBar seekbar;

    public PopupChatVoice(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    protected Animation a() {
        return a(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation b() {
        return a(0.0f, 1.0f, 200);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_chat_voice, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }


    public interface OnFuncClickListener {
        void onRed();
    }

    private void initView() {
        tv_seekbar_num = (TextView) popupView.findViewById(R.id.tv_seekbar_num);
        seekbar = (SeekBar) popupView.findViewById(R.id.seekbar);

        // Volume percentage stored under "chat_room_play_voice", defaulting to 100 when never
        // saved. The seek bar and label both start from it.
        int voice = SharedPreferencesUtil.getPrefInt(getContext(), "chat_room_play_voice", 100);
        seekbar.setProgress(voice);
        tv_seekbar_num.setText(voice + "%");

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saved and applied only when the drag ends. onProgressChanged is empty, so the label
            // does not follow the thumb while dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                tv_seekbar_num.setText(progress + "%");
                SharedPreferencesUtil.setPrefInt(getContext(), "chat_room_play_voice", progress);
                // Applied to RTC after the value is persisted, so the stored and live volumes
                // match.
                RtcUtils.getInstance().setChatRoomVoice(progress);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_chat_red) {
            if (onFuncClickListener != null) {onFuncClickListener.onRed();}
        }
    }
}
