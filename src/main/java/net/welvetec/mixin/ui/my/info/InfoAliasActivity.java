/*
 * Edits the contact alias for an IM account. initView parses the "info" JSON extra, maps
 * netease_accid to an IM account ID through IMUtils and loads the current alias into a
 * length-filtered field. The save button and the confirm message both call saveAlias, which on
 * code 200 finishes and posts an "update_alias" event. Back presses pass the current and initial
 * alias plus the handler to LXUtils.goBack; its replies return through UIHndler to
 * handler(Message). onDestroy clears any queued messages.
 */
package net.welvetec.mixin.ui.my.info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.RequestCallbackWrapper;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class InfoAliasActivity extends BaseActivity {

    @BindView(R.id.ed_alias)
    EditText ed_alias;
    @BindView(R.id.im_clear)
    ImageView im_clear;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    /**
     * alias_last is the alias shown on open and is compared with the current text on back; accid
     * is the IM account used for both lookup and save.
     */
    private String alias_last, accid;
    /**
     * A static handler holding only a weak reference, so queued messages do not keep the activity
     * alive.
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
        String info = getIntent().getStringExtra("info");
        JSONObject data = JsonUtils.parseJsonObject(info);
        String avatar = JsonUtils.getJsonString(data, "avatar");
        String netease_accid = JsonUtils.getJsonString(data, "netease_accid");
        String nickname = JsonUtils.getJsonString(data, "nickname");
        JSONArray badge = JsonUtils.getJsonArray(data, "badge");

        accid = IMUtils.get().getImAccid(netease_accid);
        alias_last = IMUtils.getAlias(accid);

        // Limits input through EditTextFormatUtils.LengthFilter with a limit of 10; the filter is
        // set before setText, so the loaded alias passes through it too.
        ed_alias.setFilters(new InputFilter[]{ new EditTextFormatUtils.LengthFilter(10)});
        ed_alias.setText(alias_last);
        // The catch keeps a null alias_last, or a selection past the end of the filtered text,
        // from crashing the screen; the cursor then stays at its default position.
        try{
            ed_alias.setSelection(alias_last.length());
        }catch (Exception e){
            e.printStackTrace();
        }

        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) return;
                saveAlias();

            }
        });


        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) return;
                goBack();

            }
        });

        ed_alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Trims first, so whitespace-only text also hides the clear icon.
                if (StringUtil.isNull(s.toString().trim()))
                    im_clear.setVisibility(View.GONE);
                else
                    im_clear.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Clearing the text triggers afterTextChanged, which hides the clear icon again.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_clear:
                if (ClickUtils.isFastClick()) return;
                ed_alias.setText("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a back press is taken over; returning true stops the default
        // finish, so leaving always goes through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {

        String alias_now = ed_alias.getText().toString().trim();
        // The handler is passed so that the helper's choice returns as a WHAT_WARMING_CANCEL or
        // WHAT_WARMING_SURE message.
        LXUtils.goBack(weak.get(), alias_now, alias_last, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages so none arrive after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * WHAT_WARMING_CANCEL leaves without saving; WHAT_WARMING_SURE saves, and the screen stays
     * open unless the save returns code 200.
     */
    private void handler(Message msg) {

        switch (msg.what) {
            case Constants.WHAT_WARMING_CANCEL:

                finish();
                break;
            case Constants.WHAT_WARMING_SURE:

                saveAlias();

                break;
        }
    }

    private static class UIHndler extends Handler {

        WeakReference<InfoAliasActivity> activity;

        public UIHndler(InfoAliasActivity activity) {
            this.activity = new WeakReference<InfoAliasActivity>(activity);
        }

        /**
         * The message is dropped if the activity has already been collected.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            InfoAliasActivity eActivity = activity.get();
            if (eActivity != null)
                eActivity.handler(msg);
        }
    }

    /**
     * Saves the trimmed text, which may be empty. Only result code 200 counts as success; any
     * other code shows a failure toast and keeps the screen open for a retry.
     */
    private void saveAlias() {

        IMUtils.setAlias(accid, ed_alias.getText().toString().trim(), new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {

                if (code == 200) {

                    ToastUtils.toastShort("保存成功");
                    finish();
                    // The event carries the trimmed field text, read again at this point, for
                    // other screens to update their display.
                    EventBus.getDefault().post(new IEvent("update_alias", ed_alias.getText().toString().trim()));
                } else
                    ToastUtils.toastShort("保存失败");
            }
        });
    }
}
