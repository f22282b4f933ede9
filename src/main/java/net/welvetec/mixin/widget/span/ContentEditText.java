package net.welvetec.mixin.widget.span;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

public class ContentEditText extends AppCompatEditText{


    public ContentEditText(Context context) {
        super(context);
    }

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 删除Span
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a single-character delete is handled. If an LDSpan ends exactly where the character
        // was removed, and the text before that point no longer ends with its mention, the rest of the mention is
        // deleted too. That removes it as a whole, and only the first such span is handled.
        if(lengthBefore==1 && lengthAfter==0) {
            Editable e = getText();
            int len = getText().length();

            LDSpan[] spans = e.getSpans(0, len, LDSpan.class);
            for (LDSpan span : spans) {
                if (getText().getSpanEnd(span) == start) {
                    if(!text.toString().substring(0, start).endsWith(span.showText())) {
                        getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                        break;
                    }
                }
            }
        }
    }

    private class UnSpanText{

        int start;
        int end;
        String text;

        UnSpanText(int start,int end,String text){
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
}
