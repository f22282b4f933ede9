/*
 * Edits a badge name of at most two characters, prefilled from the "title" intent extra, and
 * submits it when the action bar's right button is tapped. Replies arrive as Messages on UIHndler,
 * which forwards them through a weak reference to handler(msg). A reply with status 0 posts a
 * refresh event with the submitted name and closes the screen. onDestroy releases the keyboard
 * listener and clears all queued work.
 */
package net.welvetec.mixin.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EmblemEditorActivity extends BaseActivity {
    @BindView(R.id.ed_text)
    EditText ed_text;
    /**
     * Replaced in onCreate by the intent extra, which may be null. After a tap it holds the
     * trimmed name that was sent, and the refresh event carries that value.
     */
    private String title = "老板";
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
        setRightButtonText("确认");
        // The filter is set before setText, so the prefilled title also passes through the
        // two-character cap.
        ed_text.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(2)});
        ed_text.setText(title);
        if (StringUtil.isNotNull(title)) {
            // The cursor goes to the end but never past index 2: "abcd" gives 2 and "a" gives 1,
            // while null or empty titles skip this.
            ed_text.setSelection(title.length() <= 2 ? title.length() : 2);
        }
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
            }
        }, 100);

    }

    @Override
    protected void onRightButtonClick(TextView rightButton) {
        // Drops taps that isFastClick flags, so one press sends one request.
        if (ClickUtils.isFastClick())
            return;
        hintKbTwo();
        title = ed_text.getText().toString().trim();
        getEmblemEditor(title);
    }

    public void getEmblemEditor(String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VIP_SET_BADGE, jsonObject, handler, 1, true, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        // A null token removes every pending Runnable and Message, so neither the delayed keyboard
        // hide nor a late reply reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so queued messages don't keep the activity alive;
     * once the activity is collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<EmblemEditorActivity> activityRef;

        public UIHndler(EmblemEditorActivity activity) {
            activityRef = new WeakReference<>(activity);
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

    private void handler(Message msg) {
        // Only WHAT_LOAD_SUCCESS is handled. The server's message is toasted for every such reply,
        // but only status 0 posts the refresh event and finishes.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(json.getString("message"));
                if (json.getInteger("status") == 0) {
                    EventBus.getDefault().post(new IEvent("event_bus_refresh_badge", title));
                    finish();
                }
                break;
            }
        }
    }
}
