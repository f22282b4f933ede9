/*
 * Centres an image span on the text line. getSize makes the line tall enough for the drawable, and
 * draw uses the same centre, so the two agree.
 */
package net.welvetec.mixin.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that centres its drawable on the text line. A drawable without bounds is given its
 * intrinsic size.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(bounded(drawable));
    }

    static Drawable bounded(Drawable drawable) {
        // This changes the drawable it is given, so it keeps the intrinsic bounds afterwards.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            // Grow the line so the drawable fits, centred on the text.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative, so this is the text's middle relative to the baseline. With
            // ascent -40, descent 10 and a drawable 60 tall, center is -15 and half is 30. That
            // makes ascent -45 and descent 15, which grows the line only as far as the drawable
            // needs.
            int center = (pfm.descent + pfm.ascent) / 2;
            int half = d.getBounds().height() / 2;
            fm.ascent = Math.min(pfm.ascent, center - half);
            fm.descent = Math.max(pfm.descent, center + half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's width is the right edge of the drawable's bounds.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; adding the same text centre as in getSize and subtracting half the
        // height puts the drawable's middle on that centre.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
