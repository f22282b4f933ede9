/*
 * Shows a full-window guild dialog whose type string picks one of two modes. In "invite" mode the
 * user accepts a guild invitation. In "allocation" mode the user agrees to or rejects a change in
 * revenue-share ratios. Callers construct it, fill the text with setInviteView or
 * setAllocationView, and then show it. The buttons route to join or allocation, which post
 * record_id to the server through LxRequest with this dialog's handler as the reply target, and
 * UIHndler forwards replies to handler(Message), where a status of 0 closes the dialog.
 */
package net.dalralor.dianjing.dialog;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogGuildJoin extends Dialog {

    private Context context;
    private LinearLayout ll_bottom_1;
    private LinearLayout ll_bottom_2;
    private TextView tv_title;
    private TextView tv_warming_message;
    private TextView tv_dialog_sure;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_cancel_only;

    /**
     * Read on each button tap; a value other than "invite" or "allocation" leaves the sure and
     * cancel buttons without any effect.
     */
    private String type = "";
    /**
     * Server-side record id that both join and allocation send as "id".
     */
    private int record_id = 0;
    private String sure_msg = "";
    private String cancel_msg = "";

    /**
     * UIHndler holds the dialog only through a weak reference, so the handler itself does not keep
     * a closed dialog reachable.
     */
    private Handler handler = new UIHndler(this);

    public DialogGuildJoin(Context context, String type, int record_id, String sure_msg, String cancel_msg) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;

        this.record_id = record_id;
        this.type = type;

        this.sure_msg = sure_msg;
        this.cancel_msg = cancel_msg;

        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_guild_join, null);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tv_dialog_sure = (TextView) v.findViewById(R.id.tv_dialog_sure);
        tv_dialog_cancel = (TextView) v.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel_only = (TextView) v.findViewById(R.id.tv_dialog_cancel_only);
        tv_warming_message = (TextView) v.findViewById(R.id.tv_warming_message);

        ll_bottom_1 = (LinearLayout) v.findViewById(R.id.ll_bottom_1);
        ll_bottom_2 = (LinearLayout) v.findViewById(R.id.ll_bottom_2);

        tv_title = (TextView) v.findViewById(R.id.tv_title);

        // Custom labels replace the layout's default button text only when StringUtil.isNotNull
        // accepts them; otherwise the XML text stays.
        if (StringUtil.isNotNull(sure_msg)) {
            tv_dialog_sure.setText(sure_msg);
        }
        if (StringUtil.isNotNull(cancel_msg)) {
            tv_dialog_cancel.setText(cancel_msg);
        }

        // For an invite, cancel just closes the dialog and sends nothing. For an allocation, it
        // sends action 0 and the dialog stays open unless the reply handled in handler(Message)
        // closes it.
        tv_dialog_cancel.setOnClickListener(v1 -> {
            if ("invite".equals(type)) {
                dismiss();
            } else if ("allocation".equals(type)) {
                allocation(0);
            }


        });

        // Confirm accepts the invitation through join or agrees to the allocation with action 1;
        // neither path closes the dialog directly.
        tv_dialog_sure.setOnClickListener(v1 -> {
            if ("invite".equals(type)) {
                join();
            } else if ("allocation".equals(type)) {
                allocation(1);
            }

        });

        // Closes the dialog without sending any request.
        tv_dialog_cancel_only.setOnClickListener(v1 -> dismiss());

    }


    /**
     * Fills the invite text with the guild name, leader nickname, and order and gift share ratios,
     * one per line and centred. The views are bound in initView, so this works any time after
     * construction.
     */
    public void setInviteView(String guild_name, String nickname, String ratio, String price_ratio) {
        tv_title.setText("公会邀请");
        tv_warming_message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_warming_message.setText(
                "公会名：" + guild_name
                        + "\n" + "会长昵称：" + nickname
                        + "\n" + "订单分成比例：" + ratio
                        + "\n" + "礼物分成比例：" + price_ratio
        );
    }

    /**
     * Lists the old and new order and gift ratios left-aligned under separate headings. A
     * confirm_flag of "Y" shows the two-button bar ll_bottom_1 with the confirmation title; any
     * other value, null included, shows ll_bottom_2 with the plain title.
     */
    public void setAllocationView(String confirm_flag, String old_ratio, String old_price_ratio, String new_ratio, String new_price_ratio) {

        tv_warming_message.setGravity(Gravity.START);

        tv_warming_message.setText("原比例：" + "\n" +
                "订单分成比例：" + old_ratio + "\n" +
                "礼物分成比例：" + old_price_ratio + "\n" +
                "新比例：" + "\n" +
                "订单分成比例：" + new_ratio + "\n" +
                "礼物分成比例：" + new_price_ratio
        );

        if ("Y".equals(confirm_flag)) {
            ll_bottom_1.setVisibility(View.VISIBLE);
            ll_bottom_2.setVisibility(View.GONE);
            tv_title.setText("公会分成变更确认");
        } else {
            ll_bottom_1.setVisibility(View.GONE);
            ll_bottom_2.setVisibility(View.VISIBLE);
            tv_title.setText("公会分成变更");
        }
    }


    /**
     * 同意公会邀请
     */
    public void join() {
        // For example, record_id 42 produces {"id":42}; put is wrapped only because JSONException
        // is a checked exception.
        JSONObject params = new JSONObject();

        try {
            params.put("id", record_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is posted back to this dialog's handler; the remaining arguments are
        // options passed straight to LxRequest.
        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_JOIN, params, handler, 1, true, "");

    }


    /**
     * 公会信息变更确认
     * action   0-取消 1-同意
     */
    public void allocation(int action) {

        JSONObject params = new JSONObject();

        try {
            params.put("id", record_id);
            // For example, cancelling record 42 sends {"id":42,"action":0} and agreeing sends
            // {"id":42,"action":1}.
            params.put("action", action);  //0-取消 1-同意
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(context, WebUrl.GUIDE_INVITE_ALLOCATION, params, handler, 1, true, "");

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the queue after closing drops any server reply still waiting, so it is not
        // processed against a dismissed dialog.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reacts only to what 2114, reading obj as a fastjson object. The server's message is always
     * shown as a toast, and only status 0 dismisses, so any other status leaves the dialog open
     * for another attempt.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Declared static, so it carries no implicit reference to the dialog; messages that arrive
     * after the dialog has been collected are ignored.
     */
    private static class UIHndler extends Handler {

        WeakReference<DialogGuildJoin> dialogRef;

        public UIHndler(DialogGuildJoin dialog) {
            dialogRef = new WeakReference<>(dialog);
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


}
