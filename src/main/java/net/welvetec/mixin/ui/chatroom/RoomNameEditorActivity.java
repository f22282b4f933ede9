/*
 * Screen for editing one chat room text value, selected by the "type" intent extra: "room_title",
 * "room_announce" or "room_welcome". onCreate reads the type, title and data extras, replacing
 * null with empty strings, then initView shows either the single-line editor capped at 20 or the
 * multi-line editor capped at 500 with a live counter. Showing and hiding the keyboard goes
 * through delayed messages to UIHndler, which hands them to handler(Message) while the activity is
 * still reachable. Leaving through the left button or back posts an IEvent carrying the type and
 * trimmed text on EventBus, then finishes.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class RoomNameEditorActivity extends BaseActivity {

    @BindView(R.id.ll_single)
    LinearLayout ll_single;
    @BindView(R.id.ed_single)
    EditText ed_single;


    @BindView(R.id.ll_multiple)
    RelativeLayout ll_multiple;
    @BindView(R.id.ed_multiple)
    EditText ed_multiple;

    @BindView(R.id.tv_input_size)
    TextView tv_input_size;

    //数据
    private String type = "";//标识
    /**
     * Text shown as the action bar title.
     */
    private String title = "";
    /**
     * Holds the incoming text first, then is overwritten with the edited text just before the
     * result event is posted.
     */
    private String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_name_editor);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        data = getIntent().getStringExtra("data");
        // Replacing null with an empty string keeps the later equals checks, setText and filterLen
        // calls working on a real string.
        if (StringUtil.isNull(type)) type = "";
        if (StringUtil.isNull(title)) title = "";
        if (StringUtil.isNull(data)) data = "";
        initView();
    }

    private void initView() {
        StatusBarUtil.setWhiteStatus(this);
        setActionBarTitle(title);
        if ("room_title".equals(type)) {
            ll_single.setVisibility(View.VISIBLE);
            ll_multiple.setVisibility(View.GONE);
            if (StringUtil.isNotNull(data)) {
                ed_single.setText(data);
            }

            // setFilters replaces the whole filter array, so this 20 cap is the only filter left
            // on the single-line field.
            ed_single.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
            ed_single.setFocusableInTouchMode(true);
            ed_single.requestFocus();
            // Message 111 reaches handler about 100 ms later and shows the keyboard on ed_single
            // after focus has been requested.
            handler.sendEmptyMessageDelayed(111, 100);
        } else if ("room_announce".equals(type)) {
            ll_single.setVisibility(View.GONE);
            ll_multiple.setVisibility(View.VISIBLE);
            ed_multiple.setHint("请输入公告");
            if (StringUtil.isNotNull(data)) {
                ed_multiple.setText(data);
            }
            // The counter is seeded from the initial text in the form "<filterLen(data)>/500"
            // before any typing happens.
            tv_input_size.setText(StringUtil.filterLen(data) + "/500");
            ed_multiple.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(500)});
            ed_multiple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares the trimmed counter text with the freshly computed one and calls
                    // setText only when they differ, so unchanged counts do not rewrite the view.
                    String input_size = tv_input_size.getText().toString().trim();
                    String currentNum = StringUtil.filterLen(s.toString()) + "/" + "500";
                    if (!input_size.equals(currentNum)) {
                        tv_input_size.setText(currentNum);
                    }
                }
            });
            ed_multiple.setFocusableInTouchMode(true);
            ed_multiple.requestFocus();
            // Message 333 shows the keyboard on the multi-line field instead of the single-line
            // one.
            handler.sendEmptyMessageDelayed(333, 100);
        } else if ("room_welcome".equals(type)) {
            // Same as the announcement branch except for the hint; any other type toggles neither
            // layout and keeps data as received.
            ll_single.setVisibility(View.GONE);
            ll_multiple.setVisibility(View.VISIBLE);
            ed_multiple.setHint("请输入进房欢迎语");
            if (StringUtil.isNotNull(data)) {
                ed_multiple.setText(data);
            }
            tv_input_size.setText(StringUtil.filterLen(data) + "/500");
            ed_multiple.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(500)});
            ed_multiple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String input_size = tv_input_size.getText().toString().trim();
                    String currentNum = StringUtil.filterLen(s.toString()) + "/" + "500";
                    if (!input_size.equals(currentNum)) {
                        tv_input_size.setText(currentNum);
                    }
                }
            });
            ed_multiple.setFocusableInTouchMode(true);
            ed_multiple.requestFocus();
            handler.sendEmptyMessageDelayed(333, 100);
        }
    }

    @Override
    protected void onLeftButtonClick(ImageButton imageButton) {
        // isFastClick drops rapid repeat taps so the result event is not posted twice.
        if (ClickUtils.isFastClick()) return;
        // Queues message 222 to hide the keyboard before leaving.
        hintKbTwo();
        if ("room_title".equals(type)) {
            data = ed_single.getText().toString().trim();
        } else if ("room_announce".equals(type) || "room_welcome".equals(type)) {
            data = ed_multiple.getText().toString().trim();
        }
        // Sending the type with the text lets the receiver tell which field was edited; for an
        // unknown type the original data is sent back.
        EventBus.getDefault().post(new IEvent(type, data));
        finish();
    }

    @Override
    protected void onPopupBackPressed() {
        if (ClickUtils.isFastClick()) return;
        hintKbTwo();
        if ("room_title".equals(type)) {
            data = ed_single.getText().toString().trim();
        } else if ("room_announce".equals(type) || "room_welcome".equals(type)) {
            data = ed_multiple.getText().toString().trim();
        }
        EventBus.getDefault().post(new IEvent(type, data));
        finish();
    }

    public void hintKbTwo() {
        // Message 222 is handled by calling SoftKeyBoardListener.hintKbTwo about 100 ms later.
        handler.sendEmptyMessageDelayed(222, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each type reports its own page name; onPause ends the same name so the start and end
        // calls stay paired.
        if ("room_title".equals(type)) {
            MobclickAgent.onPageStart("page_bianjifangjianmingchengye");
        } else if ("room_announce".equals(type)) {
            MobclickAgent.onPageStart("page_bianjifangjiangonggaoye");
        } else if ("room_welcome".equals(type)) {
            MobclickAgent.onPageStart("page_bianjifangjianhuanyingyuye");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("room_title".equals(type)) {
            MobclickAgent.onPageEnd("page_bianjifangjianmingchengye");
        } else if ("room_announce".equals(type)) {
            MobclickAgent.onPageEnd("page_bianjifangjiangonggaoye");
        } else if ("room_welcome".equals(type)) {
            MobclickAgent.onPageEnd("page_bianjifangjianhuanyingyuye");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // View references are cleared here after super.onDestroy and the layouts are emptied.
        ll_single.removeAllViews();
        ll_single = null;

        ed_single.clearFocus();
        ed_single = null;

        ll_multiple.removeAllViews();
        ll_multiple = null;

        ed_multiple.clearFocus();
        ed_multiple = null;

        tv_input_size = null;
        SoftKeyBoardListener.get().release();
        // Passing null removes every pending message and callback, so no delayed keyboard message
        // 111, 222 or 333 runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    //UIHndler————————————————————————————————————————————————————————————————————————————————————————————————————————————————————
    private Handler handler = new UIHndler(this);

    /**
     * Static class holding only a WeakReference, so queued messages do not keep the activity
     * reachable; once the reference is cleared the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RoomNameEditorActivity> activityRef;

        public UIHndler(RoomNameEditorActivity activity) {
            activityRef = new WeakReference<RoomNameEditorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomNameEditorActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        // Dispatches on msg.what: 111 and 333 show the keyboard for the single-line or multi-line
        // field, 222 hides it, and other values do nothing.
        switch (msg.what) {
            case 111:
                //显示软键盘_模拟点击法(可消除粘滞)
                SoftKeyBoardListener.get().showKeyboard(weak.get(), ed_single);
                break;
            case 333:
                //显示软键盘_模拟点击法(可消除粘滞)
                SoftKeyBoardListener.get().showKeyboard(weak.get(), ed_multiple);
                break;
            case 222:
                //隐藏软键盘
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                break;
        }
    }
}
