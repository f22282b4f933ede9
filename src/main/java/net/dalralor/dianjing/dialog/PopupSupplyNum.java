/*
 * Acts as a number-entry popup built as an activity. It opens with the keyboard up and the field
 * prefilled from the "msg_input" intent extra. Sending posts the trimmed text as an onCompleteNum
 * event on EventBus and closes the popup. Hiding the keyboard in any way finishes the activity.
 * While the keyboard is up, the dismiss area is resized to fill the space above the input strip
 * and keyboard.
 */
package net.dalralor.dianjing.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入数量
 */
public class PopupSupplyNum extends BaseActivity {
    /**
     * Points at the most recently created instance. It is held weakly so the static field does not
     * keep a finished activity alive.
     */
    public static WeakReference<PopupSupplyNum> weak;//静态引用

    @BindView(R.id.dismiss)
    FrameLayout dismiss;
    @BindView(R.id.ed_input)
    EditText ed_input;

    /**
     * Hides the keyboard and then closes the live instance; does nothing if none exists.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().hintKbTwo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_supply_num);
        weak = new WeakReference<>(this);//弱引用

        // Filled before the keyboard opens, so the cursor lands after any prefilled text.
        setInput(LXUtils.getIntentString(getIntent(), "msg_input"));
        initView();
        showSoftInputFromWindow();
    }

    public void setInput(String msg) {
        ed_input.setText(msg);
        if (StringUtil.isNotNull(msg))
            try {
                ed_input.setSelection(msg.length());
            } catch (Exception e) {
            }
    }

    public void initView() {
    }

    @OnClick({R.id.tv_input_send, R.id.dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_send:
                String msg = ed_input.getText().toString().trim();
                // Input that is empty after trimming is ignored and the popup stays open.
                if (StringUtil.isNotNull(msg)) {
                    EventBus.getDefault().post(new IEvent("onCompleteNum", msg));
                    hintKbTwo();
                }
                break;
            case R.id.dismiss:
                hintKbTwo();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出键盘并监听键盘显示与隐藏
     */
    public void showSoftInputFromWindow() {
        SoftKeyBoardListener.get().showKeyboard(this, ed_input);
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_input.setFocusable(true);
                ed_input.setFocusableInTouchMode(true);
                ed_input.requestFocus();
                // Height is screen height minus 50dp minus keyboard height. For example, 1920 −
                // 150 (50dp at 3x density) − 800 = 970 px, leaving room for the input strip and
                // keyboard.
                ParamsUtils.get().layoutParams(dismiss, -1, LXApplication.getInstance().height - ViewUtils.dp2px(PopupSupplyNum.this, 50) - keyboardHeight(height));
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the popup, so the back key or any keyboard dismissal
                // ends it.
                finish();
            }
        });
    }

    /**
     * Hides the keyboard, then finishes after 100 ms. keyBoardHide may also call finish when the
     * keyboard drops.
     */
    public void hintKbTwo() {
        SoftKeyBoardListener.get().hintKbTwo(this);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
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

    /**
     * On model SM-G6200 the height comes from the visible frame instead of the listener's value.
     * For example, 1920 − 1100 visible − 60 status bar = 760. A ClassCastException yields 0.
     */
    public int keyboardHeight(int one) {
        if ("SM-G6200".equals(Build.MODEL)) {
            Rect r = new Rect();
            try {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            } catch (ClassCastException e) {
                e.printStackTrace();
                return 0;
            }
            int visibleBottom = r.height();
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            int screenHeight = LXApplication.getInstance().height;
            return screenHeight - visibleBottom - statusBarHeight;
        } else {
            return one;
        }
    }
}
