/*
 * Asks the user to confirm joining a guild, showing join_message as the title and keeping id for
 * the callback. Confirming passes id to the registered onJoinClickListener and then closes, while
 * cancelling only closes. The dialog sends no request of its own, so the listener alone decides
 * what joining does.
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

public class DialogGuildRecommendJoin extends Dialog {

    private Context context;
    private TextView tv_title;
    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancel;
    private String join_message;
    private int id;

    /**
     * May be set before or after construction, because the click lambda reads the field at tap
     * time; with no listener, confirm only closes.
     */
    public void setOnJoinClickListener(DialogGuildRecommendJoin.onJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    private onJoinClickListener onJoinClickListener;

    public DialogGuildRecommendJoin(Context context, String join_message, int id) {
        super(context, R.style.CustomProgressDialog);
        this.join_message = join_message;
        this.context = context;
        this.id = id;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_guild_recommend_join, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_dialog_sure = (TextView) v.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancel = (TextView) v.findViewById(R.id.tv_dialog_cancel);
        tv_title = (TextView) v.findViewById(R.id.tv_title);

        tv_title.setText(join_message);

        tv_dialog_cancel.setOnClickListener(v1 -> {
            dismiss();
        });
        tv_dialog_sure.setOnClickListener(v1 -> {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            if (onJoinClickListener != null) onJoinClickListener.onSureJoin(id);
            dismiss();
        });

    }


    public interface onJoinClickListener {
        void onSureJoin(int id);
    }


}
