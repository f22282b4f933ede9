package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText whose click listener also runs on the touch that first focuses it (a plain EditText
 * only takes the focus on that touch).
 */
public class LXTouchEditText extends AppCompatEditText {

    public LXTouchEditText(Context context) {
        super(context);
    }

    public LXTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean focused = isFocused();
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !focused && isFocused()) {
            performClick();
        }
        return result;
    }
}
