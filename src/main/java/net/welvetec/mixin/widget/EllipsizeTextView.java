package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * TextView that ends spanned text with "…" when it runs past maxLines. The spans (topics, @ names,
 * image spans) are kept on the part that is shown.
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";
    private boolean cutting;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (cutting || layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        // Cut at the end of the last visible line, leaving room for the ellipsis.
        int end = Math.max(0, layout.getLineEnd(maxLines - 1) - ELLIPSIS.length() - 1);
        CharSequence text = getText();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
        cutting = true;
        setText(builder);
        cutting = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
