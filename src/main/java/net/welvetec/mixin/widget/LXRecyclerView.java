/*
 * A RecyclerView that replaces the height constraint from its parent with an effectively unlimited
 * AT_MOST spec, so it measures to its content height.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LXRecyclerView extends RecyclerView {
    public LXRecyclerView(Context context) {
        super(context);
    }

    public LXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits a MeasureSpec reserves for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
