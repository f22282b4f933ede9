/*
 * Serves one screen for three kinds of action, chosen by the "report_type" intent extra: reporting
 * a user, post or room, cancelling one of four order types, or complaining about an order. The
 * user picks a reason type, types optional text and must attach one photo. onCreate picks a
 * dictionary key, the prompt wording and a text length limit. The reason options come from cached
 * system info, or from message 2115 when nothing is cached. On submit the photo is compressed and
 * uploaded; upload message 2116 stores the returned URL and calls doRequest, which posts a
 * type-specific JSON body. Every callback passes through one weakly held Handler into
 * handler(Message).
 */
package net.dalralor.dianjing.ui.my.info;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterReport;
import net.dalralor.dianjing.adapter.AdapterUserReport;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.BeanReport;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;
import net.dalralor.dianjing.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    /**
     * Server URL of the uploaded photo, sent as "picture"; it stays empty until message 2116
     * reports a successful upload.
     */
    private String input_img_url = "";
    /**
     * Local photo paths, shared by reference with AdapterReport so that notifyDataSetChanged shows
     * changes; onActivityResult keeps it at one entry at most.
     */
    private JSONArray list_photo_path = new JSONArray();
    private AdapterReport adapter;
    /**
     * Raw reason strings for input_key, either from the cache or from message 2115; parseData
     * turns them into beans.
     */
    private JSONArray list_temp = new JSONArray();
    /**
     * Backing list of AdapterUserReport; parseData rebuilds it in place, because the adapter holds
     * this same list.
     */
    private List<BeanReport> lists = new ArrayList<>();
    private AdapterUserReport adapterUserReport;
    /**
     * Reason text the user picked; empty means none is chosen and submit is blocked, and "其他" also
     * requires typed text.
     */
    private String input_reason = "";
    private String input_content = "";
    @BindView(R.id.recyclerView_photo) RecyclerView recyclerView_photo;
    @BindView(R.id.ed_content) EditText ed_content;
    @BindView(R.id.tv_num_cur) TextView tv_num_cur;
    @BindView(R.id.tv_type_desc) TextView tv_type_desc;
    @BindView(R.id.tv_reason) TextView tv_reason;
    @BindView(R.id.listView) LXListView listView;
    /**
     * Null when the extra is absent; then no onCreate branch matches, input_key stays "" and
     * doRequest sends nothing.
     */
    private String input_report_type = "";
    /**
     * Dictionary key under which the reason list for this screen type is cached and returned by
     * the server.
     */
    private String input_key = "";
    /**
     * Verb inserted into titles, hints and toasts, e.g. "举报" or "取消".
     */
    private String input_desc = "";
    /**
     * At most one of these target ids is filled, by the onCreate branch for the current type; the
     * others stay "".
     */
    private String input_post_id = "";
    private String input_account_id = "";
    private String input_room_id = "";
    private String input_order_no = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        try {
            input_report_type = getIntent().getStringExtra("report_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each branch must set input_key before initListViewReason runs below, since that call
        // uses the key to load the reason list.
        if ("report_user".equals(input_report_type)) {
            input_account_id = getIntent().getStringExtra("account_id");
            input_key = "illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            setDesc();
            ed_content.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(200) });
        } else if ("report_post".equals(input_report_type)) {
            input_post_id = getIntent().getStringExtra("post_id");
            input_key = "post_illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            setDesc();
            ed_content.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(200) });
        } else if ("report_room".equals(input_report_type)) {
            input_room_id = getIntent().getStringExtra("room_id");
            input_key = "illegal_type";
            input_desc = "举报";
            setActionBarTitle("举报");
            setDesc();
            ed_content.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(200) });
        } else if ("normal_boss".equals(input_report_type)
                || "feature_boss".equals(input_report_type)
                || "normal_hunter".equals(input_report_type)
                || "feature_hunter".equals(input_report_type)) {
            try {
                input_order_no = getIntent().getStringExtra("order_no");
            } catch (Exception e) {
                e.printStackTrace();
            }
            input_key = "order_cancel_type";
            input_desc = "取消";
            setActionBarTitle("取消订单");
            setDesc();
            ed_content.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(200) });
        } else if ("complaint_order".equals(input_report_type)) {
            try {
                input_order_no = getIntent().getStringExtra("order_no");
            } catch (Exception e) {
                e.printStackTrace();
            }
            input_key = "order_complaint_type";
            input_desc = "投诉";
            setActionBarTitle("投诉");
            setDesc();
            // Complaints get a limit of 100 where every other type gets 200.
            ed_content.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(100) });
        }

        // The Handler used by both init methods is a field initializer, so it already exists at
        // this point.
        initListViewReason();
        initRecyclerView();
    }

    /**
     * For example, with input_desc "取消" the label reads "请选择取消类型" and the hint reads "请填写取消原因".
     */
    private void setDesc() {
        tv_type_desc.setText("请选择" + input_desc + "类型");
        tv_reason.setText("请填写" + input_desc + "原因");
        ed_content.setHint("请填写" + input_desc + "原因");
    }

    private void initListViewReason() {
        adapterUserReport = new AdapterUserReport(lists, this);
        listView.setAdapter(adapterUserReport);
        adapterUserReport.setOnItemSelectListener(new AdapterUserReport.OnSelectListener() {
            // Stores the chosen reason text and redraws the list so the selection shows.
            @Override public void onItemSelect(String content) {
                input_reason = content;
                adapterUserReport.notifyDataSetChanged();
            }
        });
        // A cached dictionary entry is parsed at once; "system_null" means nothing is cached, and
        // the list stays empty until message 2115 supplies it.
        String systemInfo = LxStorageUtils.getSystemInfo(this, input_key, handler, 2);
        if (!"system_null".equals(systemInfo)) {
            list_temp = JSONArray.parseArray(systemInfo);
            parseData();
        }
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the length that StringUtil.filterLen computes for the text and skips setText
            // when the shown number already matches.
            @Override public void afterTextChanged(Editable s) {
                String old = tv_num_cur.getText().toString().trim();
                String sum = StringUtil.filterLen(s.toString()) + "";
                if (old.equals(sum)) return;
                tv_num_cur.setText(sum);
            }
        });
    }

    private void parseData() {
        // Clearing first means a second load, such as cache then server, replaces entries instead
        // of duplicating them.
        lists.clear();
        for (int i = 0; i < list_temp.size(); i++) {
            BeanReport bean = new BeanReport();
            bean.setCheck(false);
            // Each reason string serves as both key and title, and every bean starts unchecked.
            bean.setKey(list_temp.getString(i));
            bean.setTitle(list_temp.getString(i));
            lists.add(bean);
        }
        adapterUserReport.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        adapter = new AdapterReport(list_photo_path, this, handler);
        // Photo thumbnails are laid out five per row; the adapter also receives the handler.
        XGridLayoutManager gridLayoutManager = new XGridLayoutManager(this, 5);
        recyclerView_photo.setLayoutManager(gridLayoutManager);
        recyclerView_photo.setAdapter(adapter);
    }

    public void click(View view) {
        switch (view.getId()) {
            // Checks run in order: a reason is chosen, text is present when the reason is "其他",
            // then one photo is attached. The first failure shows a toast and stops.
            case R.id.btn_sure:
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(this.input_reason)) {
                    ToastUtils.toastShort("请选择" + this.input_desc + "类型");
                    return;
                }
                //如果选择了其他,则必须填写原因
                if ("其他".equals(this.input_reason) && StringUtil.isNull(this.input_content)) {
                    ToastUtils.toastShort("请输入" + this.input_desc + "原因");
                    return;
                }

                if (this.list_photo_path.size() == 0) {
                    ToastUtils.toastShort("请上传图片说明");
                    return;
                }

                // Cancel types open a warning dialog that receives the handler, instead of
                // uploading straight away; message 2165 runs the same compress-and-upload step.
                if ("normal_boss".equals(input_report_type)
                        || "feature_boss".equals(input_report_type)
                        || "normal_hunter".equals(input_report_type)
                        || "feature_hunter".equals(input_report_type)) {
                    new DialogWarning(this, "",
                            "订单取消后无法撤回,恶意取消订单和恶意举报他人将会受到平台监控并处罚!",
                            handler).show();
                } else {
                    // Only the first path is compressed; the compressed paths are uploaded with
                    // what 3, and the upload reply is handled as message 2116.
                    PicUtils.compressPhoto(mContext,
                            this.list_photo_path.getString(0),
                            pathList -> LxRequest.upLoadPic(mContext, handler, 3, pathList));
                }
                break;
            case R.id.im_pic_feedback:
                // The request code 22222 must match the case in onActivityResult.
                CameraUtils.getInstance().selectPic(this, 22222);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current photo stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22222:
                    if (data != null) {
                        List<String> pathList =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Clearing before adding replaces the previous photo, so only the first
                        // selected photo is kept.
                        this.list_photo_path.clear();
                        this.list_photo_path.add(pathList.get(0));
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 发送请求 1.举报用户,2.举报动态,3.举报房间,4.老板取消,5.猎人取消,6.品质老板取消,7.品质猎人取消,8.老板投诉
     */
    public void doRequest() {
        // The field names differ by type: a user report uses "illegal_type" with "reason", post
        // and room reports use "type" with "reason", and order actions use "type" with "note".
        // Each request passes the handler with code 1.
        JSONObject jsonObject = new JSONObject();
        if ("report_user".equals(input_report_type)) {
            try {
                jsonObject.put("to_account_id", this.input_account_id);
                jsonObject.put("illegal_type", this.input_reason);
                jsonObject.put("reason", this.input_content);
                jsonObject.put("picture", this.input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(this, WebUrl.USER_PROFILE_REPORT, jsonObject,
                            handler, 1, true,
                            "");
        } else if ("report_post".equals(input_report_type)) {
            try {
                jsonObject.put("post_id", this.input_post_id);
                jsonObject.put("type", this.input_reason);
                jsonObject.put("reason", this.input_content);
                jsonObject.put("picture", this.input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(this, WebUrl.MOMENTS_COMMENT_POST_REPORT, jsonObject,
                            handler, 1, true, "");
        } else if ("report_room".equals(input_report_type)) {
            try {
                jsonObject.put("room_id", this.input_room_id);
                jsonObject.put("type", this.input_reason);
                jsonObject.put("reason", this.input_content);
                jsonObject.put("picture", this.input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(this, WebUrl.CHAT_ROOM_REPORT, jsonObject,
                            handler, 1, true, "");
        } else if ("normal_boss".equals(input_report_type)) {
            cancelOrderNormalBoss();
        } else if ("normal_hunter".equals(input_report_type)) {
            cancelOrderNormalHunter();
        } else if ("feature_boss".equals(input_report_type)) {
            cancelFeatureOrderBoss();
        } else if ("feature_hunter".equals(input_report_type)) {
            cancelFeatureOrderHunter();
        } else if ("complaint_order".equals(input_report_type)) {
            complaintOrder();
        }
    }

    /**
     * LXUtils.getOrderType picks the endpoint from the order number; for any value other than
     * "normal" or "feature", no request is sent.
     */
    private void complaintOrder() {
        String orderType = LXUtils.getOrderType(input_order_no);
        if ("normal".equals(orderType)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_no", this.input_order_no);
                jsonObject.put("type", this.input_reason);
                jsonObject.put("note", this.input_content);
                jsonObject.put("picture", this.input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(this, WebUrl.ORDER_COMMON_COMPLAINT_V2, jsonObject,
                            handler, 1, true,
                            "");
        } else if ("feature".equals(orderType)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_no", this.input_order_no);
                jsonObject.put("type", this.input_reason);
                jsonObject.put("note", this.input_content);
                jsonObject.put("picture", this.input_img_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(this, WebUrl.FEATURE_COMMENT_COMPLAINT, jsonObject,
                            handler, 1, true,
                            "");
        }
    }

    /**
     * The four cancel methods build the same body and differ only in the endpoint they call.
     */
    public void cancelOrderNormalBoss() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", this.input_order_no);
            jsonObject.put("type", this.input_reason);
            jsonObject.put("note", this.input_content);
            jsonObject.put("picture", this.input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.ORDER_BOSS_CANCEL_V2, jsonObject,
                        handler, 1, true, "");
    }

    public void cancelOrderNormalHunter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", this.input_order_no);
            jsonObject.put("type", this.input_reason);
            jsonObject.put("note", this.input_content);
            jsonObject.put("picture", this.input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.ORDER_HUNTER_CANCEL_V2, jsonObject,
                        handler, 1, true,
                        "");
    }

    public void cancelFeatureOrderBoss() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", this.input_order_no);
            jsonObject.put("type", this.input_reason);
            jsonObject.put("note", this.input_content);
            jsonObject.put("picture", this.input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_BOSS_CANCEL, jsonObject,
                handler, 1, true,
                "");
    }

    public void cancelFeatureOrderHunter() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", this.input_order_no);
            jsonObject.put("type", this.input_reason);
            jsonObject.put("note", this.input_content);
            jsonObject.put("picture", this.input_img_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.FEATURE_HUNTER_CANCEL, jsonObject, handler,
                        1, true,
                        "");
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a destroyed screen in memory; a
     * message that arrives after collection is dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<ReportActivity> activityRef;

        public UIHndler(ReportActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReportActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * A field initializer runs before onCreate, so adapters, dialogs and requests all get this
     * instance.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://举报、投诉、取消的结果
                com.alibaba.fastjson.JSONObject jsonObjectReport = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(jsonObjectReport.getString("message"));
                // Status 0 closes the screen; any other status leaves the form as it is so the
                // user can retry after the toast.
                if (jsonObjectReport.getInteger("status") == 0) {
                    finish();
                }
                break;
            //压缩并上传图片
            case 2165:
                // Same compress-and-upload step as the submit button.
                PicUtils.compressPhoto(mContext, this.list_photo_path.getString(0),
                        pathList -> LxRequest.upLoadPic(mContext, handler, 3, pathList));
                break;
            case 2116://上传图片
                com.alibaba.fastjson.JSONObject jsonUplaodPic = (com.alibaba.fastjson.JSONObject) msg.obj;
                // On a failed upload doRequest is never called, so nothing is submitted without a
                // picture URL.
                if (jsonUplaodPic.getInteger("status") != 0) {
                    ToastUtils.toastShort(jsonUplaodPic.getString("message"));
                    return;
                }
                // Takes the first entry of data.url as the picture URL, then sends the request
                // that needs it.
                this.input_img_url =
                        jsonUplaodPic.getJSONObject("data").getJSONArray("url").get(0).toString();
                doRequest();
                break;
            case 2115://系统字典
                com.alibaba.fastjson.JSONObject jsonResult_price = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonResult_price.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject_detail = jsonResult_price.getJSONObject("data");
                    // The whole dictionary is cached first, so later screens find it, and then
                    // only this screen's key is read from it.
                    LxStorageUtils.saveSystemInfo(this, jsonObject_detail);
                    list_temp = jsonObject_detail.getJSONArray(this.input_key);
                    parseData();
                }
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Page tracking is named only for the three report types; order types record the session
        // alone.
        if ("report_user".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_yonghujubaoye");
        } else if ("report_post".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_dongtaijubaoye");
        } else if ("report_room".equals(input_report_type)) {
            MobclickAgent.onPageStart("page_fangjianjubaoye");
        }
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        if ("report_user".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_yonghujubaoye");
        } else if ("report_post".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_dongtaijubaoye");
        } else if ("report_room".equals(input_report_type)) {
            MobclickAgent.onPageEnd("page_fangjianjubaoye");
        }
        MobclickAgent.onPause(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Deletes the files under Constants.LX_PATH and drops queued handler messages, so no
        // callback reaches the destroyed activity.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
}
