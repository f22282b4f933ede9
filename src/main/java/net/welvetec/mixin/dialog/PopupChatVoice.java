/*
 * An activity shown as a popup for the chat room playback volume. initView shows the stored
 * "chat_room_play_voice" value, 100 when nothing is saved. When the user lets go of the slider, it
 * saves the new value and passes it to RtcUtils.setChatRoomVoice.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 聊天室播放音量
 */
public class PopupChatVoice extends BaseActivity implements View.OnClickListener {

    private OnFuncClickListener onFuncClickListener;
    private TextView tv_seekbar_num;
    private SeekBar seekbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_chat_voice);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the popup leaves with the platform fade-out animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }


    public interface OnFuncClickListener {
        void onRed();
    }

    private void initView() {
        tv_seekbar_num = (TextView) findViewById(R.id.tv_seekbar_num);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same key is written in onStopTrackingTouch, so the slider reopens at the last level
        // chosen.
        int voice = SharedPreferencesUtil.getPrefInt(weak.get(), "chat_room_play_voice", 100);
        seekbar.setProgress(voice);
        tv_seekbar_num.setText(voice + "%");

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Label, preference and RtcUtils are updated only on release, not in
            // onProgressChanged, so while dragging the label keeps its old value; dragging to 60
            // and letting go shows 60%, saves 60 and sets the chat room voice to 60.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                tv_seekbar_num.setText(progress + "%");
                SharedPreferencesUtil.setPrefInt(weak.get(), "chat_room_play_voice", progress);
                RtcUtils.getInstance().setChatRoomVoice(progress);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Acts only for the im_chat_red view and only when a listener is present.
        if (v.getId() == R.id.im_chat_red) {
            if (onFuncClickListener != null) {onFuncClickListener.onRed();}
        }
    }
}
