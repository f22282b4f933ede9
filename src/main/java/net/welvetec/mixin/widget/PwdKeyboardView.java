/*
 * Builds a four-row grid of three TextView keys in code and sends each tap on by the key's label.
 * The constructor makes the rows, and onClick maps the label back to one of the three listener
 * calls. Without a listener set, taps do nothing.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.utils.ViewUtils;

/**
 * 数字键盘: rows 1-3, 4-6, 7-9 and 确定 / 0 / 删除. Digits go to OnKeyListener.onInput, the
 * other two keys to onSure and onDelete.
 */
public class PwdKeyboardView extends LinearLayout implements View.OnClickListener {
    private static final String SURE = "确定", DELETE = "删除";
    /**
     * onClick compares labels against SURE and DELETE, so those two constants fix both what is
     * shown and how a tap is sent on; every other entry goes to onInput exactly as written here.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", SURE, "0", DELETE};
    private OnKeyListener listener;

    public PwdKeyboardView(Context context) {
        this(context, null);
    }

    public PwdKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        int gap = ViewUtils.dp2px(context, 1);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so row is already set when the first key
            // is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 50)));
            }
            TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setTextSize(20);
            key.setTextColor(Color.BLACK);
            key.setGravity(Gravity.CENTER);
            key.setBackgroundColor(Color.WHITE);
            key.setOnClickListener(this);
            // Zero width with weight 1 gives each key a third of the row. The 1dp margin on every
            // side leaves 2dp between keys, where the grey background shows through as divider
            // lines.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(gap, gap, gap, gap);
            row.addView(key, params);
        }
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The key is told apart by its displayed text, not by a stored index.
        String key = ((TextView) v).getText().toString();
        if (SURE.equals(key)) {
            listener.onSure();
        } else if (DELETE.equals(key)) {
            listener.onDelete();
        } else {
            listener.onInput(key);
        }
    }

    public interface OnKeyListener {
        void onInput(String text);

        void onDelete();

        void onSure();
    }
}
