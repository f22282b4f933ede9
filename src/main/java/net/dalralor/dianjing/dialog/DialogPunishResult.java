/*
 * Shows a punishment result text in a full-window dialog that closes itself four seconds after
 * construction. The user can close it sooner by tapping outside the inner box. Every close path
 * goes through the overridden dismiss, which cancels the pending timer and notifies the
 * OnInterfaceListener if one is set.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;

public class DialogPunishResult extends Dialog {

    private Context context;
    private LinearLayout layout;
    private LinearLayout dialog;
    private TextView tv_result;
    private String result = "";
    /**
     * Bound to the looper of the constructing thread, so the dialog must be built on a thread that
     * has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable autoClose;

    private OnInterfaceListener listener;    //回调接口

    public DialogPunishResult(Context context, String result) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.result = result;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_punish_result, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout = (LinearLayout) v.findViewById(R.id.layout);
        dialog = (LinearLayout) v.findViewById(R.id.dialog);
        tv_result = (TextView) v.findViewById(R.id.tv_result);
        tv_result.setText(result);

        // A tap on the outer layout closes the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The empty listener makes the inner box clickable, so taps on it are consumed there and
        // do not close the dialog through the outer layout.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Captured at construction rather than at show, so the logged elapsed time and the
        // four-second delay both count from when the dialog is built.
        final long start = System.currentTimeMillis();

        Logs.e("start = " + start);

        autoClose = new Runnable() {
            @Override
            public void run() {
                dismiss();
                Logs.e("titme = " + (System.currentTimeMillis() - start));
            }
        };
        // The timer starts here whether or not show is ever called; for example, a dialog shown
        // two seconds after construction stays up about two seconds.
        handler.postDelayed(autoClose, 4000);

    }

    @Override
    public void dismiss() {
        // Removing the callback first stops the timer from dismissing again after a manual close.
        // The listener still fires on every dismiss call, including calls made when the dialog is
        // no longer showing.
        handler.removeCallbacks(autoClose);
        super.dismiss();
        if (listener != null) {    //回调接口进行dialog关闭的回调
            listener.onClose();
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    //创建一个回调接口
    public interface OnInterfaceListener {
        void onClose();
    }


}
