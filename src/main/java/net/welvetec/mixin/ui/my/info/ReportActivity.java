/*
 * Hosts one screen that files a user, post or room report, cancels an order, or lodges an order
 * complaint, with the mode chosen by the intent's "report_type" extra. onCreate fixes the
 * mode-specific labels, the system-info key for the reason list, and the target id. Pressing
 * confirm checks the inputs, then compresses the single chosen photo and uploads it. The upload
 * reply arrives in handler(Message), which stores the image URL and calls doRequest to send the
 * mode's request. The request reply is toasted, and the screen closes only when its status is 0.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterReport;
import net.welvetec.mixin.adapter.AdapterUserReport;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.BeanReport;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;
import net.welvetec.mixin.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 统一举报
 */

public class ReportActivity extends BaseActivity {
    /**
     * Five-column photo grid fed from list_photo_path through AdapterReport.
     */
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;

    @BindView(R.id.ed_content)
    EditText ed_content;

    /**
     * Live character count of ed_content, as computed by StringUtil.filterLen.
     */
    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;

    @BindView(R.id.tv_type_desc)
    TextView tv_type_desc;

    @BindView(R.id.tv_reason)
    TextView tv_reason;

    /**
     * Reason list rendered by adapterUserReport from lists.
     */
    @BindView(R.id.listView)
    LXListView listView;

    private AdapterReport adapter;
    private AdapterUserReport adapterUserReport;

    /**
     * URL returned by the picture upload, sent as "picture" in every request payload.
     */
    private String input_img_url = "";
    /**
     * Paths of the chosen photos, shared with the grid adapter; onActivityResult keeps only one
     * entry here.
     */
    private JSONArray list_photo_path = new JSONArray();
    /**
     * Raw reason titles, read from cached system info or from a fresh system-info reply.
     */
    private JSONArray list_temp = new JSONArray();
    private List<BeanReport> lists = new ArrayList<>();
    /**
     * Title of the reason last tapped in the list; empty until the user picks one, which blocks
     * submission.
     */
    private String input_reason = "";
    private String input_content = "";
    /**
     * Mode selector copied from the intent; every branch in onCreate, doRequest, onResume and
     * onPause compares against it.
     */
    private String input_report_type = "";
    /**
     * Key into the system-info JSON that names the reason array for this mode.
     */
    private String input_key = "";
    /**
     * Word spliced into the labels, hints and validation toasts.
     */
    private String input_desc = "";
    private String input_post_id = "";
    private String input_account_id = "";
    private String input_room_id = "";//房间ID
    private String input_order_no = "";//订单编号

    /**
     * Routes async replies (system info, upload, request result, dialog confirmation) back to
     * handler(Message) on the main thread.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // If report_type matches no branch below, input_key and input_desc stay empty and no
        // length filter is installed.
        input_report_type = LXUtils.getIntentString(getIntent(), "report_type");

        if ("report_user".equals(input_report_type)) {
            input_account_id = LXUtils.getIntentString(getIntent(), "account_id");
            input_key = "illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            // Must run after input_desc is set, because the labels are built from it.
            setDesc();
            // Caps the free-text reason at 200, as measured by EditTextFormatUtils.LengthFilter.
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        } else if ("report_post".equals(input_report_type)) {
            input_post_id = LXUtils.getIntentString(getIntent(), "post_id");
            input_key = "post_illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            setDesc();
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        } else if ("report_room".equals(input_report_type)) {
            input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
            // Rooms reuse the user-report reason list under the same "illegal_type" key.
            input_key = "illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            setDesc();
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        } else if ("normal_boss".equals(input_report_type)
                || "normal_hunter".equals(input_report_type)
                || "feature_boss".equals(input_report_type)
                || "feature_hunter".equals(input_report_type)) {//取消
            input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
            input_key = "order_cancel_type";
            input_desc = "取消";
            setActionBarTitle("取消订单");
            setDesc();
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        } else if ("complaint_order".equals(input_report_type)) {//投诉订单
            input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
            input_key = "order_complaint_type";
            input_desc = "投诉";
            setActionBarTitle("投诉");
            setDesc();
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        } else if ("order_rob_report".equals(input_report_type)) {//他抢了我的单
            input_account_id = LXUtils.getIntentString(getIntent(), "account_id");
            // The reason key equals the mode name. doRequest sends this mode through rePortUser,
            // the same path as report_user.
            input_key = "order_rob_report";
            input_desc = "投诉";
            setActionBarTitle("投诉");
            setDesc();
            ed_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
        }

        // Must follow the switch above, since the reason lookup uses input_key.
        initListViewReason();
        initRecyclerView();
    }

    /**
     * Fills the type label, reason label and input hint from input_desc; for example, "取消" gives
     * "请选择取消类型".
     */
    private void setDesc() {
        tv_type_desc.setText("请选择" + input_desc + "类型");
        tv_reason.setText("请填写" + input_desc + "原因");
        ed_content.setHint("请填写" + input_desc + "原因");
    }

