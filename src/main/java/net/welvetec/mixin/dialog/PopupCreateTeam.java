/*
 * Runs the dialog-style screen for creating a team in a room. It reads a room id plus optional
 * JSON lists of team types and team sizes from the launching intent, and shows a wheel picker row
 * only for each list that has entries. A name field limited to 30 has a live counter, and a bottom
 * spacer is resized while the soft keyboard is open. On confirm, the picks and the name are
 * checked in order and then posted to the server. The reply arrives through a Handler; on status 0
 * a "create_team" event carrying the new id is posted on EventBus and the screen closes.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PopupCreateTeam extends BaseActivity {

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

    /**
     * Comes from the intent extra "room_id" and is sent unchanged as "room_id" in the request.
     */
    private String input_room_id = "";
    /**
     * Both start at 0, and checkType/checkNum read 0 as "nothing picked yet". The picker callbacks
     * set them from the chosen item's "id" and "number".
     */
    private int input_tag,input_num;
    /**
     * Start as empty arrays so a missing intent extra leaves the matching row hidden instead of
     * causing a null size check.
     */
    private JSONArray list_types = new JSONArray();
    private JSONArray list_members = new JSONArray();
    private String input_name = "";

    private OptionsPickerView pickerView_types, pickerView_members;

    /**
     * Holds only a weak reference to this activity, so a reply still queued after the screen
     * closes does not keep it in memory.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_create_team);
        ButterKnife.bind(this);

        input_room_id = LXUtils.getIntentString(getIntent(),"room_id");

        String types = LXUtils.getIntentString(getIntent(),"types");
        String members = LXUtils.getIntentString(getIntent(),"members");
        // Each extra is parsed only when non-empty; otherwise the field keeps its empty default.
        if (StringUtil.isNotNull(types))
            list_types = JsonUtils.parseJsonArray(types);
        if (StringUtil.isNotNull(members))
            list_members = JsonUtils.parseJsonArray(members);

        initView();

    }

    private void initView() {

        // An empty list hides the row and never builds its picker, so the matching check in
        // checkType/checkNum passes at once.
        if (list_types.size() == 0)
            ll_team_type.setVisibility(View.GONE);
        else{
            ll_team_type.setVisibility(View.VISIBLE);
            initTypes(list_types);
        }
        if (list_members.size() == 0)
            ll_team_num.setVisibility(View.GONE);
        else {
            ll_team_num.setVisibility(View.VISIBLE);
            initMembers(list_members);
        }

        // Sets the counter from whatever text the field starts with, before any watcher exists.
        // The filter then caps input at 30 as measured by EditTextFormatUtils.
        String name = ed_team_name.getText().toString();
        ed_team_name.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(name)+"/30");
        ed_team_name.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(30)});
        ed_team_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is only rewritten when the value changes, avoiding a redundant
                // setText on every edit.
                String text = tv_input_size.getText().toString().trim();
                String new_size = StringUtil.filterLen(s.toString())+"/30";
                if (!text.equals(new_size))
                    tv_input_size.setText(new_size);
            }
        });

        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //求出要除去的高度（即屏幕与底部控件的高度之差）
                int height_layout = LXApplication.getInstance().height;
                int trHeight = ViewUtils.dp2px(weak.get(), 333);
                int otheightHeight = height_layout - trHeight;
                // The form card is taken as 333dp tall and centred, so its bottom sits half the
                // leftover height plus 104dp above the screen bottom. With density 1, screen 1000
                // and keyboard 600: leftover is 667, layoutHeight is 333+104=437, and the spacer
                // grows to 163 so the card rises above the keyboard. A keyboard shorter than 437
                // sets it to 0.
                int layoutHeight = otheightHeight / 2 + ViewUtils.dp2px(weak.get(), 52 * 2);
                if (layoutHeight < height) {
                    int h = height - layoutHeight;
                    ParamsUtils.get().layoutParams(bottom, 1, h);
                }else{
                    ParamsUtils.get().layoutParams(bottom, 1, 0);
                }
                // The cursor and empty hint are shown only while typing. The cursor is moved to
                // the end of the trimmed text, clamped to the 30-character cap.
                ed_team_name.setCursorVisible(true);
                ed_team_name.setHint("");
                String name = ed_team_name.getText().toString().trim();
                if (StringUtil.isNotNull(name)) {
                    int len = name.length();
                    ed_team_name.setSelection(len>30?30:name.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Reverses keyBoardShow: the spacer collapses, the cursor is hidden and the hint
                // is restored.
                ParamsUtils.get().layoutParams(bottom, 1, 0);
                ed_team_name.setCursorVisible(false);
                ed_team_name.setHint("请输入车队名称");
            }
        });
    }

    /**
     * Taps on R.id.content match no case, so they leave the popup open; only click_to_dismiss
     * closes it.
     */
    @OnClick({R.id.click_to_dismiss, R.id.content, R.id.ll_team_type, R.id.ll_team_num, R.id.tv_sure})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_team_type:
                // Rapid repeat taps are dropped. The keyboard is hidden before showing a wheel so
                // the picker is not covered.
                if (ClickUtils.isFastClick()) return;
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_types);
                break;
            case R.id.ll_team_num:
                if (ClickUtils.isFastClick()) return;
                SoftKeyBoardListener.get().hintKbTwo(weak.get());
                WheelPickerUtil.get().onWheelShow(pickerView_members);
                break;
            case R.id.tv_sure:
                if (ClickUtils.isFastClick()) return;
                // Checks run type, then size, then name; the first failure shows a toast and stops
                // before any request is sent.
                input_name = ed_team_name.getText().toString().trim();
                if (checkType()) return;
                if (checkNum()) return;
                if (checkName()) return;
                sendRequest();
                break;
            case R.id.click_to_dismiss:
                finish();
                break;
        }
    }

    private boolean checkType() {
        // Fails only when types were offered and none was picked.
        if (list_types.size() > 0 && input_tag == 0){
            ToastUtils.toastShort("请选择车队类型");
            return true;
        }
        return false;
    }

    private boolean checkNum() {
        if (list_members.size() > 0 && input_num == 0){
            ToastUtils.toastShort("请选择车队人数");
            return true;
        }
        return false;
    }

    private boolean checkName() {
        // Empty input gets its own message. Otherwise the measured length must be at least 5, and
        // the 30 upper bound is already enforced by the input filter.
        if (StringUtil.isNull(input_name)) {
            ToastUtils.toastShort("请输入车队名称");
            return true;
        }
        int len = StringUtil.filterLen(input_name);
        if (len < 5) {
            ToastUtils.toastShort("房间名称需在 5-30 字之间");
            return true;
        }
        return false;
    }

    private void initTypes(final JSONArray list_types) {
        // The wheel shows each entry's "title". A selection copies that title into the row and
        // stores the entry's "id" as the tag sent to the server.
        pickerView_types = WheelPickerUtil.get().onPickerView(weak.get(), "车队类型", list_types, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(final int position) {
                final JSONObject obj = JsonUtils.getJsonObject(list_types,position);
                final String title = JsonUtils.getJsonString(obj,"title");
                input_tag = JsonUtils.getJsonInteger(obj,"id");
                tv_team_type.setText(title);
            }
        });
    }

    private void initMembers(final JSONArray list_members) {
        pickerView_members = WheelPickerUtil.get().onPickerView(weak.get(), "车队人数", list_members, "title", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(final int position) {
                final JSONObject obj = JsonUtils.getJsonObject(list_members,position);
                final String title = JsonUtils.getJsonString(obj,"title");
                // Team size stores the entry's "number" field, not its "id".
                input_num = JsonUtils.getJsonInteger(obj,"number");
                tv_team_num.setText(title);
            }
        });
    }

    public void sendRequest() {
        // Uses the fully qualified org.json type because fastjson's JSONObject is imported under
        // the same simple name. The request body is built with it, while replies are read as
        // fastjson objects.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", input_room_id);
            object.put("tag_id", input_tag);
            object.put("count", input_num);
            object.put("note", input_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler as a Message and processed in handler(Message).
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_CAR_ESTABLISH,object,handler,1,true,"");
    }

    /**
     * Static, so the only link to the activity is the WeakReference. Messages arriving after the
     * activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupCreateTeam> teamRef;

        public UIHndler(PopupCreateTeam team){
            this.teamRef = new WeakReference<>(team);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupCreateTeam team = teamRef.get();
            if(team != null){
                team.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:
                // A success message carries a fastjson object whose "status" decides the outcome.
                // On 0, the id inside "data" goes out in the event; otherwise the server's
                // "message" is shown.
                JSONObject obj = (JSONObject) msg.obj;
                int status = obj.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(obj,"data");
                    int id = JsonUtils.getJsonInteger(data, "id");
                    EventBus.getDefault().post(new IEvent("create_team",id));
                    finish();
                }else{
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener and clears pending messages so no callback touches views
        // after destruction.
        SoftKeyBoardListener.get().release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event finishes the screen; auto-repeat events are ignored
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void finish(){
        super.finish();
        // Plays no enter animation and the system fade-out on exit, applied every time finish is
        // called, including after a successful create.
        overridePendingTransition(0,android.R.anim.fade_out);
    }
}
