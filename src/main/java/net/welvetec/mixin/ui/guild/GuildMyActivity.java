/*
 * Shows the user's current guild and lets them view the owner's profile, message the guild's
 * manager, read the quit notice or apply to leave. onCreate loads the guild info through
 * LxRequest, and replies come back as Messages on a UIHndler that forwards them to handler(msg). A
 * status-0 reply stores the guild, owner and manager objects and fills the header views, and the
 * click paths and the quit-notice button read those stored objects afterwards. Leaving takes two
 * steps: the quit button shows a warning dialog that is given the same handler, and the
 * WHAT_WARMING_SURE case then sends the quit application.
 */
package net.welvetec.mixin.ui.guild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

/**
 * 功能：我的公会
 */

public class GuildMyActivity extends BaseActivity {
    /**
     * These five view fields are set by id in GuildMyActivity_ViewBinding and set back to null by
     * its unbind; their text and image are filled in handler once a successful guild reply
     * arrives.
     */
    @BindView(R.id.im_avatar)
    LXCustomRoundAngleImageView im_avatar;
    @BindView(R.id.tv_guild_name)
    TextView tv_guild_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_notification)
    TextView tv_notification;

    // 接口掉用的数据
    private JSONObject object_guild, object_owner, object_manager;

    /**
     * One handler serves the whole activity: both requests and the quit warning dialog post to it,
     * and onDestroy clears whatever is still queued.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_my);
        // The title-bar button and views are set up before the first request goes out, so they
        // exist when the reply is handled.
        initView();

        // true is passed straight on to LxRequest as its cancel flag; quitGuild also passes true.
        getRequest(true);
    }

    private void initView() {
        setActionBarTitle("我的公会");
        addTextButton("退会须知", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // object_guild is read when the button is tapped, not when it is created, so the
                // latest loaded notice is used; before the first status-0 reply object_guild is
                // still null, and the result then depends on how JsonUtils treats a null object.
                openActivityWithExtra(GuildQuitMsgActivity.class, "quit_msg",
                        JsonUtils.getJsonString(object_guild, "quit_message"));
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_name: {
                // The owner's account id is sent as a string extra, for example 1024 becomes
                // "1024".
                int accountId = JsonUtils.getJsonInteger(object_owner, "account_id");
                openActivityWithExtra(InfoActivity.class, "account_id",
                        accountId + "");
                return;
            }

            case R.id.tv_contact_guild: {
                // When the manager block marks the current user as the manager (is_manager "Y"),
                // there is nobody else to chat with, so only a toast is shown.
                if ("Y".equals(JsonUtils.getJsonString(object_manager, "is_manager"))) {
                    ToastUtils.toastShort("自己不能联系自己");
                    return;
                }
                String accid = JsonUtils.getJsonString(object_manager, "accid");
                // An empty or missing accid means no manager can be messaged.
                if (StringUtil.isNull(accid)) {
                    ToastUtils.toastShort("暂无管理");
                    return;
                }
                MessageP2PActivity.start(weak.get(), accid);
                return;
            }

            case R.id.tv_quit_guild:
                // The owner cannot leave their own guild; the tap is ignored without any message.
                if ("Y".equals(JsonUtils.getJsonString(object_owner, "is_owner"))) {
                    return;
                } else {
                    // The dialog is given this activity's handler, and the WHAT_WARMING_SURE case
                    // in handler is the place where quitGuild is called.
                    new DialogWarning(weak.get(), "", "确认退出该公会吗？退出后您不再将享有该公会的任何福利！", handler).show();
                }
                break;
        }
    }

    /**
     * 获得我的公会信息
     */
    public void getRequest(boolean cancel) {
        //公会信息
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sends an empty JSON body with request tag 1 (quitGuild uses 2), and the reply is posted
        // to handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.GUIDE_MY, jsonObject, handler, 1, cancel, "");
    }

    /**
     * 退会申请
     */
    public void quitGuild() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sent with an empty body, tag 2 and the cancel flag always true. The
        // WHAT_LOAD_SUCCESS_TWO case only toasts a message and reloads nothing.
        LxRequest.getInstance().request(weak.get(), WebUrl.GUIDE_QUIT_APPLY, jsonObject, handler, 2, true, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message, so replies still waiting in the
        // queue do not reach the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * For both load cases, msg.obj is cast to a fastjson JSONObject.
     */
    private void handler(Message msg) {
        JSONObject object;
        JSONObject error;
        JSONObject jsonObject;
        int id;
        String avatar, announcement, str_owner_name;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                object = (JSONObject) msg.obj;
                error = object;
                int code = object.getInteger("status");
                // Status 0 means success. Any other code toasts the reply's message field and
                // leaves the stored objects and the views as they were.
                if (code == 0) {
                    // The three objects are kept in fields because click and the quit-notice
                    // button read them later.
                    jsonObject = JsonUtils.getJsonObject(object, "data");
                    object_guild = JsonUtils.getJsonObject(jsonObject, "guild");
                    object_owner = JsonUtils.getJsonObject(jsonObject, "owner");
                    object_manager = JsonUtils.getJsonObject(jsonObject, "manager");

                    // Example: id 1024 and nickname "abc" make tv_id show "ID:   1024" and tv_name
                    // show "abc" underlined from index 0 to 3; tapping that name opens the owner's
                    // profile.
                    id = JsonUtils.getJsonInteger(object_guild, "id");
                    avatar = JsonUtils.getJsonString(object_guild, "avatar");
                    announcement = JsonUtils.getJsonString(object_guild, "message");
                    str_owner_name = JsonUtils.getJsonString(object_owner, "nickname");

                    tv_guild_name.setText(JsonUtils.getJsonString(object_guild, "title"));
                    LXUtils.setImage(weak.get(), LXUtils.convertUrl(avatar, 60, true), im_avatar);
                    tv_id.setText("ID:   " + id);
                    SpannableString s = new SpannableString(str_owner_name);
                    s.setSpan(new UnderlineSpan(), 0, s.length(), 17);
                    tv_name.setText(s);
                    tv_notification.setText(announcement);
                } else {
                    ToastUtils.toastShort(error.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO:
                ToastUtils.toastShort(((JSONObject) msg.obj).getString("message"));
                break;

            case Constants.WHAT_WARMING_SURE:
                // Within this class, this case is the only caller of quitGuild.
                quitGuild();
                break;
        }
    }

    /**
     * The class is static and holds the activity only weakly, so queued messages do not keep a
     * finished activity alive; messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GuildMyActivity> activityRef;

        public UIHndler(GuildMyActivity mActvity) {
            activityRef = new WeakReference<GuildMyActivity>(mActvity);//弱引用
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuildMyActivity mActvity = activityRef.get();
            if (mActvity != null) {
                mActvity.handler(msg);
            }
        }
    }
}
