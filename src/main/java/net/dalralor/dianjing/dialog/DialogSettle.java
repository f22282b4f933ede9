/*
 * Settlement confirmation dialog that reads game_count, win_num, unit__desc, order_no and
 * order_type from the given fastjson object. It works out how many units will be refunded and
 * shows a one-line summary. Confirm closes the dialog and then calls OnSettleListener.onSettle,
 * while cancel only closes. UIHndler forwards messages to handler(Message) only while the dialog
 * is still reachable.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;

/**
 * 结算弹窗
 */
public class DialogSettle extends Dialog {

    private Context context;
    private String message = "";

    private TextView tv_result;

    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancle;
    private JSONObject object_info;
    private Handler handler = new UIHndler(this);
    /**
     * Public, and also reachable through the getter and setter below; it is read only when confirm
     * is tapped.
     */
    public DialogSettle.OnSettleListener onSettleListener;


    private static class UIHndler extends Handler {

        WeakReference<DialogSettle> dialogRef;

        public UIHndler(DialogSettle dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogSettle dialog = dialogRef.get();
            if (dialog != null) {
                dialog.handler(msg);
            }
        }
    }

    public DialogSettle(Context context, JSONObject object_info) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.object_info = object_info;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_settle, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_dialog_sure = (TextView) v.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancle = (TextView) v.findViewById(R.id.tv_dialog_cancel);
        tv_result = (TextView) v.findViewById(R.id.tv_result);

        int game_count = JsonUtils.getJsonInteger(object_info, "game_count");
        int win_num = JsonUtils.getJsonInteger(object_info, "win_num");
        String unit = JsonUtils.getJsonString(object_info, "unit__desc");

        // The refund depends on the order category that LXUtils.getOrderType derives from
        // order_no. "feature" orders refund the unfinished games. "normal" orders refund the
        // unfinished games when their own order_type is "play" or when something was won, and
        // every game when nothing was won. Any other category refunds 0. For example, a normal
        // non-play order with 5 games and 0 wins refunds 5, and with 2 wins refunds 3.
        int refund_count = 0;
        String order_no = JsonUtils.getJsonString(object_info, "order_no");
        String order_type = LXUtils.getOrderType(order_no);

        if ("feature".equals(order_type)) {
            refund_count = game_count - win_num;
        } else if ("normal".equals(order_type)) {
            if ("play".equals(JsonUtils.getJsonString(object_info, "order_type"))) {
                refund_count = game_count - win_num;
            } else if (win_num > 0) {
                refund_count = game_count - win_num;
            } else {
                refund_count = game_count;
            }
        } else {
            refund_count = 0;
        }

        // When every game was won the refund clause is left out; for example, 5 ordered and 5
        // completed reads "提交结果:下单5…,完成5…" with the unit after each number. Otherwise 5 ordered
        // and 2 completed adds ",系统将退还3…费用".
        if (win_num == game_count) {
            message = "提交结果:下单" + game_count + unit + ",完成" + win_num + unit;
        } else {
            message = "提交结果:下单" + game_count + unit + ",完成" + win_num + unit + ",系统将退还" + refund_count + unit + "费用";
        }
        tv_result.setText(message);

        tv_dialog_cancle.setOnClickListener(v1 -> {
            //取消
            dismiss();
        });
        tv_dialog_sure.setOnClickListener(v1 -> {
            //确定
            dismiss();
            // Dismiss runs first, so onSettle is called with the dialog already closed.
            if (onSettleListener != null) {
                onSettleListener.onSettle();
            }
        });

    }

    private void handler(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }


    public interface OnSettleListener {
        void onSettle();
    }

    public DialogSettle.OnSettleListener getOnSettleListener() {
        return onSettleListener;
    }

    public void setOnSettleListener(DialogSettle.OnSettleListener onSettleListener) {
        this.onSettleListener = onSettleListener;
    }


}
