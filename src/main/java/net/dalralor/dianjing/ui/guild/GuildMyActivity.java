/*
 * Shows the guild from the "my guild" endpoint. On creation it sends one request, and the reply
 * arrives as a Message on the handler. The handler fills in the name, avatar, id, owner nickname
 * and notice, and keeps the guild, owner and manager JSON objects. Those saved objects drive later
 * actions: the action-bar button opens the quit notice, and click() contacts the manager, asks to
 * quit, or opens the owner's profile. Quitting goes through a warning dialog that reports back
 * through the same handler, which then sends the quit request.
 */
package net.dalralor.dianjing.ui.guild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.message.MessageP2PActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXCustomRoundAngleImageView;

public class GuildMyActivity extends BaseActivity {


    /**
     * Filled in by GuildMyActivity_ViewBinding and cleared again by its unbind().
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

    /**
     * These stay null until the first successful reply; the click handlers and the quit-notice
     * button read them from then on.
     */
    private JSONObject object_guild;
    private JSONObject object_owner;
    private JSONObject object_manager;

    /**
     * Because of the weak reference, a message still queued after the activity dies neither keeps
     * it in memory nor reaches it; onDestroy also empties the queue.
     */
    private Handler handler = new UIHndler(this);
    private static class UIHndler extends Handler {

        WeakReference<GuildMyActivity> activityRef;
        public UIHndler(GuildMyActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuildMyActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                mainActivity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_my);
        initView();
        getRequest(true);
    }

    private void initView(){
        setActionBarTitle("我的公会");
        addActionTextButton("退会须知", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the guild's quit_message to GuildQuitMsgActivity under "quit_msg", the
                // key that screen reads.
                openActivity(GuildQuitMsgActivity.class,"quit_msg",JsonUtils.getJsonString(object_guild,"quit_message"));
            }
        });
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.tv_contact_guild:{
                // is_manager "Y" means the viewer is the manager, so chatting would target
                // themselves.
                if("Y".equals(JsonUtils.getJsonString(object_manager,"is_manager"))){
                    ToastUtils.toastShort("自己不能联系自己");
                }else {
                    String accid = JsonUtils.getJsonString(object_manager,"accid");
                    // When StringUtil.isNull reports no accid, there is no manager to message.
                    if (StringUtil.isNull(accid)) {
                        ToastUtils.toastShort("暂无管理");
                    } else {
                        MessageP2PActivity.start(this,accid);
                    }
                }
                break;
            }
            case R.id.tv_quit_guild:{
                // the owner cannot quit the guild
                if(!"Y".equals(JsonUtils.getJsonString(object_owner,"is_owner"))){
                    // Owners get no dialog and no feedback. Others confirm first, and the dialog
                    // reports back through handler as what 2165.
                    new DialogWarning(this, "", "确认退出该公会吗？退出后您不再将享有该公会的任何福利！",handler).show();
                }
                break;
            }
            case R.id.tv_name:{
                // The owner's id is passed as text; for example, 57 becomes "57".
                int uid = JsonUtils.getJsonInteger(object_owner,"account_id");
                openActivity(InfoActivity.class, "account_id",uid+"");
                break;
            }
        }
    }

    /**
     * 我的公会信息请求
     */
    public void getRequest(boolean isShowDialog) {
        // Sent with an empty body; the reply comes back to handler, and isShowDialog is forwarded
        // unchanged.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.GUIDE_MY,jsonObject, handler, 1,isShowDialog,"");
    }

    public void quitGuild(){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.GUIDE_QUIT_APPLY,jsonObject, handler, 2,true,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no late reply touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    // 2114: request succeeded, 2115: request failed, 2165: quit confirmed in the warning dialog
    private void handler(Message msg) {
        switch (msg.what) {

            case 2114: {
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Only status 0 counts as success; any other status shows the server's message
                // instead.
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                    object_guild = JsonUtils.getJsonObject(data,"guild");
                    object_owner = JsonUtils.getJsonObject(data,"owner");
                    object_manager = JsonUtils.getJsonObject(data,"manager");

                    tv_guild_name.setText(JsonUtils.getJsonString(object_guild,"title"));
                    LXUtils.setImage(this, JsonUtils.getJsonString(object_guild,"avatar"),im_avatar);

                    // For guild id 1024 the label reads "ID:   1024", with three spaces after the
                    // colon.
                    tv_id.setText("ID:   " + JsonUtils.getJsonInteger(object_guild,"id"));


                    SpannableString sp = new SpannableString(JsonUtils.getJsonString(object_owner,"nickname"));
                    // Underlines the whole nickname, from 0 to its length, on tv_name, which
                    // click() handles.
                    sp.setSpan(new UnderlineSpan(), 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    tv_name.setText(sp);
                    tv_notification.setText(JsonUtils.getJsonString(object_guild,"message"));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }

                break;
            }
            case 2115:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                break;
            case 2165: {
                // Reached only after the user confirms in DialogWarning, which was given this
                // handler.
                quitGuild();

                break;
            }
        }
    }

}
