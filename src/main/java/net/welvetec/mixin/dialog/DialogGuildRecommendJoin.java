/*
 * A yes-or-no dialog offering to join a recommended guild, with the given message shown as its
 * title. Confirming hands the id to an optional onJoinClickListener and closes; cancelling only
 * closes. The listener can be set after construction, because the button reads it at click time.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ParamsUtils;

public class DialogGuildRecommendJoin extends Dialog {

    private Context context;
    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancel;

    private TextView tv_title;

    private String join_message;
    private int id;

    /**
     * Callback for the confirm button. It receives the id given to the constructor.
     */
    public interface onJoinClickListener {
        void onSureJoin(int id);
    }

    private onJoinClickListener onJoinClickListener;

    public void setOnJoinClickListener(DialogGuildRecommendJoin.onJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    public DialogGuildRecommendJoin(Context context, String join_message, int id) {
        super(context, R.style.CustomProgressDialog);
        this.join_message = join_message;
        this.context = context;
        this.id = id;
        initView();
    }

    /**
     * Called from the constructor after the fields are set, since the title uses join_message.
     * requestWindowFeature comes before setContentView, as Android requires.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_guild_recommend_join, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_dialog_sure = view.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_title = view.findViewById(R.id.tv_title);

        tv_title.setText(join_message);

        tv_dialog_cancel.setOnClickListener(view1 -> {
            dismiss();
        });

        // With no listener set, confirm behaves the same as cancel.
        tv_dialog_sure.setOnClickListener(view1 -> {
            if (onJoinClickListener != null) {
                onJoinClickListener.onSureJoin(id);
            }
            // Closes after notifying the listener, whether or not one was set.
            dismiss();
        });
    }
}
