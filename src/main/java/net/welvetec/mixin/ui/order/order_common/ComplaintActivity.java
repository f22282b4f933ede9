/*
 * Lets the user file a complaint against an order: choose one reason from a radio group,
 * optionally type details, attach one evidence picture, and submit. Picking a picture compresses
 * it and uploads it, and the upload reply, handled in handler, stores the server URL in
 * imgUrl_strength. Submit checks that URL rather than the local path. The type derived from the
 * order number in the intent chooses between two complaint endpoints that take the same body, and
 * a success reply closes the screen.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPhotoPickerRV;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 投诉
* */
public class ComplaintActivity extends BaseActivity {
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;
    @BindView(R.id.ed_complaint_content)
    EditText ed_complaint_content;
    @BindView(R.id.rab_reason)
    RadioGroup rab_reason;

    private AdapterPhotoPickerRV adapter;
    /**
     * Text of the checked radio button. It stays empty until the user picks a reason, and while it
     * is empty submit is blocked.
     */
    private String input_reason = "";
    private String input_content = "";
    private String input_order_no = "";  //订单号


    private String imgPath_strength = "";    //投诉凭提本地地址
    /**
     * Set only from a successful upload reply, and cleared whenever a new picture is picked.
     */
    private String imgUrl_strength = "";       //投诉凭提图片地址
    private String order_type = "";
    private String account_id = "";
    /**
     * Shared with the photo adapter and the preview, and replaced in full by each new pick.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private Handler handler = new UIHndler(this);

    /**
     * Forwards replies to the activity through a weak reference, dropping them once the activity
     * has been collected.
     */
    private static class UIHndler extends Handler {

        WeakReference<ComplaintActivity> activityRef;

        public UIHndler(ComplaintActivity activity) {
            activityRef = new WeakReference<ComplaintActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ComplaintActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        setActionBarTitle("投诉");
        // The photo grid is wired before initView, which reads the intent extras and attaches the
        // reason listener.
        initRecyclerview();
        initView();
    }

    private void initView() {
        try {
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        order_type = LXUtils.getOrderType(input_order_no);

        try {
            account_id = getIntent().getStringExtra("account_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initRadioButton();

    }

    private void initRecyclerview() {
        adapter = new AdapterPhotoPickerRV(photoPaths, weak.get());
        // Lays the picked photos out in a grid of five columns.
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(weak.get(), 5));
        recyclerView_photo.setAdapter(adapter);
        // Tapping a thumbnail opens a preview without a delete button, starting at the tapped
        // photo.
        recyclerView_photo.addOnItemTouchListener(new RecyclerItemClickListener(weak.get(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreview.builder()
                        .setPhotos(photoPaths)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(weak.get());
            }
        }));
    }


    public void click(View v) {
        switch (v.getId()) {
            case R.id.im_pic_feedback: //选择证据截图
                // Request code 22222 must match the check in onActivityResult, or the picked photo
                // is ignored.
                CameraUtils.getInstance().selectPic(weak.get(), 22222, true, 1);
                break;
            case R.id.btn_complain: //投诉
                input_content = ed_complaint_content.getText().toString().trim();

                // The checks run in order and the first one that fails shows a toast and returns:
                // a reason must be chosen, the fourth reason also needs typed content, and an
                // uploaded picture URL must exist.
                if (StringUtil.isNull(input_reason)) {
                    ToastUtils.toastShort("请选择投诉原因");
                    return;
                }
                if (getResources().getString(R.string.complain4).equals(input_reason) && StringUtil.isNull(input_content)) {
                    ToastUtils.toastShort("请填写投诉原因");
                    return;
                }
                if (StringUtil.isNull(imgUrl_strength)) {
                    ToastUtils.toastShort("请上传证据截图");
                    return;
                }

                // Both endpoints receive the same four fields; only the URL differs by order type.
                if ("normal".equals(order_type)) {
                    complaint();
                } else if ("feature".equals(order_type)) {
                    complaintFeature();
                }
                break;
        }
    }

    //选择投诉原因
    private void initRadioButton() {
        rab_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button's text back to one of the four reason strings. A button
                // whose text matches none of them leaves input_reason unchanged.
                RadioButton Button = (RadioButton) findViewById(i);
                if (Button.getText().toString().equals(getResources().getString(R.string.complain1))) {
                    input_reason = getResources().getString(R.string.complain1);
                } else if (Button.getText().toString().equals(getResources().getString(R.string.complain2))) {
                    input_reason = getResources().getString(R.string.complain2);
                } else if (Button.getText().toString().equals(getResources().getString(R.string.complain3))) {
                    input_reason = getResources().getString(R.string.complain3);
                } else if (Button.getText().toString().equals(getResources().getString(R.string.complain4))) {
                    input_reason = getResources().getString(R.string.complain4);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 22222 and non-null data is handled.
        if (resultCode == RESULT_OK && requestCode == 22222 && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The new selection replaces any earlier one. Only its first path is kept and
            // uploaded.
            photoPaths.clear();
            photoPaths.addAll(photos);
            imgPath_strength = photos.get(0);
            imgUrl_strength = "";
            adapter.notifyDataSetChanged();
            // imgUrl_strength stays empty until the new reply arrives, so a submit in between asks
            // for the picture instead of sending the old one.
            PicUtils.compressPhoto(weak.get(), imgPath_strength, path ->
                    LxRequest.getInstance().upLoadPic(weak.get(), handler, 3, path));

        }
    }

    /*
     * 投诉订单
     */
    public void complaint() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", imgUrl_strength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_COMMON_COMPLAINT_V2, jsonObject, handler, 1, true, "");
    }

    /*
     * 投诉订单
     */
    public void complaintFeature() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", imgUrl_strength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_COMMENT_COMPLAINT, jsonObject, handler, 1, true, "");
    }


    /**
     * The WHAT_LOAD_SUCCESS branch handles a complaint reply. The WHAT_LOAD_SUCCESS_THREE branch
     * handles the reply that carries data.url, the uploaded picture.
     */
    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject json;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(json.getString("message"));
                // The server message is shown either way, and only status 0 closes the screen.
                if (json.getInteger("status") == 0) {
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A failed upload leaves imgUrl_strength empty, so submit keeps asking for a
                // picture.
                if (json.getInteger("status") != 0) {
                    ToastUtils.toastShort(json.getString("message"));
                    return;
                }
                // Takes the first entry of data.url. For example, the reply {status:0,
                // data:{url:[u]}} sets imgUrl_strength to u.
                imgUrl_strength = JsonUtils.getJsonArray(JsonUtils.getJsonObject(json, "data"), "url").get(0).toString();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dingdantousuye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dingdantousuye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the directory at Constants.LX_PATH when the screen is destroyed, then drops
        // pending replies.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
}
