/*
 * A ListView that ignores the height it is offered and measures to the full height of all its
 * items, leaving any scrolling to an enclosing view.
 */
package net.welvetec.mixin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class LXListView extends ListView {

    public LXListView(Context context) {
        super(context);
    }

    public LXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LXListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest value that fits in a MeasureSpec's size bits, so
        // AT_MOST with it caps nothing. Only the width spec from the parent is kept.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
