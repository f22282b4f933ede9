/*
 * Prompts the user to rate the app. One button opens the app-store page for this package and the
 * other only closes the dialog. The constructor wires both buttons, and each ends by dismissing,
 * so every choice is one-shot.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ToastUtils;

public class DialogGuideAppraise extends Dialog {
    private TextView tv_dialog_auto, tv_dialog_hand;

    public DialogGuideAppraise(Context context) {
        super(context, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.dialog_guide_appraise, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(conentView);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_dialog_auto = conentView.findViewById(R.id.tv_dialog_auto);
        tv_dialog_hand = conentView.findViewById(R.id.tv_dialog_hand);

        tv_dialog_hand.setOnClickListener(view -> dismiss());

        tv_dialog_auto.setOnClickListener(view -> {
            try {
                // A market scheme URI carrying this app's own package name lets whichever store
                // app handles it open this app's page.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the launch work even when the given context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShort("您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
            // Dismissal happens whether the store opened or not.
            dismiss();
        });
    }
}
