/*
 * Shows an order summary over the current screen with one text box, and posts the typed text with
 * the order number as an event. onCreate reads a JSON "data" extra, fills the summary views, then
 * opens the soft keyboard. While the keyboard is up, the root layout is shrunk to the space above
 * it. Each exit (send, the close icon, Back, the keyboard hiding, or finishActivity) goes through
 * hintKbTwo, which hides the keyboard, restores full height and plays the exit animations before
 * finishing.
 */
package net.welvetec.mixin.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class PopupOrderWord extends BaseActivity {

    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.iv_game_thumb)
    ImageView iv_game_thumb;
    @BindView(R.id.tv_order_title)
    TextView tv_order_title;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_order_desc)
    TextView tv_order_desc;
    @BindView(R.id.tv_order_note)
    TextView tv_order_note;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ed_input)
    EditText ed_input;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    /**
     * Loaded once in initView: enter plays on the body at start, while exit on the body and
     * fade_out on the root play together when closing.
     */
    private Animation enter, exit,fade_out;
    /**
     * Parsed order fields; stays an empty object when the "data" extra is missing or empty, so
     * initData then reads from an empty object.
     */
    private JSONObject object = new JSONObject();

    /**
     * Points at the most recently created instance, since each onCreate replaces it; the weak
     * reference lets finishActivity reach that popup without keeping a destroyed one alive.
     */
    public static WeakReference<PopupOrderWord> mWeak;
    /**
     * Order number copied from the data in initData and attached to every posted text event.
     */
    private String input_order_no = "";
    /**
     * Closes the current popup by the same keyboard-hiding, animated path as the close icon; does
     * nothing when no instance exists or it has been collected.
     */
    public static void finishActivity(){
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().hintKbTwo();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.popup_order_word);
        ButterKnife.bind(this);
        // Registered right after binding so finishActivity can reach this instance from here on.
        mWeak = new WeakReference<>(this);
        String data=LXUtils.getIntentString(getIntent(),"data");
        if (StringUtil.isNotNull(data)) {
            object=JsonUtils.parseJsonObject(data);
        }
        // Order matters: initView loads the animations and wires the input before initData fills
        // the labels, and the keyboard is requested last once the views are bound.
        initView();
        initData(object);
        showSoftInputFromWindow();
    }

    private void initView() {
        // Starts full screen; keyBoardShow later shortens this height and hintKbTwo restores it.
        ParamsUtils.get().layoutParams(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        ll_body.startAnimation(enter);

        // Sets the counter once before any typing, in the same "count/30" form the watcher uses
        // later.
        String desc = ed_input.getText().toString().trim();
        tv_input_size.setText(StringUtil.filterLen(desc) + "/" + 30);
        // The 30 given to the filter matches the maximum shown in the counter, so both must change
        // together.
        ed_input.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(30)});

        ed_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only rewrites the counter when the computed "count/30" text differs, which skips
                // a redundant setText on edits that leave the count unchanged.
                String text = tv_input_size.getText().toString().trim();
                String new_size = StringUtil.filterLen(s.toString()) + "/" + 30;
                if (!text.equals(new_size)) {
                    tv_input_size.setText(new_size);
                }
            }
        });
        ed_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's Send action does anything; blank or whitespace-only text is
                // ignored and the popup stays open.
                if (EditorInfo.IME_ACTION_SEND == i) {
                    String text=ed_input.getText().toString().trim();
                    if (StringUtil.isNotNull(text)) {
                        // This local object shadows the field, so the order data parsed at start
                        // is left untouched; the event carries only text and order_no.
                        JSONObject object=new JSONObject();
                        object.put("text",text);
                        object.put("order_no",input_order_no);
                        EventBus.getDefault().post(new IEvent("event_order_word",object));
                        hintKbTwo();
                    }
                }
                // Returns true for every action, Send or not, so the editor never falls back to
                // its default action handling.
                return true;
            }
        });
    }

    private void initData(JSONObject jsonObject) {
        // Each value is read by key through JsonUtils, with "0.00" passed as the fallback for
        // price.
        input_order_no=JsonUtils.getJsonString(jsonObject,"order_no");

        String title=JsonUtils.getJsonString(jsonObject,"title");
        String price=JsonUtils.getJsonString(jsonObject,"price","0.00");
        String order_note=JsonUtils.getJsonString(jsonObject,"order_note");
        String game_title=JsonUtils.getJsonString(jsonObject,"game_title");
        String game_thumb=JsonUtils.getJsonString(jsonObject,"game_thumb");
        String game_count=JsonUtils.getJsonString(jsonObject,"game_count");

        // The title view shows the game title while the description view shows the order title.
        tv_order_title.setText(game_title);
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(game_thumb,16,true), R.drawable.ic_def_thumb, iv_game_thumb);
        tv_order_desc.setText(title);
        tv_num.setText(game_count+" | ");
        tv_price.setText(""+price);

        // The note row is hidden entirely when there is no note, and otherwise shown with a fixed
        // label before the note text.
        if (StringUtil.isNull(order_note)) {
            tv_order_note.setVisibility(View.GONE);
        }else{
            tv_order_note.setVisibility(View.VISIBLE);
            tv_order_note.setText("备注："+order_note);
        }
    }

    @OnClick({R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                hintKbTwo();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the keyboard helper to show the keyboard for the input, then listens for it showing and
     * hiding; a hide from any cause closes the popup.
     */
    public void showSoftInputFromWindow() {
        SoftKeyBoardListener.get().showKeyboard(weak.get(), ed_input);
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Focus is requested again on every show so typing lands in the input.
                ed_input.setFocusable(true);
                ed_input.setFocusableInTouchMode(true);
                ed_input.requestFocus();
                // Shrinks the root to screen height minus keyboardHeight(), not the height
                // argument; for example a 2000 px screen with a 740 px keyboard gives a 1260 px
                // layout.
                ParamsUtils.get().layoutParams(layout,ViewGroup.LayoutParams.MATCH_PARENT,LXApplication.getInstance().height - keyboardHeight());
            }

            @Override
            public void keyBoardHide(int height) {
                hintKbTwo();
            }
        });
    }

    /**
     * Hides the keyboard, then after 100 ms on the decor view restores the full-screen root and
     * starts the exit animations, so the popup finishes some time after this returns, not during
     * it.
     */
    public void hintKbTwo() {
        SoftKeyBoardListener.get().hintKbTwo(weak.get());
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParamsUtils.get().layoutParams(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                close();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared keyboard helper when this screen is destroyed.
        SoftKeyBoardListener.get().release();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the animated close only on the first press, not on key repeats. The back key
        // is consumed here so the default handling does not finish the activity early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                hintKbTwo();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs two animations at once, the body's exit and the root's fade_out; the end of either one
     * hides its view and calls finish.
     */
    private void close(){
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default window transition with no enter animation and a fade out for this
        // screen.
        overridePendingTransition(0,android.R.anim.fade_out);
    }

    /**
     * Estimates keyboard height as screen height minus the visible display frame minus the status
     * bar. Example: screen height 2000, visible frame 1200 and status bar 60 give 740. Returns 0
     * if reading the frame throws ClassCastException.
     */
    public int keyboardHeight() {
        Rect r = new Rect();
        View decorView = null;
        try {
            decorView = getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
        } catch (ClassCastException cce) {
            cce.printStackTrace();
            return 0;
        }
        int height = r.height();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(weak.get());
        return LXApplication.getInstance().height - height - statusBarHeight;
    }
}
