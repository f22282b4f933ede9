/*
 * Edits one profile text field, either the nickname in a single-line box or the signature in a
 * multi-line box with a live length counter, chosen by the "title" intent extra. initView picks
 * the mode and sets input_type, which saveInfo sends with the trimmed text as a profile update.
 * Back, from the toolbar button or the key, passes the current text, the original text and the
 * handler to LXUtils.goBack. The handler answers WHAT_WARMING_SURE by saving and
 * WHAT_WARMING_CANCEL by closing. WHAT_LOAD_SUCCESS shows the server message and closes the screen
 * on status 0.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：编辑昵称,  编辑签名
 */
public class InfoSomeSetActivity extends BaseActivity {
    /**
     * Filled by the generated InfoSomeSetActivity_ViewBinding; ll_single and ed_content serve the
     * nickname, ll_multiple, ed_multiple and tv_input_size the signature, and initView shows one
     * container and hides the other.
     */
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
     * title is the intent extra that picks the mode, content_last the original text handed to
     * goBack, input_type the field name sent to the server, and input_value the trimmed text last
     * read by goBack or saveInfo.
     */
    private String title = "";
    private String content_last = "";
    private String input_type = "";
    private String input_value = "";

    /**
     * Receives both dialog results and request replies, all routed to handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed screen in memory;
     * messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoSomeSetActivity> activityRef;

        public UIHndler(InfoSomeSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoSomeSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_some_set);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name started here must match the one ended in onPause, so both use the same
        // title test; any title other than "昵称" counts as the signature page.
        if ("昵称".equals(title)) {
            MobclickAgent.onPageStart("page_bianjinichengye");
        } else {
            MobclickAgent.onPageStart("page_bianjiqianmingye");
        }
        MobclickAgent.onResume(this);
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
        // A null token removes every pending message and Runnable, so no reply reaches handler()
        // once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        content_last = getIntent().getStringExtra("content");

        // Only these two titles set up a mode; any other value leaves both containers as the
        // layout defines them and input_type empty.
        switch (title) {
            case "昵称":
                setActionBarTitle("编辑昵称");
                ll_single.setVisibility(View.VISIBLE);
                ll_multiple.setVisibility(View.GONE);
                ed_content.setHint(R.string.info_nickName);
                // Nickname input goes through a LengthFilter built with 10, the signature through
                // one built with 20.
                ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(10)});
                input_type = "nickname";
                ed_content.setText(content_last);
                ViewUtils.setEdSelect(ed_content);
                break;
            case "个性签名":
                setActionBarTitle("编辑签名");
                ll_single.setVisibility(View.GONE);
                ll_multiple.setVisibility(View.VISIBLE);
                // Only non-empty text is put in the box, while the counter below still starts from
                // filterLen of the same value.
                if (StringUtil.isNotNull(content_last)) {
                    ed_multiple.setText(content_last);
                }
                input_type = "signature";
                tv_input_size.setText(StringUtil.filterLen(content_last) + "/20");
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
                        // The counter is rewritten only when filterLen of the new text gives a
                        // different string from the one shown, which skips needless redraws.
                        String res = tv_input_size.getText().toString().trim();
                        String tv = StringUtil.filterLen(s.toString()) + "/20";
                        if (!res.equals(tv)) {
                            tv_input_size.setText(tv);
                        }
                    }
                });
                ViewUtils.setEdSelect(ed_multiple);
                break;
        }
        // Save calls saveInfo directly; the server reply comes back through handler().
        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInfo();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid second tap is ignored, so goBack runs once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down triggers goBack, so holding the key does not repeat it. Every
        // back event is consumed, so goBack decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the same box that saveInfo reads, so back and save always work on the same text.
     */
    private void goBack() {
        if ("昵称".equals(title)) {
            input_value = ed_content.getText().toString().trim();
        } else {
            input_value = ed_multiple.getText().toString().trim();
        }
        LXUtils.goBack(weak.get(), input_value, content_last, handler);
    }

    private void saveInfo() {
        if ("昵称".equals(title)) {
            input_value = ed_content.getText().toString().trim();
        } else {
            input_value = ed_multiple.getText().toString().trim();
        }
        // Text that StringUtil.isNull rejects after trimming is refused with a toast of the title
        // followed by 不能为空, and nothing is sent.
        if (StringUtil.isNull(input_value)) {
            ToastUtils.toastShort(title + "不能为空");
            return;
        }
        // Body is {"type": input_type, "value": text}, e.g. {"type":"nickname","value":"Ann"}; a
        // JSONException is only printed, and the request still goes out.
        JSONObject object = new JSONObject();
        try {
            object.put("type", input_type);
            object.put("value", input_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_MODIFY, object, handler, 1, true, "");

    }

    /**
     * Runs on the main thread. WHAT_LOAD_SUCCESS carries a fastjson object whose message is always
     * shown, and only status 0 closes the screen.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_WARMING_SURE:
                saveInfo();//保存
                break;
            case Constants.WHAT_WARMING_CANCEL:
                finish();
                break;
            case Constants.WHAT_LOAD_SUCCESS://---------------------------网络请求回调UI----------
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                if (object.getInteger("status") == 0) {
                    finish();
                }
                break;
        }
    }


}
