/*
 * Collects a complaint about an order (a reason from a radio group, optional text and one evidence
 * picture) and submits it to one of two endpoints chosen by the order type. Picking a photo shows
 * it in the grid, compresses it and uploads it, and the returned url is stored in imgUrl_strength
 * by the message handler. The submit click checks the reason, the text and that url in that order
 * before sending. Network replies arrive as Messages to UIHndler, which forwards them to
 * handler(Message) while the activity is still reachable.
 */
package net.dalralor.dianjing.ui.order.order_common;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPhotoPickerRV;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.RecyclerItemClickListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity {
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;
    @BindView(R.id.ed_complaint_content)
    EditText ed_complaint_content;
    @BindView(R.id.rab_reason)
    RadioGroup rab_reason;

    private AdapterPhotoPickerRV adapter;

    /**
     * Every request and the upload pass this one handler, so all replies reach handler(Message) on
     * the main thread, where the activity's fields are initialised.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the label of the checked radio button and stays empty until one is checked, which
     * blocks submission.
     */
    private String input_reason = "";
    private String input_content = "";
    /**
     * Read from the intent extra "order_no" and also used to derive order_type.
     */
    private String input_order_no = "";
    private String imgPath_strength = "";//选择的pic的path
    private String imgUrl_strength = "";//上传后获取的url
    private String order_type = "";
    private String account_id = "";
    /**
     * Backs both the photo grid and the preview, and is replaced wholesale by each picker result.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        setActionBarTitle("投诉");
        initRecyclerview();
        initView();
    }

    private void initView() {
        try {
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // order_type later picks the complaint endpoint in click; any value other than "normal" or
        // "feature" means the submit button sends nothing.
        order_type = LXUtils.getOrderType(input_order_no);

        try {
            account_id = getIntent().getStringExtra("account_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initRadioButton();
    }

    private void initRecyclerview() {
        adapter = new AdapterPhotoPickerRV(photoPaths, this);
        // Five photos per row.
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(this, 5));
        recyclerView_photo.setAdapter(adapter);

        recyclerView_photo.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the preview at the tapped photo with deletion turned off, so photoPaths
                // changes only through the picker.
                PhotoPreview.builder()
                        .setPhotos(photoPaths)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(ComplaintActivity.this);
            }
        }));
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.im_pic_feedback:
                // 22222 is the request code that onActivityResult matches to receive the picked
                // paths.
                CameraUtils.getInstance().selectPic(this, 22222, true, 1);
                break;
            case R.id.btn_complain:
                // The text is trimmed, so whitespace-only input counts as empty in the checks
                // below.
                input_content = ed_complaint_content.getText().toString().trim();
                // Checks stop at the first failure: a reason must be chosen, text is required only
                // when the reason equals complain4, and the picture url must already be stored.
                // Example: reason complain1, empty text and a stored url passes and goes to the
                // endpoint for order_type.
                if (StringUtil.isNull(input_reason)) {
                    ToastUtils.toastShort("请选择投诉原因");
                } else if (getResources().getString(R.string.complain4).equals(input_reason) && StringUtil.isNull(input_content)) {
                    ToastUtils.toastShort("请填写投诉原因");
                } else if (StringUtil.isNull(imgUrl_strength)) {
                    ToastUtils.toastShort("请上传证据截图");
                } else {
                    //不同类型订单的投诉接口不同
                    if ("normal".equals(order_type)) {
                        complaint();
                    } else if ("feature".equals(order_type)) {
                        complaintFeature();
                    }
                }
                break;
        }
    }

    private void initRadioButton() {
        rab_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is resolved back to its button, and its label is compared with
                // the four complaint strings; a label matching none leaves input_reason unchanged.
                RadioButton radioButton = (RadioButton) findViewById(i);
                if (radioButton.getText().toString().equals(ComplaintActivity.this.getResources().getString(R.string.complain1))) {
                    input_reason = ComplaintActivity.this.getResources().getString(R.string.complain1);
                } else if (radioButton.getText().toString().equals(ComplaintActivity.this.getResources().getString(R.string.complain2))) {
                    input_reason = ComplaintActivity.this.getResources().getString(R.string.complain2);
                } else if (radioButton.getText().toString().equals(ComplaintActivity.this.getResources().getString(R.string.complain3))) {
                    input_reason = ComplaintActivity.this.getResources().getString(R.string.complain3);
                } else if (radioButton.getText().toString().equals(ComplaintActivity.this.getResources().getString(R.string.complain4))) {
                    input_reason = ComplaintActivity.this.getResources().getString(R.string.complain4);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 22222 that carries data is handled, and the first
        // selected path becomes the evidence image.
        if (resultCode == RESULT_OK) {
            if (requestCode == 22222) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.clear();
                    photoPaths.addAll(paths);
                    imgPath_strength = paths.get(0);
                    // The old url is cleared before the new upload starts, so submission stays
                    // blocked until this photo's url arrives instead of sending the previous
                    // photo's url.
                    imgUrl_strength = "";
                    adapter.notifyDataSetChanged();
                    // The upload starts only after compression finishes, using the compressed
                    // file's path.
                    PicUtils.compressPhoto(mContext, imgPath_strength, (compressedPath) -> {
                        LxRequest.upLoadPic(mContext, handler, 3, compressedPath);
                    });
                }
            }
        }
    }

    /**
     * Sends the order number, the reason label as type, the note and the picture url;
     * complaintFeature builds the same body for a different endpoint.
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
        LxRequest.getInstance()
                .request(this, WebUrl.ORDER_COMMON_COMPLAINT_V2, jsonObject, handler, 1, true, "");
    }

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

        LxRequest.getInstance()
                .request(this, WebUrl.FEATURE_COMMENT_COMPLAINT, jsonObject, handler, 1, true, "");
    }


    /**
     * For 2114 it shows the server message and closes the page only on status 0, so the user can
     * retry otherwise. For 2116 it stores the first entry of data.url as the picture url, or shows
     * the message and leaves the url empty when status is non-zero.
     */
    private void handler(Message message) {
        switch (message.what) {
            case 2114:
                //投诉
                com.alibaba.fastjson.JSONObject json_obj_cm = (com.alibaba.fastjson.JSONObject) message.obj;
                ToastUtils.toastShort(json_obj_cm.getString("message"));
                if (json_obj_cm.getInteger("status") == 0) {
                    finish();
                }
                break;
            case 2116:
                com.alibaba.fastjson.JSONObject json_obj = (com.alibaba.fastjson.JSONObject) message.obj;
                if (json_obj.getInteger("status") != 0) {
                    ToastUtils.toastShort(json_obj.getString("message"));
                    return;
                }
                imgUrl_strength = JsonUtils.getJsonArray(JsonUtils.getJsonObject(json_obj, "data"), "url").get(0).toString();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start is paired with the page end in onPause under the same page name, so the
        // two names must change together.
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
        // Clears the directory at Constants.LX_PATH when the page is destroyed.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Drops replies still queued so none reach handler(Message) after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Being static with a weak reference, a queued message does not keep a destroyed activity in
     * memory, and a message that arrives after the activity is collected is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<ComplaintActivity> activityRef;

        public UIHndler(ComplaintActivity activity) {
            activityRef = new WeakReference<ComplaintActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ComplaintActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
