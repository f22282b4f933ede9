package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;

/**
 * 文件用途:说明弹窗
 */
public class DialogExplain extends Dialog {
    private Context context;
    private LinearLayout dialog;
    private LinearLayout layout;
    private TextView tv_message;
    private String message = "";

    /**
     * The message is shown as given.
     */
    public DialogExplain(Context context, String message) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        this.message = message;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_explain_info, null);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout = view.findViewById(R.id.layout);
        dialog = view.findViewById(R.id.dialog);
        tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(message);

        // A tap on the full-screen layout closes the dialog.
        layout.setOnClickListener(view1 -> {
            dismiss();
        });

        // The inner card consumes its own taps so they never reach the layout and close it.
        dialog.setOnClickListener(view1 -> {
        });
    }
}
