/*
 * Lets the user rate the other party of an order with stars, free text and up to three tags,
 * optionally anonymously, and then posts the rating. onCreate reads the order number and asks for
 * the order detail. The detail reply fills the name and avatar and starts a tag request, whose
 * reply fills list_label_all and shows one tag group through setLabel. Tapping a shown tag copies
 * it into list_label_select, which the horizontal list renders, and a message with what 2120
 * removes one again. Every reply reaches handler(Message) through UIHndler, which holds the
 * activity only weakly.
 */
package net.welvetec.mixin.ui.order.order_normal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterLabelRv;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.flowlayout.FilterAdapterLabel;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;

import org.json.JSONException;

public class AppraiseActivity extends BaseActivity {

    @BindView(R.id.simpleRatingBar_rate)
    ScaleRatingBar simpleRatingBar_rate;

    @BindView(R.id.ed_appraise)
    EditText ed_appraise;

    @BindView(R.id.tv_num_cur)
    TextView tv_num_cur;

    @BindView(R.id.im_head_pic)
    ImageView im_head_pic;

    @BindView(R.id.tv_userName)
    TextView tv_userName;

    @BindView(R.id.flowLayout)
    FilterItemFlowLayout flowLayout;

    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerView_label;

    @BindView(R.id.im_appraise_hide)
    ImageView im_appraise_hide;

    @BindView(R.id.tv_appraise_hide)
    TextView tv_appraise_hide;

    private FilterAdapterLabel adapter_fl;
    private AdapterLabelRv adapter_label_rv;


    /**
     * Titles of the labels in list_label, in the same order, so a tag view's position indexes both
     * lists; refreshFl rebuilds it.
     */
    private List<String> list_str_dan = new ArrayList<>();
    private JSONArray list_label = new JSONArray();//当前选择标签,用于变化.
    private JSONArray list_label_all = new JSONArray();//所有标签,不用于操作
    private JSONArray list_label_select = new JSONArray();//已选择的标签

    private String input_order_no = "";
    private String input_order_type = "";
    private String input_content = "";
    private String input_tags = "";
    /**
     * Whole-star rating taken from the bar; 0 means no rating yet, and appraise rejects it.
     */
    private int input_star = 0;

    /**
     * Index into list_label_all of the group setLabel shows next; it wraps to 0 after the last
     * group.
     */
    private int index_tags = 0;
    /**
     * Sent as is_anonymous, with "0" for off and "1" for on; only click turns it on, and only when
     * the anonymous privilege is held.
     */
    private String is_hide = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        setActionBarTitle("评价用户");

