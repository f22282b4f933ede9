/*
 * Shows a popup for picking a date range, with quick presets for today, the last seven days and
 * the last month, plus start and end fields that open a date dialog. The popup's views are wired
 * in onCreatePopupView, and every tap goes through onClick, which writes yyyy-MM-dd text into the
 * two date labels. On confirm, the dates are read back from those labels rather than from fields,
 * placeholders become empty strings, and the pair goes to the confirm listener before the popup
 * dismisses. setBtn keeps the preset highlights in step with the chosen preset.
 */
package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.MyDatePickerDialog;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类描述：时间筛选对话框
 */
public class DialogTimePicker extends BasePopupWindow implements View.OnClickListener {

    public interface OnConfirmListener{
        void onConfirm(String start,String end);
    }

    public interface OnCancelListener{
        void cancel(String itemName,String itemLevel,String itemId);
    }

    /**
     * Receives the start and end strings when OK is tapped; may stay null, in which case
     * confirming only dismisses.
     */
    private OnConfirmListener mOnConfirmListener;
    private OnCancelListener mOnCancelListener;
    private Context context;
    private TimePickerView pvTime;
    private LinearLayout ll_body;
    private View view_mantle;
    private TextView btn_clear,btn_ok;
    private TextView tv_today,tv_week,tv_month,tv_start_date,tv_end_date;
    private View view_today,view_week,view_month,popupView;
    private LinearLayout ll_start_date,ll_end_date;
    /**
     * Both start empty and are set to today's date in onCreatePopupView; btn_ok overwrites them
     * from the label text, so the labels, not these fields, decide what gets confirmed.
     */
    private String mStartDate = "",mEndDate = "";
    /**
     * Replaced with a new dialog each time a date field is tapped.
     */
    private MyDatePickerDialog myDatePickerDialog;

