/*
 * Edits one profile text, either the nickname or the signature, depending on the title extra;
 * initView picks the single-line or the multi-line editor, sets its length limit and pre-fills the
 * current value. Saving reads the trimmed text of the visible editor, rejects it when empty and
 * sends a type/value pair to the profile-modify endpoint. Leaving through the toolbar arrow or the
 * back key hands the edited and old values to LXUtils.goBack. Replies come back as messages on a
 * weakly held handler, which either finishes the screen or runs the save.
 */
package net.dalralor.dianjing.ui.my.info;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoSomeSetActivity extends BaseActivity {

    @BindView(R.id.ll_single)
    LinearLayout ll_single;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.ll_multiple)
    RelativeLayout ll_multiple;
    @BindView(R.id.ed_multiple)
    EditText ed_multiple;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    /**
     * title selects the mode, content_last holds the value passed in, input_type is the server
     * field name and input_value the last text read from an editor.
     */
    private String title = "", content_last = "", input_type = "", input_value = "";

    /**
     * Passed to LXUtils.goBack and LxRequest, so their replies land in handler(Message).
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_some_set);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any title other than "昵称", null included, is reported as the signature page; onPause
        // mirrors this so start and end names match.
        if ("昵称".equals(title)) {
            MobclickAgent.onPageStart("page_bianjinichengye");
        } else {
            MobclickAgent.onPageStart("page_bianjiqianmingye");
        }
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("昵称".equals(title)) {
            MobclickAgent.onPageEnd("page_bianjinichengye");
        } else {
            MobclickAgent.onPageEnd("page_bianjiqianmingye");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a late reply from calling finish or saveInfo on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        content_last = getIntent().getStringExtra("content");
        // Switching on a String throws NullPointerException when the title extra is absent, so
        // callers must pass it; a title matching neither case leaves input_type empty.
        switch (title) {
            case "昵称":
                setActionBarTitle("编辑昵称");
                ll_single.setVisibility(View.VISIBLE);
                ll_multiple.setVisibility(View.GONE);
                ed_content.setHint(R.string.info_nickName);
                // The filter is installed before setText, so the pre-filled value passes through
                // it too.
                ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(10)});
                input_type = "nickname";
                ed_content.setText(content_last);
                try {
                    // Placing the cursor at the end can throw, for example when content_last is
                    // null; the catch keeps the screen open with the cursor at its default spot.
                    ed_content.setSelection(content_last.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "个性签名":
                setActionBarTitle("编辑签名");
                ll_single.setVisibility(View.GONE);
                ll_multiple.setVisibility(View.VISIBLE);
                if (StringUtil.isNotNull(content_last)) {
                    ed_multiple.setText(content_last);
                }
                input_type = "signature";
                // The counter starts from the passed-in value: if filterLen reports 5 for it, the
                // label reads 5/20, matching the limit of 20 set on the editor.
                tv_input_size.setText(StringUtil.filterLen(content_last)+ "/20");
                ed_multiple.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
                ed_multiple.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String textAll = tv_input_size.getText().toString().trim();
                        String textCount = StringUtil.filterLen(s.toString()) + "/20";
                        // Rewriting the label only when the count changed avoids a redundant text
                        // update on every keystroke.
                        if (!textAll.equals(textCount)) {
                            tv_input_size.setText(textCount);
                        }
                    }
                });
                break;
        }
        addActionTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the arrow are ignored, so goBack is not started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first event of a held key triggers goBack, yet every back event is
            // consumed, so the system never finishes the activity directly.
            if (event.getRepeatCount() == 0) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if ("昵称".equals(title)) {
            input_value = ed_content.getText().toString().trim();
        } else {
            input_value = ed_multiple.getText().toString().trim();
        }
        // LXUtils.goBack receives the edited value, the original and the handler; handler(Message)
        // answers 2163 by finishing and 2165 by calling saveInfo.
        LXUtils.goBack(this, input_value, content_last, handler);
    }

    private void saveInfo() {
        if ("昵称".equals(title)) {
            input_value = ed_content.getText().toString().trim();
        } else {
            input_value = ed_multiple.getText().toString().trim();
        }
        // When StringUtil.isNull accepts the trimmed text, a toast built from the title is shown
        // and nothing is sent.
        if (StringUtil.isNull(input_value)) {
            ToastUtils.toastShort(title + "不能为空");
            return;
        }
        // The request body pairs input_type with the text, for example
        // {"type":"nickname","value":"Tom"} in nickname mode.
        JSONObject params = new JSONObject();
        try {
            params.put("type", input_type);
            params.put("value", input_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_MODIFY, params, handler, 1, true, "");
    }
    /**
     * Holds the activity only weakly so queued messages do not keep a finished screen in memory;
     * messages arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoSomeSetActivity> activityRef;

        public UIHndler(InfoSomeSetActivity infoSomeSetActivity) {
            activityRef = new WeakReference<>(infoSomeSetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoSomeSetActivity infoSomeSetActivity = activityRef.get();
            if (infoSomeSetActivity != null)
                infoSomeSetActivity.handler(msg);
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2163:
                finish();
                break;
            case 2165:
                saveInfo();
                break;
            case 2114:
                // The reply arrives as a fastjson object, not the org.json type used for the
                // request; status 0 closes the screen, and any other status leaves it open after
                // showing the message.
                com.alibaba.fastjson.JSONObject responseJSONObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(responseJSONObject.getString("message"));
                int status = responseJSONObject.getInteger("status");
                if (status == 0) {
                    finish();
                }
                break;
        }
    }
}
