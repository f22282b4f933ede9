/*
 * Lets a user report an order's result (completed counts plus optional or required proof
 * screenshots) and send it to the server. initView reads the intent extras, and setResultType
 * builds the count pickers and labels for the result type. The pickers keep input_num_win,
 * input_num_fail and input_num_goal up to date through setNum. On confirm, click runs one of the
 * doNormal/doFeature paths. These either save at once or first upload the local images with
 * LxRequest.upLoadPicMore. Replies arrive as Messages on UIHndler, which forwards them to
 * handler(msg); message 2116 stores the uploaded URLs and then calls saveResult.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPhotoResult;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below and is shared by the click, picker and handler callbacks,
 * so each submit path reads whatever the pickers last wrote.
 */
public class ResultOrderActivity extends BaseActivity {
    @BindView(R.id.tv_num_need)
    TextView tv_num_need;
    @BindView(R.id.tv_num_win)
    TextView tv_num_win;
    @BindView(R.id.tv_num_fail)
    TextView tv_num_fail;
    @BindView(R.id.tv_num_goal)
    TextView tv_num_goal;

    @BindView(R.id.tv_num_need_unit)
    TextView tv_num_need_unit;
    @BindView(R.id.tv_num_need_desc)
    TextView tv_num_need_desc;

    @BindView(R.id.tv_num_win_desc)
    TextView tv_num_win_desc;

    @BindView(R.id.tv_num_fail_desc)
    TextView tv_num_fail_desc;

