package net.welvetec.mixin.widget.other;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given theme that shows the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        setContentView(layoutRes);
    }
}
