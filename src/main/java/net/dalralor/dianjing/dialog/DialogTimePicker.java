/*
 * Pop-up for choosing a date range and passing the two date strings to OnConfirmListener. The
 * range comes either from the today, last week and last month shortcuts or from picking start and
 * end days one at a time. onCreatePopupView inflates the layout, caches the views, fills both date
 * labels with today's date and sends every click to onClick; the constructor then offsets ll_body
 * through initView. The two date TextViews hold the working state: shortcuts and the day picker
 * write into them, clear puts placeholder text in them, and confirm reads them back. setBtn keeps
 * the shortcut highlight in step with whatever last set the range.
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.MyDatePickerDialog;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import razerdp.basepopup.BasePopupWindow;

public class DialogTimePicker extends BasePopupWindow  implements View.OnClickListener{
    private Context context;
    private LinearLayout ll_body;
    private TextView btn_clear;
    private TextView btn_ok;
    private TextView tv_today;
    private TextView tv_week;
    private TextView tv_month;
    private View view_today;
    private View view_week;
    private View view_month;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private LinearLayout ll_start_date;
    private LinearLayout ll_end_date;

    /**
     * Range bounds in yyyy-MM-dd form; an empty string means that bound is unset.
     */
    private String mStartDate = "";
    private String mEndDate = "";


    private OnConfirmListener mOnConfirmListener;
    private OnCancelListener mOnCancelListener;
    private View popupView;

    private MyDatePickerDialog myDatePickerDialog;

    public DialogTimePicker(Context context) {
        super(context);
        this.context = context;

        // initView uses ll_body, which only onCreatePopupView assigns, so that method must already
        // have run by this point.
        initView();

        initTimePicker();
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_time_picker, null);

        ll_body = popupView.findViewById(R.id.ll_body);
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

        // Both ends start at today, so confirming at once yields a one-day range.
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

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    protected Animation b() {
        return null;
    }

    private void initView() {
        // Top offset of the body: 46 dp, plus the status bar height on screens without a notch; on
        // a notched screen only the 46 dp is used.
        int margin = ViewUtils.dp2px(context, 46);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

        // The cast requires the pop-up to be built with an Activity context; any other Context
        // throws ClassCastException here.
        boolean hasNotch = StatusBarUtil.hasNotchInScreen((Activity) context, statusBarHeight);

        if (!hasNotch) {
            margin += statusBarHeight;
        }

        ParamsUtils.get().setRelativeParams(ll_body, margin);
    }



    private TimePickerView pvTime;

    /**
     * Opens a day picker set to today and writes the chosen day into tv_value; this is how the
     * start and end labels get values picked by hand.
     */
    public void showDatePicker2(TextView tv_value) {

        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        myDatePickerDialog = new MyDatePickerDialog(context, new MyDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month arrives zero-based, like the Calendar.MONTH used to set the picker's
                // starting day, so 2 becomes 3 (March) before formatting.
                String date = DateUtil.getYear_Month_Day(year, monthOfYear + 1, dayOfMonth);

             tv_value.setText(date);

            }
        }, mYear, mMonth, mDay);

        myDatePickerDialog.myShow();
        // Stretches the picker dialog to full width while keeping its height to its content.
        ParamsUtils.get().layoutParamsWindow(myDatePickerDialog.getWindow(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the selectable range runs from a day in January (0)
        // to a day in December (11).
        startDate.set(2018, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 28);
        //时间选择器
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // A selection here is only shown as a toast; nothing stores it.
                ToastUtils.toastShort(DateUtil.getDate("yyyy-MM-dd", date));


            }
        })
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:

                // Confirm rebuilds both bounds from the labels, so whatever last wrote a label
                // (shortcut, picker or clear) decides what is sent.
                mStartDate = tv_start_date.getText().toString().trim();
                mEndDate = tv_end_date.getText().toString().trim();
                // The placeholder labels written by clear are turned back into empty strings, so a
                // cleared range sends "" and "" rather than the label text.
                if ("开始日期".equals(mStartDate)) {
                    mStartDate = "";
                }

                if ("结束日期".equals(mEndDate)) {
                    mEndDate = "";
                }

                // The listener is optional; the pop-up is dismissed whether or not one is set.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(mStartDate, mEndDate);
                }
                dismiss();
                break;

            case R.id.tv_today:
                setBtn(tv_today);
                // Both labels receive today's date; confirm later reads both from the labels.
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
                tv_start_date.setText(mEndDate);
                tv_end_date.setText(mEndDate);



                break;


            case R.id.tv_week:
                setBtn(tv_week);
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
                // The start date comes from DateUtil.getBeforeDays(7) and the end date is today.
                mStartDate = DateUtil.getBeforeDays(7);
                tv_start_date.setText(mStartDate);
                tv_end_date.setText(mEndDate);
                break;

            case R.id.tv_month:
                setBtn(tv_month);
                mEndDate = DateUtil.getDate("yyyy-MM-dd");
               // The start date is one month back as returned by DateUtil.getBeforeMonth, and the
               // end date is today.
               mStartDate = DateUtil.getBeforeMonth("yyyy-MM-dd", 1);
                tv_start_date.setText(mStartDate);
                tv_end_date.setText(mEndDate);
                break;

            case R.id.ll_start_date:
                // A manual choice clears the shortcut highlight; setBtn runs as soon as the picker
                // opens, not after a day is chosen.
                showDatePicker2(tv_start_date);
                setBtn(null);
                break;

            case R.id.ll_end_date:
                showDatePicker2(tv_end_date);
                setBtn(null);
                break;

            case R.id.btn_clear:
                // Resets both labels to placeholder text, which confirm turns into empty bounds.
                setBtn(null);
                tv_end_date.setText("结束日期");
                tv_start_date.setText("开始日期");
                break;
        }
    }

    /**
     * Resets all three shortcut labels to color3, then colors tv with color_red and shows only its
     * underline view; any other tv, including null, leaves all three underlines hidden.
     */
    private void setBtn(TextView tv) {
        tv_today.setTextColor(context.getResources().getColor(R.color.color3));
        tv_week.setTextColor(context.getResources().getColor(R.color.color3));
        tv_month.setTextColor(context.getResources().getColor(R.color.color3));

        if (tv == tv_today) {
            tv.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.VISIBLE);

            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.GONE);

        } else if (tv == tv_week) {
            tv.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.GONE);

            view_week.setVisibility(View.VISIBLE);
            view_month.setVisibility(View.GONE);

        } else if (tv == tv_month) {
            tv.setTextColor(context.getResources().getColor(R.color.color_red));
            view_today.setVisibility(View.GONE);

            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.VISIBLE);

        } else {
            view_today.setVisibility(View.GONE);

            view_week.setVisibility(View.GONE);
            view_month.setVisibility(View.GONE);

        }
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }


    /**
     * Receives the start and end date strings, each either yyyy-MM-dd or empty, whatever the
     * parameter names say.
     */
    public interface OnConfirmListener {
        void onConfirm(String company_id, String groups);
    }

    public interface OnCancelListener {
        void cancel(String company_id, String types, String groups);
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
}
