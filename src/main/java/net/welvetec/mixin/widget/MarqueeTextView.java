/*
 * A single-line text view that scrolls its text as a marquee. setAttr applies the settings in
 * every constructor, and setMarqueeNum changes the repeat limit later.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    private int marqueeNum = -1;

    public MarqueeTextView(Context context) {
        super(context);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttr();
    }

    /**
     * 设置跑马灯循环次数  默认无限制
     *
     * @param marqueeNum 跑马灯循环次数，-1 为无限循环
     */
    public void setMarqueeNum(int marqueeNum) {
        this.marqueeNum = marqueeNum;
        // The field only mirrors the value; the TextView's own repeat limit is what controls the
        // scrolling.
        setMarqueeRepeatLimit(marqueeNum);
    }

    private void setAttr() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while it is focused, so always reporting focus keeps the
        // text scrolling without real focus.
        return true;
    }
}
