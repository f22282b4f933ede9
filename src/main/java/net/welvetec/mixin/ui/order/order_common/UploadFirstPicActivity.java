/*
 * Lets the user pick one start screenshot for an order, compresses and previews it, and uploads
 * it. It then reports the returned picture address to a start endpoint chosen by the order_type
 * extra. Both network steps go through the same UIHndler. upLoadPic sends the file; a
 * WHAT_LOAD_SUCCESS reply stores the first returned URL and triggers the normal or feature
 * request. A WHAT_LOAD_SUCCESS_TWO reply shows the server message and finishes on status 0. On
 * destroy, the files under Constants.LX_PATH are deleted.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFirstPicActivity extends BaseActivity {

    @BindView(R.id.im_show)
    ImageView im_show;
    @BindView(R.id.im_add)
    ImageView im_add;
    @BindView(R.id.tv_im_change)
    TextView tv_im_change;

    private String order_no="";

    /**
     * The example image shown by the tv_start_ex click. Otherwise a toast reports that no example
     * exists.
     */
    private String imgPath_ex_start="";
    /**
     * Local path of the chosen picture, replaced by the compressed copy's path once compression
     * reports back. upLoadPic refuses to run while this is empty.
     */
    private String imgPath_start = "";
    /**
     * Server address of the uploaded picture. It is filled only by the first upload reply and sent
     * as start_pic.
     */
    private String imgUrl_start = "";
    /**
     * Picks the start endpoint. Any value other than "normal" or "feature" means the upload
     * succeeds but no start request is sent, so the screen stays open.
     */
    private String order_type="";

    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_upload);
        initView();
    }

    private void initView() {
        setActionBarTitle("上传截图");
        try{
            imgPath_ex_start=getIntent().getStringExtra("img_ex_start");
            order_no=getIntent().getStringExtra("order_no");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            order_type=getIntent().getStringExtra("order_type");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void click(View view){
        switch (view.getId()){
            case R.id.im_add:
                // Request code 0 must match the case handled in onActivityResult.
                CameraUtils.getInstance().selectPic(weak.get(), 0);
                break;
            case R.id.tv_im_change:
                CameraUtils.getInstance().selectPic(weak.get(), 0);
                break;
            case R.id.tv_start_ex:
                if(StringUtil.isNotNull(imgPath_ex_start)){
                    CameraUtils.getInstance().showBigPic(imgPath_ex_start,weak.get());
                }else{
                    ToastUtils.toastShort("暂无示例图!");
                }
                break;
            case R.id.btn_sure:
                upLoadPic();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        List ls = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected photo is used, even if several come back.
                        imgPath_start = (String) ls.get(0);
                        // The path is replaced and the preview and buttons switch only when
                        // compression calls back. Until then, confirming uploads the original file
                        // set on the line above.
                        PicUtils.compressPhoto(weak.get(), imgPath_start, content -> {
                            imgPath_start=content;
                            im_add.setVisibility(View.GONE);
                            tv_im_change.setVisibility(View.VISIBLE);
                            LXUtils.setImageLocal(weak.get(), imgPath_start,im_show);

                        });

                    }
                    break;
            }
        }
    }



    public void upLoadPic(){
        if(StringUtil.isNull(imgPath_start)){
            ToastUtils.toastShort("请上传开始截图");
            return;
        }
        // Sends the local file. The reply drives the next step in handler.
        LxRequest.getInstance().upLoadPic(weak.get(), handler, 1, imgPath_start);
    }

    public void upLoadRequestNormal() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_pic", imgUrl_start);
            jsonObject.put("order_no", order_no);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_START_V2, jsonObject, handler, 2, true, "");
    }

    public void upLoadRequestFeature() {
        JSONObject params = new JSONObject();
        try {
            params.put("start_pic", imgUrl_start);
            params.put("order_no", order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_HUNTER_START, params, handler, 2, true, "");
    }



    private void handler(Message msg){

        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A failed upload shows the message and stops here, so no start request is sent.
                if (jsonObject.getInteger("status")!=0)
                {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    return;
                }
                // Takes the first entry of data.url as the uploaded picture's address.
                imgUrl_start=jsonObject.getJSONObject("data").getJSONArray("url").get(0).toString();

                if("normal".equals(order_type)){
                    upLoadRequestNormal();
                }else if("feature".equals(order_type)){
                    upLoadRequestFeature();
                }

                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject jsonObject2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The server message is shown in both outcomes. The screen closes only on status
                // 0, so a failed start leaves it open for another try.
                ToastUtils.toastShort(jsonObject2.getString("message"));
                if(jsonObject2.getInteger("status")==0){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the files in the directory at Constants.LX_PATH.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Pending replies are dropped so none reaches handler after destroy.
        handler.removeCallbacksAndMessages(null);
    }



    private static class UIHndler extends Handler {
        WeakReference<UploadFirstPicActivity> activityRef;

        public UIHndler(UploadFirstPicActivity activity) {
            activityRef = new WeakReference<UploadFirstPicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadFirstPicActivity activity = activityRef.get();
            // If the activity has already been collected, the reply is ignored.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
