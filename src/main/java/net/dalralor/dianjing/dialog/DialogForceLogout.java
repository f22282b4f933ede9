/*
 * Shows a full-window, untitled forced-logout notice whose single button only closes it. The
 * constructor builds everything: it inflates the layout, sets it as content, sizes the window
 * through ParamsUtils and wires the button to dismiss. Callers only need to construct it and call
 * show.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ParamsUtils;

/**
 * 文件用途:强制下线提示
 */

public class DialogForceLogout extends Dialog {

    private View conentView;
    private TextView tv_dialog_cancel_only;

    public DialogForceLogout(Context context) {
        super(context, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_force_logout, null);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content is set, so keep these two steps in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(conentView);
        // Cancelable means the back key also closes the notice, so the button is not the only way
        // out.
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_dialog_cancel_only = ((TextView) conentView.findViewById(R.id.tv_dialog_cancel_only));
        tv_dialog_cancel_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
