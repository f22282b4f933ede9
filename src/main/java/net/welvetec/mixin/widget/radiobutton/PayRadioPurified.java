/*
 * Builds one pay-method row in code from the payLogo and payTitle attributes: an icon, a title
 * that takes the spare width, and a radio button. The row does not handle taps itself. Its parent
 * group sets the click listener and calls setChangeImg with the tapped row's id.
 */
package net.welvetec.mixin.widget.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 支付方式的一行: logo (payLogo), name (payTitle) and a radio mark at the right. setChangeImg
 * marks the row when the checked id is its own.
 */
public class PayRadioPurified extends LinearLayout {
    private final ImageView iv_logo;
    private final AppCompatRadioButton rb_check;

    public PayRadioPurified(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both attributes are read before the views are built, and the array is recycled once they
        // have been taken.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayRadioPurified);
        int size = ViewUtils.dp2px(context, 24);
        iv_logo = new ImageView(context);
        iv_logo.setImageDrawable(a.getDrawable(R.styleable.PayRadioPurified_payLogo));
        addView(iv_logo, new LayoutParams(size, size));
        TextView tv_title = new TextView(context);
        tv_title.setText(a.getString(R.styleable.PayRadioPurified_payTitle));
        tv_title.setPadding(ViewUtils.dp2px(context, 10), 0, 0, 0);
        // Zero width with weight 1 takes the remaining space and pushes the radio button to the
        // right edge.
        addView(tv_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        a.recycle();
        rb_check = new AppCompatRadioButton(context);
        // Not clickable or focusable, so taps fall through to the row and the check state changes
        // only through setChangeImg.
        rb_check.setClickable(false);
        rb_check.setFocusable(false);
        addView(rb_check, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDrawableLogo(Drawable drawable) {
        iv_logo.setImageDrawable(drawable);
    }

    public void setChangeImg(int checkedId) {
        // Example: a row with id R.id.x is checked for checkedId R.id.x and unchecked for any
        // other id.
        rb_check.setChecked(getId() == checkedId);
    }
}
