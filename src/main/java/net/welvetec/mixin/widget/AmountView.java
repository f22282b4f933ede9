/*
 * Shows a minus button, the amount and a plus button. Clicks on the two buttons change the amount,
 * update the middle text and then call the listener.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.utils.ViewUtils;

/**
 * 数量选择："-" amount "+". The amount moves in steps of 7 (days of a week), never below 7, and
 * every change is reported to the OnAmountChangeListener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private static final int STEP = 7;
    /**
     * The starting amount is one step, which is also the lowest amount allowed.
     */
    private int amount = STEP;
    private TextView tv_sub, tv_amount, tv_add;
    private OnAmountChangeListener listener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tv_sub = addText(context, "-");
        tv_amount = addText(context, String.valueOf(amount));
        tv_add = addText(context, "+");
        tv_sub.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    private TextView addText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        // Each of the three texts is 32dp wide and as tall as the row.
        addView(tv, new LayoutParams(ViewUtils.dp2px(context, 32), LayoutParams.MATCH_PARENT));
        return tv;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only tv_sub and tv_add have this view as their click listener, so any other view here is
        // the plus button.
        if (v == tv_sub) {
            // At 7 a minus click does nothing and calls no listener; at 14 it drops to 7.
            if (amount <= STEP) {
                return;
            }
            amount -= STEP;
        } else {
            amount += STEP;
        }
        // The text is updated before the listener runs, so the listener sees the new value on
        // screen.
        tv_amount.setText(String.valueOf(amount));
        if (listener != null) {
            listener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
