/*
 * A GridView that measures itself tall enough for all of its rows and consumes move events, so the
 * grid itself never scrolls.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class LXGridView extends GridView {
    public LXGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LXGridView(Context context) {
        super(context);
    }

    public LXGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, it lets the grid take the full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Moves are consumed before the grid sees them, while down and up events still reach
        // super, so item taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
