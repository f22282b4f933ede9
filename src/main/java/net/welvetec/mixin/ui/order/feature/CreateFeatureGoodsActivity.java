/*
 * Lets the user create a new service listing or edit an existing one, then sends it to the server.
 * initView picks the mode from the "come_from" extra. In edit mode it fills the form from the JSON
 * passed as "object" and locks the title and tag; in create mode it requests the tag list so the
 * tag picker can be built. The input_* fields collect the form state, which click copies from the
 * views and checks before createGoods posts it. Replies come back through the weak-referencing
 * UIHndler to handler, which either builds the tag picker or, after a successful save, posts a
 * refresh event and closes the screen.
 */
package net.welvetec.mixin.ui.order.feature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 新建或修改淘服务
 */
public class CreateFeatureGoodsActivity extends BaseActivity {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radiobutton_hour)
    RadioButton radiobutton_hour;
    @BindView(R.id.radiobutton_times)
    RadioButton radiobutton_times;
    @BindView(R.id.radiobutton_game)
    RadioButton radiobutton_game;

    @BindView(R.id.ed_feature_title)
    EditText ed_feature_title;
    @BindView(R.id.ed_feature_desc)
    EditText ed_feature_desc;
    @BindView(R.id.ed_feature_price)
    EditText ed_feature_price;
    @BindView(R.id.tv_feature_title)
    TextView tv_feature_title;
    @BindView(R.id.tv_input_size)
    TextView tv_input_size;
    @BindView(R.id.flowLayout)
    FilterItemFlowLayout flowLayout;
    @BindView(R.id.tv_tags)
    TextView tv_tags;

    /**
     * These fields are form state shared by initView, the listeners, click and createGoods. Each
     * starts as "", so a value that is never set is sent as an empty string.
     */
    private String input_come_from = "";
    private String input_title = "";
    private String input_desc = "";
    private String input_price = "";
    private String input_good_id = "";
    private String input_feature_unit = "";
    /**
     * Holds the parsed listing being edited. It is assigned only in edit mode and stays null in
     * create mode.
     */
    private JSONObject object_goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feature_goods);
        initView();
    }

    //回调handler
    private Handler handler = new UIHndler(this);

    //标签
    private JSONArray list_fl_all = new JSONArray();
    /**
     * Rebuilt from list_fl_all on every successful tag reply and null until the first one. This is
     * why the tag click checks the list before showing the picker.
     */
    private OptionsPickerView pickerView_tags;
    /**
     * input_tags holds the chosen tag's "name", which createGoods sends as "tag"; input_tag_title
     * holds the displayed title.
     */
    private String input_tags = "";
    private String input_tag_title = "";

    private void initView() {

        try {
            // getStringExtra returns null for a missing extra. StringUtil.checkStringNull
            // normalises the value before the "edit" comparison.
            input_come_from = getIntent().getStringExtra("come_from");
        } catch (Exception e) {
            e.printStackTrace();
        }

        input_come_from = StringUtil.checkStringNull(input_come_from);
        EditTextFormatUtils.checkPriceNumber(ed_feature_price);
        // The title is capped at 15 and the description at 30. The 30 must agree with the "/30"
        // counter text and with the 30 cap used in keyBoardShow.
        ed_feature_title.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});
        String ed_desc_string = ed_feature_desc.getText().toString();
        // Seeds the counter once. The watcher attached below only reacts to later edits, including
        // the setText done in edit mode.
        tv_input_size.setText(StringUtil.filterLen(ed_desc_string) + "/30");
        ed_feature_desc.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(30)});
        ed_feature_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares against the label already shown, so setText runs only when the
                // StringUtil.filterLen count actually changes.
                String oldSize = tv_input_size.getText().toString().trim();
                String newSize = StringUtil.filterLen(s.toString()) + "/30";
                if (!oldSize.equals(newSize)) {
                    tv_input_size.setText(newSize);
                }
            }
        });
        // The cursor shows only while the keyboard is up. On show it moves to the end of the
        // trimmed text, capped at 30; for "abc  " the selection goes to 3, before the trailing
        // spaces.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ed_feature_desc.setCursorVisible(true);
                String invite_code = ed_feature_desc.getText().toString().trim();
                if (StringUtil.isNotNull(invite_code)) {
                    ed_feature_desc.setSelection(invite_code.length() > 30 ? 30 : invite_code.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_feature_desc.setCursorVisible(false);
            }
        });

        //按钮初始化
        initRadioButton();
        if ("edit".equals(input_come_from)) {
            setActionBarTitle("修改淘服务");
            ed_feature_title.setVisibility(View.GONE);
            tv_feature_title.setVisibility(View.VISIBLE);
            // Edit mode needs the "object" extra holding the listing JSON. The title is shown in
            // the read-only TextView because the editable title is hidden.
            object_goods = JSONObject.parseObject(getIntent().getStringExtra("object"));
            tv_feature_title.setText(object_goods.getString("title"));
            ed_feature_desc.setText(object_goods.getString("content"));
            ed_feature_price.setText(object_goods.getString("price"));
            // Reads the integer id and adds the "" prefix, giving the string that createGoods
            // sends as "id".
            input_good_id = "" + JsonUtils.getJsonInteger(object_goods, "id");
            input_title = object_goods.getString("title");
            input_tags = object_goods.getString("tag_name");
            input_tag_title = object_goods.getString("tag__desc");
            // The stored unit checks one radio button, which also fires the listener set in
            // initRadioButton. The explicit assignment then sets the value sent on save. A unit
            // that matches none of the three branches leaves input_feature_unit empty.
            if ("hour".equals(object_goods.getString("unit"))) {
                radiobutton_hour.setChecked(true);
                input_feature_unit = "hour";
            } else if ("times".equals(object_goods.getString("unit"))) {
                radiobutton_times.setChecked(true);
                input_feature_unit = "times";
            } else if ("common".equals(object_goods.getString("unit"))) {
                radiobutton_game.setChecked(true);
                input_feature_unit = "game";
            }
            // Shows the stored tag in the same selected style that a picker choice applies.
            if (StringUtil.isNotNull(input_tag_title)) {
                tv_tags.setText(input_tag_title);
                tv_tags.setTextColor(getResources().getColor(R.color.color_red));
                tv_tags.setBackgroundResource(R.drawable.shape_border_red_10_r50);
            }
        } else {
            setActionBarTitle("新建淘服务");
            ed_feature_title.setVisibility(View.VISIBLE);
            tv_feature_title.setVisibility(View.GONE);
            // Create mode sends an empty id in createGoods.
            input_good_id = "";
            // Tags are requested up front so the picker is usually ready by the time the tag label
            // is tapped.
            getGoodsTags();
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Only one of the two title views is visible, so the title is read from the view
                // that matches the mode.
                if ("edit".equals(input_come_from)) {
                    input_title = tv_feature_title.getText().toString().trim();
                } else {
                    input_title = ed_feature_title.getText().toString().trim();
                }
                input_desc = ed_feature_desc.getText().toString().trim();
                input_price = ed_feature_price.getText().toString().trim();
                // Checks run in the order title, description, price and stop at the first empty
                // value with a toast. Unit and tag are not checked before saving.
                if (StringUtil.isNull(input_title)) {
                    ToastUtils.toastShort("请输入标题");
                    return;
                }
                if (StringUtil.isNull(input_desc)) {
                    ToastUtils.toastShort("请输入说明");
                    return;

                }
                if (StringUtil.isNull(input_price)) {
                    ToastUtils.toastShort("请输入价格");
                    return;

                }
                createGoods();
                break;
            case R.id.tv_tags:
                // An existing listing keeps its tag, so the picker is never opened in edit mode.
                if ("edit".equals(input_come_from)) {
                    ToastUtils.toastShort("标签不可以修改");
                    return;
                }
                // If the earlier tag request failed or has not returned, it is sent again. The
                // user must tap once more after the picker has been built.
                if (list_fl_all == null || list_fl_all.size() == 0) {
                    getGoodsTags();
                    return;
                }
                WheelPickerUtil.get().onWheelShow(pickerView_tags);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so the two
        // strings must stay equal.
        MobclickAgent.onPageStart("page_xinjiantaofuwuye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_xinjiantaofuwuye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener and drops queued messages, so no late reply touches views
        // after destroy.
        SoftKeyBoardListener.get().release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化按钮状态
     */
    private void initRadioButton() {
        // Runs before the listener is attached, so this uncheck does not change
        // input_feature_unit.
        radiobutton_hour.setChecked(false);//确保结果为未选择
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The unit is chosen by the button's visible text. Relabelling the buttons in the
            // layout changes which unit is sent.
            RadioButton radioButton = (RadioButton) findViewById(checkedId);
            if (radioButton.getText().toString().equals("小时")) {
                input_feature_unit = "hour";
            } else if (radioButton.getText().toString().equals("次")) {
                input_feature_unit = "times";
            } else if (radioButton.getText().toString().equals("局")) {
                input_feature_unit = "game";
            }
        });
    }

    /**
     * @Description: 获取标签
     */
    public void getGoodsTags() {
        // Sends an empty body with request code 1; the reply is read in handler's tag-loading
        // branch.
        org.json.JSONObject post = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_TAGS, post, handler, 1, true, "");
    }


    /**
     * @Description: 创建商品
     */
    public void createGoods() {
        // Gathers every field into one request, whether creating or editing. A JSONException is
        // only printed, and the request is still sent with whatever was added.
        input_good_id = StringUtil.checkStringNull(input_good_id);
        org.json.JSONObject post = new org.json.JSONObject();
        try {
            post.put("id", input_good_id);
            post.put("tag", input_tags);
            post.put("title", input_title);
            post.put("content", input_desc);
            post.put("price", input_price);
            post.put("unit", input_feature_unit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_ESTABLISH, post, handler, 2, true, "");
    }

    /**
     * Holds the activity only weakly, so queued replies do not keep a finished screen alive. A
     * message that arrives after collection is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CreateFeatureGoodsActivity> activityRef;

        public UIHndler(CreateFeatureGoodsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateFeatureGoodsActivity work = activityRef.get();
            if (work != null) {
                work.handler(msg);
            }
        }
    }

    /**
     * Dispatches on msg.what and casts msg.obj to the fastjson reply object.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://获取标签
                JSONObject jsonFeatureTags = (JSONObject) msg.obj;
                int statusFeatureTags = jsonFeatureTags.getInteger("status");
                // Status 0 counts as success; any other status shows the server's message instead.
                if (statusFeatureTags == 0) {
                    list_fl_all = JsonUtils.getJsonArray(jsonFeatureTags, "data");
                    // The picker lists each entry's "title". The selected index options1 points
                    // back into list_fl_all, from which the "name" is stored for saving.
                    pickerView_tags = WheelPickerUtil.get().onPickerView(weak.get(), "选择标签", list_fl_all, "title", new WheelPickerUtil.OnWheelSelectListener() {
                        @Override
                        public void onWheelSelect(int options1) {
                            String member_title = list_fl_all.getJSONObject(options1).getString("title");
                            String member_id = list_fl_all.getJSONObject(options1).getString("name");
                            input_tags = member_id;
                            tv_tags.setText(member_title);
                            tv_tags.setTextColor(getResources().getColor(R.color.color_red));
                            tv_tags.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                        }
                    });

                } else {
                    String messageFeatureTags = jsonFeatureTags.getString("message");
                    ToastUtils.toastShort(messageFeatureTags);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://创建商品
                JSONObject jsonGoodsEstablish = (JSONObject) msg.obj;
                int statusGoodsEstablish = jsonGoodsEstablish.getInteger("status");
                String messageGoodsEstablish = jsonGoodsEstablish.getString("message");
                // The server message is shown whatever the outcome. Only status 0 posts the
                // refresh event and closes the screen.
                ToastUtils.toastShort(messageGoodsEstablish);
                if (statusGoodsEstablish == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
