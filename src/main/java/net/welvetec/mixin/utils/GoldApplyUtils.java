/*
 * Supports the "gold" application flow. It maps review statuses from a data object onto label text
 * and colour, converts between old and new type names, and sends the user to the next unfinished
 * step. goApproveDetail checks the steps in a fixed order: identity ("chid"), avatar, game skill,
 * then bond. It opens the first step that is still none or fail, or stops with an optional toast
 * while a review is waiting. A singleton whose handler runs on the main looper shows the server
 * message for message 2114 replies that carry a non-zero status.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyAvatarActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;

public class GoldApplyUtils {


    //这是一个单例
    private static GoldApplyUtils instance;

    private Handler handler;

    private GoldApplyUtils() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // creates the singleton.
        this.handler = new UIHandler(this, Looper.getMainLooper());
    }

    public static GoldApplyUtils get() {
        if (instance == null) {
            synchronized (GoldApplyUtils.class) {
                if (instance == null) {
                    instance = new GoldApplyUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The weak reference lets the singleton be collected even while messages are queued; a cleared
     * reference makes the message a no-op.
     */
    private static class UIHandler extends Handler {
        WeakReference<GoldApplyUtils> ref;

        public UIHandler(GoldApplyUtils utils, Looper looper) {
            super(looper);
            ref = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldApplyUtils utils = ref.get();
            if (utils != null)
                utils.handler(msg);
        }
    }

    /**
     * Each status maps to one label: none and wait are blue, fail is red, success is green. Any
     * other value, including a missing key, leaves the TextView unchanged.
     */
    public void setStatus(Context context, JSONObject dataArr, TextView tv_head, TextView tv_skill, TextView tv_shade, TextView tv_login) {
        String avatar_status = JsonUtils.getJsonString(dataArr, "avatar");
        if ("none".equals(avatar_status)) {
            tv_head.setText("待提交");
            tv_head.setTextColor(context.getResources().getColor(R.color.color_blue));
        } else if ("fail".equals(avatar_status)) {
            tv_head.setText("被驳回");
            tv_head.setTextColor(context.getResources().getColor(R.color.color_red));
        } else if ("wait".equals(avatar_status)) {
            tv_head.setText("审核中");
            tv_head.setTextColor(context.getResources().getColor(R.color.color_blue));
        } else if ("success".equals(avatar_status)) {
            tv_head.setText("已通过");
            tv_head.setTextColor(context.getResources().getColor(R.color.color_green));
        }

        // The game status drives tv_skill, and also tv_login when that view is present.
        String game_status = JsonUtils.getJsonString(dataArr, "game");
        if ("none".equals(game_status)) {
            tv_skill.setText("待提交");
            tv_skill.setTextColor(context.getResources().getColor(R.color.color_blue));
        } else if ("fail".equals(game_status)) {
            tv_skill.setText("被驳回");
            tv_skill.setTextColor(context.getResources().getColor(R.color.color_red));
        } else if ("wait".equals(game_status)) {
            tv_skill.setText("审核中");
            tv_skill.setTextColor(context.getResources().getColor(R.color.color_blue));
        } else if ("success".equals(game_status)) {
            tv_skill.setText("已通过");
            tv_skill.setTextColor(context.getResources().getColor(R.color.color_green));
        }
        // Whether tv_login is present chooses tv_shade's background, so tv_shade is used in both
        // branches. When tv_login is present, it mirrors the game status rather than a separate
        // login status.
        if (tv_login != null) {
            tv_shade.setBackgroundResource(R.drawable.shape_bg_red_r50);
            if ("none".equals(game_status)) {
                tv_login.setText("待提交");
                tv_login.setTextColor(context.getResources().getColor(R.color.color_blue));
            } else if ("fail".equals(game_status)) {
                tv_login.setText("被驳回");
                tv_login.setTextColor(context.getResources().getColor(R.color.color_red));
            } else if ("wait".equals(game_status)) {
                tv_login.setText("审核中");
                tv_login.setTextColor(context.getResources().getColor(R.color.color_blue));
            } else if ("success".equals(game_status)) {
                tv_login.setText("已通过");
                tv_login.setTextColor(context.getResources().getColor(R.color.color_green));
            }
        } else {
            tv_shade.setBackgroundResource(R.drawable.shape_bg_color3_r50);
        }
    }

    /**
     * 将旧类型名转换为新类型名
     */
    public static String getPlayType(String original) {
        // "girl" becomes "play" and "hunter" becomes "score"; anything else, including null, is
        // returned unchanged.
        String newType;
        if ("girl".equals(original)) {
            newType = "play";
        } else if ("hunter".equals(original)) {
            newType = "score";
        } else {
            newType = original;
        }
        return newType;
    }

    /**
     * 将新类型名转换为旧类型名
     */
    public static String getGirlType(String newType) {
        // Inverse of getPlayType, so getGirlType(getPlayType("girl")) gives back "girl", and
        // unknown names pass through both unchanged.
        String oldType;
        if ("play".equals(newType)) {
            oldType = "girl";
        } else if ("score".equals(newType)) {
            oldType = "hunter";
        } else {
            oldType = newType;
        }
        return oldType;
    }


    /**
     * 跳转到认证页面
     *
     * @param mContext    上下文
     * @param dataArr     data数据
     * @param goldType    级别
     * @param gameName    名称
     * @param gameTitle   标题
     * @param isShowToast 审核中时是否提示
     */
    public static void goApproveDetail(Context mContext, JSONObject dataArr, String goldType, String gameName, String gameTitle, boolean isShowToast) {
        // Screens opened from here receive the new type name, even when the caller passes an old
        // one.
        String type = getPlayType(goldType);
        String chid_status = JsonUtils.getJsonString(dataArr, "chid");
        String avatar_status = JsonUtils.getJsonString(dataArr, "avatar");
        String game_status = JsonUtils.getJsonString(dataArr, "game");
        String bond_status = JsonUtils.getJsonString(dataArr, "bond");
        String bond_is_show = JsonUtils.getJsonString(dataArr, "bond_is_show");
        //身份证
        if ("none".equals(chid_status) || "fail".equals(chid_status)) {
            Intent intent = new Intent(mContext, GoldRealNameActivity.class);
            intent.putExtra("card_type", "gold");
            // The whole data object is passed as a string so the next screen can read the same
            // statuses.
            intent.putExtra("object", dataArr.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", gameName);
            intent.putExtra("game_title", gameTitle);
            mContext.startActivity(intent);
            return;
        }
        // A pending identity review blocks every later step, whether or not the toast is shown.
        if ("wait".equals(chid_status)) {
            if (isShowToast)
                ToastUtils.toastShort("正在审核中,请耐心等待");
            return;
        }
        //头像
        if ("none".equals(avatar_status) || "fail".equals(avatar_status)) {
            Intent intent = new Intent(mContext, GoldApplyAvatarActivity.class);
            intent.putExtra("object", dataArr.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", gameName);
            intent.putExtra("game_title", gameTitle);
            mContext.startActivity(intent);
            return;
        }
        //技能
        if ("none".equals(game_status) || "fail".equals(game_status)) {
            Intent intent = new Intent(mContext, GoldApplyInfoActivity.class);
            intent.putExtra("object", dataArr.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", gameName);
            intent.putExtra("game_title", gameTitle);
            mContext.startActivity(intent);
            return;
        }
        // At this point neither avatar nor game is none or fail, so the expression is true exactly
        // when either of them is wait. Example: avatar success and game wait gives the toast and
        // returns.
        if ("wait".equals(game_status) && "success".equals(avatar_status) || "wait".equals(avatar_status) || "wait".equals(avatar_status) && "success".equals(game_status) || "wait".equals(game_status)) {
            if (isShowToast)
                ToastUtils.toastShort("正在审核中,请耐心等待");
            return;
        }

        //保证金
        if ("Y".equals(bond_is_show) && "none".equals(bond_status)) {
            Intent intent = new Intent(mContext, PayMoneyActivity.class);
            intent.putExtra("pay_type", "bond");
            intent.putExtra("type", type);
            intent.putExtra("game_name", gameName);
            mContext.startActivity(intent);
            return;
        }

    }

    public void setChannel(String channel) {
        // Writes a global static, so every later reader of Constants.CHANNEL sees the new value.
        Constants.CHANNEL = channel;
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                JSONObject object = (JSONObject) msg.obj;
                // Only a failed reply produces a toast; a status of 0 is silent.
                if (object.getInteger("status") != 0) {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }
}
