package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 图片Span：a drawable resource drawn centred on the text line.
 */
public class XImageSpan extends DrawableSpan {

    public XImageSpan(Context context, int resourceId) {
        super(ContextCompat.getDrawable(context, resourceId));
    }
}
