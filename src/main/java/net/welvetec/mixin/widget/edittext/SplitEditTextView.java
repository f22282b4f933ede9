/*
 * An EditText that draws its own content. The constructor limits input to count digits,
 * onTextChanged reports the code once it is complete, and onDraw paints one underline per box with
 * the matching character above it. count is read once from the layout and fixes both the length
 * filter and the box geometry.
 */
package net.welvetec.mixin.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 分格验证码输入框: splitCount boxes (4 unless the layout says otherwise), one digit in each. When
 * the last box is filled, the digits go to OnInputListener.onInputFinished.
 */
public class SplitEditTextView extends AppCompatEditText {
    private final int count;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener listener;

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplitEditTextView);
        count = a.getInt(R.styleable.SplitEditTextView_splitCount, 4);
        a.recycle();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops the text from growing past count, so text.length() never exceeds
        // the number of boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        setBackgroundColor(Color.TRANSPARENT);
        linePaint.setStrokeWidth(ViewUtils.dp2px(context, 1));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only on a change that added characters and brought the length to exactly count; a
        // longer paste is first cut to count by the filter.
        if (listener != null && text.length() == count && lengthAfter > 0) {
            listener.onInputFinished(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The digits are drawn here, one centred over each underline, instead of as plain text.
        String text = getText() == null ? "" : getText().toString();
        // With width 400 and count 4, each box is 100 wide, its underline runs from 12.5 to 87.5,
        // and the digit is centred at 50.
        float box = (float) getWidth() / count;
        float gap = box / 8;
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent puts the glyphs' vertical middle at
        // the view's middle.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            float left = i * box;
            // Drawn at height - 1 so the line stays inside the view's bottom edge.
            canvas.drawLine(left + gap, getHeight() - 1, left + box - gap, getHeight() - 1, linePaint);
            if (i < text.length()) {
                canvas.drawText(text.substring(i, i + 1), left + box / 2, baseline, textPaint);
            }
        }
    }
}
