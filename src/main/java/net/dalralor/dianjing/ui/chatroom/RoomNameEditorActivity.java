/*
 * Edits one room text field: the room title, the announcement or the welcome message, chosen by
 * the "type" intent extra. onCreate reads "type", "title" and "data" from the intent and turns
 * null values into empty strings. initView then shows either the single-line editor or the
 * multi-line editor with its counter, and fills it with the current text. A delayed message
 * through the handler then shows the keyboard. Both back paths trim the edited text, post it on
 * the EventBus as an IEvent keyed by the same type, and finish the activity.
 */
package net.dalralor.dianjing.ui.chatroom;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class RoomNameEditorActivity extends BaseActivity {
    /**
     * All three are set in onCreate and never left null; type selects the editor, and data holds
     * the incoming text and later the text that is sent back.
     */
    private String type="",title="",data="";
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
    /**
     * Keyboard show and hide requests go through this handler as delayed messages, and
     * handler(Message) carries them out.
     */
    private Handler handler = new UIHndler(this);

    //弱引用持有Activity，避免内存泄漏
    private static class UIHndler extends Handler {
        /**
         * The handler class is static and holds the activity only weakly, so a pending message
         * does not keep a finished activity in memory.
         */
        WeakReference<RoomNameEditorActivity> activityRef;

        public UIHndler(RoomNameEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // If the activity has already been collected, the message is dropped.
            RoomNameEditorActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_name_editor);
        type=getIntent().getStringExtra("type");
        title=getIntent().getStringExtra("title");
        data=getIntent().getStringExtra("data");
        // After these checks the fields are never null, so the equals calls and setText below need
        // no further null checks.
        if (StringUtil.isNull(type)){type="";}
        if (StringUtil.isNull(title)){title="";}
        if (StringUtil.isNull(data)){data="";}
        initView();
    }

    private void initView() {
        StatusBarUtil.setWhiteStatus(this);
        setActionBarTitle(title);
        // Any type other than the three known values leaves both editors at their layout
        // visibility and shows no keyboard.
        if ("room_title".equals(type)){
            ll_single.setVisibility(View.VISIBLE);
            ll_multiple.setVisibility(View.GONE);
            if (StringUtil.isNotNull(data)){ed_single.setText(data);}
            // Title input is limited by EditTextFormatUtils.LengthFilter(20), and setFilters
            // replaces any filters set in the layout.
            ed_single.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
            ed_single.setFocusableInTouchMode(true);
            ed_single.requestFocus();
            // Message 111 shows the keyboard for ed_single on the main thread 100 ms later, after
            // onCreate has returned and the focus request has been made.
            handler.sendEmptyMessageDelayed(111,100);
        }else if ("room_announce".equals(type)){
            ll_single.setVisibility(View.GONE);
            ll_multiple.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(data)){ed_multiple.setText(data);}
            // The counter starts from the count that StringUtil.filterLen gives for the initial
            // text, shown over the fixed limit of 500.
            tv_input_size.setText(StringUtil.filterLen(data)+"/500");
            ed_multiple.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(500)});
            ed_multiple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // The counter is recomputed on every edit and only set when the string
                    // differs, which avoids redundant setText calls on the label.
                    String tv_input_size_str = tv_input_size.getText().toString().trim();
                    String size = StringUtil.filterLen(s.toString())+"/500";
                    if(!tv_input_size_str.equals(size)){
                        tv_input_size.setText(size);
                    }
                }
            });
            ed_multiple.setFocusableInTouchMode(true);
            ed_multiple.requestFocus();
            handler.sendEmptyMessageDelayed(333,100);
        }else if ("room_welcome".equals(type)){
            ll_single.setVisibility(View.GONE);
            ll_multiple.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(data)){ed_multiple.setText(data);}
            tv_input_size.setText(StringUtil.filterLen(data)+"/500");
            ed_multiple.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(500)});
            ed_multiple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    String tv_input_size_str = tv_input_size.getText().toString().trim();
                    String size = StringUtil.filterLen(s.toString())+"/500";
                    if(!tv_input_size_str.equals(size)){
                        tv_input_size.setText(size);
                    }
                }
            });
            ed_multiple.setFocusableInTouchMode(true);
            ed_multiple.requestFocus();
            handler.sendEmptyMessageDelayed(333,100);
        }
    }

    /**
     * The toolbar back button returns the edited text. For "room_title" with text "  Lobby ", it
     * posts IEvent("room_title", "Lobby"). For an unknown type it posts the original data
     * unchanged.
     */
    @Override
    protected void onBackClick(ImageButton button) {
        // The method returns with no event when ClickUtils.isFastClick() returns true.
        if (ClickUtils.isFastClick()) {return;}
        hintKbTwo();
        if ("room_title".equals(type)){
            data=ed_single.getText().toString().trim();
        }else if ("room_announce".equals(type)||"room_welcome".equals(type)){
            data=ed_multiple.getText().toString().trim();
        }
        // Listeners receive the type as the event key and the trimmed text as its object.
        EventBus.getDefault().post(new IEvent(type,data));
        finish();
    }

    /**
     * Same as onBackClick, for the other back path that BaseActivity routes here.
     */
    @Override
    protected void onSpecialBack() {
        if (ClickUtils.isFastClick()) {return;}
        hintKbTwo();
        if ("room_title".equals(type)){
            data=ed_single.getText().toString().trim();
        }else if ("room_announce".equals(type)||"room_welcome".equals(type)){
            data=ed_multiple.getText().toString().trim();
        }
        EventBus.getDefault().post(new IEvent(type,data));
        finish();
    }

    /**
     * Message 222 asks SoftKeyBoardListener to hide the keyboard 100 ms later.
     */
    public void hintKbTwo() {
        handler.sendEmptyMessageDelayed(222,100);
    }

    /**
     * The analytics page name depends on type. An unknown type records only the session resume,
     * and onPause ends the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("room_title".equals(type)){
            MobclickAgent.onPageStart("page_bianjifangjianmingchengye");
        }else if ("room_announce".equals(type)){
            MobclickAgent.onPageStart("page_bianjifangjiangonggaoye");
        }else if ("room_welcome".equals(type)){
            MobclickAgent.onPageStart("page_bianjifangjianhuanyingyuye");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("room_title".equals(type)){
            MobclickAgent.onPageEnd("page_bianjifangjianmingchengye");
        }else if ("room_announce".equals(type)){
            MobclickAgent.onPageEnd("page_bianjifangjiangonggaoye");
        }else if ("room_welcome".equals(type)){
            MobclickAgent.onPageEnd("page_bianjifangjianhuanyingyuye");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound views are cleared and nulled here, after super.onDestroy.
        ll_single.removeAllViews();
        ll_single=null;
        ed_single.clearFocus();
        ed_single=null;

        ll_multiple.removeAllViews();
        ll_multiple=null;
        ed_multiple.clearFocus();
        ed_multiple=null;

        tv_input_size=null;
        // Clears every pending message, so a delayed show or hide request never runs against the
        // views that were nulled above.
        handler.removeCallbacksAndMessages(null);
    }

    //弹出、隐藏软键盘
    private void handler(Message msg) {
        // The message codes are 111, which shows the keyboard for the title field, 222, which
        // hides it, and 333, which shows it for the multi-line field; other codes are ignored.
        switch (msg.what) {
            case 111:
                SoftKeyBoardListener.get().showKeyboard(this,ed_single);
                break;
            case 222:
                SoftKeyBoardListener.get().hintKbTwo(this);
                break;
            case 333:
                SoftKeyBoardListener.get().showKeyboard(this,ed_multiple);
                break;
        }
    }
}
