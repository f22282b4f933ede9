package net.welvetec.mixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the size its parent gives it, so a background video covers the whole
 * screen instead of keeping the video's aspect ratio.
 */
public class CustomVideosView extends VideoView {

    public CustomVideosView(Context context) {
        super(context);
    }

    public CustomVideosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
