/*
 * A guild confirmation dialog that works in one of two modes chosen by type. In "invite" mode,
 * confirming joins the guild. In "allocation" mode, the user answers a change of revenue-share
 * ratios with action 1 or 0. The constructor builds the view and button handlers at once, and
 * callers then fill in the message with setInviteView or setAllocationView. Button actions send
 * record_id through LxRequest together with handler. A success reply toasts the server's message
 * and closes the dialog when its status is 0.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogGuildJoin extends Dialog {

    private Context context;
    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_cancel_only;
    private TextView tv_warming_message;

    private LinearLayout ll_bottom_1;
    private LinearLayout ll_bottom_2;

    private TextView tv_title;

    /**
     * Mode string. Only "invite" and "allocation" give the sure and cancel buttons any action.
     */
    private String type = "";
    /**
     * Record sent as "id" in every request this dialog makes.
     */
    private int record_id = 0;
    /**
     * Optional replacement labels for the sure and cancel buttons, applied in initView.
     */
    private String sure_msg = "";
    private String cancel_msg = "";

    public DialogGuildJoin(Context context, String type, int record_id, String sure_msg, String cancel_msg) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.record_id = record_id;
        this.type = type;
        this.sure_msg = sure_msg;
        this.cancel_msg = cancel_msg;
        initView();
    }

    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * initView wires the buttons.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the dialog only weakly, so a queued message does not keep a closed dialog in memory. A
     * message that arrives after the dialog is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<DialogGuildJoin> dialogRef;

        public UIHndler(DialogGuildJoin dialog) {
            dialogRef = new WeakReference<DialogGuildJoin>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogGuildJoin dialog = dialogRef.get();
            if (dialog != null) {
                dialog.handler(msg);
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_guild_join, null);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_dialog_sure = view.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel_only = view.findViewById(R.id.tv_dialog_cancel_only);
        tv_warming_message = view.findViewById(R.id.tv_warming_message);
        ll_bottom_1 = view.findViewById(R.id.ll_bottom_1);
        ll_bottom_2 = view.findViewById(R.id.ll_bottom_2);
        tv_title = view.findViewById(R.id.tv_title);

        // The layout's own labels stay unless StringUtil.isNotNull accepts the given text.
        if(StringUtil.isNotNull(sure_msg)){
            tv_dialog_sure.setText(sure_msg);
        }
        if(StringUtil.isNotNull(cancel_msg)){
            tv_dialog_cancel.setText(cancel_msg);
        }

        // In invite mode cancel just closes. In allocation mode it sends action 0, and the dialog
        // stays open until a status-0 reply.
        tv_dialog_cancel.setOnClickListener(view1 -> {
            if ("invite".equals(type)) {
                dismiss();
            } else if ("allocation".equals(type)) {
                allocation(0);
            }
        });

        // Confirm sends join in invite mode, or action 1 in allocation mode. Neither closes the
        // dialog here; only a status-0 reply does.
        tv_dialog_sure.setOnClickListener(view1 -> {
            if ("invite".equals(type)) {
                join();
            } else if ("allocation".equals(type)) {
                allocation(1);
            }
        });
        // The single-button row closes the dialog in every mode without sending anything.
        tv_dialog_cancel_only.setOnClickListener(view1 -> {
            dismiss();
        });
    }

    /**
     * Fills the invite text as four centred lines: guild name, leader nickname, order share ratio
     * and gift share ratio.
     */
    public void setInviteView(String name, String nickname,String order_ratio,String gift_ratio){
        tv_title.setText("公会邀请");
        tv_warming_message.setGravity(Gravity.CENTER);
        tv_warming_message.setText("公会名："+name
                +"\n会长昵称："+nickname
                +"\n订单分成比例："+order_ratio
                +"\n礼物分成比例："+gift_ratio);
    }

    /**
     * Lists the old and new order and gift ratios, left-aligned. When sure equals "Y", ll_bottom_1
     * is shown with a confirmation title. Any other value, null included, shows ll_bottom_2 with
     * the plain title instead.
     */
    public void setAllocationView(String sure, String old_ratio1, String old_ratio2, String new_ratio1, String new_ratio2){
        tv_warming_message.setGravity(Gravity.START);
        tv_warming_message.setText("原比例："
                +"\n订单分成比例："+old_ratio1
                +"\n礼物分成比例："+old_ratio2
                +"\n新比例："
                +"\n订单分成比例："+new_ratio1
                +"\n礼物分成比例："+new_ratio2);
        if("Y".equals(sure)){
            ll_bottom_1.setVisibility(View.VISIBLE);
            ll_bottom_2.setVisibility(View.GONE);
            tv_title.setText("公会分成变更确认");
        }else{
            ll_bottom_1.setVisibility(View.GONE);
            ll_bottom_2.setVisibility(View.VISIBLE);
            tv_title.setText("公会分成变更");
        }
    }

    /**
     * Sends only the record id, to the invite-join endpoint.
     */
    public void join() {
        JSONObject params = new JSONObject();
        try {
            params.put("id", record_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_JOIN, params, handler,
                1, true, "");
    }

    /**
     * Sends the record id plus the chosen action (0 from cancel, 1 from sure) to the allocation
     * endpoint.
     */
    public void allocation(int action) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", record_id);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_ALLOCATION, params, handler,
                1, true, "");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes messages already queued on handler, so replies waiting there are not handled
        // after the dialog closes.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reacts only to Constants.WHAT_LOAD_SUCCESS; every other message is ignored.
     */
    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // Success replies carry a fastjson JSONObject, which is a different class from the
                // org.json one used for params, hence the full name.
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = data.getInteger("status");
                ToastUtils.toastShort(data.getString("message"));
                // The server message is toasted in either case. Only status 0 closes the dialog,
                // so a rejected action leaves it open for another try.
                if(status==0){
                    dismiss();
                }
                break;
        }
    }
}
