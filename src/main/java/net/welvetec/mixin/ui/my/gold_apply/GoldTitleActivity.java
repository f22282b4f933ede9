/*
 * Edits a service title: the intent's "title" extra fills the text box, and leaving the screen by
 * the top-left button or the back key posts the trimmed text as an event_gold_title event and
 * closes. The text is posted even when unchanged or empty, so the listener receives a value on
 * each exit. handler, reached through UIHndler, reacts only to messages with what 2114, showing
 * the server's message and closing on success.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class GoldTitleActivity extends BaseActivity {

    @BindView(R.id.ed_title) EditText ed_title;
    @BindView(R.id.btn_left) ImageButton btn_left;

    // 编辑时
    private String input_title_last = "";
    /**
     * Filled only in goBack, just before it is posted.
     */
    private String input_title = "";

    /**
     * Holds the activity weakly so a queued message cannot keep the screen alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_title);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears queued messages so none reach handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        // getStringExtra gives null when the extra is absent; setText then shows an empty box.
        input_title_last = getIntent().getStringExtra("title");
        setActionBarTitle("服务标题");

        ed_title.setText(input_title_last);
        ViewUtils.setEdSelect(ed_title);


        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of a held key are skipped, so the title is posted once per press; the key still
        // reaches the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Trimmed, so "  Fast  " is posted as "Fast".
        input_title = ed_title.getText().toString().trim();
        EventBus.getDefault().post(new IEvent("event_gold_title", input_title));
        finish();
    }

    private void handler(Message msg) {
        // Status 0 closes the screen after showing the message; any other status only shows it.
        if (msg.what == 2114) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            ToastUtils.toastShort(jsonObject.getString("message"));
            if (jsonObject.getInteger("status") == 0) {
                finish();
            }
        }
    }

    /**
     * A message arriving after the activity has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldTitleActivity> activityRef;
        public UIHndler(GoldTitleActivity activity) {
            activityRef = new WeakReference<GoldTitleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldTitleActivity activity = activityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }
}
