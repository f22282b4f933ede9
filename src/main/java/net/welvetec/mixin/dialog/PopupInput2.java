/*
 * Full-screen text-input popup. It fills a ContentEditText from the "msg_input" extra and opens
 * the soft keyboard. The text is posted over EventBus as "onInput" on every edit, and as
 * "onComplete" when send is tapped with non-empty text. A static weak reference lets other code
 * close the newest instance through finishActivity(). The dismiss area's height follows the
 * keyboard: screen height minus 50dp, and also minus the keyboard height while the keyboard is
 * shown. The keyboard-hide callback finishes the activity, so hiding the keyboard in any way
 * closes the popup.
 */
package net.welvetec.mixin.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.ClipboardUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.span.AtUtils;
import net.welvetec.mixin.widget.span.ContentEditText;

import org.greenrobot.eventbus.EventBus;

public class PopupInput2 extends BaseActivity {

    /**
     * Clipboard text captured on the last long press on the editor; appended to the input when
     * tv_paste is tapped.
     */
    private String paste = "";

    @BindView(R.id.dismiss)
    FrameLayout dismiss;
    @BindView(R.id.tv_input_send)
    TextView tv_input_send;
    @BindView(R.id.tv_paste)
    TextView tv_paste;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ed_input)
    ContentEditText ed_input;

    /**
     * Set in onCreate to the newest instance. Being weak, it does not keep a destroyed activity
     * from being collected.
     */
    public static WeakReference<PopupInput2> mWeak;

    /**
     * Does nothing when no instance was created or the last one was collected; otherwise hides the
     * keyboard and finishes after a short delay.
     */
    public static void finishActivity(){
        if (mWeak != null && mWeak.get() != null){
            mWeak.get().hintKbTwo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_input);

        // Overwritten by every onCreate, so finishActivity() only reaches the most recently
        // created popup.
        mWeak = new WeakReference<>(this);

        setInput(LXUtils.getIntentString(getIntent(), "msg_input"));
        initView();
        // initView() sets the initial height of dismiss before the keyboard listener starts
        // resizing it.
        showSoftInputFromWindow();
    }

    public void setInput(String msg) {
        // The raw message becomes a styled SpannableString through AtUtils.regReplace, with 13 and
        // color_text_1 as its style arguments.
        SpannableString spanned = AtUtils.get().regReplace(weak.get(), msg, false, 13, R.color.color_text_1, null);
        ed_input.setText(spanned);
        // The caret moves to the end only for non-empty text, and any exception from setSelection
        // is ignored.
        if (StringUtil.isNotNull(msg)) {
            try {
                ed_input.setSelection(spanned.length());
            } catch (Exception e) {
            }
        }
    }

    public void initView() {
        // Worked example: with an application height of 1920 and 50dp at density 3.0 (150px),
        // dismiss becomes 1770px tall.
        ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50));
        ed_input.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the editor's own long-press handling
                // does not run. The paste and cancel options appear only when the clipboard holds
                // text.
                paste = ClipboardUtils.get().getClipData(weak.get());
                if (StringUtil.isNotNull(paste)){
                    tv_paste.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_paste.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.GONE);
                }
                return true;
            }
        });

        ed_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Every change posts the editor's whole text, converted by AtUtils.getContent, not
                // just the changed part.
                String content = AtUtils.get().getContent(ed_input.getText().toString());
                EventBus.getDefault().post(new IEvent("onInput", content));
            }});
    }

    @OnClick({R.id.tv_cancel, R.id.tv_input_send, R.id.dismiss, R.id.tv_paste})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                tv_paste.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                break;
            case R.id.tv_input_send://发送
                // Empty text sends nothing and leaves the popup open. Otherwise the converted text
                // is posted as "onComplete" and the keyboard is hidden, which also finishes the
                // activity.
                if (ClickUtils.isFastClick()) return;
                String content = ed_input.getText().toString();

                if (StringUtil.isNotNull(content)) {
                    String send = AtUtils.get().getContent(content);
                    EventBus.getDefault().post(new IEvent("onComplete", send));
                    hintKbTwo();
                }
                break;
            case R.id.dismiss:
                hintKbTwo();
                break;
            case R.id.tv_paste:
                tv_paste.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                // The clipboard text is joined to the end of the editor's plain text, not at the
                // caret. The whole result is then restyled, because the concatenation keeps no
                // spans.
                String msg = ed_input.getText() + paste;
                SpannableString spanned = AtUtils.get().regReplace(weak.get(), msg, false, 13, R.color.color_text_1, null);
                ed_input.setText(spanned);
                if (StringUtil.isNotNull(msg)) {
                    try {
                        ed_input.setSelection(spanned.length());
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showSoftInputFromWindow() {
        SoftKeyBoardListener.get().showKeyboard(weak.get(), ed_input);
        // When the keyboard shows, the editor takes focus and dismiss shrinks by keyboardHeight().
        // When it hides, the height is restored and the activity finishes.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_input.setFocusable(true);
                ed_input.setFocusableInTouchMode(true);
                ed_input.requestFocus();
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50) - keyboardHeight());
            }
            @Override
            public void keyBoardHide(int height) {
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50));
                PopupInput2.this.finish();
            }
        });
    }

    //隐藏输入法2
    public void hintKbTwo() {
        // Hides the keyboard, then 100 ms later restores the dismiss height and finishes. The
        // activity closes on this timer instead of waiting for keyBoardHide.
        SoftKeyBoardListener.get().hintKbTwo(weak.get());
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParamsUtils.get().layoutParams(dismiss, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().height - ViewUtils.dp2px(weak.get(), 50));
                PopupInput2.this.finish();
            }

        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared SoftKeyBoardListener once this activity is destroyed.
        SoftKeyBoardListener.get().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back event finishes at once, without the keyboard-hide delay; the event still
        // reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses dialog_exit as this screen's closing animation and none for the screen underneath.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    /**
     * Keyboard height is the application height minus the visible window frame minus the status
     * bar. For example, 1920 - 1100 - 60 gives 760. A ClassCastException while reading the frame
     * yields 0.
     */
    public int keyboardHeight() {
        Rect r = new Rect();
        try {
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } catch (ClassCastException ce) {
            ce.printStackTrace();
            return 0;
        }
        int mini = r.height();
        int statusHeight = StatusBarUtil.getStatusBarHeight(weak.get());
        int height = LXApplication.getInstance().height - mini - statusHeight;

        return height;
    }
}
