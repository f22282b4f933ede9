package net.welvetec.mixin.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签筛选的流式布局, filled from a FilterAdapterLabel; it works like TagFlowLayout.
 */
public class FilterItemFlowLayout extends TagFlowLayout {

    public FilterItemFlowLayout(Context context) {
        super(context);
    }

    public FilterItemFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
