/*
 * Shows one comment on a moment with a paged list of its replies, and lets the user reply to the
 * comment or to a reply, like either one, and delete their own replies. Every network call goes
 * through LxRequest with this activity's handler. Responses and events from the list adapter come
 * back as Messages, and handler(Message) dispatches them by msg.what. The dispatched cases share
 * state: input_page for paging, object_comment for the header, and is_can_reply, reply_interval
 * and last_reply_time, which decide which input bar shows and whether typing is allowed. onCreate
 * must run initView before initListView, because the header view is inflated in one and attached
 * in the other.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterAppraiseMoments;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.LXCustomRoundAngleImageView;

import org.json.JSONException;

/*
入参
	post_id	动态id
	reply_id_one	评论id
	account_id
	come_from	来源，为 im 时显示“查看动态”按钮
*/

public class MomentsAppraiseActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;

    private View view_head;
    private ImageView im_avatar;
    private ImageView iv_official;

    private RelativeLayout ll_vip;
    private ImageView iv_vip;
    private TextView tv_vip;

    private TextView tv_name;
    private TextView tv_click_num;
    private ImageView im_click;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_reply_num;
    private LXCustomRoundAngleImageView im_photo;
    private AdapterAppraiseMoments adapter;

    @BindView(R.id.ll_input_reply)
    LinearLayout ll_input_reply;
    @BindView(R.id.ll_input_reply_one)
    LinearLayout ll_input_reply_one;
    @BindView(R.id.ed_reply_content)
    EditText ed_reply_content;
    @BindView(R.id.ed_reply_content_one)
    EditText ed_reply_content_one;


    /**
     * Stays null until the first successful list response. That response, and every later one,
     * replaces it, and the header click handlers read from it.
     */
    private JSONObject object_comment;
    ///---评论人的信息
    private boolean is_can_reply = false;//是否可以回复
    private String str_reply_reason = "";//回复原因
    /**
     * The like count as the server sends it. Text containing "k" or "w" is never parsed and is
     * always shown exactly as received.
     */
    private String str_liked_num;
    private boolean is_reply_like = true;
    /**
     * Holds -1 until a plain number such as "12" is parsed from str_liked_num. It is then changed
     * locally by one on each successful like toggle.
     */
    private int reply_like_num = -1;
    /**
     * The same array instance is handed to the adapter, so it is only ever changed in place and
     * then followed by notifyDataSetChanged.
     */
    private JSONArray list_appraise = new JSONArray();
    /**
     * The next page to request. It goes back to 1 on refresh, after a reply and after a delete,
     * and goes up only when a page with at least one item comes back.
     */
    private int input_page = 1;


    private String input_post_id = "";
    private String input_reply_id_one = "";
    private String input_account_id = "";
    /**
     * The reply item picked through the reply button message. Its "id" becomes the target when the
     * second input bar is sent.
     */
    private JSONObject ob_reply;
    private int reply_interval = 0;
    /**
     * Holds 0 until a reply succeeds in this screen. It is passed with reply_interval to
     * LXUtils.checkInterval to decide whether a new reply may be typed.
     */
    private long last_reply_time = 0;//上次回复时间

    /**
     * These three fields copy the tapped reply's like state when the like button message arrives,
     * so the later like response can flip it and write it back to the right list row.
     */
    private String reply_item_click_status = "";
    private String reply_item_liked_num = "";
    private int reply_item_position;
    private String come_from = "";

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     * When the reference has been cleared, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsAppraiseActivity> activityRef;

        public UIHndler(MomentsAppraiseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsAppraiseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    /**
     * Builds the views, attaches the header and adapter, then asks for page 1 with the loading
     * indicator shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_appraise_detail);

        initView();
        initListView();
        getRequest(true);
    }

    /**
     * Reads the intent extras. post_id and reply_id_one are sent as-is in every list request, and
     * reply_id_one is also the target when replying to or liking the main comment.
     */
    private void initView() {

        input_post_id = getIntent().getStringExtra("post_id");
        input_reply_id_one = getIntent().getStringExtra("reply_id_one");
        input_account_id = getIntent().getStringExtra("account_id");
        try {
            come_from = getIntent().getStringExtra("come_from");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setActionBarTitle("评论详情");
        // The "view moment" action button is added only when come_from is exactly "im". It opens
        // the post detail with the post id parsed to an int, and a value that does not parse
        // becomes 0.
        if (StringUtil.isNotNull(come_from) && "im".equals(come_from)) {
            addActionTextButton("查看动态", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    Intent intent1 = new Intent(MomentsAppraiseActivity.this, MomentsPostDetailActivity.class);
                    /*动态详情入参：
                        type    本地就是 content
                        post_id 动态post_id*/
                    intent1.putExtra("type", "content");
                    intent1.putExtra("post_id", LXUtils.getInteger(input_post_id, 0));
                    startActivity(intent1);
                }
            });
        }


        // The stored sentinel "system_null_moments" means no system info has been saved yet. In
        // that case reply_interval stays 0 until the system-info response sets it.
        String reply_interval_ = LxStorageUtils.getSystemInfoMoments(this, "reply_interval", handler, 6);
        if (!"system_null_moments".equals(reply_interval_)) {
            reply_interval = LXUtils.getInteger(reply_interval_, 0);
        }

        ed_reply_content_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the tourist check returns true it has already handled the tap, so nothing
                // else happens.
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {
                    // While the interval has not passed, the bottom input gets a zero-length
                    // filter and TYPE_NULL input type, so it cannot be typed into. Once the
                    // interval passes, the next tap allows text again, up to 200 characters.
                    if (LXUtils.checkInterval(reply_interval, last_reply_time)) {
                        ed_reply_content_one.setInputType(InputType.TYPE_CLASS_TEXT);
                        ed_reply_content_one.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});//最大输入长度
                    } else {
                        ed_reply_content_one.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(0)});
                        ed_reply_content_one.setInputType(InputType.TYPE_NULL);
                        SoftKeyBoardListener.get().isSoftShowing(MomentsAppraiseActivity.this);
                        ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
                    }
                }
            }
        });


        // Inflated with no parent, and kept as the ListView header so that the comment's views
        // scroll along with the replies.
        view_head = LayoutInflater.from(this).inflate(R.layout.layout_head_moments_appraise, null);

        im_avatar = view_head.findViewById(R.id.im_avatar);//头像
        tv_name = view_head.findViewById(R.id.tv_name);//名字
        im_click = view_head.findViewById(R.id.im_click);//点赞
        iv_official = view_head.findViewById(R.id.iv_official);//官方
        ll_vip = view_head.findViewById(R.id.ll_vip);//会员
        iv_vip = view_head.findViewById(R.id.iv_vip);
        tv_vip = view_head.findViewById(R.id.tv_vip);

        tv_click_num = view_head.findViewById(R.id.tv_click_num);//点赞
        tv_time = view_head.findViewById(R.id.tv_time);//时间
        tv_content = view_head.findViewById(R.id.tv_content);//内容
        im_photo = view_head.findViewById(R.id.im_photo);//图片
        tv_reply_num = view_head.findViewById(R.id.tv_reply_num);//全部回复数

        // Opens the full-size picture only when the comment has a non-empty "picture" value.
        im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotNull(object_comment.getString("picture")))
                    CameraUtils.getInstance().showBigPic(object_comment.getString("picture"), MomentsAppraiseActivity.this);
            }
        });

        // When the keyboard hides, the reply-to-reply bar is dropped and the bottom bar comes back
        // only if the comment still accepts replies.
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (is_can_reply) {
                    ll_input_reply_one.setVisibility(View.VISIBLE);
                } else {
                    ll_input_reply_one.setVisibility(View.GONE);
                }
                ll_input_reply.setVisibility(View.GONE);
            }
        });
    }

    private void initListView() {
        // The header is added before setAdapter, as older ListView versions require.
        listView.addHeaderView(view_head);


        adapter = new AdapterAppraiseMoments(list_appraise, this, handler);
        listView.setAdapter(adapter);


        // A pull-to-refresh starts again at page 1 without the loading indicator. Load more asks
        // for the current input_page with the indicator shown.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                input_page = 1;
                getRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest(true);
            }
        });
    }


    /**
     * Dispatches taps on the header and on the send and like buttons by view id.
     */
    public void click(View view) {
        switch (view.getId()) {


            case R.id.im_avatar://头像
            case R.id.tv_name:
                // Ignores double taps, and taps that come before the comment has loaded.
                if (ClickUtils.isFastClick() || object_comment == null)
                    return;
                String account_id = String.valueOf(object_comment.getInteger("account_id"));
                openActivity(InfoActivity.class, "account_id", "" + account_id);
                break;
            case R.id.tv_send_one://回复评论
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {
                    String str_content_one = ed_reply_content_one.getText().toString().trim();
                    if (StringUtil.isNull(str_content_one)) {
                        ToastUtils.toastShort("请输入回复内容");
                    } else {
                        // Replying from the bottom bar targets the main comment id. Replying from
                        // the other bar targets the chosen reply, and both use the same request.
                        replyOneRequest(input_reply_id_one, str_content_one);
                    }
                }
                break;

            case R.id.tv_send://回复---评论的评论
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {
                    String str_content = ed_reply_content.getText().toString().trim();
                    if (StringUtil.isNull(str_content)) {
                        ToastUtils.toastShort("请输入回复内容");
                    } else {
                        // ob_reply is set only by the reply button message, so this bar can only
                        // be shown after a reply item was chosen.
                        replyOneRequest(ob_reply.getInteger("id") + "", str_content);
                    }
                }
                break;


            case R.id.im_click://点赞---评论
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {
                    replyLikeRequest();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_pinglunxiangqingye"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_pinglunxiangqingye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest(boolean is_show) {

        // Sends the post id, the comment id and the page number. A reply list for page N is
        // requested with page = N.
        org.json.JSONObject ob_input = new org.json.JSONObject();
        try {

            ob_input.put("post_id", input_post_id);
            ob_input.put("id", input_reply_id_one);
            ob_input.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_COMMENT_REPLY_LISTS, ob_input, handler, 1, is_show, "");
    }

    //评论回复
    public void replyOneRequest(String id, String str_content) {
        // Sends the post id, the target id (the main comment or a reply) and the trimmed text to
        // the comment-create endpoint.
        org.json.JSONObject ob_input = new org.json.JSONObject();
        try {
            ob_input.put("post_id", input_post_id);//动态id
            ob_input.put("id", id);//评论id
            ob_input.put("content", str_content);//内容
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_COMMENT_ESTABLISH, ob_input, handler, 2, true, "");
    }


    //点赞评论
    public void replyLikeRequest() {
        // Likes or unlikes the main comment. The response flips is_reply_like locally and does not
        // reload the list.
        org.json.JSONObject ob_input = new org.json.JSONObject();
        try {
            ob_input.put("id", input_reply_id_one);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_COMMENT_LIKED, ob_input, handler, 3, false, "");
    }

    //点赞评论----评论的评论
    public void replyLikeRequest(String id) {
        // Same endpoint as the main-comment like, for one reply in the list. The response updates
        // that row using the fields saved in reply_item_*.
        org.json.JSONObject ob_input = new org.json.JSONObject();
        try {
            ob_input.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_COMMENT_LIKED, ob_input, handler, 4, false, "");
    }

    //删除评论
    public void deleteMyReply(String id) {
        // Only reached through the delete message, which carries the reply id in arg1.
        org.json.JSONObject ob_input = new org.json.JSONObject();
        try {
            ob_input.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_COMMENT_DELETE, ob_input, handler, 5, false, "");
    }

    private void handler(Message msg) {
        // The cases are either server responses (the msg.obj JSON has a "status" field) or events
        // from the adapter and the storage helper.
        switch (msg.what) {
            case 2114://评论回复列表
                JSONObject ob_return = (JSONObject) msg.obj;

                // Status 0 means success, 141001 shows the empty view, and any other status shows
                // the server message as a toast.
                if (ob_return.getInteger("status") == 0) {
                    ll_emptyView.setVisibility(View.GONE);
                    JSONObject data = ob_return.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // A page-1 response empties the list first. The extra notify is only needed
                    // when the adapter was showing rows.
                    if (input_page == 1) {
                        list_appraise.clear();
                        if (adapter != null && adapter.getCount() != 0)
                            adapter.notifyDataSetChanged();
                    }
                    // input_page goes up only for a non-empty page, so loading more past the last
                    // page asks for the same page again.
                    if (list.size() != 0)
                        input_page++;
                    list_appraise.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The header is rebuilt from "comment" on every page, so loading more also
                    // refreshes the comment's counts and flags.
                    object_comment = data.getJSONObject("comment");
                    String photo = object_comment.getString("picture");
                    if (StringUtil.isNull(photo)) {
                        im_photo.setVisibility(View.GONE);
                    } else {
                        im_photo.setVisibility(View.VISIBLE);
                        LXUtils.setImage(MomentsAppraiseActivity.this, photo, im_photo);
                    }

                    //评论人的头像
                    LXUtils.setImageCircle(MomentsAppraiseActivity.this, object_comment.getString("avatar"), R.mipmap.ic_register_man, im_avatar);
                    setBadge(this, object_comment);
                    tv_name.setText(object_comment.getString("nickname"));
                    LXUtils.setRainbow(MomentsAppraiseActivity.this, tv_name, R.color.color1, JsonUtils.get().getPrivilege(object_comment));

                    str_liked_num = object_comment.getString("liked_num");//点赞数
                    // For example, "12" sets reply_like_num to 12. "1.2k" is skipped and leaves
                    // the previous number in place, and "0" is shown as blank.
                    if (!str_liked_num.contains("k") && !str_liked_num.contains("w"))
                        try {
                            reply_like_num = Integer.parseInt(str_liked_num);
                        } catch (Exception e) {
                        }
                    tv_click_num.setText("0".equals(str_liked_num) ? "" : str_liked_num);
                    tv_reply_num.setText("全部回复(" + object_comment.getInteger("reply_num") + ")");
                    String comment_at = object_comment.getString("comment_at");//时间
                    tv_time.setText(comment_at);
                    String content = object_comment.getString("content");//内容
                    tv_content.setText(content);

                    // The heart icon and number color follow the server's "is_liked" flag, and
                    // is_reply_like keeps the same flag for the next toggle.
                    String is_liked = object_comment.getString("is_liked");//是否点过赞
                    if ("Y".equals(is_liked)) {
                        is_reply_like = true;
                        im_click.setImageResource(R.drawable.icon_likes_y);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_red));
                    } else {
                        is_reply_like = false;
                        im_click.setImageResource(R.drawable.icon_likes_n);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color1));
                    }


                    // can_reply decides whether the bottom bar shows. The reply button also checks
                    // it and, when replies are not allowed, shows reply_reason instead.
                    is_can_reply = "Y".equals(object_comment.getString("can_reply"));//是否可以回复
                    str_reply_reason = object_comment.getString("reply_reason");//回复原因


                    if (is_can_reply)//底部回复--未删除，可以回复的用户
                        ll_input_reply_one.setVisibility(View.VISIBLE);
                    else
                        ll_input_reply_one.setVisibility(View.GONE);

                } else if (ob_return.getInteger("status") == 141001) {
                    ll_emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.toastShort(ob_return.getString("message"));
                }


                // Both refresh animations are stopped whatever the status was, so a failed load
                // does not leave a spinner running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            case 2115://评论回复
                JSONObject ob_return_reply = (JSONObject) msg.obj;

                // On success both inputs are cleared, the list reloads from page 1 and the reply
                // time is recorded for the interval check.
                if (ob_return_reply.getInteger("status") == 0) {
                    ed_reply_content_one.setText("");
                    ed_reply_content.setText("");
                    input_page = 1;
                    getRequest(false);
                    ToastUtils.toastShort(ob_return_reply.getString("message"));
                    last_reply_time = System.currentTimeMillis();
                } else {
                    ToastUtils.toastShort(ob_return_reply.getString("message"));
                }

                // Whatever the outcome, the reply-to-reply bar closes and the bottom bar returns
                // if replies are allowed.
                ll_input_reply.setVisibility(View.GONE);

                if (is_can_reply)//底部回复--未删除，可以回复的用户
                    ll_input_reply_one.setVisibility(View.VISIBLE);
                else
                    ll_input_reply_one.setVisibility(View.GONE);

                break;

            case 2116://点赞评论
                JSONObject ob_return_click = (JSONObject) msg.obj;

                if (ob_return_click.getInteger("status") == 0) {
                    // The like state is flipped locally. For example, a liked count of 12 becomes
                    // 11 after unliking, and reaching 0 shows blank. An abbreviated count such as
                    // "3w" stays unchanged.
                    is_reply_like = !is_reply_like;

                    if (is_reply_like) {
                        if (!str_liked_num.contains("k") && !str_liked_num.contains("w")) {
                            reply_like_num++;
                            tv_click_num.setText(reply_like_num + "");
                        } else {
                            tv_click_num.setText(str_liked_num);
                        }

                        im_click.setImageResource(R.drawable.icon_likes_y);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_red));
                    } else {
                        if (!str_liked_num.contains("k") && !str_liked_num.contains("w")) {
                            reply_like_num--;
                            tv_click_num.setText(reply_like_num == 0 ? "" : reply_like_num + "");
                        } else {
                            tv_click_num.setText(str_liked_num);
                        }

                        im_click.setImageResource(R.drawable.icon_likes_n);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color1));
                    }


                } else {
                    ToastUtils.toastShort(ob_return_click.getString("message"));
                }
                break;

            case 2117://点赞别人的评论
                JSONObject ob_return_click_reply = (JSONObject) msg.obj;

                if (ob_return_click_reply.getInteger("status") == 0) {

                    // The saved status is flipped from the value captured when the button was
                    // tapped, not from the list row.
                    if ("Y".equals(reply_item_click_status))
                        reply_item_click_status = "N";
                    else
                        reply_item_click_status = "Y";


                    if ("Y".equals(reply_item_click_status)) {
                        // For example, "5" with status "N" becomes "Y" and "6". A value that is
                        // not abbreviated but will not parse counts as 0, so it becomes "1", or
                        // "-1" when unliking.
                        if (!reply_item_liked_num.contains("k") && !reply_item_liked_num.contains("w")) {
                            int ii = 0;
                            try {
                                ii = Integer.parseInt(reply_item_liked_num);
                            } catch (Exception e) {
                            }
                            reply_item_liked_num = (ii + 1) + "";
                        }
                    } else {
                        if (!reply_item_liked_num.contains("k") && !reply_item_liked_num.contains("w")) {
                            int ii = 0;
                            try {
                                ii = Integer.parseInt(reply_item_liked_num);
                            } catch (Exception e) {
                            }
                            reply_item_liked_num = (ii - 1) + "";
                        }
                    }

                    // Writes the new values into the row at the saved position, then redraws the
                    // list.
                    JSONObject object1 = list_appraise.getJSONObject(reply_item_position);
                    object1.put("liked_num", reply_item_liked_num);
                    object1.put("is_liked", reply_item_click_status);
                    adapter.notifyDataSetChanged();


                } else {
                    ToastUtils.toastShort(ob_return_click_reply.getString("message"));
                }
                break;

            case 2128:// 删除我的评论回复
                // The adapter sends the reply id in arg1. This case only starts the delete
                // request, and the server's answer arrives as a separate message.
                deleteMyReply(msg.arg1 + "");
                break;

            case 2118:// 删除我的评论回复
                JSONObject ob_reply_delete = (JSONObject) msg.obj;

                // A successful delete reloads from page 1, so the removed row disappears and the
                // header counts refresh.
                if (ob_reply_delete.getInteger("status") == 0) {
                    input_page = 1;
                    getRequest(false);
                } else {
                    ToastUtils.toastShort(ob_reply_delete.getString("message"));
                }
                break;

            case 2129://点赞----评论的回复
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {
                    JSONObject ob_return_click_btn = (JSONObject) msg.obj;

                    // msg.obj must carry item_id, item_position, item_click_status and
                    // item_liked_num. They are saved before the request because the response does
                    // not say which row it is for.
                    int id = ob_return_click_btn.getInteger("item_id");
                    reply_item_position = ob_return_click_btn.getInteger("item_position");
                    reply_item_click_status = ob_return_click_btn.getString("item_click_status");
                    reply_item_liked_num = ob_return_click_btn.getString("item_liked_num");
                    replyLikeRequest(id + "");
                }
                break;

            case 2121://点击回复按钮
                if (TouristUtils.get().checkGoNext(MomentsAppraiseActivity.this, "finish", "")) {

                } else {

                    // The tourist check comes first, then whether replies are allowed, then the
                    // interval check. Only when all three pass is ob_reply saved and the input
                    // opened.
                    if (!is_can_reply) {//不能回复
                        ToastUtils.toastShort(str_reply_reason);

                    } else {
                        if (LXUtils.checkInterval(reply_interval, last_reply_time)) {


                            ob_reply = (JSONObject) msg.obj;
                            // Makes the input focusable, focuses it and limits it to 200
                            // characters before showing the keyboard. The hint names the reply's
                            // author.
                            ed_reply_content.setFocusable(true);
                            ed_reply_content.setFocusableInTouchMode(true);
                            ed_reply_content.requestFocus();
                            ed_reply_content.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(200)});
                            SoftKeyBoardListener.get().showKeyboard(MomentsAppraiseActivity.this, ed_reply_content);
                            ed_reply_content.setHint("回复@" + ob_reply.getString("nickname"));


                            if (is_can_reply)//底部回复--未删除，可以回复的用户
                                ll_input_reply.setVisibility(View.VISIBLE);
                            else
                                ll_input_reply.setVisibility(View.GONE);

                            // Only one input bar is visible at a time. Here the reply-to-reply bar
                            // replaces the bottom bar.
                            ll_input_reply_one.setVisibility(View.GONE);

                        } else {
                            ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
                        }
                    }

                }


                break;

            case 2119://系统信息
                JSONObject ob_system_return = (JSONObject) msg.obj;
                // On success the system info is saved for later screens, and reply_interval is
                // updated at once from its "data".
                if (ob_system_return.getInteger("status") == 0) {
                    JSONObject system_data = JsonUtils.getJsonObject(ob_system_return, "data");
                    LxStorageUtils.saveSystemInfoMoments(this, system_data);
                    reply_interval = JsonUtils.getJsonInteger(system_data, "reply_interval");
                }
                break;
        }

    }


    /**
     * The official icon shows only when "is_authority" is "Y". The VIP area shows when "vip_thumb"
     * is non-empty, and its image and badge text are set in either case.
     */
    private void setBadge(Context context, JSONObject object) {
        iv_official.setVisibility("Y".equals(object.getString("is_authority")) ? View.VISIBLE : View.GONE);//官方
        ll_vip.setVisibility(StringUtil.isNotNull(object.getString("vip_thumb")) ? View.VISIBLE : View.GONE);//会员
        LXUtils.setImage(context, object.getString("vip_thumb"), iv_vip);
        tv_vip.setText(object.getString("vip_badge"));
    }
}
