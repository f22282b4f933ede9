/*
 * Collects a dispatch order for a chat room from three inputs: a game category picked from the
 * intent's dispatch_cate list, a sex from the JsonConstants.SEX list, and typed requirements whose
 * trimmed length is shown live. Each picker stores a key value while showing a label. click
 * validates the inputs, then sends them with boss_id and room_id to
 * WebUrl.CHAT_ROOM_DISPATCH_ORDER. The answer comes back to a weakly held handler, which closes
 * the screen on status 0 and shows the server message either way. Umeng page timing starts in
 * onResume and ends in onPause.
 */
package net.dalralor.dianjing.ui.chatroom;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDispatchActivity extends BaseActivity {
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;
    @BindView(R.id.tv_kind)
    TextView tv_kind;

    private OptionsPickerView pickerView_kind, pickerView_sex_2;//选择品类、性别

    /**
     * All inputs start as "", so a sex that was never picked is sent as an empty string.
     */
    private String input_sex = "", input_kind = "", input_content = "", input_boss_id = "", input_room_id = "";
    private JSONArray list_dispatch_cate = new JSONArray();

    private Handler handler = new UIHndler(this);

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
        try {
            // A missing or malformed dispatch_cate extra is only printed, leaving the category
            // list empty.
            list_dispatch_cate.addAll(JSONArray.parseArray(getIntent().getStringExtra("dispatch_cate")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // list_dispatch_cate is created at declaration, so this check holds and the picker is
        // built even when the list is empty.
        if (list_dispatch_cate != null){
            pickerView_kind = WheelPickerUtil.get().onPickerView(this, "游戏品类", list_dispatch_cate, "title", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int position) {
                    // The row's title is what the user sees, while its name is what gets sent:
                    // picking an entry sets tv_kind to its title and input_kind to its name.
                    String label = list_dispatch_cate.getJSONObject(position).getString("title");
                    input_kind = list_dispatch_cate.getJSONObject(position).getString("name");
                    tv_kind.setText(label);
                }
            });
        }
        //2.1 性别列表
        final JSONArray army_sex = JSONArray.parseArray(JsonConstants.SEX);//json列表
        pickerView_sex_2 = WheelPickerUtil.get().onPickerView(this, "选择性别", army_sex, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                // Shows value_show and keeps key_get as the value sent in the request.
                String sex = army_sex.getJSONObject(position).getString("value_show");
                input_sex = army_sex.getJSONObject(position).getString("key_get");
                tv_sex.setText(sex);
            }
        });
        //2. 编辑框监听
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after trimming, so "  abc " shows 3; the label is updated only
                // when the count changes.
                String cur = tv_num_cur.getText().toString().trim();
                String after_cs = s.toString().trim();
                    after_cs = after_cs.length() + "";
                if (!cur.equals(after_cs)) {  //有变化的时候才设置
                    tv_num_cur.setText(after_cs);
                }
            }
        });
    }

    //单击事件
    public void click(View changeView) {
        switch (changeView.getId()) {
            case R.id.ll_select_kind://1.0 打开 选择品类
                SoftKeyBoardListener.get().isSoftShowing(this);
                WheelPickerUtil.get().onWheelShow(pickerView_kind);
                break;
            case R.id.ll_select_sex://2.0 打开 选择性别
                SoftKeyBoardListener.get().isSoftShowing(this);
                WheelPickerUtil.get().onWheelShow(pickerView_sex_2);
                break;
            case R.id.btn_sure://3.0 点击确定
                // The category is checked before the text, and sex is never checked.
                if (StringUtil.isNull(input_kind)) {
                    ToastUtils.toastShort("请选择派单品类");
                    return;
                }
                // Content is trimmed before the empty check, so input made only of whitespace is
                // rejected.
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(input_content)) {
                    ToastUtils.toastShort("请输入点单要求");
                    return;
                }else{
                    CreateDispatch();
                }
                break;
        }
    }

    /**
     * 提交派单请求
     */
    public void CreateDispatch() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // Every value comes from fields set by the pickers and the text box; if a put fails it
            // is only printed, and the request is still sent with whatever was added.
            jsonObject.put("name", input_kind);
            jsonObject.put("sex", input_sex);
            jsonObject.put("content", input_content);
            jsonObject.put("boss_id", input_boss_id);
            jsonObject.put("room_id", input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_DISPATCH_ORDER, jsonObject, handler, 1, true, "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, using the same page name.
        MobclickAgent.onPageStart("page_paidanshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_paidanshezhiye");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending response so handler does not run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Without a looper argument, the Handler binds to the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    private static class UIHndler extends Handler {
        WeakReference<CreateDispatchActivity> activityRef;

        public UIHndler(CreateDispatchActivity activity) {
            activityRef = new WeakReference<CreateDispatchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CreateDispatchActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        // Only what 2114 is handled. Status 0 closes the screen, and the server message is shown
        // for success and failure alike.
        if (msg.what == 2114) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                finish();
            }
            ToastUtils.toastShort(jsonObject.getString("message"));
        }
    }
}
