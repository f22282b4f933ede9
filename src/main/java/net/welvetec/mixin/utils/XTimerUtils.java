/*
 * Counts down and writes the remaining whole seconds plus a fixed label into a TextView. It holds
 * the view only through a weak reference, so the timer does not keep the view alive.
 */
package net.welvetec.mixin.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class XTimerUtils extends CountDownTimer {

    private WeakReference<TextView> mTextView;

    public XTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = new WeakReference<>(textView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long l) {
        if (mTextView.get() == null) {
            cancle();
            return;
        }
        mTextView.get().setClickable(false);
        // The numbers are added before the text is joined: 4500 ms left gives 4+1, shown as "5"
        // followed by the label.
        mTextView.get().setText(l / 1000 + 1 + "跳过");
    }

    public void cancle() {
        cancel();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish() {
    }


}