    public DialogTimePicker(Context context) {
        super(context);
        this.context = context;

        // initView uses ll_body, which is only assigned in onCreatePopupView, so that must already
        // have run by this point.
        initView();
        initTimePicker();
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.view_mantle);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_time_picker, null);
        ll_body = popupView.findViewById(R.id.ll_body);
        view_mantle = popupView.findViewById(R.id.view_mantle);
        btn_clear = popupView.findViewById(R.id.btn_clear);
        btn_ok = popupView.findViewById(R.id.btn_ok);
        tv_today = popupView.findViewById(R.id.tv_today);
        tv_week = popupView.findViewById(R.id.tv_week);
        tv_month = popupView.findViewById(R.id.tv_month);
        view_today = popupView.findViewById(R.id.view_today);
        view_week = popupView.findViewById(R.id.view_week);
        view_month = popupView.findViewById(R.id.view_month);
        tv_start_date = popupView.findViewById(R.id.tv_start_date);
        tv_end_date = popupView.findViewById(R.id.tv_end_date);
        ll_start_date = popupView.findViewById(R.id.ll_start_date);
        ll_end_date = popupView.findViewById(R.id.ll_end_date);

        // Both dates default to today, so confirming without any change yields today for both
        // ends.
        mStartDate = mEndDate = DateUtil.getDate("yyyy-MM-dd");
        tv_start_date.setText(mStartDate);
        tv_end_date.setText(mEndDate);

        tv_today.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        ll_start_date.setOnClickListener(this);
        ll_end_date.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        btn_clear.setOnClickListener(this);

        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * 初始化
     */
    private void initView() {
        // The body is offset by a 44dp toolbar plus, on screens without a notch, the status bar
        // height; on a notched screen only the toolbar height is used.
        int toolbarHeight = ViewUtils.dp2px(context, 44.0F);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        int totalHeight = toolbarHeight;
        // The cast requires the constructor's Context to be an Activity; any other Context throws
        // ClassCastException here.
        if (!StatusBarUtil.hasNotchInScreen((Activity) context, statusBarHeight)) {
            totalHeight += statusBarHeight;
        }
        ParamsUtils.get().setRelativeParams(ll_body, totalHeight);
    }

    /**
     * 开始日期以及结束日期的弹窗选择
     * @param mTextView
     */
    public void showDatePicker2(final TextView mTextView){
        // The dialog opens on today's date whatever the target label currently shows.
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int monthOfYear = mCalendar.get(Calendar.MONTH);
        int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);

        myDatePickerDialog = new MyDatePickerDialog(context, new MyDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is shifted by one before formatting, matching the zero-based
                // Calendar.MONTH passed in as the initial value; for example March arrives as 2
                // and is formatted as 3.
                String date = DateUtil.getYear_Month_Day(year,month + 1,dayOfMonth);
                // Writing the label is enough, because btn_ok reads the confirmed dates back from
                // these labels.
                mTextView.setText(date);
            }
        },year,monthOfYear,dayOfMonth);
        myDatePickerDialog.myShow();

        // Resized after myShow so the dialog spans the full width and wraps its content height.
        ParamsUtils.get().layoutParamsWindow(myDatePickerDialog.getWindow(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化时间控件
     */
    private void initTimePicker() {
        //时间选择器
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so this range runs from 23 January 2018 to 28 December
        // 2099.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Selecting a date here only shows it in a short toast in yyyy-MM-dd form; no
                // label or field is updated.
                ToastUtils.toastShort(DateUtil.getDate("yyyy-MM-dd", date));
            }
        })
                        .setLabel("", "", "", "", "", "")
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(20)
                        .setDate(calendar)
                        .setRangDate(startDate, endDate)
                        .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_today:
                // Today leaves mStartDate untouched but sets both labels to today's date, and the
                // labels are what btn_ok confirms.
                setBtn(tv_today);
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
                tv_start_date.setText(mEndDate);
                tv_end_date.setText(mEndDate);
                break;
            case R.id.tv_week:
                setBtn(tv_week);
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
                // Start is seven days before today as returned by DateUtil.getBeforeDays; end is
                // today.
                mStartDate = DateUtil.getBeforeDays(7);
                tv_start_date.setText(mStartDate);
                tv_end_date.setText(mEndDate);
                break;
            case R.id.tv_month:
                setBtn(tv_month);
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
                // Start is one month back in yyyy-MM-dd form; end is today.
                mStartDate = DateUtil.getBeforeMonth("yyyy-MM-dd",1);
                tv_start_date.setText(mStartDate);
                tv_end_date.setText(mEndDate);
                break;
            case R.id.ll_start_date:
                showDatePicker2(tv_start_date);
                // A manually chosen date no longer matches any preset, so all preset highlights
                // are cleared.
                setBtn(null);
                break;
            case R.id.ll_end_date:
                showDatePicker2(tv_end_date);
                setBtn(null);
                break;
            case R.id.btn_ok:
                mStartDate = tv_start_date.getText().toString().trim();
                mEndDate = tv_end_date.getText().toString().trim();
                // Label text equal to the start placeholder (start date) means no start was
                // chosen, so an empty string is sent instead; the end label is handled the same
                // way.
                if ("开始日期".equals(mStartDate)) {
                    mStartDate = "";
                }
                if ("结束日期".equals(mEndDate)) {
                    mEndDate = "";
                }
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(mStartDate,mEndDate);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
            case R.id.btn_clear:
                // Clearing resets both labels to their placeholders, which btn_ok later maps to
                // empty strings.
                setBtn(null);
                tv_end_date.setText("结束日期");
                tv_start_date.setText("开始日期");
                break;
        }
    }

    /**
     * Resets all three preset labels to the plain text colour first, then colours the given one
     * red and shows only its indicator view; null or any other view leaves every indicator hidden.
     */
    private void setBtn(TextView btnName){
        tv_today.setTextColor(context.getResources().getColor(R.color.color_text_3));
        tv_week.setTextColor(context.getResources().getColor(R.color.color_text_3));
        tv_month.setTextColor(context.getResources().getColor(R.color.color_text_3));
        if (btnName == tv_today) {
            btnName.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.VISIBLE);
            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.GONE);
        }else if (btnName == tv_week) {
            btnName.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.GONE);
            view_week.setVisibility(View.VISIBLE);
            view_month.setVisibility(View.GONE);
        }else if (btnName == tv_month) {
            btnName.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.GONE);
            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.VISIBLE);
        }else{
            view_today.setVisibility(View.GONE);
            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.GONE);
        }
    }

    public OnConfirmListener getmOnConfirmListener() {
        return mOnConfirmListener;
    }

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    public OnCancelListener getmOnCancelListener() {
        return mOnCancelListener;
    }

    public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    protected Animation initExitAnimation() {
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public void open() {

    }
}
