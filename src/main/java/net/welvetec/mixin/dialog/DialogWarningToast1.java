/*
 * Shows a full-window notice with a single message and one button, and reports the tap to an
 * optional Handler before closing.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.ParamsUtils;

/**
 * Single-button notice on the dialog_warning layout: the two-button row is hidden and only the
 * lone button shows. Its tap sends 2177 to the handler (when there is one) and dismisses. Not
 * cancelable, so the caller always gets 2177.
 */
public class DialogWarningToast1 extends Dialog {

    public DialogWarningToast1(final Context context, String message, final Handler handler) {
        // The window takes the CustomProgressDialog style from the app's resources.
        super(context, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_warning, null);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(v);
        setCancelable(false);
        // The window is sized to fill the screen only after the content view is set, because the
        // inflated layout is inflated with a null parent and carries no window size of its own.
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView tv_warming_message = (TextView) v.findViewById(R.id.tv_warming_message);
        LinearLayout ll_bottom_1 = (LinearLayout) v.findViewById(R.id.ll_bottom_1);
        LinearLayout ll_bottom_2 = (LinearLayout) v.findViewById(R.id.ll_bottom_2);
        TextView tv_dialog_cancel_only = (TextView) v.findViewById(R.id.tv_dialog_cancel_only);

        ll_bottom_1.setVisibility(View.GONE);
        ll_bottom_2.setVisibility(View.VISIBLE);
        tv_warming_message.setText(message);

        tv_dialog_cancel_only.setOnClickListener(view -> {
            // With a null handler the tap only dismisses the dialog, so nothing learns that the
            // notice was acknowledged.
            if (handler != null) {
                handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_TOAST);
            }
            dismiss();
        });
    }
}
