/*
 * Runs a full-screen input activity that shows text from the "msg_input" intent extra, opens the
 * soft keyboard and keeps the `dismiss` area sized so its bottom edge sits above the keyboard.
 * Every text change posts an "onInput" event and a send tap posts "onComplete"; both carry text
 * converted by `AtUtils.getContent`. Long-pressing the field reads the clipboard and shows paste
 * and cancel buttons, and paste appends the clipboard text. Hiding the keyboard finishes the
 * activity. The static weak reference lets other code close the current instance through
 * `finishActivity`.
 */
package net.dalralor.dianjing.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.utils.ClipboardUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.span.AtUtils;
import net.dalralor.dianjing.widget.span.ContentEditText;

import org.greenrobot.eventbus.EventBus;

public class PopupInput2 extends BaseActivity {

    /**
     * Reassigned in every `onCreate`, so it points at the most recently created instance. It is
     * weak so a finished activity can still be collected.
     */
    public static WeakReference<PopupInput2> weak;

    @BindView(R.id.ed_input)
    ContentEditText ed_input;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_paste)
    TextView tv_paste;
    @BindView(R.id.tv_input_send)
    TextView tv_input_send;
    @BindView(R.id.dismiss)
    FrameLayout dismiss;
    /**
     * Clipboard text captured on the last long-press. The paste button appends this value, not the
     * clipboard's current contents.
     */
    private String paste = "";

    /**
     * Does nothing when no instance was created or it has been collected. Otherwise it goes
     * through the same hide-keyboard-then-finish path as tapping the dismiss area.
     */
    public static void finishActivity(){
        if (weak!=null && weak.get()!=null){
            weak.get().hintKbTwo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_input);
        weak = new WeakReference<>(PopupInput2.this);
        // Runs before `initView`, so the text watcher is not yet attached and the initial text
        // posts no "onInput" event.
        setInput(LXUtils.getIntentString(getIntent(),"msg_input"));
        initView();
        showSoftInputFromWindow();
    }
    public void setInput(String msg){
        // Rebuilds the raw string as a span string so that mentions are styled. The same call is
        // repeated after a paste so pasted mentions get styled too.
        SpannableString atName = AtUtils.get().regReplace(this,msg,false,13,R.color.color1,null);
        ed_input.setText(atName);
        if (StringUtil.isNotNull(msg)){
            try{
                // Puts the cursor after the last character. Any exception from `setSelection` is
                // swallowed so a bad index cannot crash the popup.
                ed_input.setSelection(atName.length());
            }catch (Exception ignored){}
        }
    }
    public void initView(){

        // Starts the dismiss area at full app height minus 50dp; for example, height 2000 with
        // 50dp = 150px gives 1850. `keyBoardShow` later shrinks it further.
        ParamsUtils.get().layoutParams(dismiss,-1,LXApplication.getInstance().height-ViewUtils.dp2px(this,50));

        ed_input.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                paste = ClipboardUtils.get().getClipData(PopupInput2.this);
                if (StringUtil.isNotNull(paste)){
                    tv_paste.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.VISIBLE);
                }else{
                    tv_paste.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.GONE);
                }
                // Returning true consumes the long-press, so the field's own long-press handling
                // does not run.
                return true;
            }
        });
        ed_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the whole field rather than the `editable` argument. A `setText` from the
                // paste branch also triggers this, so a paste posts one "onInput" with the
                // combined text.
                String text = ed_input.getText().toString();
                String replace = AtUtils.get().getContent(text);
                EventBus.getDefault().post(new IEvent("onInput",replace));
            }
        });

    }


    @OnClick({R.id.dismiss,R.id.tv_input_send,R.id.tv_paste,R.id.tv_cancel})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.dismiss:
                hintKbTwo();
                break;
            case R.id.tv_input_send:
                String content = ed_input.getText().toString();
                // Empty input is ignored and the popup stays open. Only non-empty text is
                // converted, posted and followed by closing.
                if (StringUtil.isNotNull(content)){
                    String replace = AtUtils.get().getContent(content);
                    EventBus.getDefault().post(new IEvent("onComplete",replace));
                    hintKbTwo();
                }
                break;
            case R.id.tv_paste:
                tv_paste.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                // The clipboard text is always added at the end of the field, whatever the cursor
                // position.
                String msg = ed_input.getText() + paste;
                SpannableString atName = AtUtils.get().regReplace(this,msg,false,13,R.color.color1,null);
                ed_input.setText(atName);
                if (StringUtil.isNotNull(msg)){
                    try{
                        ed_input.setSelection(atName.length());
                    }catch (Exception ignored){}
                }

                break;
            case R.id.tv_cancel:
                tv_paste.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 键盘弹出监听
     */
    public void showSoftInputFromWindow(){
        // Opens the keyboard first, then registers the listener that reacts to it showing and
        // hiding.
        SoftKeyBoardListener.get().showKeyboard(this,ed_input);
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //弹出键盘
                ed_input.setFocusable(true);
                ed_input.setFocusableInTouchMode(true);
                // After taking focus, the dismiss area is shrunk by the measured keyboard height.
                // For example, 2000 - 150 - 740 = 1110px.
                ed_input.requestFocus();
                //变幻键盘高度

                ParamsUtils.get().layoutParams(dismiss,-1,LXApplication.getInstance().height - ViewUtils.dp2px(PopupInput2.this,50) - keyboardHeight());
            }

            @Override
            public void keyBoardHide(int height) {
                ParamsUtils.get().layoutParams(dismiss,-1,LXApplication.getInstance().height-ViewUtils.dp2px(PopupInput2.this,50));
                // Any keyboard hide, including one the user triggers, restores the height and
                // closes the activity.
                finish();
            }
        });
    }

    /**
     * Hides the keyboard, then after 100 ms restores the dismiss height and finishes. The keyboard
     * listener may also finish the activity once the keyboard is gone.
     */
    public void hintKbTwo() {
        SoftKeyBoardListener.get().hintKbTwo(this);

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParamsUtils.get().layoutParams(dismiss,-1,LXApplication.getInstance().height-ViewUtils.dp2px(PopupInput2.this,50));
                finish();
            }
        },100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close path: no enter animation for the next screen, and this one slides
        // out with `out_bottom`.
        overridePendingTransition(0,R.anim.out_bottom);
    }

    /**
     * Keyboard height = app height - visible frame height - status bar height. For example, 2000 -
     * 1200 - 60 = 740. Returns 0 when reading the frame throws `ClassCastException`.
     */
    public int keyboardHeight(){

        Rect rect = new Rect();
        try{
            PopupInput2.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }catch (ClassCastException e){
            e.printStackTrace();
            return 0;
        }

        int visibleHeight = rect.height();
        int top = StatusBarUtil.getStatusBarHeight(this);
        return LXApplication.getInstance().height - visibleHeight - top;
    }

}
