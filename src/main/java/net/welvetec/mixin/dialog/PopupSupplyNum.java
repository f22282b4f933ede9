/*
 * Shows a full-screen input for a number above the soft keyboard, filled in from the "msg_input"
 * extra, and opens the keyboard on create. Send posts the trimmed, non-empty text as an
 * "onCompleteNum" EventBus event. The dismiss frame is the app height minus 50dp, shrunk by the
 * keyboard height while the keyboard shows, so a tap above the input closes the screen. Every
 * close path hides the keyboard and finishes, and because the keyboard-hide callback also
 * finishes, hiding the keyboard in any way ends the screen.
 */
package net.welvetec.mixin.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PopupSupplyNum extends BaseActivity {
    /**
     * Static weak reference to the newest instance, so finishActivity can reach it without keeping
     * it alive.
     */
    public static WeakReference<PopupSupplyNum> mWeak;
    @BindView(R.id.ed_input)
    EditText ed_input;
    @BindView(R.id.dismiss)
    FrameLayout dismiss;

    public static void finishActivity(){
        if (mWeak != null && mWeak.get() != null){
            // Hides the keyboard rather than finishing at once; finish follows after the delay in
            // hintKbTwo.
            mWeak.get().hintKbTwo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_supply_num);
        mWeak = new WeakReference<>(this);
        setInput(LXUtils.getIntentString(getIntent(), "msg_input"));
        initView();
        showSoftInputFromWindow();
    }

    public void setInput(String content){
        ed_input.setText(content);
        if (StringUtil.isNotNull(content)){
            try {
                // Moves the caret to the end of the prefilled text; any failure here is ignored
                // and the text stays.
                ed_input.setSelection(content.length());
            } catch (Exception e) {
            }
        }
    }

    public void initView(){
        // Starting height for the dismiss frame, before any keyboard is shown.
        ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50 ));
    }

    @OnClick({R.id.tv_input_send, R.id.dismiss})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_input_send:
                String content = ed_input.getText().toString().trim();
                // Trimmed text that is empty sends nothing and leaves the screen and keyboard
                // open.
                if (StringUtil.isNotNull(content)){
                    EventBus.getDefault().post(new IEvent("onCompleteNum", content));
                    hintKbTwo();
                }
                break;
            case R.id.dismiss:
                hintKbTwo();
                break;
        }
    }

    /**
     * 打开软键盘显示
     */
    public void showSoftInputFromWindow() {
        SoftKeyBoardListener.get().showKeyboard(weak.get(), ed_input);
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_input.setFocusable(true);
                ed_input.setFocusableInTouchMode(true);
                ed_input.requestFocus();
                // E.g. app height 2000px, 50dp at 150px and a keyboard of 800px leave a dismiss
                // frame of 1050px.
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50 ) - keyboardHeight());
            }

            @Override
            public void keyBoardHide(int height) {
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50 ));
                // Finishing here makes any keyboard hide, even one the user closes, end the
                // screen.
                finish();
            }
        });
    }

    public void hintKbTwo() {
        SoftKeyBoardListener.get().hintKbTwo(weak.get());
        // The 100 ms delay gives the keyboard time to hide before the frame is reset and the
        // screen finishes.
        getWindow().getDecorView().postDelayed(new Runnable(){
            @Override
            public void run() {
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50 ));
                finish();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared keyboard listener so it no longer calls into this destroyed screen.
        SoftKeyBoardListener.get().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Unlike PopupSupply, the back key still goes on to the default handling after this
            // finish.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the dialog exit animation whenever the screen finishes.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    /**
     * Gets the keyboard height as app height minus visible frame height minus status bar height,
     * e.g. 2000 - 1100 - 100 = 800; returns 0 if reading the frame throws ClassCastException.
     */
    public int keyboardHeight() {
        Rect r = new Rect();
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return 0;
        }
        int screenHeight = r.height();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(weak.get());
        return LXApplication.getInstance().height - screenHeight - statusBarHeight;
    }
}
