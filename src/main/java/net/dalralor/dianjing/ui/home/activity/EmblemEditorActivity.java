/*
 * Lets the user edit a badge name and submit it to the server. The field starts from the "title"
 * intent extra and is limited by EditTextFormatUtils.LengthFilter(2). Its cursor and hint change
 * as the soft keyboard shows or hides. Tapping the right-hand action text hides the keyboard,
 * stores the trimmed text in title and sends it through LxRequest together with the shared
 * handler. Replies reach UIHndler, which forwards them to handler(Message). On status 0 the new
 * title is posted on EventBus as event_bus_refresh_badge and the screen closes.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EmblemEditorActivity extends BaseActivity {
    @BindView(R.id.ed_text)
    EditText ed_text;
    /**
     * onCreate overwrites this with the title extra, which can be null, so later reads go through
     * StringUtil.isNotNull.
     */
    private String title = "老板";
    /**
     * Holds the activity only weakly, so a reply arriving after the screen is gone cannot keep it
     * alive; request replies and the delayed keyboard hide both run on it.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteStatus(this);
        setContentView(R.layout.activity_emblem_editor);
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        setActionBarTitle("编辑徽章名");
        setRightText("确认");
        ed_text.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(2)});
        ed_text.setText(title);
        if (StringUtil.isNotNull(title)) {
            // The caret goes to the end of the text but is clamped to 2, the same limit given to
            // the filter: a title of length 5 puts it at 2, a title of length 1 at 1.
            ed_text.setSelection(title.length() <= 2 ? title.length() : 2);
        }
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // On show, the hint is cleared and the caret is placed again at the end of the
                // trimmed text, with the same clamp to 2 as in initView.
                ed_text.setCursorVisible(true);
                ed_text.setHint("");
                String text = ed_text.getText().toString().trim();
                if (StringUtil.isNotNull(text)) {
                    ed_text.setSelection(text.length() <= 2 ? text.length() : 2);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_text.setCursorVisible(false);
                ed_text.setHint("请输入徽章名称");
            }
        });
    }

    public void hintKbTwo() {
        // The hide runs after 100 ms on the shared handler, so removeCallbacksAndMessages in
        // onDestroy also drops it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyBoardListener.get().hintKbTwo(EmblemEditorActivity.this);
            }
        }, 100);
    }

    @Override
    protected void onRightTextClick(TextView right) {
        // Quick repeated taps return here before any keyboard hide or request happens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        hintKbTwo();
        // The value goes into the field rather than a local because the success branch in handler
        // posts this same title.
        title = ed_text.getText().toString().trim();
        getEmblemEditor(title);
    }

    public void getEmblemEditor(String title) {
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_VIP_SET_BADGE, json_object, handler, 1, true, "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                // Only status 0 broadcasts the new name and closes the screen; any other status
                // just shows the server message.
                if (object.getInteger("status") == 0) {
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_badge", title));
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private static class UIHndler extends Handler {
        WeakReference<EmblemEditorActivity> activityRef;

        public UIHndler(EmblemEditorActivity activity) {
            activityRef = new WeakReference<EmblemEditorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmblemEditorActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
