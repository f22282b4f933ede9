/*
 * Confirmation dialog for a settlement result. From the order JSON it reads how many units were
 * ordered ("game_count") and completed ("win_num"), works out how many units will be refunded, and
 * shows that as one sentence. Confirm dismisses and then calls the OnSettleListener if one is set;
 * cancel only dismisses. The text is built once in the constructor, while the listener is looked
 * up at tap time, so it can be set after construction.
 */
package net.welvetec.mixin.dialog;

import android.annotation.SuppressLint;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;

/**
 * 结算结果确认
 */
public class DialogSettle extends Dialog {

    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancle;
    private TextView tv_result;
    private Context context;
    private JSONObject object_info;

    public OnSettleListener onSettleListener;
    private String message = "";


    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<DialogSettle> settleRef;
        public UIHndler(DialogSettle dialog) {
            settleRef = new WeakReference<DialogSettle>(dialog);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogSettle dialog = settleRef.get();
            if (null != dialog)
                dialog.handler(msg);
        }
    }

    private void handler(Message msg) {
    }

    public DialogSettle(Context context, JSONObject object_info) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.object_info = object_info;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_settle, null);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if a
        // keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_dialog_sure = (TextView) view.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_result = (TextView) view.findViewById(R.id.tv_result);

        // 计算次数
        int game_count = JsonUtils.getJsonInteger(object_info,"game_count");
        int win_num = JsonUtils.getJsonInteger(object_info,"win_num");
        String unit_desc = JsonUtils.getJsonString(object_info,"unit__desc");

        // The order type is derived from the order number; a type other than "feature" or "normal"
        // leaves the refund count at 0.
        String orderType = LXUtils.getOrderType(JsonUtils.getJsonString(object_info,"order_no"));
        int finishCount = 0;
        // For "feature", the refund is the shortfall. For "normal", it is the shortfall when
        // order_type is "play" or win_num is positive, otherwise the full game_count. Example: 5
        // ordered and 2 completed gives 3.
        if("feature".equals(orderType)){
            // 约定
            finishCount = game_count - win_num;
        }else if("normal".equals(orderType)){
            // 普通
            if("play".equals(JsonUtils.getJsonString(object_info,"order_type"))){
                finishCount = game_count - win_num;
            }else if(win_num>0){
                finishCount = game_count - win_num;
            }else{
                finishCount = game_count;
            }

        }



        // When every ordered unit was completed, the refund clause is left out. Otherwise it is
        // appended, e.g. 5 ordered, 2 completed, refund 3 units.
        if(win_num == game_count){
            message = "提交结果:下单"+game_count+unit_desc+",完成"+win_num+unit_desc;
        }else{
            message = "提交结果:下单"+game_count+unit_desc+",完成"+win_num+unit_desc+",系统将退还"+finishCount+unit_desc+"费用";
        }


        tv_result.setText(message);



        tv_dialog_cancle.setOnClickListener(view12 -> DialogSettle.this.dismiss());
        // The dialog is dismissed before the callback, so it is already closed when onSettle runs.
        tv_dialog_sure.setOnClickListener(view1 -> {
            DialogSettle.this.dismiss();
            if(onSettleListener != null){
                onSettleListener.onSettle();
            }

        });

    }

    public OnSettleListener getOnSettleListener() {
        return onSettleListener;
    }

    public void setOnSettleListener(OnSettleListener onSettleListener) {
        this.onSettleListener = onSettleListener;
    }

    public interface OnSettleListener{
        void onSettle();
    }

}
