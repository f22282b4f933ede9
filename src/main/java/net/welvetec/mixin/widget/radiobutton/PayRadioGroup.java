/*
 * Turns the rows of this vertical LinearLayout into one choice. The group sets a click listener on
 * each child, and a tap passes the child's id to check, which updates every PayRadioPurified row
 * before telling the listener.
 */
package net.welvetec.mixin.widget.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 支付方式单选组: a vertical list of PayRadioPurified rows. Tapping a row checks it and reports its
 * id to OnCheckedChangeListener; the listener then updates every row.
 */
public class PayRadioGroup extends LinearLayout {
    private OnCheckedChangeListener listener;

    public PayRadioGroup(Context context) {
        this(context, null);
    }

    public PayRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Every addView overload, inflation from XML included, ends here, so each child gets this
        // listener in place of any it had.
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check(v.getId());
            }
        });
    }

    /**
     * Matching is by view id alone, so rows need distinct ids; rows that share an id would be
     * checked together.
     */
    private void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PayRadioPurified) {
                ((PayRadioPurified) getChildAt(i)).setChangeImg(id);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PayRadioGroup radioGroup, int checkedId);
    }
}
