/*
 * Lets the user pick a photo, clip it, upload it and submit the uploaded URL as the approval
 * avatar, then reloads the approval status and moves on to the detail screen. On start, initView
 * reads the intent extras, sets the button label from the passed status JSON and requests the
 * current approval detail so any existing avatar appears in im_avatar. Picking a photo leads to
 * the clip screen, and the clip result sets input_avatar_path and the preview. Pressing the button
 * uploads that file, and handler chains the steps: the upload response stores the URL and calls
 * upLoadRequest, its success requests the status, and that success opens the detail screen and
 * finishes. All network results come back through the weak-referenced UIHndler, so each step
 * starts only after the previous response.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import org.json.JSONException;

/**
 * 认证头像上传
 **/
public class GoldApplyAvatarActivity extends BaseActivity {
    /**
     * Status JSON parsed from the "object" extra; it stays null when that extra is empty, and its
     * "game" value picks the button label.
     */
    private JSONObject object_status;
    /**
     * Local path of the clipped image. Only the clip result sets it, so the clipped file is what
     * gets uploaded. An empty value blocks submitting.
     */
    private String input_avatar_path = "";
    /**
     * URL taken from the upload response and sent as "avatar" by upLoadRequest; it is set only
     * after a successful upload.
     */
    private String input_avatar_url = "";
    /**
     * Intent extras that are sent as the "game" and "type" request parameters; game_title also
     * becomes the action bar title.
     */
    private String game_name = "";
    private String game_title = "";
    private String gold_type = "";
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.ll_status)
    LinearLayout ll_status;
    @BindView(R.id.im_add)
    ImageView im_add;
    @BindView(R.id.im_avatar)
    LXCustomRoundAngleImageView im_avatar;
    @BindView(R.id.tv_num_info)
    TextView tv_num_info;
    @BindView(R.id.tv_status_avatar)
    TextView tv_status_avatar;

    @BindView(R.id.tv_status_info)
    TextView tv_status_info;

    /**
     * Holds the activity only weakly, so pending network messages do not keep a closed screen
     * alive; onDestroy clears its queue.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_apply_avatar);
        initView();
    }

    private void initView() {
        String object = getIntent().getStringExtra("object");
        game_name = getIntent().getStringExtra("game_name");
        game_title = getIntent().getStringExtra("game_title");
        gold_type = getIntent().getStringExtra("gold_type");
        setActionBarTitle(game_title);
        if (StringUtil.isNotNull(object))
            object_status = JSONObject.parseObject(object);
        String status = JsonUtils.getJsonString(object_status, "game");
        // Only the label differs; click runs the same upload whatever the status is.
        if ("none".equals(status) || "fail".equals(status)) {
            btn_sure.setText("下一步");
        } else {
            btn_sure.setText("提交");
        }
        // Loads the approval already on record so that its avatar is shown before the user picks a
        // new one.
        getApproveDetail();
        ll_status.setVisibility(View.VISIBLE);
        GoldApplyUtils.get().setStatus(weak.get(), object_status, tv_status_avatar, tv_status_info, tv_num_info, null);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Nothing has been clipped yet, so the user is warned and no upload starts.
                if (StringUtil.isNull(input_avatar_path)) {
                    ToastUtils.toastShort("请上传规范的头像");
                    break;
                }
                // The upload result comes back on handler, which then submits the returned URL.
                LxRequest.getInstance().upLoadPic(weak.get(), handler, 3, input_avatar_path);
                break;
            case R.id.im_add:
                // Request code 1320 is matched in onActivityResult to send the chosen photo on to
                // clipping.
                CameraUtils.getInstance().selectPic(weak.get(), 1320);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled or failed pick or clip is ignored, and any earlier path stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case 1320:
                    if (null != result) {
                        // Only the first selected photo is used.
                        ArrayList<String> path = result.getStringArrayListExtra("SELECTED_PHOTOS");
                        gotoClipActivity(Uri.fromFile(new File(path.get(0))));
                    }
                    break;
                //剪切结果
                case 11011:
                    // A clip result without a data Uri leaves the current path and preview
                    // unchanged.
                    final Uri resultUri1 = result.getData();
                    if (null == resultUri1) {
                        return;
                    }
                    // The clipped file becomes the path to upload.
                    input_avatar_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), resultUri1);
                    LXUtils.setImageLocal(weak.get(), input_avatar_path, im_avatar);
                    break;
            }
        }
    }
    /**
     * 跳转到剪切界面
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(weak.get(), ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        // The clipped image returns under request code 11011.
        startActivityForResult(intent, 11011);
    }

    public void getApproveDetail() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", gold_type);
            params.put("game", game_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is handled by the WHAT_LOAD_SUCCESS_SIX case, which shows the stored
        // avatar.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_DETAIL, params, handler, 6, true, "");
    }

    public void upLoadRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("avatar", input_avatar_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the URL from the upload step; on success the status request follows.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_MODIFY_AVATAR, params, handler, 4, true, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<GoldApplyAvatarActivity> activityRef;

        public UIHndler(GoldApplyAvatarActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            GoldApplyAvatarActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    // Reads the first entry of the "url" array under "data" and submits it
                    // straight away.
                    input_avatar_url = JsonUtils.getJsonString(JsonUtils.getJsonArray(JsonUtils.getJsonObject(json, "data"), "url"), 0);
                    upLoadRequest();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                JSONObject json = (JSONObject) msg.obj;
                // The server message is shown for both outcomes; only status 0 goes on to reload
                // the approval status.
                ToastUtils.toastShort(json.getString("message"));
                if (json.getInteger("status") == 0) {
                    LxRequest.getInstance().getApproveStatusRequest(weak.get(), gold_type, game_name, handler, 5);
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    // Opens the detail screen with the fresh status data, and finish removes this
                    // screen from the back stack.
                    GoldApplyUtils.goApproveDetail(weak.get(), JsonUtils.getJsonObject(json, "data"), gold_type, game_name, game_title, false);
                    finish();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_SIX: {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    String avatar = JsonUtils.getJsonString(JsonUtils.getJsonObject(json, "data"), "avatar");
                    // Asks for the avatar scaled to a third of the application's width value, so a
                    // width of 1080 requests 360.
                    LXUtils.setImage(weak.get(), LXUtils.convertUrl(avatar, LXApplication.getInstance().width / 3, false), im_avatar);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with resume and pause, so each visit is counted once.
        MobclickAgent.onPageStart("page_renzhengye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除图片文件夹相关图片
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
}
