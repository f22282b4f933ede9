/*
 * Lets the user set up a prize draw for a moment: a prize title, a winner count, a draw time and
 * three on/off entry conditions, which are then returned to the caller as a result. Values passed
 * in the starting intent prefill the form; when no title was passed, all three switches start on.
 * On creation the page requests moment system settings, and the reply sets the winner-count range
 * and the latest draw day; only then are the count picker and the time picker built. Confirming
 * checks the fields, encodes the switches as strings and finishes with RESULT_OK.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class MomentsPrizeActivity extends BaseActivity {
    @BindView(R.id.ed_prize_title) EditText ed_prize_title;
    @BindView(R.id.tv_prize_num) TextView tv_prize_num;
    @BindView(R.id.tv_prize_time) TextView tv_prize_time;
    @BindView(R.id.iv_switch_comment) ImageView iv_switch_comment;
    @BindView(R.id.iv_switch_like) ImageView iv_switch_like;
    @BindView(R.id.iv_switch_concern) ImageView iv_switch_concern;
    @BindView(R.id.iv_clear) ImageView iv_clear;

    /**
     * Built in handler() after a successful settings reply and null until then.
     */
    private OptionsPickerView pickerView_num_7;
    /**
     * Created by initTimePicker once the settings arrive; click() skips showing it while it is
     * null.
     */
    private TimePickerDialog mDialogAll;

    private String input_prize_title = "";
    private String input_prize_num = "";
    /**
     * Comma-joined entry conditions, e.g. "comment,liked", "comment", "liked", or empty when both
     * switches are off.
     */
    private String input_prize_way = "";
    /**
     * "1" when the follow switch is on and "0" when it is off, as written in click().
     */
    private String input_prize_concern = "1";
    /**
     * Formatted as yyyy-MM-dd HH:mm by the time picker callback.
     */
    private String input_prize_time = "";

    /**
     * Holds one entry per selectable winner count, from 1 through max_account.
     */
    private JSONArray list_99 = new JSONArray();
    /**
     * Defaults that the settings reply overwrites: the largest winner count and the number of days
     * ahead a draw may be set.
     */
    private int max_account = 100;
    private int max_lottery_at = 7;

    private boolean is_check_comment = true;
    private boolean is_check_like = true;
    private boolean is_check_concern = true;

    private Handler handler = new UIHndler(this);

    /**
     * Forwards messages to the activity through a weak reference, so a queued reply does not keep
     * a finished activity reachable. Messages that arrive after the activity is gone are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsPrizeActivity> activityRef;

        public UIHndler(MomentsPrizeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsPrizeActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_prize);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired across onResume and onPause, so the tracked page time
        // covers only the time the page is visible.
        MobclickAgent.onPageStart("page_shezhichoujiangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shezhichoujiangye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        // Drops any pending reply so that handler() does not run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(){
        setActionBarTitle("设置抽奖");
        addTextButton("抽奖说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored before the rules page opens.
                if (ClickUtils.isFastClick()){return;}
                LXUtils.goH5(weak.get(),"抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
            }
        });

        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not pass; the try block only
        // guards these reads.
        try {
            input_prize_title = intent.getStringExtra("title");
            input_prize_num = intent.getStringExtra("num");
            input_prize_way = intent.getStringExtra("way");
            input_prize_concern = intent.getStringExtra("concern");
            input_prize_time = intent.getStringExtra("time");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Input passes through the project's length filter with a limit of 20.
        ed_prize_title.setFilters(new InputFilter[]{
                new EditTextFormatUtils.LengthFilter(20)
        });
        // The cursor stays hidden until the field is tapped.
        ed_prize_title.setCursorVisible(false);
        ed_prize_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_prize_title.setCursorVisible(true);
            }
        });
        ed_prize_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the trimmed text is non-empty, so a title of
                // only spaces hides it.
                String msg = editable.toString().trim();
                if (StringUtil.isNotNull(msg)){
                    iv_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        // A passed title is taken to mean the form was filled before, so the count, time and
        // switches are restored from the other extras.
        if (StringUtil.isNotNull(input_prize_title)) {
            ed_prize_title.setText(input_prize_title);
            ViewUtils.setEdSelect(ed_prize_title);

            tv_prize_num.setText(input_prize_num);
            tv_prize_time.setText(input_prize_time);

            // Restores the switches from the stored string. When both names are present, both
            // switches turn on. An exact single name turns on only that switch. Anything else,
            // such as an empty string, turns both off.
            if (input_prize_way.contains("comment")&&input_prize_way.contains("liked")) {
                iv_switch_comment.setImageResource(R.mipmap.ic_switch_on);
                iv_switch_like.setImageResource(R.mipmap.ic_switch_on);
                is_check_comment = true;
                is_check_like = true;
            }else{
                if ("comment".equals(input_prize_way)) {
                    iv_switch_comment.setImageResource(R.mipmap.ic_switch_on);
                    iv_switch_like.setImageResource(R.mipmap.ic_switch_off);
                    is_check_comment = true;
                    is_check_like = false;
                }else if ("liked".equals(input_prize_way)){
                    iv_switch_comment.setImageResource(R.mipmap.ic_switch_off);
                    iv_switch_like.setImageResource(R.mipmap.ic_switch_on);
                    is_check_comment = false;
                    is_check_like = true;
                }else{
                    iv_switch_comment.setImageResource(R.mipmap.ic_switch_off);
                    iv_switch_like.setImageResource(R.mipmap.ic_switch_off);
                    is_check_comment = false;
                    is_check_like = false;
                }
            }
            // The follow switch stays on only for exactly "1".
            if ("1".equals(input_prize_concern)){
                iv_switch_concern.setImageResource(R.mipmap.ic_switch_on);
                is_check_concern = true;
            }else{
                iv_switch_concern.setImageResource(R.mipmap.ic_switch_off);
                is_check_concern = false;
            }
        }else{
            // Fresh form with every switch on. The follow flag already defaults to true, so it is
            // not set again here.
            iv_switch_comment.setImageResource(R.mipmap.ic_switch_on);
            is_check_comment = true;
            iv_switch_concern.setImageResource(R.mipmap.ic_switch_on);
            input_prize_concern = "1";
            iv_switch_like.setImageResource(R.mipmap.ic_switch_on);
            is_check_like = true;
        }

        // The reply arrives in handler() through the UI handler and enables both pickers.
        LxRequest.getInstance().getMomentsSystemInfoRequest(weak.get(), handler, 1);
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.btn_sure:
                // Checks the title, then the winner count, then the draw time; the first empty
                // field shows a toast and keeps the page open.
                input_prize_title = ed_prize_title.getText().toString().trim();
                if (StringUtil.isNull(input_prize_title)){
                    ToastUtils.toastShort("请填写奖品名称");
                    return;
                }
                if (StringUtil.isNull(input_prize_num)){
                    ToastUtils.toastShort("请选择中奖人数");
                    return;
                }
                if (StringUtil.isNull(input_prize_time)){
                    ToastUtils.toastShort("请选择开奖时间");
                    return;
                }
                // Rebuilds the way string from the switches. With comment and like both on it
                // becomes "comment,liked,", and the trailing comma is cut to give "comment,liked".
                // With both off the string stays empty and the cut is skipped.
                input_prize_way = "";
                if (is_check_comment){
                    input_prize_way += "comment,";
                }
                if (is_check_like) {
                    input_prize_way += "liked,";
                }
                if (StringUtil.isNotNull(input_prize_way)) {
                    input_prize_way = input_prize_way.substring(0, input_prize_way.length() - 1);
                }
                if (is_check_concern){
                    input_prize_concern = "1";
                }else{
                    input_prize_concern = "0";
                }
                // Result keys carry a prize_ prefix, unlike the keys read from the starting
                // intent.
                Intent intent = new Intent();
                intent.putExtra("prize_title", input_prize_title);
                intent.putExtra("prize_num", input_prize_num);
                intent.putExtra("prize_way", input_prize_way);
                intent.putExtra("prize_concern", input_prize_concern);
                intent.putExtra("prize_time", input_prize_time);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_prize_num:
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                // Until a settings reply succeeds, this hands over a null picker.
                WheelPickerUtil.get().onWheelShow(pickerView_num_7);
                break;
            case R.id.iv_switch_comment:
                is_check_comment = !is_check_comment;
                if (is_check_comment){
                    iv_switch_comment.setImageResource(R.mipmap.ic_switch_on);
                }else{
                    iv_switch_comment.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.iv_switch_like:
                is_check_like = !is_check_like;
                if (is_check_like){
                    iv_switch_like.setImageResource(R.mipmap.ic_switch_on);
                }else{
                    iv_switch_like.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.iv_switch_concern:
                is_check_concern = !is_check_concern;
                if (is_check_concern){
                    iv_switch_concern.setImageResource(R.mipmap.ic_switch_on);
                }else{
                    iv_switch_concern.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.ll_prize_time:
                SoftKeyBoardListener.get().isSoftShowing(weak.get());
                // Before the settings reply has built the dialog, a tap on the time row does
                // nothing.
                if (mDialogAll!=null){
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }
                break;
        }
    }

    /**
     * Builds the draw-time dialog, limited to the window from two hours after now up to
     * max_lottery_at days after now. With 7 days the upper bound is now plus 7*24*60*60*1000 =
     * 604,800,000 ms. Both bounds are fixed at build time, so they count from when the reply
     * arrived, not from when the dialog opens.
     */
    private void initTimePicker(int max_lottery_at) {
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        input_prize_time = DateUtil.getDate("yyyy-MM-dd HH:mm",millseconds);
                        tv_prize_time.setText(input_prize_time);
                    }
                })
                .setTitleStringId("选择时间")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis()+2*60*60*1000L)
                .setMaxMillseconds(System.currentTimeMillis()+max_lottery_at*24*60*60*1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_divide))
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_text_3))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_text_1))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Handles the settings reply. Only WHAT_LOAD_SUCCESS is acted on. A status of 0 means success;
     * any other status shows the server's message as a toast.
     */
    private void handler(Message message){
        switch (message.what){
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object = (JSONObject) message.obj;
                if (object.getInteger("status")==0){
                    JSONObject data = object.getJSONObject("data");
                    // Stores the settings data before the lottery limits are read from it.
                    LxStorageUtils.saveSystemInfoMoments(weak.get(),data);

                    JSONObject lottery = data.getJSONObject("lottery");
                    max_account = lottery.getInteger("max_account");
                    max_lottery_at = lottery.getInteger("max_lottery_at");

                    // Rebuilt on every successful reply, so the time window follows the latest
                    // max_lottery_at.
                    initTimePicker(max_lottery_at);

                    // Cleared first so that a repeated reply does not append a second run of
                    // counts. With max_account 100 the list holds 100 entries, and index 0 shows
                    // "1".
                    list_99.clear();
                    for (int i = 1; i <= max_account; i++) {
                        JSONObject object_num = new JSONObject();
                        object_num.put("value_show", i+"");
                        object_num.put("code_get", i);
                        list_99.add(object_num);
                    }
                    pickerView_num_7 = WheelPickerUtil.get().onPickerView(weak.get(),
                            "选择人数",
                            list_99,
                            "value_show",
                            new WheelPickerUtil.OnWheelSelectListener() {
                                @Override
                                public void onWheelSelect(int options1) {
                                    // The wheel reports a position, so index 4 maps to the entry
                                    // "5", which becomes the stored count and the shown text.
                                    JSONObject object = list_99.getJSONObject(options1);
                                    String value = object.getString("value_show");
                                    input_prize_num = value;
                                    tv_prize_num.setText(value);
                                }
                            });
                }else{
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }
}