    @BindView(R.id.tv_num_goal_desc)
    TextView tv_num_goal_desc;
    @BindView(R.id.tv_num_goal_unit)
    TextView tv_num_goal_unit;
    @BindView(R.id.ll_num_need)
    LinearLayout ll_num_need;
    @BindView(R.id.ll_num_win)
    LinearLayout ll_num_win;
    @BindView(R.id.ll_num_fail)
    LinearLayout ll_num_fail;
    @BindView(R.id.ll_num_goal)
    LinearLayout ll_num_goal;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.ll_custom_radioButton)
    LinearLayout ll_custom_radioButton;
    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;

    @BindView(R.id.tv_im_desc)
    TextView tv_im_desc;

    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;

    private AdapterPhotoResult adapter;

    /**
     * True when the intent flag order_is_play is set; it hides the picture section, starts the win
     * picker at 1 and lets submission go ahead without images.
     */
    private boolean order_is_play = false;
    private boolean order_is_feature = false;
    private String input_result_type = "";//game（胜局）half（半小时） hour（小时） common(常规) times(次)
    private String input_result_type_desc = "";
    /**
     * Order number from the intent; LXUtils.getOrderType derives order_type from it, and only
     * "normal" and "feature" lead to a submission.
     */
    private String input_order_no = "";
    private String img_ex = "";
    private String input_custom_result = "win";
    private String order_type = "";

    private OptionsPickerView pickerView_num_win;
    private OptionsPickerView pickerView_num_fail;

    /**
     * Local paths of the chosen, compressed images; the same list object is handed to
     * AdapterPhotoResult, so adding to it and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<String> list_photo_path = new ArrayList<>();
    /**
     * URLs returned by the image upload, filled in message 2116 and sent as the "pictures" string
     * by both save methods.
     */
    private JSONArray list_photo_url = new JSONArray();
    /**
     * Count the order requires, from the "count" extra; it also caps the pickers for non-game
     * result types.
     */
    private int input_game_count = 0;
    private int input_num_win = 0;
    private int input_num_fail = 0;
    /**
     * For "game" this holds wins minus losses; for the other result types setNum makes it equal to
     * input_num_win, and that value is sent as win_num.
     */
    private int input_num_goal = 0;

    /**
     * Created in a field initializer, so it exists before initRecyclerView passes it to the
     * adapter.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        setActionBarTitle("提交结果");
        initView();
        initRadioButton();
        initRecyclerView();
    }

    /**
     * Each extra is read in its own try so one failed read leaves the field at its default. Order
     * matters: order type and play flag are set before setResultType, which builds pickers from
     * them.
     */
    private void initView() {
        try {
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        order_type = LXUtils.getOrderType(input_order_no);
        order_is_feature = "feature".equals(order_type);
        try {
            order_is_play = getIntent().getBooleanExtra("order_is_play", false);
        } catch (Exception e) {
            e.printStackTrace();
            order_is_play = false;
        }

        // Play orders hide the screenshot section; feature orders show it with the label marking
        // screenshots optional, and other orders show it as required.
        if (order_is_play) {
            ll_pic.setVisibility(View.GONE);
        } else {
            ll_pic.setVisibility(View.VISIBLE);
            if (order_is_feature) {
                tv_im_desc.setText("服务证明截图(选填)");
            } else {
                tv_im_desc.setText("服务证明截图");
            }
        }
        try {
            input_result_type = getIntent().getStringExtra("result_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            img_ex = getIntent().getStringExtra("img_ex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input_game_count = getIntent().getIntExtra("count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_num_need.setText("" + input_game_count);
        // Play orders start with every required unit counted as won, so the win field shows the
        // full count before any picker use.
        if (order_is_play) {
            input_num_win = input_game_count;
            tv_num_win.setText(input_game_count + "");
        }
        setResultType();
    }

    /**
     * Four-column grid of the selected images; the adapter also gets the handler, so it can post
     * Messages back to this activity.
     */
    private void initRecyclerView() {
        adapter = new AdapterPhotoResult(list_photo_path, this, handler);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(this, 4));
        recyclerView_photo.setAdapter(adapter);
    }

    /**
     * Entry point for the layout's click handlers. The confirm button re-derives order_type and
     * asks for confirmation through DialogWarning when the relevant completed count is 0. Order
     * types other than normal and feature do nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                order_type = LXUtils.getOrderType(input_order_no);
                if ("normal".equals(order_type)) {
                    // For game results the zero check uses the net wins (input_num_goal); for
                    // time-based results it uses input_num_win.
                    if ("game".equals(input_result_type)) {
                        if (input_num_goal == 0) {
                            new DialogWarning(this, "1", "当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？", handler).show();
                        } else {
                            doNormalGoal();
                        }
                    } else {
                        if (input_num_win == 0) {
                            new DialogWarning(this, "2", "当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？", handler).show();
                        } else {
                            doNormalTime();
                        }
                    }
                } else if ("feature".equals(order_type)) {
                    if (input_num_win == 0) {
                        new DialogWarning(this, "5", "当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？", handler).show();
                    } else {
                        doFeature();
                    }
                }

                break;
            case R.id.tv_im_ex:
                if (StringUtil.isNotNull(img_ex)) {
                    CameraUtils.getInstance().showBigPic(img_ex, ResultOrderActivity.this);
                } else {
                    ToastUtils.toastShort("暂无示例图!");
                }
                break;
            case R.id.ll_num_win:
                //胜局数
                WheelPickerUtil.get().onWheelShow(pickerView_num_win);
                break;
            case R.id.ll_num_fail:
                //失败局数
                WheelPickerUtil.get().onWheelShow(pickerView_num_fail);
                break;
            // Request code 22222 must match the check in onActivityResult, or the picked photos
            // are ignored.
            case R.id.im_result:
                //选择图片
                CameraUtils.getInstance().selectPic(this, 22222,false
                        ,19);
                break;
        }
    }

    /**
     * 普通陪玩现完成半小时/小时
     */
    private void doNormalTime() {
        // A non-zero count goes through checkPicNull, which requires screenshots for ordinary
        // orders. A zero count skips that check and saves directly, or uploads any images first.
        if (input_num_win != 0) {
            checkPicNull();
        } else {
            if (list_photo_path == null || list_photo_path.size() == 0) {
                saveNormalResult();
            } else {
                upLoadPic();
            }
        }
    }

    /**
     * 按净胜局提交
     */
    private void doNormalGoal() {

        // Rejects a net win count above the required one. Example: count 3, wins 5, losses 1 gives
        // goal 4, which is greater than 3, so nothing is sent.
        if (input_num_goal > input_game_count) {
            ToastUtils.toastShort("已完成净胜局大于需完成净胜局，请核实后再次提交!");
        } else {
            //胜局报图
            if (input_num_win != 0 || input_num_fail != 0) {
                checkPicNull();
            } else {
                if (list_photo_path == null || list_photo_path.size() == 0) {
                    saveNormalResult();
                } else {
                    upLoadPic();
                }
            }
        }

    }

    /**
     * 特色订单
     */
    private void doFeature() {
        // Same flow as doNormalTime, but the direct save goes to the feature endpoint.
        if (input_num_win != 0) {
            checkPicNull();
        } else {
            if (list_photo_path == null || list_photo_path.size() == 0) {
                saveFeatureResult();
            } else {
                upLoadPic();
            }
        }
    }


    /**
     * Validates the images before uploading. With no images, play and feature orders save directly
     * while others are stopped with a toast. Otherwise, more than 20 files or a total over the 50
     * limit passed to PicUtils.getFilesLen also stops the upload.
     */
    private void checkPicNull() {
        if (list_photo_path.size() == 0) {
            if (order_is_play || order_is_feature) {
                saveResult();
            } else {
                ToastUtils.toastShort("请上传至少一张游戏的战绩截图!");
            }
            return;
        }

        if (list_photo_path.size() > 20) {
            ToastUtils.toastShort("最多上传20张图片，请减少图片数量!");
            return;
        }
        boolean result = PicUtils.getFilesLen(list_photo_path, 50);
        if (result) {
            ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
            return;
        }
        LxRequest.upLoadPicMore(mContext, handler, 3, list_photo_path
                , "上传中");
    }

    /**
     * Same limits as checkPicNull without the empty check; callers only reach it when the list is
     * non-empty.
     */
    private void upLoadPic() {
        if (list_photo_path.size() > 20) {
            ToastUtils.toastShort("最多上传20张图片，请减少图片数量!");
            return;
        }
        boolean result = PicUtils.getFilesLen(list_photo_path, 50);
        if (result) {
            ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
            return;
        }
        LxRequest.upLoadPicMore(mContext, handler, 3, list_photo_path
                , "上传中");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks with request code 22222 and data are handled; the paths come from
        // the "SELECTED_PHOTOS" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 22222 && data != null) {
                ArrayList<String> path_list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Compression is asynchronous; new paths are appended, so repeated picks add to
                // earlier selections rather than replacing them.
                PicUtils.compressPhotoMore(mContext, path_list, new PicUtils.onCompressSuccessList() {
                    @Override
                    public void onCompressList(List<String> result) {
                        Log.d("tag", "onCompressList");
                        list_photo_path.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                }, new PicUtils.onCompressFail() {
                    @Override
                    public void onFail(List<String> result) {
                        Log.d("tag", "onCompressFail");
                        // Fallback: PicUtils.doProcess with 100 runs between show and dismiss of a
                        // progress dialog, then its output is appended the same way as the success
                        // path.
                        ProgressDialogHelper.show(mContext, "压缩中...");
                        List<String> list_zip = PicUtils.doProcess(mContext, result, 100);
                        ProgressDialogHelper.dismissDialog();
                        list_photo_path.addAll(list_zip);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Chooses the endpoint by order_type; other order types send nothing.
     */
    private void saveResult() {
        if ("normal".equals(order_type)) {
            saveNormalResult();
        } else if ("feature".equals(order_type)) {
            saveFeatureResult();
        }
    }

    /**
     * Builds the normal-order request. "pictures" is the URL array as a JSON string and is always
     * included, so an unuploaded submission sends the current contents of list_photo_url.
     */
    public void saveNormalResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("pictures", list_photo_url.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Game results send wins and losses separately. Other types send only input_num_goal,
        // which setNum keeps equal to input_num_win, e.g. 3 completed hours sends win_num 3.
        if ("game".equals(input_result_type)) {
            try {
                jsonObject.put("win_num", input_num_win);
                jsonObject.put("fail_num", input_num_fail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("win_num", input_num_goal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_EXAMINE_V2_V3, jsonObject, handler,
                4, true, "");
    }

    /**
     * Feature orders always send input_num_goal as win_num, with no separate loss count.
     */
    public void saveFeatureResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", input_order_no);
            jsonObject.put("pictures", list_photo_url.toString());
            jsonObject.put("win_num", input_num_goal);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_HUNTER_EXAMINE, jsonObject, handler,
                4, true, "");
    }


    /**
     * Dispatches server and dialog Messages by what code; the fastjson casts assume msg.obj is a
     * parsed reply with status and message fields.
     */
    private void handler(Message msg) {
        switch (msg.what) {

            //上传图片结果
            case 2116:
                com.alibaba.fastjson.JSONObject jsonPhoto = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 replaces any earlier URLs with the new upload's list before saving, so
                // a retried submission does not send duplicates.
                if (jsonPhoto.getInteger("status") == 0) {
                    list_photo_url.clear();
                    list_photo_url.addAll(jsonPhoto.getJSONObject("data").getJSONArray("url"));
                    saveResult();
                } else {
                    ToastUtils.toastShort(jsonPhoto.getString("message"));
                }
                break;

            //上传结果
            case 2114:
                com.alibaba.fastjson.JSONObject jsonResult = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(jsonResult.getString("message"));
                // The server message is shown either way; the screen closes only on status 0.
                if (jsonResult.getInteger("status") == 0) {
                    finish();
                }
                break;
            case 2117:
                com.alibaba.fastjson.JSONObject jsonCommit = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonCommit.getInteger("status") == 0) {
                    finish();
                }
                ToastUtils.toastShort(jsonCommit.getString("message"));
                break;
            // These codes re-enter the submit paths without the zero-count confirmation, so the
            // zero case proceeds to save.
            case 2165:
                doNormalGoal();
                break;
            case 2168:
                doNormalTime();
                break;
            case 2178:
                doFeature();
                break;
        }
    }


    /**
     * 设置单位
     */
    private void setResultType() {
        if ("game".equals(input_result_type)) {
            // Game pickers offer up to 99 wins and 99 losses, regardless of the required count.
            initWheel(99, 99);
            ll_custom_radioButton.setVisibility(View.GONE);
            tv_num_need_desc.setText("需完成的净胜局数");
            tv_num_need_unit.setText("局");
            tv_num_win_desc.setText("已完成的胜利局数");
            tv_num_fail_desc.setText("已完成的失败局数");
            tv_num_goal_desc.setText("已完成的净胜局数");
            tv_num_goal_unit.setText("局");
            setNum();
        } else if ("half".equals(input_result_type) || "hour".equals(input_result_type) || "common".equals(input_result_type) || "times".equals(input_result_type)) {
            if ("half".equals(input_result_type)) {
                input_result_type_desc = "半小时";
            } else if ("hour".equals(input_result_type)) {
                input_result_type_desc = "小时";
            } else if ("common".equals(input_result_type)) {
                input_result_type_desc = "局";
            } else if ("times".equals(input_result_type)) {
                input_result_type_desc = "次";
            }
            initWheel(input_game_count, input_game_count);
            ll_custom_radioButton.setVisibility(View.GONE);
            tv_num_need_desc.setText("需完成" + input_result_type_desc + "数");
            tv_num_win_desc.setText("已完成" + input_result_type_desc + "数");

            ll_num_fail.setVisibility(View.GONE);
            tv_num_goal_desc.setText("未完成" + input_result_type_desc + "数");

            if ("half".equals(input_result_type)) {
                tv_num_need_unit.setText("(" + input_result_type_desc + ")");
                tv_num_goal_unit.setText("(" + input_result_type_desc + ")");
            } else {
                tv_num_need_unit.setText(input_result_type_desc);
                tv_num_goal_unit.setText(input_result_type_desc);
            }

            // Syncs the goal with any preset win value. Play orders start at the full count, so 0
            // remain; other orders start at 0, so the full count remains.
            input_num_goal = input_num_win;
            if (order_is_play) {
                tv_num_goal.setText("0");
            } else {
                tv_num_goal.setText(input_game_count + "");
            }
        }
    }

    /**
     * Parameters are (num_fail, num_win). Each picker's listener stores the chosen code_get,
     * recomputes via setNum, then shows the chosen value_show text.
     */
    private void initWheel(int num_fail, int num_win) {
        final JSONArray list_json = getWheelJSONArray(num_win, order_is_play);
        pickerView_num_win = WheelPickerUtil.get().onPickerView(this, "选择数量", list_json, "value_show",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int pos) {
                        String mode_value = list_json.getJSONObject(pos).getString("value_show");
                        input_num_win = list_json.getJSONObject(pos).getInteger("code_get");
                        setNum();
                        tv_num_win.setText(mode_value);
                    }
                });
        // The loss picker always starts at 0, even for play orders.
        final JSONArray list_fail_json = getWheelJSONArray(num_fail, false);
        pickerView_num_fail = WheelPickerUtil.get().onPickerView(this, "选择数量", list_fail_json, "value_show",
                new WheelPickerUtil.OnWheelSelectListener() {
                    @Override
                    public void onWheelSelect(int pos) {
                        String mode_value = list_fail_json.getJSONObject(pos).getString("value_show");
                        input_num_fail = list_fail_json.getJSONObject(pos).getInteger("code_get");
                        setNum();
                        tv_num_fail.setText(mode_value);
                    }
                });
    }

    /**
     * Builds picker rows with value_show text and an integer code_get, running up to the smaller
     * of input_max_num and 99. Rows start at 1 when order_is_play is true, otherwise at 0.
     * Example: max 5, not play gives 0..5; max 150 gives 0..99.
     */
    private JSONArray getWheelJSONArray(int input_max_num, boolean order_is_play) {
        JSONArray list_json = new JSONArray();
        int input_max = 99;
        if (input_max_num <= input_max) {
            input_max = input_max_num;
        }
        if (order_is_play) {
            int start = 1;
            for (int i = start; i <= input_max; i++) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("value_show", "" + i);
                jsonObject.put("code_get", i);
                list_json.add(jsonObject);
            }
        } else {
            int start = 0;
            for (int i = start; i <= input_max; i++) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("value_show", "" + i);
                jsonObject.put("code_get", i);
                list_json.add(jsonObject);
            }
        }

        // Extra rows are appended after the capped range only for these exact inputs. 520 adds one
        // row; 1314 adds 520 and then 1314, so both follow 99.
        if (input_max_num == 520) {
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("value_show", "520");
            jsonObject2.put("code_get", 520);
            list_json.add(jsonObject2);
        }

        if (input_max_num == 1314) {
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("value_show", "520");
            jsonObject2.put("code_get", 520);
            list_json.add(jsonObject2);

            com.alibaba.fastjson.JSONObject jsonObject3 = new com.alibaba.fastjson.JSONObject();
            jsonObject3.put("value_show", "1314");
            jsonObject3.put("code_get", 1314);
            list_json.add(jsonObject3);
        }
        return list_json;
    }

    /**
     * Recomputes the derived goal after a picker change. For game, goal = wins - losses, e.g. 5 -
     * 2 = 3, and may be negative. For other types the goal stays equal to wins while the display
     * shows count - wins, e.g. 4 - 3 = 1 left.
     */
    public void setNum() {
        if ("game".equals(input_result_type)) {
            input_num_goal = input_num_win - input_num_fail;
            tv_num_goal.setText("" + input_num_goal);
        } else if ("half".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText("" + (input_game_count - input_num_win));
        } else if ("hour".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText("" + (input_game_count - input_num_win));
        } else if ("common".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText("" + (input_game_count - input_num_win));
        } else if ("times".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText("" + (input_game_count - input_num_win));
        }


    }

    /**
     * Maps the checked button's trimmed label to input_custom_result: "已完成" gives "win" and "未完成"
     * gives "none"; any other label leaves the previous value.
     */
    private void initRadioButton() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                if (rb.getText().toString().trim().equals("已完成")) {
                    input_custom_result = "win";
                } else if (rb.getText().toString().trim().equals("未完成")) {
                    input_custom_result = "none";
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng pairs the page
        // visit.
        MobclickAgent.onPageStart("page_tijiaozhanjiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_tijiaozhanjiye");
        MobclickAgent.onPause(this);

    }

    /**
     * Deletes the files under Constants.LX_PATH when the screen closes. Pending Messages are
     * cleared so no queued reply reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so queued Messages do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ResultOrderActivity> activityRef;

        public UIHndler(ResultOrderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResultOrderActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
