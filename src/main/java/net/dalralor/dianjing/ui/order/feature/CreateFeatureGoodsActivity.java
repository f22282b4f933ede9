/*
 * Creates a new service listing or edits an existing one, depending on the "come_from" intent
 * extra. initView sets up input limits and the description counter, then either fills the form
 * from the JSON passed in "object" (edit) or requests the tag list (new). Network replies come
 * back through the weak-referenced Handler into handler(Message): the 2114 branch builds the tag
 * picker, and the 2115 branch reports the save result and closes the screen on success. The
 * input_* fields are state shared by form setup, the tag picker callback, click validation and
 * createGoods, which sends them as the request body.
 */
package net.dalralor.dianjing.ui.order.feature;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.WheelPickerUtil;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.flowlayout.FilterItemFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class CreateFeatureGoodsActivity extends BaseActivity {

    /**
     * Holds the "come_from" extra; only the value "edit" switches initView and click into edit
     * mode, and anything else, including empty, means a new listing.
     */
    private String input_come_from = "";//  来自哪里

    private String input_title = "";  //标题
    private String input_desc = "";  // 说明
    private String input_price = ""; //价格
    private String input_good_id = ""; //商品id
    private String input_feature_unit = "";//单位
    /**
     * Parsed from the "object" extra in edit mode only; stays null when creating.
     */
    private JSONObject object_goods;//替换过来的对象

    /**
     * Tag list from the 2114 reply; each entry is read for "title" (shown) and "name" (sent as the
     * tag). Empty until that reply arrives, which click checks before showing the picker.
     */
    private JSONArray list_fl_all = new JSONArray();//所有的标签
    /**
     * Sent as "tag" by createGoods; set from the picked entry's "name", or from the goods'
     * "tag_name" in edit mode.
     */
    private String input_tags = ""; // 标签

    private String input_tag_title = ""; // 标签的名称

    /**
     * Built only once the tag list loads; click opens it only when list_fl_all is non-empty, so it
     * is not shown before it exists.
     */
    private OptionsPickerView pickerView_tags;


    /* 根布局视图 */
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
    TextView tv_tags; // 所选内容


    /**
     * Passed to every LxRequest call here, and created on the main thread, so replies are handled
     * on the UI thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly so pending messages do not keep a closed screen reachable; if the
     * activity has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CreateFeatureGoodsActivity> activityRef;

        public UIHndler(CreateFeatureGoodsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CreateFeatureGoodsActivity activity = activityRef.get();

            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page end in onPause, so the analytics timing for this page covers only
        // the time the screen is in the foreground.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feature_goods);
        // initView reads and configures the layout's views, so it has to run after setContentView.
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards queued network replies so none reach handler after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        try {
            // A missing extra gives null here; the value then goes through
            // StringUtil.checkStringNull before any mode check.
            input_come_from = getIntent().getStringExtra("come_from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_come_from = StringUtil.checkStringNull(input_come_from);


        EditTextFormatUtils.checkPriceNumber(ed_feature_price);
        // The title is capped with LengthFilter(15) and the description with LengthFilter(30),
        // which matches the "/30" in the counter.
        ed_feature_title.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(15)});

        String input_string = ed_feature_desc.getText().toString();
        // The cursor stays hidden until the soft keyboard opens; the keyboard listener below
        // toggles it.
        ed_feature_desc.setCursorVisible(false);
        tv_input_size.setText(StringUtil.filterLen(input_string) + "/30");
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
                // Rewrites the counter only when the text differs. For example, going from 4 to 5
                // counted characters changes "4/30" into "5/30".
                String s_ = tv_input_size.getText().toString().trim();
                String s_2 = StringUtil.filterLen(s.toString()) + "/30";
                if (!s_.equals(s_2))
                    tv_input_size.setText(s_2);
            }
        });

        //输入的光标位置显示的问题
        // 添加软键盘弹出的监听（控制输入的内容的光标）
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Shows the cursor, clears the hint, and moves the cursor to the end of the
                // trimmed text, capped at 30. A trimmed length of 12 puts it at 12, and anything
                // over 30 puts it at 30.
                ed_feature_desc.setCursorVisible(true);
                ed_feature_desc.setHint("");
                String login_input = ed_feature_desc.getText().toString().trim();
                if (StringUtil.isNotNull(login_input)) {
                    ed_feature_desc.setSelection(login_input.length() > 30 ? 30 : login_input.length());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Hides the cursor again and restores the hint that was cleared when the keyboard
                // opened.
                ed_feature_desc.setCursorVisible(false);
                ed_feature_desc.setHint("请输入淘服务说明");
            }
        });

        // Installed before the edit branch, so the setChecked calls there also pass through the
        // unit listener.
        initRadioButton();


        // In edit mode the title becomes a read-only TextView and the fields are filled from the
        // passed goods JSON.
        if ("edit".equals(input_come_from)) {
            setActionBarTitle("修改淘服务");

            ed_feature_title.setVisibility(View.GONE);
            tv_feature_title.setVisibility(View.VISIBLE);

            object_goods = JSONObject.parseObject(getIntent().getStringExtra("object"));

            tv_feature_title.setText(object_goods.getString("title"));
            ed_feature_desc.setText(object_goods.getString("content"));
            ed_feature_price.setText(object_goods.getString("price"));

            // The numeric id is kept as a string so createGoods sends it; in new mode it stays
            // empty.
            input_good_id = JsonUtils.getJsonInteger(object_goods, "id") + "";

            input_title = object_goods.getString("title");
            input_tags = object_goods.getString("tag_name");
            input_tag_title = object_goods.getString("tag_title");

            // Maps the stored unit to a radio button; "common" checks the third button and stores
            // "game". Any other unit checks nothing here and leaves input_feature_unit unchanged.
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

            // Shows the existing tag with the same red style that the picker applies on selection.
            if (StringUtil.isNotNull(input_tag_title)) {
                tv_tags.setText(input_tag_title);
                tv_tags.setTextColor(getResources().getColor(R.color.color_red));
                tv_tags.setBackgroundResource(R.drawable.shape_red_btn_r25);
            }


        } else {
            setActionBarTitle("新建淘服务");
            ed_feature_title.setVisibility(View.VISIBLE);
            tv_feature_title.setVisibility(View.GONE);
            // An empty id is what createGoods sends in new mode.
            input_good_id = "";
            getGoodsTags();
        }
    }

    /**
     * For btn_sure, reads the title from whichever view the mode shows, then checks title,
     * description and price in that order. The first empty one gets a toast and no request is
     * sent.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:

                if ("edit".equals(input_come_from))
                    input_title = tv_feature_title.getText().toString().trim();
                else
                    input_title = ed_feature_title.getText().toString().trim();


                input_desc = ed_feature_desc.getText().toString().trim();

                input_price = ed_feature_price.getText().toString().trim();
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

            // Tags are fixed in edit mode. Otherwise, if the list has not loaded yet, this
            // re-requests it instead of opening the picker, so the user must tap again after it
            // arrives.
            case R.id.tv_tags:
                if ("edit".equals(input_come_from)) {
                    ToastUtils.toastShort("标签不可以修改");
                } else {
                    //选择标签
                    if (list_fl_all == null || list_fl_all.size() == 0) {
                        getGoodsTags();
                    } else {
                        WheelPickerUtil.get().onWheelShow(pickerView_tags);
                    }
                }

                break;
        }
    }

    /* radioButton 按钮 */
    private void initRadioButton() {
        // The unit is chosen by the checked button's visible label text, so changing those labels
        // in the layout changes what is sent.
        radiobutton_hour.setChecked(false);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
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
     * 请求商品标签
     */
    public void getGoodsTags() {
        // Sends an empty request body; the 2114 branch of handler is the one that parses a tag
        // list.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_TAGS, jsonObject, handler, 1, true, "");
    }

    /**
     * Sends all collected input_* fields in one request, with an empty id when creating and the
     * existing goods id when editing. A JSONException is only printed, and the request is still
     * sent with whatever keys were already put.
     */
    public void createGoods() {
        input_good_id = StringUtil.checkStringNull(input_good_id);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", input_good_id);
            jsonObject.put("tag", input_tags);
            jsonObject.put("title", input_title);
            jsonObject.put("content", input_desc);
            jsonObject.put("price", input_price);
            jsonObject.put("unit", input_feature_unit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_ESTABLISH, jsonObject, handler, 2, true, "");
    }

    /**
     * Each branch casts msg.obj to a fastjson JSONObject and reads an integer "status", where 0 is
     * treated as success.
     */
    private void handler(Message msg) {     //handle run on ui thread
        JSONObject response = null;
        switch (msg.what) {
            case 2114:
                response = (JSONObject) msg.obj;
                int type_status = response.getInteger("status");
                if (type_status == 0) {
                    list_fl_all = JsonUtils.getJsonArray(response, "data");
                    // The picker lists each entry's "title". On selection, the same index supplies
                    // the "name" sent as the tag, and tv_tags is styled red. For example, picking
                    // index 2 sends list_fl_all[2].name and displays list_fl_all[2].title.
                    pickerView_tags = WheelPickerUtil.get().onPickerView(this, "选择标签", list_fl_all,
                            "title", new WheelPickerUtil.OnWheelSelectListener() {
                                @Override
                                public void onWheelSelect(int index) {
                                    String str_input_ = list_fl_all.getJSONObject(index).getString("title");
                                    String str_input_values = list_fl_all.getJSONObject(index).getString("name");
                                    input_tags = str_input_values;
                                    tv_tags.setText(str_input_);
                                    tv_tags.setTextColor(getResources().getColor(R.color.color_red));
                                    tv_tags.setBackgroundResource(R.drawable.shape_red_btn_r25);
                                }
                            });
                } else {
                    String mine = response.getString("message");
                    ToastUtils.toastShort(mine);
                }
                break;

            case 2115:
                response = (JSONObject) msg.obj;
                int status_ = response.getInteger("status");
                String message_ = response.getString("message");
                // The server message is shown on success and on failure; only status 0 posts the
                // refresh event and closes the screen.
                ToastUtils.toastShort(message_);
                if (status_ == 0) {
                    // Posted before finish, so any subscriber to "refresh_gold_center" hears of
                    // the saved change.
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                    finish();
                }
                break;

        }
    }

}
