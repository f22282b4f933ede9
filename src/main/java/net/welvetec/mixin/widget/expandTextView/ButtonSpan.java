/*
 * Clickable text span that draws its text in a color resource at a size given in sp, with no
 * underline, and passes clicks to an optional listener.
 */
package net.welvetec.mixin.widget.expandTextView;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ButtonSpan  extends ClickableSpan {
    View.OnClickListener clickListener;
    private Context context ;
    private int color ;
    private int size ;
    public ButtonSpan(Context context, View.OnClickListener listener , int color , int size) {
        super();
        this.clickListener = listener;
        this.context = context ;
        this.color   = color ;
        this.size    = size ;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color field is a resource id, so it is resolved through the context on each draw.
        ds.setColor(context.getResources().getColor(color));
        ds.setTextSize(sp2px(size));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }


    public static int sp2px(float spVal){
        // Uses the system display metrics, not the context's. With scaledDensity 2.0, 13 sp gives
        // 13*2+0.5 = 26.5, cast to 26, so the +0.5 rounds positive values to the nearest pixel.
        return (int)(spVal * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
