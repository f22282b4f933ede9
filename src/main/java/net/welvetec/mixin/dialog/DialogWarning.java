/*
 * A general confirm dialog that shows a message with sure and cancel buttons and reports the
 * user's choice by sending an empty message to a caller-supplied Handler. The sure_type string
 * picks which Constants code each button sends and whether the sure button closes the dialog. The
 * three constructors differ only in which fields they fill before initView builds the views.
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
import net.welvetec.mixin.utils.StringUtil;

public class DialogWarning extends Dialog {

    private LinearLayout layout;
    private TextView tv_dialog_sure,tv_dialog_cancle,tv_warming_message;
    private Context context;
    private Handler handler;
    /**
     * Fields a constructor does not set stay empty; every sure_type test has the form
     * "x".equals(sure_type), so a null or unknown value takes the default branches.
     */
    private String sure_type = "",cancel_type = "";
    private String message = "",sure = "",cancel = "";

    public DialogWarning(final Context context,String sure_type,String message,Handler handler) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.sure_type = sure_type;
        this.message = message;
        this.handler = handler;
        initView();
    }

    public DialogWarning(final Context context,String sure_type,String cancel_type,String message,Handler handler) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.sure_type = sure_type;
        this.cancel_type = cancel_type;
        this.message = message;
        this.handler = handler;
        initView();
    }

    public DialogWarning(final Context context,String sure_type, String message,String sure,String cancel , Handler handler) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.sure_type = sure_type;
        this.message = message;
        this.sure = sure;
        this.cancel = cancel;
        this.handler = handler;
        initView();
    }

    /**
     * Must run after the constructor has stored context, the texts and sure_type, since the labels
     * and the click listeners read those fields.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_warning, null);
        // Must precede setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(v);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        layout = (LinearLayout) v.findViewById(R.id.layout);
        tv_dialog_sure = (TextView) v.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancle = (TextView) v.findViewById(R.id.tv_dialog_cancel);
        tv_warming_message = (TextView) v.findViewById(R.id.tv_warming_message);

        // Only the six-argument constructor fills sure and cancel; a label is replaced only when
        // StringUtil.isNotNull accepts it, otherwise the layout's own text stays.
        if (StringUtil.isNotNull(sure)){ tv_dialog_sure.setText(sure); }
        if (StringUtil.isNotNull(cancel)){ tv_dialog_cancle.setText(cancel); }

        tv_warming_message.setText(message);

        // Cancel always dismisses; it sends WHAT_WARMING_CANCEL_TWO when sure_type is "2" and
        // WHAT_WARMING_CANCEL for any other value, and sends nothing when handler is null.
        tv_dialog_cancle.setOnClickListener(view -> {
            if (handler != null) {
                if ("2".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_CANCEL_TWO);
                } else {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_CANCEL);
                }
            }
            dismiss();
        });

        // Maps sure_type "2" through "8" to the matching WHAT_WARMING_SURE_* code and anything
        // else to WHAT_WARMING_SURE; for example, "4" sends WHAT_WARMING_SURE_FOUR and closes.
        // With a null handler this button neither sends nor dismisses, leaving cancel or back to
        // close the dialog.
        tv_dialog_sure.setOnClickListener(view -> {
            if (handler != null) {
                if ("2".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_TWO);
                    dismiss();
                }else if ("3".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_THREE);
                    dismiss();
                }else if ("4".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_FOUR);
                    dismiss();
                }else if ("5".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_FIVE);
                    dismiss();
                }else if ("6".equals(sure_type)) {//不执行dismiss
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_SIX);
                }else if ("7".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_SEVEN);
                    dismiss();
                }else if ("8".equals(sure_type)) {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE_EIGHT);
                    dismiss();
                } else {
                    handler.sendEmptyMessage(Constants.WHAT_WARMING_SURE);
                    dismiss();
                }
            }
        });

        // Tapping the background closes the dialog only when sure_type is the literal "layout";
        // that value makes the sure button send the default WHAT_WARMING_SURE.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("layout".equals(sure_type)){
                    dismiss();
                }
            }
        });
    }
}
