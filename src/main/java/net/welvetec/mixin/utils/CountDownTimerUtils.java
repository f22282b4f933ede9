/*
 * Drives a resend-code countdown on a TextView. A 60 second timer ticks every second, keeps the
 * view unclickable and shows the seconds left, then makes it clickable again with retry text when
 * it ends. The optional color resource ids are applied on each tick and at finish. Starting and
 * stopping use the inherited CountDownTimer start and cancel.
 */
package net.welvetec.mixin.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Android倒计时的工具类
 *
 */

public class CountDownTimerUtils extends CountDownTimer {


    //需要进行操作的view
    private TextView mTextView;
    //倒计时中和可重发时的文字颜色（颜色资源id，0 为不改）
    private int countColor, finishColor;


    /**
     * 固定了时间的计时器，带两种文字颜色
     *
     * @param textView    要操作的view 比如TextView和button等
     * @param countColor  倒计时中的颜色
     * @param finishColor 可重发时的颜色
     */
    public CountDownTimerUtils(TextView textView, int countColor, int finishColor) {
        this(textView);
        this.countColor = countColor;
        this.finishColor = finishColor;
    }

    /**
     * 固定了时间的计时器
     *
     * @param textView
     */
    public CountDownTimerUtils(TextView textView) {
        // 60000 ms in total with a 1000 ms tick. The one-argument constructor leaves both color
        // ids at 0, so neither tick nor finish changes the text color.
        super(60000, 1000);
        this.mTextView = textView;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不能点击
        if (countColor != 0) mTextView.setTextColor(mTextView.getResources().getColor(countColor));
        // Whole seconds left, truncated: 59800 ms shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "S 后重发" );//设置倒计时时间

        SpannableString spannableString = new SpannableString(mTextView.getText().toString().trim());//获取按钮上的文字
        ForegroundColorSpan used_foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#AFB1BB"));
        // Grays characters 0 to 2 of the label, for example the "59" of "59S 后重发". The label and
        // its span are rebuilt on every tick.
        spannableString.setSpan(used_foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置倒计时时间内的按钮上的文字颜色
        mTextView.setText(spannableString);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish() {
        mTextView.setText("重新获取");//重新获取
        mTextView.setClickable(true);//可以点击;
        if (finishColor != 0) mTextView.setTextColor(mTextView.getResources().getColor(finishColor));
    }


    /**
     * 初始化
     */
    public void initCountDown() {
        // Resets the label and makes the view clickable again. It does not stop a running timer,
        // whose next tick overwrites both.
        mTextView.setText("获取");
        mTextView.setClickable(true);
    }

    public void setClickAble(boolean clickAble){
        mTextView.setClickable(clickAble);
    }

    //停止倒计时
    public void cancle(){
        cancel();
    }

}
