/*
 * Lets the user pick one start screenshot for an order, shows a compressed copy, uploads it, then
 * reports it to the normal or feature start endpoint chosen by the "order_type" extra. Control
 * runs from click to the CameraUtils picker (request code 0), then to onActivityResult, which
 * compresses and previews the image. The confirm button uploads the file via LxRequest.upLoadPic,
 * and the upload reply stores the returned URL and sends the start request, whose reply finishes
 * the screen on success. The path, URL and order fields are shared state across these steps.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.app.Activity;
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
import java.util.ArrayList;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFirstPicActivity extends BaseActivity {

    @BindView(R.id.im_show)
    ImageView im_show;
    @BindView(R.id.im_add)
    ImageView im_add;
    @BindView(R.id.tv_im_change)
    TextView tv_im_change;

    /**
     * order_no and order_type come from extras. imgPath_start is the local file to upload, and
     * imgUrl_start is the address from the upload reply, which must be set before either start
     * request is built.
     */
    private String order_no = "";
    private String imgPath_ex_start = "";
    private String imgPath_start = "";
    private String imgUrl_start = "";
    private String order_type = "";

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_upload);
        initView();
    }

    private void initView() {
        setActionBarTitle("上传截图");
        try {
            imgPath_ex_start = getIntent().getStringExtra("img_ex_start");
            order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            order_type = getIntent().getStringExtra("order_type");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id. The add image and the change label both reopen the picker, the
     * example label shows the sample picture full size if the img_ex_start extra was given, and
     * the confirm button starts the upload.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.im_add:
            case R.id.tv_im_change:
                CameraUtils.getInstance().selectPic(this, 0);
                break;
            case R.id.tv_start_ex:
                if (StringUtil.isNotNull(imgPath_ex_start)) {
                    CameraUtils.getInstance().showBigPic(imgPath_ex_start, this);
                } else {
                    ToastUtils.toastShort("暂无示例图!");
                }
                break;
            case R.id.btn_sure:
                upLoadPic();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving any earlier picture in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        ArrayList<String> select_photos;
                        select_photos = data
                                .getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected photo is used.
                        imgPath_start = select_photos.get(0);
                        // imgPath_start first holds the original path and is replaced by the
                        // compressed path once the callback runs. The callback also swaps the add
                        // button for the change label and shows the image.
                        PicUtils.compressPhoto(mContext, imgPath_start, imgPath ->{
                            imgPath_start = imgPath;
                            im_add.setVisibility(View.GONE);
                            tv_im_change.setVisibility(View.VISIBLE);
                            LXUtils.setImageLocal(this, imgPath_start, im_show);
                        });
                    }
                    break;
            }
        }
    }

    public void upLoadPic() {
        // Without a chosen picture nothing is uploaded and the user is asked to add the start
        // screenshot.
        if(StringUtil.isNull(imgPath_start)){
            ToastUtils.toastShort( "请上传开始截图");
            return;
        }
        // Uploads with request tag 1; the outcome arrives in handler(Message).
        LxRequest.upLoadPic( mContext, handler, 1, imgPath_start);
    }

    /**
     * Both start requests send start_pic and order_no with tag 2 and the true flag, and differ
     * only in endpoint. They depend on imgUrl_start being set by the upload reply.
     */
    public void upLoadRequestNormal() {
        JSONObject object = new JSONObject();
        try {
            object.put("start_pic", imgUrl_start);
            object.put("order_no", order_no);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.ORDER_HUNTER_START_V2, object,
                        handler, 2, true, "");
    }

    public void upLoadRequestFeature() {
        JSONObject object = new JSONObject();
        try {
            object.put("start_pic", imgUrl_start);
            object.put("order_no", order_no);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.FEATURE_HUNTER_START, object,
                        handler, 2, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // On status 0, the first entry of data.url becomes imgUrl_start and the start request
            // for the order type is sent. If order_type is neither "normal" nor "feature", nothing
            // more is sent. A non-zero status only toasts the message.
            case 2114:
                com.alibaba.fastjson.JSONObject object1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if(!(object1.getInteger("status") == 0)){
                    ToastUtils.toastShort(object1.getString("message"));
                }else{
                    imgUrl_start = object1.getJSONObject("data").getJSONArray("url").get(0).toString();
                    if("normal".equals(order_type)){
                        upLoadRequestNormal();
                    }else if("feature".equals(order_type)){
                        upLoadRequestFeature();
                    }
                }
                break;
            case 2115:
                com.alibaba.fastjson.JSONObject object2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The server message is toasted either way. Only status 0 closes the screen, so a
                // failed start leaves the picture in place for another try.
                ToastUtils.toastShort(object2.getString("message"));
                if (object2.getInteger("status") == 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the files in the directory at Constants.LX_PATH, then clears pending messages so
        // no reply reaches a destroyed activity.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static with a weak reference, so queued replies do not keep the activity alive. Replies that
     * arrive after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<UploadFirstPicActivity> activityRef;

        public UIHndler(UploadFirstPicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadFirstPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
