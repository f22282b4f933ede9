/*
 * Lets the user replace the avatar used in a game approval and then opens the updated approval
 * details. initView parses the object extra, picks the status image and shows the current avatar.
 * Tapping im_add opens a picker, and the first chosen photo is passed to ClipImageActivity; the
 * cropped result's path is stored and previewed. btn_sure then chains three requests: upload the
 * file, send the returned url to USER_APPROVE_MODIFY_AVATAR, and fetch the approval status. A
 * successful status reply opens the details and finishes; a failure at any step shows the server
 * message and stops the chain.
 */
package net.welvetec.mixin.ui.my.gold;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import org.json.JSONException;

public class GoldAvatarActivity extends BaseActivity {
    @BindView(R.id.im_avatar) ImageView im_avatar;
    @BindView(R.id.im_add) ImageView im_add;
    @BindView(R.id.im_apply_status) ImageView im_apply_status;
    /**
     * Stays null when the object extra is missing or empty, and then no current avatar is loaded.
     */
    private JSONObject object_status;
    /**
     * input_avatar_path is set only after a successful crop, and btn_sure refuses to upload while
     * it is empty. input_avatar_url comes from the upload reply. The three game and type values
     * come from extras and are reused in the status request and the detail screen.
     */
    private String input_avatar_path = "",input_avatar_url = "",game_name = "",game_title = "",gold_type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_acatar);
        initView();
    }
    private void initView(){
        String object = getIntent().getStringExtra("object");
        game_name = getIntent().getStringExtra("game_name");
        game_title = getIntent().getStringExtra("game_title");
        gold_type = getIntent().getStringExtra("gold_type");
        setActionBarTitle(game_title);
        if (StringUtil.isNotNull(object)) {
            object_status = JSONObject.parseObject(object);
        }
        if (LXUtils.isBondShow(object_status)) {
            im_apply_status.setImageResource(R.mipmap.ic_gold_apply_avatar_bond);
        }else {
            im_apply_status.setImageResource(R.mipmap.ic_gold_apply_avatar);
        }
        if (object_status != null) {
            LXUtils.setImage(GoldAvatarActivity.this,object_status.getString("avatar_url"),im_avatar);
        }
    }
    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_add:
                // Request code 1320 is matched in onActivityResult to start cropping.
                CameraUtils.getInstance().selectPic(this,1320);
                break;
            case R.id.btn_sure:
                if (StringUtil.isNull(input_avatar_path)) {
                    ToastUtils.toastShort("请上传规范的头像");
                    return;
                }
                // Uploads the cropped file with request code 3; the avatar change request is sent
                // only after this reply returns status 0.
                LxRequest.getInstance().upLoadPic(weak.get(),handler, 3,input_avatar_path);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes, so a cancelled picker
        // or crop changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1320:
                    if (data != null) {
                        // Only the first selected photo is used. The path is stored only after
                        // cropping, so a cancelled crop leaves nothing new to upload.
                        gotoClipActivity(Uri.fromFile(new File(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0))));
                    }
                    break;
                case 11011:
                    if (resultCode == RESULT_OK) {
                        // The crop result arrives as a Uri and is converted to a file path for the
                        // upload and the local preview.
                        Uri selectedImage = data.getData();
                        if (null == selectedImage) {
                            return;
                        }
                        input_avatar_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), selectedImage);
                        LXUtils.setImageLocal(GoldAvatarActivity.this,input_avatar_path,im_avatar);
                    }
                    break;
            }
        }
    }
    public void gotoClipActivity(Uri uri) {
        // A null Uri returns without starting the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(GoldAvatarActivity.this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        // The crop result comes back under request code 11011.
        startActivityForResult(intent, 11011);
    }
    /**
     * Sends the uploaded file's url as avatar with request code 4.
     */
    public void upLoadRequest(){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("avatar",input_avatar_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(GoldAvatarActivity.this, WebUrl.USER_APPROVE_MODIFY_AVATAR,jsonObject ,handler, 4,true,"");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole Constants.LX_PATH directory each time this screen is destroyed, then
        // drops queued replies.
        LxStorageUtils.deleteFilesByDirectory(new File( Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
    private Handler handler = new UIHndler(this);
    /**
     * Static with a weak reference so queued replies do not keep the activity alive; a reply is
     * dropped once it has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldAvatarActivity> activityRef;
        public UIHndler(GoldAvatarActivity activity){
            this.activityRef = new WeakReference<GoldAvatarActivity>(activity);
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldAvatarActivity controller = this.activityRef.get();
            if (controller != null) {
                controller.handler(msg);
            }
        }
    }
    private void handler(Message msg) {
        switch ( msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject json = (JSONObject) msg.obj;
                int code = json.getInteger("status");
                if (code == 0) {
                    // Only the first url in the data.url array is used as the new avatar.
                    input_avatar_url = json.getJSONObject("data").getJSONArray("url").getString(0);
                    upLoadRequest();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject gold = (JSONObject) msg.obj;
                // The server message is toasted whatever the status; only status 0 goes on to
                // fetch the approval status with request code 5.
                ToastUtils.toastShort(gold.getString("message"));
                if (gold.getInteger("status") == 0) {
                    LxRequest.getInstance().getApproveStatusRequest(GoldAvatarActivity.this,gold_type,game_name,handler,5);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject gold_status = (JSONObject) msg.obj;
                if (gold_status.getInteger("status") == 0) {
                    // On success the approval details open with the same type, game name and
                    // title, and this screen closes.
                    LXUtils.goApproveDetail(GoldAvatarActivity.this,gold_status.getJSONObject("data"),gold_type,game_name,game_title,false);
                    finish();
                }else {
                    ToastUtils.toastShort(gold_status.getString("message"));
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name here matches the one ended in onPause, so the start and end events pair
        // up.
        MobclickAgent.onPageStart("page_renzhengye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_renzhengye");
        MobclickAgent.onPause(this);
    }
}
