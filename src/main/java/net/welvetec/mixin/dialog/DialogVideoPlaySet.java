/*
 * Lets the user choose how videos play and stores the choice under the preference key
 * video_auto_play. The manual option saves "wifi" and closes; the automatic option saves "both",
 * calls the listener's onAutoPlay if one was given, then closes.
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
import net.welvetec.mixin.utils.SharedPreferencesUtil;

/**
 * 类描述：设置视频播放方式为自动播放还是手动播放
 */
public class DialogVideoPlaySet extends Dialog {

    private TextView tv_dialog_auto,tv_dialog_hand;

    /**
     * The listener may be null; only the automatic option uses it.
     */
    public DialogVideoPlaySet(Context context,OnInterfaceListener listener) {
        super(context, R.style.CustomProgressDialog);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_video_play_set, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tv_dialog_auto = view.findViewById(R.id.tv_dialog_auto);
        tv_dialog_hand = view.findViewById(R.id.tv_dialog_hand);

        tv_dialog_hand.setOnClickListener(v -> {
            //wifi下自动播放
            SharedPreferencesUtil.setPrefString(context,"video_auto_play", "wifi");
            dismiss();
        });

        tv_dialog_auto.setOnClickListener(v -> {
            //无论何种情况都自动播放
            SharedPreferencesUtil.setPrefString(context,"video_auto_play", "both");
            // The listener is notified only after the preference has been written, so it sees the
            // new value.
            if(listener != null){
                listener.onAutoPlay();
            }
            dismiss();
        });
    }

    public interface OnInterfaceListener{
        void onAutoPlay();
    }
}
