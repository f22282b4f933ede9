/*
 * Lets the user edit the alias shown for one chat contact, using the JSON "info" intent extra to
 * fill the avatar, nickname, badges and the current alias. The contact's IM id (accid) is resolved
 * once in initView and reused by saving and by the avatar tap. Saving calls IMUtils.setAlias; on
 * code 200 it toasts, closes the screen and posts an "update_alias" event carrying the new text.
 * Leaving by the left button or the back key hands the edited and the original alias, plus the
 * handler, to LXUtils.goBack; handler messages 2163 and 2165 then close the screen or save.
 */
package net.dalralor.dianjing.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.RequestCallbackWrapper;

import java.lang.ref.WeakReference;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：编辑备注
 */
public class InfoAliasActivity extends BaseActivity {

    @BindView(R.id.im_avatar)
    ImageView im_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.ed_alias)
    EditText ed_alias;
    @BindView(R.id.im_clear)
    ImageView im_clear;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.fl_badge)
    TagFlowLayout fl_badge;

    /**
     * accid identifies the contact for saving and for opening InfoActivity; alias_last is the
     * alias at the moment the screen opened, kept for comparison when leaving.
     */
    private String accid, alias_last;

    /**
     * Messages posted here reach handler(Message) only while this activity is still reachable.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_alias);
        initView();
    }

    private void initView() {
        setActionBarTitle("备注");

        JSONObject item = JsonUtils.parseJsonObject(getIntent().getStringExtra("info"));
        accid = IMUtils.get().getImAccid(JsonUtils.getJsonString(item, "netease_accid"));
        alias_last = IMUtils.getAlias(accid);

        // The project's own LengthFilter is built with a limit of 10, so typing or pasting cannot
        // push the field past that limit.
        ed_alias.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(10)});
        ed_alias.setText(alias_last);
        // Places the cursor after the prefilled alias; if alias_last is null, length() throws, the
        // exception is only printed and the cursor stays where setText left it.
        try {
            ed_alias.setSelection(alias_last.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<InfoBadge> badges = ViewUtils.getBadges(JsonUtils.getJsonArray(item, "badge"));
        ViewUtils.initFluidView(this, fl_badge, badges);

        LXUtils.setImageCircle(this, JsonUtils.getJsonString(item, "avatar"), im_avatar);
        tv_nickname.setText(JsonUtils.getJsonString(item, "nickname"));

        addActionTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps so one tap starts only one save request.
                if (ClickUtils.isFastClick())
                    return;

                saveAlias();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick())
                    return;

                goBack();
            }
        });
    }

    /**
     * Dispatches taps by view id: the avatar opens InfoActivity with accid under the "username"
     * key, and the clear icon empties the alias field.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.im_avatar:
                if (ClickUtils.isFastClick())
                    return;

                openActivity(InfoActivity.class, "username", accid);
                break;
            case R.id.im_clear:
                if (ClickUtils.isFastClick())
                    return;

                ed_alias.setText("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, not auto-repeats; that press is consumed so goBack
        // decides whether the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Trimmed exactly as saveAlias trims, so goBack compares the same text that a save would
        // send.
        String alias = ed_alias.getText().toString().trim();
        LXUtils.goBack(this, alias, alias_last, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued 2163 or 2165 message so it cannot finish or save on an activity that is
        // already destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so it holds no hidden reference to the activity, and only a weak one is kept in the
     * field.
     */
    private static class UIHndler extends Handler {
        //持有弱引用InfoAliasActivity,GC回收时会被回收掉.
        WeakReference<InfoAliasActivity> activityRef;

        public UIHndler(InfoAliasActivity activity) {
            activityRef = new WeakReference<InfoAliasActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //GC未回收的时候
            InfoAliasActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * 2163 closes the screen and 2165 runs saveAlias; any other code is ignored.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2163:
                finish();
                break;
            case 2165:
                saveAlias();
                break;
        }
    }

    /**
     * 保存备注名
     */
    private void saveAlias() {
        // The alias is read and trimmed when the request starts; an empty result is sent just like
        // any other text.
        IMUtils.setAlias(accid, ed_alias.getText().toString().trim(), new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                // Only code 200 counts as success; every other code leaves the screen open with a
                // failure toast.
                if (code == 200) {
                    ToastUtils.toastShort("保存成功");

                    finish();
                    // The field is read again inside the callback, so the event carries the
                    // field's text at the time the reply arrives.
                    EventBus.getDefault().post(new IEvent("update_alias", ed_alias.getText().toString().trim()));
                } else {
                    ToastUtils.toastShort("保存失败");
                }
            }
        });
    }
}
