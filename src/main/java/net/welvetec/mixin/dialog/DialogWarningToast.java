/*
 * A one-button notice built on the same dialog_warning layout as the confirm dialog. It hides the
 * two-button row, shows the single-button row and sets the message. The lone button sends
 * WHAT_WARMING_SURE_TOAST when a handler is given and always dismisses.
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

public class DialogWarningToast extends Dialog {

    private LinearLayout ll_bottom_1,ll_bottom_2;
    private TextView tv_dialog_cancel_only,tv_warming_message;

    public DialogWarningToast(final Context context,String message, final Handler handler) {
        super(context, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_warning, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(v);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tv_warming_message = (TextView) v.findViewById(R.id.tv_warming_message);
        ll_bottom_1 = (LinearLayout) v.findViewById(R.id.ll_bottom_1);
        ll_bottom_2 = (LinearLayout) v.findViewById(R.id.ll_bottom_2);
        tv_dialog_cancel_only = (TextView) v.findViewById(R.id.tv_dialog_cancel_only);

        // Both rows live in dialog_warning; switching their visibility here is what turns the
        // confirm layout into a single-button notice, and this class wires no listener to that
        // layout's sure and cancel views.
        ll_bottom_1.setVisibility(View.GONE);
        ll_bottom_2.setVisibility(View.VISIBLE);

        tv_warming_message.setText(message);

        // Dismisses even when handler is null, so the notice can always be closed from its button.
        tv_dialog_cancel_only.setOnClickListener(view -> {
            if (handler != null) {
                handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_TOAST);
            }
            dismiss();
        });
    }
}
