/*
 * Shows a form for creating a dispatch order: a category picker filled from the "dispatch_cate"
 * JSON extra, a sex picker from JsonConstants.SEX, and a content box with a live character count.
 * Submitting checks category and content, then posts all fields with boss_id and room_id to
 * WebUrl.CHAT_ROOM_DISPATCH_ORDER. The reply returns through a weakly held handler: status 0
 * closes the screen, and the server message is toasted in every case. Page analytics start in
 * onResume and end in onPause.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDispatchActivity extends BaseActivity {

    private OptionsPickerView pickerView_kind;
    private OptionsPickerView pickerView_sex_2;

    @BindView(R.id.tv_kind)
    TextView tv_kind;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;

    private String input_sex = "";
    private String input_kind = "";
    private String input_content = "";
    private String input_boss_id = "";
    private String input_room_id = "";

    /**
     * Each entry carries a "title" that is shown and a "name" that is submitted as input_kind.
     */
    private JSONArray list_dispatch_cate = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dispatch);
        initView();
    }

    private void initView() {
        setActionBarTitle("派单");

        input_boss_id = getIntent().getStringExtra("boss_id");
        input_room_id = getIntent().getStringExtra("room_id");

        // Any exception while reading or parsing the extra is only logged, leaving the category
        // list empty.
        try {
            String dispatch_cate = getIntent().getStringExtra("dispatch_cate");
            JSONArray array = JSONArray.parseArray(dispatch_cate);
            list_dispatch_cate.addAll(array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list_dispatch_cate != null) {
            pickerView_kind = WheelPickerUtil.get().onPickerView(weak.get(), "游戏品类", list_dispatch_cate, "title", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int curr) {
                    // For the selected row, title goes to the label and name to the request; with
                    // no selection input_kind stays empty and submit is refused.
                    String name = list_dispatch_cate.getJSONObject(curr).getString("title");
                    input_kind = list_dispatch_cate.getJSONObject(curr).getString("name");
                    tv_kind.setText(name);
                }
            });
        }

        JSONArray sexList = JSONArray.parseArray(JsonConstants.SEX);
        pickerView_sex_2 = WheelPickerUtil.get().onPickerView(weak.get(), "选择性别", sexList, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int curr) {
                String name = sexList.getJSONObject(curr).getString("value_show");
                // "key_get" is submitted and "value_show" displayed. Sex is not checked on submit,
                // so it can be sent as an empty string.
                input_sex = sexList.getJSONObject(curr).getString("key_get");
                tv_sex.setText(name);
            }
        });

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length: "  ab " gives 2. It is rewritten only when
                // the value changes.
                String cur = tv_num_cur.getText().toString().trim();
                String edit = s.toString().trim();
                int length = edit.length();
                String len = length + "";
                if (!cur.equals(len)) {
                    tv_num_cur.setText(len);
                }
            }
        });
    }

    /**
     * Validation order is category first, then content; the content is trimmed, so whitespace-only
     * input is rejected.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                if (StringUtil.isNull(input_kind)) {
                    ToastUtils.toastShort("请选择派单品类");
                    return;
                }
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(input_content)) {
                    ToastUtils.toastShort("请输入点单要求");
                    return;
                }
                CreateDispatch();
                break;
            case R.id.ll_select_sex:
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_sex_2);
                break;
            case R.id.ll_select_kind:
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_kind);
                break;
        }
    }

    /**
     * Uses org.json, not fastjson, for the request body; a JSONException from put is only logged
     * and the request is still sent. Request code 1 and the handler route the reply to
     * handler(Message).
     */
    public void CreateDispatch() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", input_kind);
            object.put("sex", input_sex);
            object.put("content", input_content);
            object.put("boss_id", input_boss_id);
            object.put("room_id", input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_DISPATCH_ORDER, object, handler, 1, true, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 页面生命监测
         */
        MobclickAgent.onPageStart("page_paidanshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 页面生命监测
         */
        MobclickAgent.onPageEnd("page_paidanshezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        // Drops pending replies so handler(Message) cannot finish or toast after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without an explicit looper, so it binds to the looper of the thread creating the
     * activity, which is the main thread.
     */
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {

        WeakReference<CreateDispatchActivity> activityRef;

        public UIHndler(CreateDispatchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateDispatchActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.handler(msg);
        }
    }

    /**
     * finish runs only for status 0, but the server message is toasted on success and failure
     * alike.
     */
    private void handler(Message msg) {
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            com.alibaba.fastjson.JSONObject object_result = (com.alibaba.fastjson.JSONObject) msg.obj;
            if (object_result.getInteger("status") == 0) {
                finish();
            }
            ToastUtils.toastShort(object_result.getString("message"));
        }
    }
}
