/*
 * Invites the user into a fixed chat room. The go image joins room room_id as a "normal" room
 * through JoinRoomUtils and then closes, while the close image only closes. The room id is fixed
 * at construction, and all wiring happens in the constructor.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.ParamsUtils;

public class DialogGuideChatroom extends Dialog {
    private ImageView im_go, im_close;
    private View conentView;
    private int room_id;
    private Context context;
    public DialogGuideChatroom(Context ctx, int room_id) {
        super(ctx, R.style.CustomProgressDialog);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_guide_chatroom, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(conentView);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.room_id = room_id;
        this.context = ctx;

        im_go = ((ImageView) conentView.findViewById(R.id.im_go));
        im_close = ((ImageView) conentView.findViewById(R.id.im_close));

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        im_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isFastClick returns true the tap is dropped, so no join request
                // is made and the dialog stays open.
                if (ClickUtils.isFastClick()) return;

                String room_type = "normal";
                // An empty JSONObject goes as the extra data, and the id is passed as text, so
                // 1024 becomes "1024".
                JSONObject obj = new JSONObject();
                JoinRoomUtils.get().toJoinRoom(ctx, room_type, "" + room_id, obj, null);
                // dismiss runs as soon as toJoinRoom returns. It does not wait for the room to
                // open.
                dismiss();
            }
        });
    }
}