    /**
     * Wires the reason list and the character counter. Cached reasons show at once; otherwise the
     * list fills when the system-info reply reaches handler(Message).
     */
    private void initListViewReason() {
        adapterUserReport = new AdapterUserReport(lists, weak.get());
        listView.setAdapter(adapterUserReport);
        adapterUserReport.setOnItemSelectListener(new AdapterUserReport.OnSelectListener() {
            @Override
            public void onItemSelect(String title) {
                input_reason = title;
                adapterUserReport.notifyDataSetChanged();
            }
        });
        // The handler and the number 2 are passed so the lookup can reply asynchronously; a result
        // other than "system_null" is taken as a JSON array ready to use now.
        String result = LxStorageUtils.getSystemInfo(weak.get(), input_key, handler, 2);
        if (!"system_null".equals(result)) {
            list_temp = JSONArray.parseArray(result);
            parseData();
        }

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sets the counter only when the value changes, so identical edits do not rewrite
                // the TextView.
                String old = tv_num_cur.getText().toString().trim();
                String cur = StringUtil.filterLen(editable.toString()) + "";
                if (!old.equals(cur)) {
                    tv_num_cur.setText(cur);
                }
            }
        });
    }

    /**
     * Rebuilds lists from list_temp, with each title serving as both key and label and every item
     * unchecked. A null or empty list_temp returns early, leaving any current reasons in place.
     */
    private void parseData() {
        if (list_temp == null || list_temp.size() == 0) {
            return;
        }
        lists.clear();
        for (int i = 0; i < list_temp.size(); i++) {
            BeanReport beanReport = new BeanReport();
            beanReport.setCheck(false);
            beanReport.setKey(list_temp.getString(i));
            beanReport.setTitle(list_temp.getString(i));
            lists.add(beanReport);
        }
        adapterUserReport.notifyDataSetChanged();
    }

    /**
     * The adapter also gets the handler and the same list_photo_path instance, so additions made
     * in onActivityResult show after notifyDataSetChanged.
     */
    private void initRecyclerView() {
        adapter = new AdapterReport(list_photo_path, weak.get(), handler);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(weak.get(), 5));
        recyclerView_photo.setAdapter(adapter);
    }

    /**
     * Click target for the photo picker and the confirm button.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_pic_feedback:
                // Request code 22222 must match the case in onActivityResult.
                CameraUtils.getInstance().selectPic(weak.get(), 22222);
                break;
            case R.id.btn_sure:
                // Checks run in order: a reason must be chosen; the text is required only when
                // that reason is "其他"; and at least one photo must be attached. Any failure shows
                // a toast and stops.
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(input_reason)) {
                    ToastUtils.toastShort("请选择" + input_desc + "类型");
                    return;
                }
                if ("其他".equals(input_reason)) {
                    if (StringUtil.isNull(input_content)) {
                        ToastUtils.toastShort("请输入" + input_desc + "原因");
                        return;
                    }
                }
                if (list_photo_path.size() == 0) {
                    ToastUtils.toastShort("请上传图片说明");
                    return;
                }

                if ("normal_boss".equals(input_report_type)
                        || "normal_hunter".equals(input_report_type)
                        || "feature_boss".equals(input_report_type)
                        || "feature_hunter".equals(input_report_type)) {
                    // For the four cancel modes nothing is uploaded yet: the upload starts only
                    // when the dialog's confirmation reaches the WHAT_WARMING_SURE case in
                    // handler(Message).
                    DialogWarning dialogWarning = new DialogWarning(weak.get(), "", "订单取消后无法撤回,恶意取消订单和恶意举报他人将会受到平台监控并处罚!", handler);
                    dialogWarning.show();
                } else {
                    //压缩后上传图片
                    PicUtils.compressPhoto(weak.get(), list_photo_path.getString(0),
                            path -> LxRequest.getInstance().upLoadPic(weak.get(), handler, 3, path));
                }
                break;
        }
    }

    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 22222:
                        if (data != null) {
                            List<String> list_img_path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            // Clears before adding, so each new pick replaces the previous photo
                            // and the list holds one path.
                            list_photo_path.clear();
                            list_photo_path.add(list_img_path.get(0));
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }

    /**
     * Sends the request for the current mode once input_img_url holds the uploaded picture. A
     * report_type that matches no branch sends nothing, so the screen stays open.
     */
    public void doRequest() {
        if ("report_user".equals(input_report_type)) {//举报用户
            rePortUser();
        } else if ("report_post".equals(input_report_type)) {//举报动态
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("post_id", input_post_id);
                jsonObject.put("type", input_reason);
                jsonObject.put("reason", input_content);
                jsonObject.put("picture", input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 1 routes the reply to the WHAT_LOAD_SUCCESS case in handler(Message).
            LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_POST_REPORT, jsonObject, handler, 1, true, "");
        } else if ("report_room".equals(input_report_type)) {//举报房间
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("room_id", input_room_id);
                jsonObject.put("type", input_reason);
                jsonObject.put("reason", input_content);
                jsonObject.put("picture", input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_REPORT, jsonObject, handler, 1, true, "");
        }else if ("normal_boss".equals(input_report_type)) {//普通订单-取消
            cancelOrderNormalBoss();
        } else if ("normal_hunter".equals(input_report_type)) {//接普通订单-取消
            cancelOrderNormalHunter();
        } else if ("feature_boss".equals(input_report_type)) {//发布精选订单-取消
            cancelFeatureOrderBoss();
        } else if ("feature_hunter".equals(input_report_type)) {//接精选订单-取消
            cancelFeatureOrderHunter();
        } else if ("complaint_order".equals(input_report_type)) {//投诉订单
            complaintOrder();
        } else if ("order_rob_report".equals(input_report_type)) {//他抢了我的单
            rePortUser();
        }
    }

    /**
     * Used by both report_user and order_rob_report; the chosen reason goes under "illegal_type",
     * not "type".
     */
    private void rePortUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("to_account_id", input_account_id);
            jsonObject.put("illegal_type", input_reason);
            jsonObject.put("reason", input_content);
            jsonObject.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_REPORT, jsonObject, handler, 1, true, "");
    }

    /**
     * Picks the endpoint from the order-number type reported by LXUtils.getOrderType; a type other
     * than "normal" or "feature" sends nothing.
     */
    private void complaintOrder() {
        String order_type = LXUtils.getOrderType(input_order_no);
        if ("normal".equals(order_type)) {//普通
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_no", input_order_no);
                jsonObject.put("type", input_reason);
                jsonObject.put("note", input_content);
                jsonObject.put("picture", input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_COMMON_COMPLAINT_V2, jsonObject, handler, 1, true, "");
        } else if ("feature".equals(order_type)) {//精选
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_no", input_order_no);
                jsonObject.put("type", input_reason);
                jsonObject.put("note", input_content);
                jsonObject.put("picture", input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_COMMENT_COMPLAINT, jsonObject, handler, 1, true, "");
        }
    }

    //普通订单
    public void cancelOrderNormalBoss() {
        // The four cancel methods build the same payload, with the free text under "note", and
        // differ only in endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_BOSS_CANCEL_V2, jsonObject, handler, 1, true, "");
    }

    //接普通订单
    public void cancelOrderNormalHunter() {//接普通订单-取消
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_CANCEL_V2, jsonObject, handler, 1, true, "");
    }

    //精选订单
    public void cancelFeatureOrderBoss() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_BOSS_CANCEL, jsonObject, handler, 1, true, "");
    }

    //接精选订单
    public void cancelFeatureOrderHunter() {//接精选订单-取消
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("type", input_reason);
            jsonObject.put("note", input_content);
            jsonObject.put("picture", input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_HUNTER_CANCEL, jsonObject, handler, 1, true, "");
    }

    /**
     * 消息处理
     *
     * @param msg 消息
     */

    private void handler(Message msg) {
        // Each reply case casts msg.obj to a fastjson JSONObject and treats status 0 as success.
        com.alibaba.fastjson.JSONObject jb;
            switch (msg.what) {
                case Constants.WHAT_WARMING_SURE:
                    // Reached after the cancel warning dialog is confirmed; starts the same
                    // compress-then-upload step as the non-cancel path in click.
                    PicUtils.compressPhoto(weak.get(), list_photo_path.getString(0),
                            path -> LxRequest.getInstance().upLoadPic(weak.get(), handler, 3, path));
                    break;
                case Constants.WHAT_LOAD_SUCCESS_TWO://获取系统信息
                    jb = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (jb.getInteger("status") == 0) {
                        com.alibaba.fastjson.JSONObject jsonObject = jb.getJSONObject("data");
                        // Caches the whole system-info "data" object before pulling out this
                        // mode's reason array, so later screens can read it without a network
                        // call.
                        LxStorageUtils.saveSystemInfo(weak.get(), jsonObject);
                        list_temp = jsonObject.getJSONArray(input_key);
                        parseData();
                    }
                    break;
                case Constants.WHAT_LOAD_SUCCESS_THREE://上传图片
                    jb = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (jb.getInteger("status") == 0) {
                        com.alibaba.fastjson.JSONObject data = jb.getJSONObject("data");
                        // Only the first returned URL is kept, matching the single uploaded photo;
                        // the mode's request is then sent right away.
                        input_img_url = data.getJSONArray("url").get(0).toString();
                        doRequest();
                    } else {
                        ToastUtils.toastShort(jb.getString("message"));
                    }
                    break;
                case Constants.WHAT_LOAD_SUCCESS://举报 订单取消 投诉
                    jb = (com.alibaba.fastjson.JSONObject) msg.obj;
                    // The server message is toasted whatever the status; the screen closes only on
                    // success, so the user can retry after a failure.
                    ToastUtils.toastShort(jb.getString("message"));
                    if (jb.getInteger("status") == 0) {
                        finish();
                    }
                    break;
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics cover only the three report modes; every mode still reports the
        // session resume below.
        if ("report_user".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_yonghujubaoye");
        } else if ("report_post".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_dongtaijubaoye");
        } else if ("report_room".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_fangjianjubaoye");
        }
        MobclickAgent.onResume(ReportActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("report_user".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_yonghujubaoye");
        } else if ("report_post".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_dongtaijubaoye");
        } else if ("report_room".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_fangjianjubaoye");
        }
        MobclickAgent.onPause(ReportActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes files under Constants.LX_PATH when the screen is destroyed.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        // Drops queued replies so no message is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);    //清除handler消息队列
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it in memory; a message that
     * arrives after collection is dropped.
     */
    private static class UIHndler extends android.os.Handler {
        WeakReference<ReportActivity> activityRef;

        public UIHndler(ReportActivity activity) {
            activityRef = new WeakReference<ReportActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReportActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
