package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawn vertically centred on the text line, at the bitmap's pixel size.
 */
public class VerticalImageSpan extends DrawableSpan {

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(new BitmapDrawable(context.getResources(), bitmap));
    }
}
