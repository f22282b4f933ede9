/*
 * Collects and submits a service order's result: completed counts chosen on number wheels, plus
 * proof screenshots that are either required or optional. Intent extras supply the order number,
 * result type, target count and play flag, and setResultType then labels the screen and builds the
 * wheels, whose selections update shared counters through setNum. On submit the counts are
 * checked, a zero-count warning may be shown, photos are uploaded when present or required, and
 * the result is posted to one of two endpoints chosen by the order type derived from the order
 * number. Network and dialog replies return as Messages to a weakly held handler, which chains
 * upload into save and closes the screen on success.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPhotoResult;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultOrderActivity extends BaseActivity {

    @BindView(R.id.tv_num_need)
    TextView tv_num_need;

    @BindView(R.id.tv_num_need_desc)
    TextView tv_num_need_desc;

    @BindView(R.id.tv_num_need_unit)
    TextView tv_num_need_unit;

    @BindView(R.id.tv_num_win)
    TextView tv_num_win;

    @BindView(R.id.tv_num_win_desc)
    TextView tv_num_win_desc;

    @BindView(R.id.tv_num_fail)
    TextView tv_num_fail;

    @BindView(R.id.tv_num_fail_desc)
    TextView tv_num_fail_desc;

    @BindView(R.id.ll_num_goal)
    LinearLayout ll_num_goal;

    @BindView(R.id.tv_num_goal)
    TextView tv_num_goal;

    @BindView(R.id.tv_num_goal_desc)
    TextView tv_num_goal_desc;

    @BindView(R.id.tv_num_goal_unit)
    TextView tv_num_goal_unit;

    @BindView(R.id.ll_num_fail)
    LinearLayout ll_num_fail;

    @BindView(R.id.ll_num_need)
    LinearLayout ll_num_need;

    @BindView(R.id.ll_num_win)
    LinearLayout ll_num_win;

    @BindView(R.id.tv_im_desc)
    TextView tv_im_desc;

    @BindView(R.id.ll_pic)
    LinearLayout ll_pic;


    @BindView(R.id.recyclerView_photo)
    RecyclerView recyclerView_photo;

    /**
     * When true the photo section is hidden, the completed count starts at the full target and the
     * win wheel starts at 1, so photos are never demanded and zero cannot be picked.
     */
    private boolean order_is_play = false;
    /**
     * Set from the order type; feature orders make screenshots optional and submit to a separate
     * endpoint.
     */
    private boolean order_is_feature = false;

    private OptionsPickerView pickerView_num_win;
    private OptionsPickerView pickerView_num_fail;

    /**
     * Selects the labels, the wheel ranges and how setNum derives input_num_goal; any other value
     * leaves the screen unlabelled and setNum does nothing.
     */
    private String input_result_type = "";//game,half,hour,common,times
    private String input_result_type_desc = "";
    private String input_order_no = "";
    /**
     * Example image shown on tapping tv_im_ex; an absent value gives a toast instead.
     */
    private String img_ex = "";
    private String input_custom_result = "win";
    private String order_type="";
    private AdapterPhotoResult adapter;
    /**
     * Local paths of the selected, compressed photos; new selections are appended, so repeated
     * picks accumulate.
     */
    private ArrayList<String> list_photo_path = new ArrayList<>();

    /**
     * Server URLs of the uploaded photos, replaced as a whole on each successful upload and sent
     * as the pictures parameter on save.
     */
    private JSONArray list_photo_url = new JSONArray();

    /**
     * Target count from the intent; defaults to 0 when the extra is missing.
     */
    private int input_game_count = 0;
    private int input_num_win = 0;
    private int input_num_fail = 0;
    /**
     * For game results the net wins (wins minus losses); for other types the completed count,
     * equal to input_num_win.
     */
    private int input_num_goal = 0;

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ResultOrderActivity> activityRef;

        public UIHndler(ResultOrderActivity activity) {
            this.activityRef = new WeakReference<ResultOrderActivity>(activity);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        setActionBarTitle("上传战绩");

        initView();

        initRecyclerView();
    }

    /**
     * Reads the intent extras and sets up the photo section and the count fields before
     * setResultType runs. The order matters: input_num_win is preset for play orders before
     * setResultType copies it into input_num_goal, so a play order with count 5 starts with 5
     * completed and 0 remaining.
     */
    private void initView() {
        try {
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order type is derived from the order number, not passed in; it later decides the submit
        // rules and the save endpoint.
        order_type = LXUtils.getOrderType(input_order_no);
        order_is_feature = "feature".equals(order_type);
        try {
            order_is_play = getIntent().getBooleanExtra("order_is_play", false);
        } catch (Exception e) {
            e.printStackTrace();
            order_is_play = false;
        }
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
        // Shown as text; the target itself is never edited on this screen.
        tv_num_need.setText(input_game_count + "");
        if (order_is_play) {
            input_num_win = input_game_count;
            tv_num_win.setText(input_game_count + "");
        }
        setResultType();
    }

    private void initRecyclerView() {
        // The adapter is given the handler so it can send messages back into handler(); it shares
        // list_photo_path with this activity, so changes to the list need notifyDataSetChanged.
        adapter = new AdapterPhotoResult(list_photo_path, weak.get(), handler);
        recyclerView_photo.setLayoutManager(new XGridLayoutManager(weak.get(), 4));
        recyclerView_photo.setAdapter(adapter);
    }

    /**
     * Single click entry point for the layout's views, dispatched by view id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Recomputed here, so an order type that is neither normal nor feature makes the
                // confirm button do nothing.
                order_type = LXUtils.getOrderType(input_order_no);

                // Normal game orders test the net-win total, other normal types and feature orders
                // test the completed count; a zero value raises a warning dialog first, and its
                // confirmation re-enters the same submit method through the handler.
                if("normal".equals(order_type)) {
                    if("game".equals(input_result_type)){
                        if(input_num_goal==0){
                            new DialogWarning(weak.get(),"1","当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？",handler).show();
                        }else{
                            doNormalGoal();
                        }
                    }else{
                        if(input_num_win==0){
                            new DialogWarning(weak.get(),"2","当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？",handler).show();
                        }else{
                            doNormalTime();
                        }
                    }
                }else if("feature".equals(order_type)){
                    if (input_num_win == 0) {
                        new DialogWarning(weak.get(),"5","当前提交已完成数量为0，确认后，费用将全部退回给老板。确认提交？",handler).show();
                    }else{
                        doFeature();
                    }
                }
                break;
            case R.id.tv_im_ex:
                if(StringUtil.isNotNull(img_ex)) {
                    CameraUtils.getInstance().showBigPic(img_ex, weak.get());
                }else{
                    ToastUtils.toastShort("暂无示例图!");
                }
                break;
            case R.id.ll_num_win:
                WheelPickerUtil.get().onWheelShow(pickerView_num_win);
                break;
            case R.id.ll_num_fail:
                WheelPickerUtil.get().onWheelShow(pickerView_num_fail);
                break;
            case R.id.im_result:
                // The request code 22222 is matched in onActivityResult to accept the picked
                // photos.
                CameraUtils.getInstance().selectPic(weak.get(), 22222, false, 19);
                break;
        }
    }

    /**
     * With a nonzero completed count, photos go through checkPicNull and are required unless the
     * order is play or feature; at zero (reached after the warning is confirmed) photos are
     * optional: none saves directly, some are uploaded first.
     */
    private void doNormalTime() {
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
     * Rejects a net-win total above the target, for example 6 against a target of 5. If any win or
     * loss was entered, photos follow the checkPicNull rules; if both are zero, the save goes
     * through with or without photos.
     */
    private void doNormalGoal() {
        if (input_num_goal > input_game_count) {
            ToastUtils.toastShort("已完成净胜局大于需完成净胜局，请核实后再次提交!");
        } else {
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
     * Same branching as doNormalTime but saving through the feature endpoint when no upload is
     * needed.
     */
    private void doFeature() {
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
     * With no photos, play and feature orders save at once while other orders get a toast asking
     * for a screenshot. With photos, the upload is refused above 20 files or when
     * PicUtils.getFilesLen reports the 50 limit exceeded; otherwise the upload runs and saving
     * continues in the handler once URLs come back.
     */
    private void checkPicNull() {
        if (list_photo_path.size() == 0) {
            if (order_is_play || order_is_feature) {
                saveResult();
            } else {
                ToastUtils.toastShort("请上传至少一张游戏的战绩截图!");
            }
        } else {
            if (list_photo_path.size() > 20) {
                ToastUtils.toastShort("最多上传20张图片，请减少图片数量!");
                return;
            }
            if (PicUtils.getFilesLen(list_photo_path, 50)) {
                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                return;
            }
            LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3,
                    list_photo_path, "上传中");
        }
    }

    /**
     * Same limits as checkPicNull, used on paths where photos are optional but some were chosen.
     */
    private void upLoadPic() {
        if (list_photo_path.size() > 20) {
            ToastUtils.toastShort("最多上传20张图片，请减少图片数量!");
            return;
        }
        if (PicUtils.getFilesLen(list_photo_path, 50)) {
            ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
            return;
        }
        LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 3,
                list_photo_path, "上传中");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the photo picker result started from click is handled; other request codes and
            // cancelled picks are ignored.
            if (requestCode == 22222) {
                if (data != null) {
                    ArrayList<String> list_files = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Compressed paths are appended to the existing list; if compression fails,
                    // the failed files are processed again synchronously under a progress dialog
                    // with a limit of 100 and whatever succeeds is appended.
                    PicUtils.compressPhotoMore(weak.get(), list_files, new PicUtils.onCompressSuccessList() {
                        @Override
                        public void onCompressList(List<String> list) {
                            Logs.tag("onCompressList");
                            list_photo_path.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }, new PicUtils.onCompressFail() {
                        @Override
                        public void onFail(List<String> list) {
                            Logs.tag("onCompressFail");
                            ProgressDialogHelper.show(weak.get(), "压缩中...");
                            List<String> list_succ = PicUtils.doProcess(weak.get(), list, 100);
                            ProgressDialogHelper.dismissDialog();
                            list_photo_path.addAll(list_succ);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes to the endpoint for the current order type; any other type saves nothing.
     */
    private void saveResult() {
        if("normal".equals(order_type)){
            saveNormalResult();
        }else if("feature".equals(order_type)){
            saveFeatureResult();
        }
    }

    /**
     * Pictures go as the string form of the uploaded URL array, which stays empty when nothing was
     * uploaded. Game results send wins and losses separately, while other types send only the
     * completed count under win_num.
     */
    public void saveNormalResult() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", input_order_no);
            params.put("pictures", list_photo_url.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("game".equals(input_result_type)) {
            try {
                params.put("win_num", input_num_win);
                params.put("fail_num", input_num_fail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                params.put("win_num", input_num_goal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_EXAMINE_V2_V3, params, handler,
                4, true, "");
    }

    /**
     * Feature orders always send the count as win_num from input_num_goal, which for non-game
     * types equals the completed count.
     */
    public void saveFeatureResult() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", input_order_no);
            params.put("pictures", list_photo_url.toString());
            params.put("win_num", input_num_goal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_HUNTER_EXAMINE, params, handler,
                4, true, "");
    }

    /**
     * Central reply handler: server replies carry a fastjson object whose status 0 means success.
     */
    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject object;
        switch (msg.what) {
            case 2114:
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                if (object.getInteger("status") == 0) {
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A successful upload replaces the stored URLs with the returned list and then
                // saves, so save always follows its own upload.
                if (object.getInteger("status") == 0) {
                    list_photo_url.clear();
                    list_photo_url.addAll(object.getJSONObject("data").getJSONArray("url"));
                    saveResult();
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    // On success the screen closes; the server message is shown in either case.
                    finish();
                }
                ToastUtils.toastShort(object.getString("message"));
                break;
            // confirmations from the zero-count warning dialogs
            case Constants.WHAT_WARMING_SURE:
                doNormalGoal();
                break;
            case Constants.WHAT_WARMING_SURE_TWO:
                doNormalTime();
                break;
            case Constants.WHAT_WARMING_SURE_FIVE:
                doFeature();
                break;
            default:
                break;
        }
    }

    /**
     * Game results get wheels of 0 to 99 for both wins and losses. Time and count types hide the
     * loss row, cap the win wheel at the target count, and show the remaining units; half-hour
     * units are wrapped in parentheses.
     */
    private void setResultType() {
        if ("game".equals(input_result_type)) {
            initWheel(99, 99);
            tv_num_need_desc.setText("需完成的净胜局数");
            tv_num_need_unit.setText("局");

            tv_num_win_desc.setText("已完成的胜利局数");

            tv_num_fail_desc.setText("已完成的失败局数");
            tv_num_goal_desc.setText("已完成的净胜局数");
            tv_num_goal_unit.setText("局");
            setNum();
        } else if ("half".equals(input_result_type)
                || "hour".equals(input_result_type)
                || "common".equals(input_result_type)
                || "times".equals(input_result_type)) {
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
            // Uses input_num_win as set by initView, so play orders start with the full target
            // counted as done.
            input_num_goal = input_num_win;
            // Play orders start with nothing remaining; others start with the whole target
            // remaining, matching a completed count of zero.
            if (order_is_play) {
                tv_num_goal.setText("" + 0);
            } else {
                tv_num_goal.setText(input_game_count + "");
            }
        }
    }

    /**
     * init数量Wheel
     */
    private void initWheel(int fail_max, int win_max) {
        final JSONArray list_num_win = getWheelJSONArray(win_max, order_is_play);

        // Each selection stores the chosen code_get value, recomputes the derived total through
        // setNum and then shows the chosen label.
        pickerView_num_win = WheelPickerUtil.get().onPickerView(weak.get(), "选择数量", list_num_win, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int pos) {
                String show = list_num_win.getJSONObject(pos).getString("value_show");
                input_num_win = list_num_win.getJSONObject(pos).getInteger("code_get");
                setNum();
                tv_num_win.setText(show);
            }
        });

        //失败
        final JSONArray list_num_fail = getWheelJSONArray(fail_max, false);

        // The loss wheel always includes 0, whatever the play flag.
        pickerView_num_fail = WheelPickerUtil.get().onPickerView(weak.get(), "选择数量", list_num_fail, "value_show", new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int pos) {
                String show = list_num_fail.getJSONObject(pos).getString("value_show");
                input_num_fail = list_num_fail.getJSONObject(pos).getInteger("code_get");
                setNum();
                tv_num_fail.setText(show);
            }
        });
    }

    /**
     * Builds wheel entries with a display label and an integer value, capped at 99 entries past
     * the start. Play orders start at 1, others at 0; for example max 3 gives 0,1,2,3 or 1,2,3. A
     * max of exactly 520 adds a 520 entry after the capped range, and 1314 adds both 520 and 1314.
     */
    private JSONArray getWheelJSONArray(int max, boolean isOrderPlay) {
        JSONArray list_num = new JSONArray();
        int count = max;
        if (count > 99) {
            count = 99;
        }
        if (isOrderPlay) {
            for (int i = 1; i <= count; i++) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("value_show", i + "");
                object.put("code_get", i);
                list_num.add(object);
            }
        } else {
            for (int i = 0; i <= count; i++) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("value_show", i + "");
                object.put("code_get", i);
                list_num.add(object);
            }
        }
        if(max==520){
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("value_show","520");
            object.put("code_get", 520);
            list_num.add(object);
        }
        if(max==1314){
            com.alibaba.fastjson.JSONObject object_520 = new com.alibaba.fastjson.JSONObject();
            object_520.put("value_show","520");
            object_520.put("code_get", 520);
            list_num.add(object_520);
            com.alibaba.fastjson.JSONObject object_1314 = new com.alibaba.fastjson.JSONObject();
            object_1314.put("value_show","1314");
            object_1314.put("code_get", 1314);
            list_num.add(object_1314);
        }
        return list_num;
    }

    /**
     * Game: net total is wins minus losses, e.g. 7 wins and 3 losses give 4. Other types: the
     * total equals wins and the display shows the remainder, e.g. target 10 and 4 done shows 6.
     */
    public void setNum() {
        if ("game".equals(input_result_type)) {
            input_num_goal = input_num_win - input_num_fail;
            tv_num_goal.setText(input_num_goal + "");
        } else if ("half".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText((input_game_count - input_num_win) + "");
        } else if ("hour".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText((input_game_count - input_num_win) + "");
        } else if ("common".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText((input_game_count - input_num_win) + "");
        } else if ("times".equals(input_result_type)) {
            input_num_goal = input_num_win;
            tv_num_goal.setText((input_game_count - input_num_win) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for analytics, paired with the calls in onPause.
        MobclickAgent.onPageStart("page_tijiaozhanjiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_tijiaozhanjiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app's working directory and drops queued messages so no reply reaches this
        // activity after it is destroyed.
        LxStorageUtils.deleteFilesByDirectory(new File(Constants.LX_PATH));
        handler.removeCallbacksAndMessages(null);
    }
}
