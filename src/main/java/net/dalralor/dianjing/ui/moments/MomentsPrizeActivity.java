/*
 * Collects the settings for a lottery prize and hands them back to the calling screen as a result
 * intent. The settings are a title, a winner count, a draw time, the entry way (comment and/or
 * like) and whether following is required. initView fills the form from incoming extras, or from
 * defaults when no title was passed, and then requests system info. The reply arrives through a
 * Handler that holds the activity weakly. It stores the info and builds the count and time pickers
 * from the server's limits. The input_* fields are shared by the pickers, the radio listener and
 * click(), which validates them before calling setResult and finish.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

/**
 * 设置抽奖活动--创建抽奖任务
 */
public class MomentsPrizeActivity extends BaseActivity {
  @BindView(R.id.ed_prize_title)
  EditText ed_prize_title;
  @BindView(R.id.tv_prize_num)
  TextView tv_prize_num;
  @BindView(R.id.tv_prize_time)
  TextView tv_prize_time;
  @BindView(R.id.radio_group_way)
  RadioGroup radio_group_way;
  @BindView(R.id.radio_group_concern)
  RadioGroup radio_group_concern;
  @BindView(R.id.radio_btn_appraise)
  CheckBox radio_btn_appraise;
  @BindView(R.id.radio_btn_click)
  CheckBox radio_btn_click;
  @BindView(R.id.radio_btn_concern)
  RadioButton radio_btn_concern;
  @BindView(R.id.radio_btn_concern_not)
  RadioButton radio_btn_concern_not;

  private String input_prize_title = ""; // 奖品名称
  private String input_prize_num = "";
  private String input_prize_way = "";
  /**
   * Holds "1" when following is required and "0" when it is not; the concern radio listener keeps
   * it in sync.
   */
  private String input_prize_concern = "1"; // 1：需要关注
  private String input_prize_time = "";
  //抽奖时间
  private TimePickerDialog mDialogAll;//时间
  //抽奖人数
  private OptionsPickerView pickerView_num_7;
  /**
   * Rows for the winner-count picker; each row has a display string "value_show" and an integer
   * "code_get".
   */
  private JSONArray list_99 = new JSONArray();

