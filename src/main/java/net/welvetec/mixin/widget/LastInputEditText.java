/*
 * An edit text that keeps the cursor pinned to the end of its text. The constructor places it
 * there, and any later selection elsewhere is redirected.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import net.welvetec.mixin.R;

/**
 * 编辑框的光标永远在文字后的自定义编辑框
 */
public class LastInputEditText extends AppCompatEditText {
	public LastInputEditText(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.editTextStyle);
	}

	public LastInputEditText(Context context) {
		this(context, null);
	}

	public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Places the cursor after any initial text.
		setSelection(getText().length());
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		Editable text = getText();
		if (text != null) {
			// A selection that does not collapse at the end is replaced. The setSelection call
			// re-enters this method with the end position, which then reaches super.
			if (selStart != text.length() || selEnd != text.length()){
				setSelection(text.length(), text.length());
				return;
			}
		}
		super.onSelectionChanged(selStart, selEnd);
	}
}
