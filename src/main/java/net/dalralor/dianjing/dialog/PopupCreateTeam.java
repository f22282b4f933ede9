/*
 * A popup activity where the user picks a team type and a member count from wheel pickers, types a
 * team name, and submits a create request. The type and count options arrive in the intent as JSON
 * array strings, and an empty list hides its row and skips its check. The picker callbacks store
 * the chosen id and number in fields that sendRequest later reads. The reply comes back through a
 * handler that holds the activity only weakly. On success the new team's id is posted on EventBus
 * as a "create_team" event and the popup closes with a fade.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PopupCreateTeam extends AppCompatActivity {
    @BindView(R.id.ll_team_type)
    LinearLayout ll_team_type;
    @BindView(R.id.tv_team_type)
    TextView tv_team_type;
    @BindView(R.id.ll_team_num)
    LinearLayout ll_team_num;
    @BindView(R.id.tv_team_num)
    TextView tv_team_num;
    @BindView(R.id.ed_team_name)
    EditText ed_team_name;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.bottom)
    View bottom;

    private OptionsPickerView pickerView_types;
    private OptionsPickerView pickerView_members;

    /**
     * Stays empty unless the "room_id" extra supplies a value, and is sent as-is in the request.
     */
    private String input_room_id = "";
    /**
     * Stays 0 until a type is picked, and checkType treats 0 as no choice. An entry whose "id" is
     * 0 therefore counts as unpicked.
     */
    private int input_tag;
    /**
     * Set from the picked entry's "number" field. As with input_tag, 0 means nothing is chosen
     * yet.
     */
    private int input_num;
    /**
     * Starts as an empty array, so a missing extra leaves the row hidden rather than leaving a
     * null list.
     */
    private JSONArray list_types = new JSONArray();
    private JSONArray list_members = new JSONArray();
    private String input_name = "";

    /**
     * The request reply is delivered here, and UIHndler forwards it to handler(Message) while the
     * activity is still reachable.
     */
    private Handler handler = new UIHndler(PopupCreateTeam.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_create_team);

        ButterKnife.bind(this);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        String strTypes = LXUtils.getIntentString(getIntent(), "types");
        String strNumbers = LXUtils.getIntentString(getIntent(), "members");

        // Each list is parsed only when its extra is non-null, so an absent extra keeps the empty
        // default.
        if (StringUtil.isNotNull(strTypes)) list_types = JSON.parseArray(strTypes);
        if (StringUtil.isNotNull(strNumbers)) list_members = JSON.parseArray(strNumbers);

        initView();
    }

    private void initView() {
        // The type picker is built only when options exist. When there are none, the row that
        // opens it is hidden, so pickerView_types is never shown while null.
        if (list_types.size() == 0) ll_team_type.setVisibility(View.GONE);
        else {
            ll_team_type.setVisibility(View.VISIBLE);
            initTypes(list_types);
        }


        if (list_members.size() == 0) ll_team_num.setVisibility(View.GONE);
        else {
            ll_team_num.setVisibility(View.VISIBLE);
            initMembers(list_members);
        }

        // Seeds the counter from whatever text the field already holds, using the same filterLen
        // measure as the watcher.
        String input_text = ed_team_name.getText().toString();
        // The cursor stays hidden until the keyboard listener reports the keyboard as shown.
        ed_team_name.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(input_text) + "/30");
        // This filter enforces the upper limit of 30, while checkName enforces only the lower
        // limit.
        ed_team_name.setFilters(new InputFilter[]{
                new EditTextFormatUtils.LengthFilter(30)
        });
        ed_team_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is reset only when the new text differs from what it already shows.
                String input_ed = tv_input_size.getText().toString().trim();
                String curr_ed = StringUtil.filterLen(s.toString()) + "/30";
                if (!input_ed.equals(curr_ed)) {
                    tv_input_size.setText(curr_ed);
                }
            }
        });

        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The threshold is dp2px(104) plus half of what is left of the application's
                // height after dp2px(333). For example, with dp2px(104)=312, dp2px(333)=999 and a
                // height of 2159, the threshold is 312+580=892. A keyboard height of 1000 then
                // gives the bottom view 108.
                int keyBoard_default_Height = ViewUtils.dp2px(PopupCreateTeam.this, 104) //状态栏高度 + bottom
                        + (LXApplication.getInstance().height - ViewUtils.dp2px(PopupCreateTeam.this, 333)) / 2; //顶端的高度
                // When the keyboard is no taller than the threshold, the bottom view is set back
                // to 0 instead of a negative size.
                if (keyBoard_default_Height < height) {
                    ParamsUtils.get().layoutParams(bottom, 1, height - keyBoard_default_Height);
                } else {
                    ParamsUtils.get().layoutParams(bottom, 1, 0);
                }

                ed_team_name.setCursorVisible(true);
                ed_team_name.setHint("");
                String input_ed = ed_team_name.getText().toString().trim();
                if (StringUtil.isNotNull(input_ed)) {
                    // The cursor moves to the end of the trimmed text, capped at 30 to match the
                    // input filter.
                    ed_team_name.setSelection(input_ed.length() > 30 ? 30 : input_ed.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Undoes the keyboard-show adjustment: the bottom view goes back to 0, the cursor
                // is hidden and the hint is restored.
                ParamsUtils.get().layoutParams(bottom, 1, 0);
                ed_team_name.setCursorVisible(false);
                ed_team_name.setHint("请输入车队名称");
            }
        });
    }

    /**
     * Because content is registered, taps on it land in its empty case and do nothing.
     */
    @OnClick({R.id.click_to_dismiss, R.id.ll_team_type, R.id.ll_team_num, R.id.tv_sure, R.id.content})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
                break;
            case R.id.click_to_dismiss:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_team_type:
                // hintKbTwo is called before a wheel picker is shown.
                SoftKeyBoardListener.get().hintKbTwo(PopupCreateTeam.this);
                WheelPickerUtil.get().onWheelShow(pickerView_types);
                break;
            case R.id.ll_team_num:
                SoftKeyBoardListener.get().hintKbTwo(PopupCreateTeam.this);
                WheelPickerUtil.get().onWheelShow(pickerView_members);
                break;
            case R.id.tv_sure:
                // isFastClick stops repeated taps from sending duplicate create requests.
                if (ClickUtils.isFastClick()) return;
                input_name = ed_team_name.getText().toString().trim();
                // The checks run in order: type, then count, then name. Only the first one that
                // fails shows its toast, and sendRequest runs only when all three pass.
                if (checkType()) return;
                if (checkNum()) return;
                if (checkName()) return;

                sendRequest();
                break;
        }
    }

    private boolean checkType() {
        // With no type options the choice is optional, so the check passes.
        if (list_types.size() <= 0) return false;
        if (input_tag == 0) {
            ToastUtils.toastShort("请选择车队类型");
            return true;
        }
        return false;
    }

    private boolean checkNum() {
        if (list_members.size() <= 0) return false;
        if (input_num == 0) {
            ToastUtils.toastShort("请选择车队人数");
            return true;
        }
        return false;
    }

    private boolean checkName() {
        if (StringUtil.isNull(input_name)) {
            ToastUtils.toastShort("请输入车队名称");
            return true;
        } else if (StringUtil.filterLen(input_name) < 5) {
            ToastUtils.toastShort("房间名称需在 5-30 字之间");
            return true;
        }
        return false;
    }


    /**
     * arr is captured by the listener, so the wheel index is resolved against the same array the
     * picker shows. The visible label comes from "title" and the stored value from "id".
     */
    private void initTypes(final JSONArray arr) {
        pickerView_types = WheelPickerUtil.get().onPickerView(PopupCreateTeam.this, "车队类型", arr,
                "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        JSONObject obj = JsonUtils.getJsonObject(arr, index);
                        String title = JsonUtils.getJsonString(obj, "title");
                        input_tag = JsonUtils.getJsonInteger(obj, "id");
                        tv_team_type.setText(title);
                    }
                });
    }


    /**
     * Same as initTypes, except the value stored is the entry's "number" field, which goes into
     * input_num.
     */
    private void initMembers(final JSONArray arr) {
        pickerView_members = WheelPickerUtil.get().onPickerView(PopupCreateTeam.this, "车队人数", arr,
                "title",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        JSONObject obj = JsonUtils.getJsonObject(arr, index);
                        String title = JsonUtils.getJsonString(obj, "title");
                        input_num = JsonUtils.getJsonInteger(obj, "number");
                        tv_team_num.setText(title);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*创建车队*/
    public void sendRequest() {
        // Uses org.json rather than fastjson for the request body. Any unpicked type or count is
        // sent as 0.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("room_id", input_room_id);
            obj.put("tag_id", input_tag);
            obj.put("count", input_num);
            obj.put("note", input_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler and picked up in handler(Message).
        LxRequest.getInstance().request(PopupCreateTeam.this, WebUrl.CHAT_CAR_ESTABLISH,
                obj, handler, 1, true, "");
    }

    /**
     * Static and holding only a WeakReference, so a queued reply does not keep a closed activity
     * in memory. If the activity has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupCreateTeam> teamRef;

        public UIHndler(PopupCreateTeam team) {
            teamRef = new WeakReference<PopupCreateTeam>(team);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupCreateTeam team = teamRef.get();
            if (team != null) {
                team.handler(msg);
            }
        }
    }


    private void handler(Message msgObj) {
        // Only messages whose what is 2114 are processed; any others are ignored.
        if (msgObj.what == 2114) {
            JSONObject obj = (JSONObject) msgObj.obj;
            int status = obj.getInteger("status");
            // A status of 0 means success. Anything else shows the server's "message" as a toast
            // and leaves the popup open so the user can retry.
            if (status == 0) {
                JSONObject obj_data = JsonUtils.getJsonObject(obj, "data");
                int teamId = JsonUtils.getJsonInteger(obj_data, "id");
                // The event is posted before finish, so listeners receive the new team id while
                // the popup is closing.
                EventBus.getDefault().post(new IEvent("create_team", teamId));

                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            } else {
                String message = obj.getString("message");
                ToastUtils.toastShort(message);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The popup closes with the fade only on the first back press, not on key repeats.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