  /**
   * Placeholder limits that the system-info reply overwrites: the largest winner count and how
   * many days ahead the draw may be set.
   */
  private int max_account = 100;
  private int max_lottery_at = 7;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_moments_prize);
    initView();
  }

  private void initView() {
    setActionBarTitle("设置抽奖");

    // 右侧按钮
    addActionTextButton("抽奖说明", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
          return;
        }
        LXUtils.goH5(MomentsPrizeActivity.this, "抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
      }
    });

    // Any extra that is absent comes back as null and replaces the empty-string defaults above.
    Intent intent = getIntent();
    try {
      input_prize_title = intent.getStringExtra("title"); // 奖品名称
      input_prize_num = intent.getStringExtra("num");
      input_prize_way = intent.getStringExtra("way");
      input_prize_concern = intent.getStringExtra("concern"); // 1：需要关注
      input_prize_time = intent.getStringExtra("time");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Caps the prize title with the project's length filter, set to 20.
    ed_prize_title.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(20)});
    // A non-empty title means a prize is being edited, so the other extras are used to restore the
    // form. For example, a way of "comment,liked" contains both words and checks both boxes.
    if (StringUtil.isNotNull(input_prize_title)) {
      ed_prize_title.setText(input_prize_title);
      ViewUtils.setEdSelect(ed_prize_title);
      tv_prize_num.setText(input_prize_num);
      tv_prize_time.setText(input_prize_time);
      if (input_prize_way.contains("comment") && input_prize_way.contains("liked")) {
        radio_btn_appraise.setChecked(true);
        radio_btn_click.setChecked(true);
      } else if ("comment".equals(input_prize_way)) {
        radio_btn_appraise.setChecked(true);
      } else if ("liked".equals(input_prize_way)) {
        radio_btn_click.setChecked(true);
      }

      if ("1".equals(input_prize_concern)) {
        radio_btn_concern.setChecked(true);
      } else {
        radio_btn_concern_not.setChecked(true);
      }
    } else {
      // For a new prize, the defaults are comment entry and following required, and the input
      // fields are set to match the checked views.
      radio_btn_appraise.setChecked(true);
      radio_btn_concern.setChecked(true);
      input_prize_way = "comment";
      input_prize_concern = "1";
    }

    // The listener is attached after the setChecked calls above, so those initial checks do not
    // fire it. The concern value has already been set from the extras or the defaults.
    initRadioButton();

    // The reply comes back through the handler below, which builds both pickers.
    LxRequest.getMomentsSystemInfoRequest(MomentsPrizeActivity.this, handler, 1);
  }

  public void click(View view) {
    switch (view.getId()) {
      case R.id.ll_prize_num:
        SoftKeyBoardListener.get().isSoftShowing(this);
        // pickerView_num_7 is created only once the system-info reply has been handled.
        WheelPickerUtil.get().onWheelShow(pickerView_num_7);
        break;
      case R.id.ll_prize_time:
        SoftKeyBoardListener.get().isSoftShowing(this);
        // The time dialog exists only after the system-info reply has called initTimePicker;
        // before that, the tap does nothing.
        if (mDialogAll != null) {
          mDialogAll.show(getSupportFragmentManager(), "all");
        }
        break;
      case R.id.btn_sure:
        // Checks run in order: title, then count, then time. The first missing value shows a toast
        // and leaves the screen open.
        input_prize_title = ed_prize_title.getText().toString().trim();

        if (StringUtil.isNull(input_prize_title)) {
          ToastUtils.toastShort("请填写奖品名称");
          return;
        }
        if (StringUtil.isNull(input_prize_num)) {
          ToastUtils.toastShort("请选择中奖人数");
          return;
        }
        if (StringUtil.isNull(input_prize_time)) {
          ToastUtils.toastShort("请选择开奖时间");
          return;
        }

        // Rebuilt from the checkboxes, not taken from the extras. If both are checked,
        // "comment,liked," is trimmed to "comment,liked". If neither is checked, it stays "".
        input_prize_way = "";
        if (radio_btn_appraise.isChecked()) {
          input_prize_way = input_prize_way + "comment,";
        }
        if (radio_btn_click.isChecked()) {
          input_prize_way = input_prize_way + "liked,";
        }
        if (StringUtil.isNotNull(input_prize_way)) {
          input_prize_way = input_prize_way.substring(0, input_prize_way.length() - 1);
        }

        // The result uses "prize_*" keys, unlike the plain keys read in initView, so callers must
        // map between the two sets of keys.
        Intent intent = new Intent();
        intent.putExtra("prize_title", input_prize_title);
        intent.putExtra("prize_num", input_prize_num);
        intent.putExtra("prize_way", input_prize_way);
        intent.putExtra("prize_concern", input_prize_concern);
        intent.putExtra("prize_time", input_prize_time);

        setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }

  /**
   * The selectable range runs from two hours ahead (7200000 ms) to days ahead of now. With days =
   * 7, the maximum is now + 604800000 ms. The current time passed in falls before the minimum.
   */
  private void initTimePicker(int days) {
    mDialogAll = new TimePickerDialog.Builder()
        .setCallBack(new OnDateSetListener() {
          @Override
          public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The draw time is stored and shown as "yyyy-MM-dd HH:mm", for example "2-digit month
            // and day with hour and minute".
            input_prize_time = DateUtil.getDate("yyyy-MM-dd HH:mm", millseconds);
            tv_prize_time.setText(input_prize_time);
          }
        })
        .setTitleStringId("选择时间")
        .setMonthText("月")
        .setDayText("日")
        .setHourText("时")
        .setMinuteText("分")
        .setCyclic(false)
        // 最早两小时后开奖
        .setMinMillseconds(System.currentTimeMillis() + 7200000L)
        .setMaxMillseconds(System.currentTimeMillis() + days * 24 * 60 * 60 * 1000L)
        .setCurrentMillseconds(System.currentTimeMillis())
        .setThemeColor(Color.parseColor("#E8E8E8"))
        .setType(Type.MONTH_DAY_HOUR_MIN)
        .setWheelItemTextNormalColor(Color.parseColor("#AFB1BB"))
        .setWheelItemTextSelectorColor(Color.parseColor("#2D2F3B"))
        .setWheelItemTextSize(14)
        .build();
  }

  private void initRadioButton() {
    radio_group_concern.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Looks up the checked button by id and decides by its label, so "需要关注" gives "1" and any
        // other label gives "0".
        RadioButton childAt = (RadioButton) MomentsPrizeActivity.this.findViewById(checkedId);
        String text = childAt.getText().toString();
        if (text.equals("需要关注")) {
          input_prize_concern = "1";
        } else {
          input_prize_concern = "0";
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The page start and end calls are paired across onResume and onPause under the same page
    // name.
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
    // Drops pending messages so a late network reply is not handled after the screen is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  private Handler handler = new UIHndler(this);
  /**
   * Holds the activity through a WeakReference, so a queued message does not keep a finished
   * activity alive. When the reference is cleared, the message is ignored.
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

  /**
   * Only messages with what 2114 are handled. A status of 0 is treated as success; any other
   * status shows the server's message as a toast.
   */
  private void handler(Message msg) {
    switch (msg.what) {
      case 2114:
        JSONObject jsonObjectResp = (JSONObject) msg.obj;
        if (jsonObjectResp.getInteger("status") == 0) {
          JSONObject data = jsonObjectResp.getJSONObject("data") ;

          LxStorageUtils.saveSystemInfoMoments(this, data);

          JSONObject lottery = data.getJSONObject("lottery") ;
          // The server limits replace the defaults, and the pickers below are built from them.
          max_account = lottery.getInteger("max_account");
          max_lottery_at = lottery.getInteger("max_lottery_at");

          initTimePicker(max_lottery_at);

          // Cleared first so that handling another reply does not append a second run of rows.
          list_99.clear();
          // The counts run from 1 to max_account. For max_account = 3 the rows are "1", "2" and
          // "3", with code_get values 1, 2 and 3.
          for(int i=1; i<=max_account; i++) {
            JSONObject jsonObject = new JSONObject() ;
            jsonObject.put("value_show", "" + i);
            jsonObject.put("code_get", i);
            list_99.add(jsonObject);
          }

          pickerView_num_7 = WheelPickerUtil.get().onPickerView(MomentsPrizeActivity.this,
              "选择人数", list_99, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
                @Override
                public void onWheelSelect(int position) {
                  // The wheel position indexes list_99, so position 0 gives "1"; the count is kept
                  // as a string.
                  String name = list_99.getJSONObject(position).getString("value_show");
                  input_prize_num = name;
                  tv_prize_num.setText(name);
                }
              });
        } else {
          ToastUtils.toastShort(jsonObjectResp.getString("message"));
        }

        break;
    }
  }
}
