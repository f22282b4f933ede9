/*
 * Collects a cancellation reason, a note and one uploaded photo, then sends a cancel request for
 * the order. The radio group sets input_reason. Picking a photo replaces photoPaths and starts a
 * compress-then-upload, and the upload reply stores imgUrl_cancel. The confirm button checks these
 * values before it shows a warning dialog. The dialog's confirmation and every reply arrive on one
 * handler: confirmation picks one of four endpoints by order_type, and a successful cancel closes
 * the screen.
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPhotoPickerRV;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于 所有订单取消,包含普通订单和单擎订单
 */
public class CancelOrderActivity extends BaseActivity {
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;
    @BindView(R.id.ed_complaint_content)
    EditText ed_complaint_content;
    @BindView(R.id.rab_reason)
    RadioGroup rab_reason;

    private AdapterPhotoPickerRV adapter;

    /**
     * Set only by the radio group. It stays empty until one of the listed reasons is chosen, and
     * click treats empty as no choice.
     */
    private String input_reason = "";
    private String input_content = "";
    private String input_order_no = "";
    /**
     * Read from an intent extra. Only normal_boss, normal_hunter, feature_boss and feature_hunter
     * lead to a request; any other value, or null, makes confirming do nothing.
     */
    private String order_type = "";
    /**
     * Local path of the first picked photo, the one that is compressed and uploaded.
     */
    private String imgPath_cancel = "";
    /**
     * Server URL from the upload reply. It stays empty until an upload succeeds, and while it is
     * empty the confirm button refuses to go on.
     */
    private String imgUrl_cancel = "";
    /**
     * The photo adapter and the preview both use this list itself, so it is changed in place and
     * then notifyDataSetChanged is called.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly; messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CancelOrderActivity> activityRef;

        public UIHndler(CancelOrderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CancelOrderActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cancel_order);
        setActionBarTitle("取消订单");
        initRadioButton();
        initRecyclerview();
        initView();
    }

    /**
     * A missing extra leaves the field null rather than empty; the later checks call equals on the
     * string literal, so null simply matches no case.
     */
    private void initView() {
        try {
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            order_type = getIntent().getStringExtra("order_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerview() {
        adapter = new AdapterPhotoPickerRV(photoPaths, this);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(this, 5));
        recyclerView_photo.setAdapter(adapter);

        // Tapping a thumbnail previews all picked photos, starting at the tapped one, with delete
        // turned off.
        recyclerView_photo.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 点击预览照片
                PhotoPreview.builder()
                        .setPhotos(photoPaths)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(CancelOrderActivity.this);
            }
        }));
    }

    /**
     * 取消订单理由选择Radio
     */
    private void initRadioButton() {
        rab_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reason is taken from the checked button's label; a label outside the three
                // listed leaves input_reason as it was.
                RadioButton rb = (RadioButton) findViewById(checkedId);

                if (rb.getText().toString().equals("实际段位与下单段位不符"))
                    input_reason = "实际段位与下单段位不符";
                else if (rb.getText().toString().equals("态度恶劣或5分钟不回应"))
                    input_reason = "态度恶劣或5分钟不回应";
                else if (rb.getText().toString().equals("其他"))
                    input_reason = "其他";
            }
        });
    }

    /**
     * The confirm path checks reason, then note, then uploaded photo, and stops at the first one
     * missing with a toast.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                input_content = ed_complaint_content.getText().toString().trim();
                if (StringUtil.isNull(input_reason)) {
                    ToastUtils.toastShort("请选择取消类型");
                    return;
                }
                // A note is required only for the reason 其他; other reasons may send an empty note.
                if ("其他".equals(input_reason)) {
                    if (StringUtil.isNull(input_content)) {
                        ToastUtils.toastShort("请填写取消原因");
                        return;
                    }
                }
                // Checks the uploaded URL, not the picked path, so confirming while an upload is
                // pending or after it failed is refused.
                if (StringUtil.isNull(imgUrl_cancel)) {
                    ToastUtils.toastShort("请上传图片");
                    return;
                }
                // The dialog gets handler; the cancel request itself is sent only from the
                // WHAT_WARMING_SURE case.
                new DialogWarning(this, "", "订单取消后无法撤回,恶意取消订单和恶意举报他人将会受到平台监控并处罚!", handler).show();
                break;
            case R.id.im_pic_feedback:
                // 22222 is the request code that onActivityResult matches.
                CameraUtils.getInstance().selectPic(this, 22222, true, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 22222) {
                if (data != null) {
                    List<String> picPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // A new pick replaces all earlier photos, and only the first path is uploaded.
                    photoPaths.clear();
                    photoPaths.addAll(picPaths);
                    imgPath_cancel = picPaths.get(0);

                    adapter.notifyDataSetChanged();
                    final CancelOrderActivity myActivity = this;
                    // Compression reports the compressed path through a callback, which then
                    // uploads it with what 3 on this activity's handler.
                    PicUtils.compressPhoto(weak.get(), imgPath_cancel,
                            localPathCompress -> LxRequest.getInstance().upLoadPic(myActivity.weak.get(), myActivity.handler, 3, localPathCompress));
                }
            }
        }
    }

    /**
     * All four cancel methods send the same body (order_no, the reason as type, the note and the
     * picture URL) and differ only in endpoint.
     */
    public void cancelOrderNormalBoss() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", input_order_no);
            obj.put("type", input_reason);
            obj.put("note", input_content);
            obj.put("picture", imgUrl_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_BOSS_CANCEL_V2, obj, handler, 1, true, "");
    }

    public void cancelOrderNormalHunter() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", input_order_no);
            obj.put("type", input_reason);
            obj.put("note", input_content);
            obj.put("picture", imgUrl_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_CANCEL_V2, obj, handler, 1, true, "");
    }

    public void cancelFeatureOrderBoss() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", input_order_no);
            obj.put("type", input_reason);
            obj.put("note", input_content);
            obj.put("picture", imgUrl_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_BOSS_CANCEL, obj, handler, 1, true, "");
    }

    public void cancelFeatureOrderHunter() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", input_order_no);
            obj.put("type", input_reason);
            obj.put("note", input_content);
            obj.put("picture", imgUrl_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_HUNTER_CANCEL, obj, handler, 1, true, "");
    }

    /**
     * One dispatcher handles upload replies, dialog confirmation and cancel replies, told apart by
     * msg.what.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // 图片上传结果
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                com.alibaba.fastjson.JSONObject jo = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jo.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONArray array = jo.getJSONObject("data").getJSONArray("url");
                    // Only the first returned URL is kept, matching the single uploaded photo.
                    imgUrl_cancel = array.get(0).toString();
                } else {
                    ToastUtils.toastShort(jo.getString("message"));
                }
                break;
            // 警告对话框确认
            case Constants.WHAT_WARMING_SURE:
                if ("normal_boss".equals(order_type))
                    cancelOrderNormalBoss();
                else if ("normal_hunter".equals(order_type))
                    cancelOrderNormalHunter();
                else if ("feature_boss".equals(order_type))
                    cancelFeatureOrderBoss();
                else if ("feature_hunter".equals(order_type))
                    cancelFeatureOrderHunter();
                break;
            // 取消请求结果
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject ob = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The server message is shown for both outcomes; only status 0 closes the screen.
                ToastUtils.toastShort(ob.getString("message"));
                if (ob.getInteger("status") == 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes files under Constants.LX_PATH, then drops any pending handler messages.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
}
