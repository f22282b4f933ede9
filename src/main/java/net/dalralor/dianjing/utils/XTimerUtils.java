/*
 * Countdown that writes the remaining seconds into a TextView as "跳过(n)" on each tick; it runs
 * only after start() is called on it.
 */
package net.dalralor.dianjing.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

public class XTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public XTimerUtils(TextView textView,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        //参数依次为总时长,和计时的时间间隔
        this.mTextView = textView;

    }

    /**
     * Nothing happens on finish, so the text keeps the last tick's value and the view stays
     * unclickable.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish() {
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        // n is the whole seconds left plus one, e.g. 4500 ms gives 4 + 1 = 5. The view is made
        // unclickable again on every tick.
        mTextView.setClickable(false);
        mTextView.setText("跳过("+(millisUntilFinished / 1000 + 1)+")");

    }
}