        initView();
        initRatingBar();
        // The detail request goes out before initFluidView and initLabelRecycleView create the
        // adapters that its reply chain feeds.
        getOrderDetailRequest();
        initFluidView();
        initLabelRecycleView();

    }


    private void initView() {

        input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
        // The order type comes from the order number and picks both the detail URL and the comment
        // URL.
        input_order_type = LXUtils.getOrderType(input_order_no);

        // Caps the comment with the project's LengthFilter at 50.
        ed_appraise.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(50)});

        addColoredTextButton("保存", R.color.color_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appraise();
            }
        });

        ed_appraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows StringUtil.filterLen of the text, and the view is rewritten
                // only when the shown value differs.
                String cur = tv_num_cur.getText().toString().trim();
                String add = StringUtil.filterLen(s.toString()) + "";
                if (!cur.equals(add)) {
                    tv_num_cur.setText(add);
                }
            }
        });

    }


    /**
     * Click handler for layout views: tv_label_change moves to the next tag group and ll_hide
     * toggles anonymity.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_label_change://换一批

                setLabel();
                break;

            case R.id.ll_hide://隐藏

                // Turning anonymity on needs the anonymous VIP privilege; without it the toast
                // shows the reason and the return skips setHideImg, so the box stays unchecked.
                // Turning it off needs no check.
                if ("0".equals(is_hide)) {
                    if (LXUtils.getVipPrivilege(weak.get(), "anonymous")) {
                        is_hide = "1";
                    } else {
                        ToastUtils.toastShort(LXUtils.getVipPrivilegeMessage(weak.get(), "anonymous"));
                        return;
                    }
                } else {
                    is_hide = "0";
                }
                setHideImg();
                break;
        }
    }

    /**
     * Keeps the checkbox image and text colour in step with is_hide.
     */
    private void setHideImg() {
        if ("0".equals(is_hide)) {
            im_appraise_hide.setImageResource(R.drawable.ic_check_not);
            tv_appraise_hide.setTextColor(getResources().getColor(R.color.color_text_3));
        } else {
            im_appraise_hide.setImageResource(R.drawable.ic_checked_red);
            tv_appraise_hide.setTextColor(getResources().getColor(R.color.color_text_1));
        }
    }


    private void initFluidView() {

        // Each tag view reads its title from list_str_dan, and its click looks up the same
        // position in list_label.
        adapter_fl = new FilterAdapterLabel(list_str_dan) {


            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                RelativeLayout tvTag = (RelativeLayout) LayoutInflater.from(weak.get()).inflate(R.layout.item_layout_fl_filter,
                        flowLayout, false);
                TextView tv_label = (TextView) tvTag.findViewById(R.id.tv_label);

                tv_label.setText(list_str_dan.get(position));
                tv_label.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_label.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);

                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty object adds nothing, but the visibility and adapter
                        // refresh below still run.
                        JSONObject obj = JsonUtils.getJsonObject(list_label, position);
                        if (obj != null && obj.size() != 0) {
                            // At most three tags are allowed: with three selected, a fourth tap
                            // toasts and returns without adding.
                            if (list_label_select.size() >= 3) {
                                ToastUtils.toastShort("您最多可选择3个标签!");
                                return;
                            }

                            // A duplicate is rejected when it equals a JSONObject that is already
                            // selected.
                            if (list_label_select.contains(obj)) {
                                ToastUtils.toastShort("您已选择了该标签!");
                                return;
                            }

                            list_label_select.add(obj);
                        }

                        // The selected-tag list is hidden while empty and shown otherwise, the
                        // same rule deleteListLabel applies.
                        if (list_label_select.size() == 0) {
                            recyclerView_label.setVisibility(View.GONE);
                        } else {
                            recyclerView_label.setVisibility(View.VISIBLE);
                        }
                        adapter_label_rv.notifyDataSetChanged();
                    }
                });

                return tvTag;
            }
        };


        flowLayout.setAdapter(adapter_fl);
        // Both listeners do nothing, because the selection is kept in list_label_select by each
        // tag view's own click listener.
        flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        flowLayout.setOnSelectListener(new FilterItemFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });


    }

    private void initLabelRecycleView() {
        // The adapter shares list_label_select, so each notifyDataSetChanged after an add or
        // remove here redraws the current selection.
        adapter_label_rv = new AdapterLabelRv(list_label_select, weak.get(), handler);
        recyclerView_label.setAdapter(adapter_label_rv);
        recyclerView_label.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void appraise() {

        // A rating of 0 blocks submission; a half-star rating of 0.5 truncates to this value too.
        if (input_star == 0) {
            ToastUtils.toastShort("请选择您的评分");
            return;
        }

        input_content = ed_appraise.getText().toString().trim();
        // Selected tag titles are joined with commas, so two tags titled A and B give "A,B".
        input_tags = StringUtil.getStringParams(list_label_select, "title", ",");

        // Either text or at least one tag is required, and both may be sent together.
        if (StringUtil.isNull(input_content) && StringUtil.isNull(input_tags)) {
            ToastUtils.toastShort("请填写评价或至少选择一个您认为合适的标签");
            return;
        }

        String url;
        // Feature orders use their own comment endpoint; every other type uses ORDER_COMMENT_DO.
        if ("feature".equals(input_order_type)) {
            url = WebUrl.FEATURE_BOSS_COMMENT;
        } else {
            url = WebUrl.ORDER_COMMENT_DO;
        }


        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("order_no", input_order_no);
            data.put("star", input_star);
            data.put("content", input_content);
            data.put("tags", input_tags);
            data.put("is_anonymous", is_hide);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), url, data, handler, 1, true, "");

    }


    public void getOrderDetailRequest() {

        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("order_no", input_order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "";
        // Only the normal and feature types have a detail URL; any other type leaves url empty.
        if ("normal".equals(input_order_type)) {
            url = WebUrl.ORDER_COMMON_DETAIL_V2;
        } else if ("feature".equals(input_order_type)) {
            url = WebUrl.FEATURE_COMMENT_DETAIL;
        }

        LxRequest.getInstance().request(weak.get(), url, data, handler, 2, false, "");

    }

    /**
     * Asks for the tag groups of the order's game and type; setLabel later reads the reply's data
     * as an array of arrays, one per group.
     */
    private void getTagsRequest(String game_name, String order_type) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("game", game_name);
            data.put("type", order_type);
            data.put("is_group", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_RETURN_TAGS, data, handler, 3, false, "");
    }


    private void initRatingBar() {
        simpleRatingBar_rate.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // The float rating is truncated, so 3.5 becomes 3 and 0.5 becomes 0.
                input_star = (int) rating;
            }
        });
    }


    /**
     * Handles every network reply and adapter message on the main thread, where the activity
     * created UIHndler.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://提交评价
            {
                // Submit reply: the message is shown whatever the status, and status 0 closes the
                // screen.
                JSONObject jsonObject = (JSONObject) msg.obj;
                ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                if (jsonObject.getInteger("status") == 0) {
                    finish();
                }
            }
            break;


            case Constants.WHAT_LOAD_SUCCESS_TWO://订单详情我是下单者
            {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Detail reply: shows the hunter's name and avatar, styles the name by privilege,
                // then chains the tag request with the game and order type from order_info.
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONObject hunter_info = JsonUtils.getJsonObject(data, "hunter_info");
                    JSONObject order_info = JsonUtils.getJsonObject(data, "order_info");
                    String avatar = JsonUtils.getJsonString(hunter_info, "avatar");//头像
                    String user_name = JsonUtils.getJsonString(hunter_info, "nickname");
                    String game_name = JsonUtils.getJsonString(order_info, "game_name");;
                    String order_type = JsonUtils.getJsonString(order_info, "order_type");;

                    // privilege is read from the top level of the reply, not from data.
                    JSONArray privi = JsonUtils.getJsonArray(jsonObject, "privilege");

                    tv_userName.setText(user_name);
                    LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, im_head_pic);

                    //个人的特权
                    LXUtils.setRainbow(weak.get(), tv_userName, R.color.color_text_1, privi);

                    getTagsRequest(game_name, order_type);//加载标签

                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }

            }
            break;


            case Constants.WHAT_LOAD_SUCCESS_THREE://猎手标签
            {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONArray data = JsonUtils.getJsonArray(json, "data");
                    // Replaces the whole tag set, then shows the group at index_tags.
                    list_label_all.clear();
                    list_label_all.addAll(data);
                    setLabel();

                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }

            }
            break;

            // A 2120 message carries a selected label JSONObject that should be dropped.
            case 2120:

                //删除标签
                deleteListLabel((JSONObject) msg.obj);

                break;
        }
    }


    /**
     * Ignores null or empty labels; otherwise it removes the equal entry and then refreshes the
     * list's visibility and contents.
     */
    public void deleteListLabel(JSONObject label) {
        if (label == null || label.size() == 0) {
            return;
        }
        list_label_select.remove(label);

        if (list_label_select.size() == 0) {
            recyclerView_label.setVisibility(View.GONE);
        } else {
            recyclerView_label.setVisibility(View.VISIBLE);
        }
        adapter_label_rv.notifyDataSetChanged();
    }


    /**
     * 设置标签
     */
    private void setLabel() {

        // Copies group index_tags into list_label, which tag clicks index into, then rebuilds the
        // titles.
        list_label.clear();
        list_label.addAll(JsonUtils.getJsonArray(list_label_all, index_tags));
        refreshFl(list_label);

        // Moves the cycle on: with 3 groups the indexes shown run 0, 1, 2, 0, and with no groups
        // index_tags stays 0.
        if (index_tags < list_label_all.size() - 1) {
            index_tags++;
        } else {
            index_tags = 0;
        }
    }


    /**
     * Rebuilds the displayed titles from labels. adapter_fl may still be null if this runs before
     * initFluidView.
     */
    public void refreshFl(JSONArray labels) {
        list_str_dan.clear();
        for (int i = 0; i < labels.size(); i++) {
            JSONObject label = JsonUtils.getJsonObject(labels, i);
            String str = JsonUtils.getJsonString(label, "title");
            list_str_dan.add(str);
        }
        if (adapter_fl != null) {
            adapter_fl.notifyDataChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics timing for this page; onPause ends it under the same page name.
        MobclickAgent.onPageStart("page_pingjiaye");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_pingjiaye");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reach the activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during field initialisation, so it already exists when onCreate passes it to
     * requests and to the adapter.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<AppraiseActivity> activityRef;

        public UIHndler(AppraiseActivity activity) {
            activityRef = new WeakReference<AppraiseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppraiseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
