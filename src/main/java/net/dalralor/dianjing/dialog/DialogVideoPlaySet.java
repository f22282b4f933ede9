/*
 * A full-window, untitled dialog that lets the user choose how videos auto-play and stores the
 * choice under the "video_auto_play" preference. Each option writes its value and then dismisses,
 * and only the auto option also calls back the caller's listener.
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
import net.dalralor.dianjing.utils.SharedPreferencesUtil;

/**
 * 视频自动播放设置
 */
public class DialogVideoPlaySet extends Dialog {

    private TextView tv_dialog_auto,tv_dialog_hand;

    /**
     * Called only after "both" has been saved, so the listener can read the new setting at once; a
     * null listener is allowed.
     */
    public interface OnInterfaceListener {
        void onAutoPlay();
    }

    public DialogVideoPlaySet(final Context context, final OnInterfaceListener listener) {
        super(context, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_video_play_set, null);
        // requestWindowFeature has to come before setContentView, or Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(v);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tv_dialog_auto = (TextView) v.findViewById(R.id.tv_dialog_auto);
        tv_dialog_hand = (TextView) v.findViewById(R.id.tv_dialog_hand);
        tv_dialog_hand.setOnClickListener(view -> {
            // Unlike the auto option, this one does not notify the listener.
            SharedPreferencesUtil.setPrefString(context,"video_auto_play","wifi");
            dismiss();
        });

        tv_dialog_auto.setOnClickListener(view -> {
            SharedPreferencesUtil.setPrefString(context,"video_auto_play","both");
            if (listener != null) {
                listener.onAutoPlay();
            }
            dismiss();
        });
    }
}
