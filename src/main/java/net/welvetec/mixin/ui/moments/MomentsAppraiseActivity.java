/*
 * Shows one top-level comment on a moments post with its paged replies, and lets the user like the
 * comment, reply to it or to one of its replies, like a reply and delete their own reply. Every
 * server call goes through LxRequest with this activity's handler and a numeric code, and
 * handler(Message) then updates the header view, the reply list and the reply/like state fields
 * from the response. The adapter is given the same handler and posts row actions (reply, delete,
 * like) back through it. Reply text is entered in ActivityCommentReply and returns as an EventBus
 * event whose type picks the reply target. onCreate runs initView before initListView because
 * initListView adds the header view that initView inflates.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAppraiseMoments;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.ActivityCommentReply;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/*
 * 评论详情页面
 * */
public class MomentsAppraiseActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.view_bg)
    View view_bg;
    /**
     * Entry bar for replying to the top comment; every branch that shows it first checks
     * is_can_reply.
     */
    @BindView(R.id.ll_input_reply_one)
    LinearLayout ll_input_reply_one;
    /**
     * Only ever hidden in this class, when the keyboard closes, after a reply response and in the
     * row-reply action.
     */
    @BindView(R.id.ll_input_reply)
    LinearLayout ll_input_reply;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;

    /**
     * Header row inflated in initView and attached in initListView; the views below are its
     * children and are refilled from the "comment" object of each successful list response.
     */
    private View view_head;

    private ImageView iv_hot;
    private ImageView im_avatar;
    private TextView tv_name;
    private ImageView im_click;
    private ImageView iv_official;
    private RelativeLayout ll_vip;
    private ImageView iv_vip;
    private TextView tv_vip;
    private TextView tv_click_num;
    private TextView tv_time;
    private TextView tv_content;
    private LXCustomRoundAngleImageView im_photo;
    private TextView tv_reply_num;

    /**
     * Set from the comment's can_reply being "Y"; it controls whether the top-reply bar is visible
     * and whether a row reply action may open the reply dialog.
     */
    private boolean is_can_reply = false;//是否能回复
    /**
     * Shown as a toast when a row reply is refused because is_can_reply is false.
     */
    private String str_reply_reason = "";//不能回复理由
    /**
     * Flipped after each successful top-comment like response, so it must match the server state
     * loaded from is_liked.
     */
    private boolean is_reply_like = true;//是否点赞过此评论
    /**
     * Numeric like count, parsed from str_liked_num only when that string contains neither "k" nor
     * "w"; otherwise it keeps its previous value.
     */
    private int reply_like_num = -1;//点赞过的评论的点赞数量
    /**
     * Raw like count string from the server; abbreviated counts (containing "k" or "w") are shown
     * as they are and never incremented.
     */
    private String str_liked_num;

    /**
     * Null until the first successful list response; the avatar/name click checks for that.
     */
    private JSONObject object_comment;
    /**
     * The same array instance is given to the adapter, so it is only cleared and appended in place
     * and never replaced.
     */
    private JSONArray list_appraise = new JSONArray();
    private AdapterAppraiseMoments adapter;
    /**
     * Next page to request. It is reset to 1 for refresh, after a reply and after a delete, and
     * advanced only when a returned page is non-empty.
     */
    private int input_page = 1;
    private String input_post_id = "";
    /**
     * Id of the top comment from the intent; sent as "id" for the list, top-level reply and
     * top-level like requests.
     */
    private String input_reply_id_one = "";
    private String input_account_id = "";
    /**
     * Minimum gap between replies in seconds, going by the toast text; passed with last_reply_time
     * to LXUtils.checkInterval.
     */
    private int reply_interval = 0;
    /**
     * Time in milliseconds of the last successful reply; stays 0 until one succeeds.
     */
    private long last_reply_time = 0;
    /**
     * Reply row chosen in the row-reply action; its "id" becomes the target when the
     * "reply_comment" event comes back.
     */
    private JSONObject ob_reply;
    /**
     * Row position, like status and like count captured when a row like is sent; the row-like
     * response uses only these to update that row.
     */
    private int reply_item_position;
    private String reply_item_click_status = "";
    private String reply_item_liked_num = "";
    /**
     * Intent extra; the value "im" adds a header button that opens the whole post.
     */
    private String come_from = "";//来自哪

    /**
     * Shared with LxRequest, LxStorageUtils and the adapter, so all responses and row actions
     * arrive in handler(Message) on the main thread.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initView looks up and sizes views from it.
        setContentView(R.layout.activity_moments_appraise_detail);
        initView();
        initListView();
        input_page = 1;
        // First page is loaded with the loading dialog shown.
        getRequest(true);
    }

    private void initView() {
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // The status bar was just made transparent, so view_bg is given the status-bar height
        // through ParamsUtils.
        ParamsUtils.get().layoutParams(view_bg, 1, StatusBarUtil.getStatusBarHeight(this));
        input_post_id = getIntent().getStringExtra("post_id");
        input_reply_id_one = getIntent().getStringExtra("reply_id_one");
        input_account_id = getIntent().getStringExtra("account_id");
        try {
            come_from = getIntent().getStringExtra("come_from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setActionBarTitle("评论详情");
        // Adds the top-bar button only for the "im" origin; the post id extra is converted to an
        // integer with 0 as fallback.
        if (StringUtil.isNotNull(come_from) && "im".equals(come_from)) {

            addTextButton("查看动态", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
                    intent.putExtra("type", "content");
                    intent.putExtra("post_id", LXUtils.getInteger(input_post_id, 0));
                    startActivity(intent);

                }
            });
        }
        // When the cached system info has no value it returns "system_null_moments" and
        // reply_interval stays 0; the system-info case in handler() sets it once that response
        // arrives.
        String mReplyInterval = LxStorageUtils.getSystemInfoMoments(weak.get(), "reply_interval", handler, 6);
        if (!"system_null_moments".equals(mReplyInterval)) {
            reply_interval = LXUtils.getInteger(mReplyInterval, 0);
        }

        // Inflated without a parent; it is attached as a list header in initListView.
        view_head = LayoutInflater.from(weak.get()).inflate(R.layout.layout_head_moments_appraise, null);
        iv_hot = view_head.findViewById(R.id.iv_hot);
        im_avatar = view_head.findViewById(R.id.im_avatar);
        tv_name = view_head.findViewById(R.id.tv_name);
        im_click = view_head.findViewById(R.id.im_click);
        iv_official = view_head.findViewById(R.id.iv_official);
        ll_vip = view_head.findViewById(R.id.ll_vip);
        iv_vip = view_head.findViewById(R.id.iv_vip);
        tv_vip = view_head.findViewById(R.id.tv_vip);
        tv_click_num = view_head.findViewById(R.id.tv_click_num);
        tv_time = view_head.findViewById(R.id.tv_time);
        tv_content = view_head.findViewById(R.id.tv_content);
        im_photo = view_head.findViewById(R.id.im_photo);
        tv_reply_num = view_head.findViewById(R.id.tv_reply_num);

        // im_photo is made visible only in the list response after object_comment is assigned, so
        // the click finds it loaded.
        im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotNull(object_comment.getString("picture"))) {
                    CameraUtils.getInstance().showBigPic(object_comment.getString("picture"), MomentsAppraiseActivity.this);
                }
            }
        });

        // Only the hide callback acts: it restores the top-reply bar according to is_can_reply and
        // hides the second input bar.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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

    /**
     * Receives the text and image entered in ActivityCommentReply. "comment_one" replies to the
     * top comment and "reply_comment" to the row stored in ob_reply; both use replyOneRequest and
     * the same response handling.
     */
    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);

        if (event.getType().equals("comment_one")) {
            JSONObject object = (JSONObject) event.getObject();

            String content = JsonUtils.getJsonString(object, "content");
            String img_url = JsonUtils.getJsonString(object, "img_url");

            replyOneRequest(input_reply_id_one, content, img_url);
        } else if (event.getType().equals("reply_comment")) {
            JSONObject object = (JSONObject) event.getObject();

            String content = JsonUtils.getJsonString(object, "content");
            String img_url = JsonUtils.getJsonString(object, "img_url");
            // ob_reply is set only by the row-reply action before that dialog opens, so this path
            // relies on it.
            replyOneRequest(ob_reply.getInteger("id") + "", content, img_url);
        }

    }

    private void initListView() {
        // The header is added before setAdapter; older ListView versions only accept headers added
        // before an adapter is set.
        listView.addHeaderView(view_head);
        adapter = new AdapterAppraiseMoments(list_appraise, weak.get(), handler);
        listView.setAdapter(adapter);

        // Pull-to-refresh restarts from page 1 without a dialog. Load-more reuses input_page,
        // which the last non-empty page already advanced.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                input_page = 1;
                getRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getRequest(true);
            }
        });
    }

    /**
     * Click dispatch by view id for the avatar, name, top-reply bar and top-comment like icon.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_avatar:
            case R.id.tv_name:
                // object_comment is null until the list has loaded, so the profile cannot open
                // before then.
                if (ClickUtils.isFastClick() || object_comment == null) {
                    return;
                }
                String appraise_account_id = String.valueOf(object_comment.getInteger("account_id"));
                openActivityWithExtra(InfoActivity.class, "account_id", "" + appraise_account_id);
                break;
            case R.id.ll_input_reply_one:
                // Opens the reply dialog with come_from "comment_one" (the type onEvent checks)
                // when checkInterval passes; otherwise a toast states the interval.
                if (LXUtils.checkInterval(reply_interval, last_reply_time)) {
                    Intent intent = new Intent(this, ActivityCommentReply.class);
                    intent.putExtra("come_from", "comment_one");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, 0);
                } else {
                    ToastUtils.toastShort("两次回复间隔不能小于" + reply_interval + "秒，请稍后再发。");
                }
                break;
            case R.id.im_click:
                // When checkGoNext returns true the like is not sent.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }
                replyLikeRequest();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng page timing; onPageStart here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("page_pinglunxiangqingye");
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
        // The keyboard listener, EventBus subscription and queued handler messages are all
        // released so no response or event reaches a destroyed activity.
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with the bottom exit animation.
        overridePendingTransition(R.anim.animal_activity_bottom_silent, R.anim.animal_activity_bottom_exit);
    }

    //获取评论列表
    public void getRequest(boolean is_show_dialog) {
        // Builds the list request for page input_page of the top comment's replies; response code
        // 1, with the dialog shown only when asked. put only declares JSONException here; with
        // string and int values it is just printed.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id", input_post_id);
            object.put("id", input_reply_id_one);
            object.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_REPLY_LISTS, object, handler, 1, is_show_dialog, "");
    }

    //回复一级评论
    public void replyOneRequest(String reply_id_one, String content, String picture) {
        // Shared by top-level replies and replies to a row: reply_id_one is either
        // input_reply_id_one or the row's id. Code 2, with a dialog.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id", input_post_id);
            object.put("id", reply_id_one);
            object.put("content", content);
            object.put("picture", picture);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_ESTABLISH, object, handler, 2, true, "");
    }

    //点赞评论   主评论点赞
    public void replyLikeRequest() {
        // Likes or unlikes the top comment on the same endpoint as row likes, but with code 3 so
        // the response updates the header instead of a row.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id", input_reply_id_one);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_LIKED, object, handler, 3, false, "");
    }

    //点赞评论   回复
    public void replyLikeRequest(String id) {
        // Code 4 response updates the row captured in the row-like action before this call.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_LIKED, object, handler, 4, false, "");
    }

    //删除我的回复
    public void deleteMyReply(String id) {
        // Code 5; on success the list is reloaded from page 1.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_COMMENT_DELETE, object, handler, 5, false, "");
    }

    /**
     * Only a response status of 0 counts as success in each case; anything else mostly shows the
     * server "message" as a toast.
     */
    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS_SIX: {//系统配置信息
                JSONObject ob_system_info = (JSONObject) message.obj;
                if (ob_system_info.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(ob_system_info, "data");

                    LxStorageUtils.saveSystemInfoMoments(weak.get(), data);
                    // Saved to storage so later openings read it through getSystemInfoMoments.
                    reply_interval = JsonUtils.getJsonInteger(data, "reply_interval");
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS: {//获取评论列表
                JSONObject ob = (JSONObject) message.obj;
                if (ob.getInteger("status") == 0) {
                    ll_emptyView.setVisibility(View.GONE);
                    JSONObject data = JsonUtils.getJsonObject(ob, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");

                    // Page 1 replaces the list; notifying only when the adapter had rows avoids a
                    // redundant redraw, since the full notify follows below.
                    if (input_page == 1) {
                        list_appraise.clear();
                        if (adapter != null && adapter.getCount() != 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Example: page 1 returns 10 rows, input_page becomes 2; a load-more that
                    // returns 0 rows leaves it at 2, so the next load-more asks for page 2 again.
                    if (list.size() != 0) {
                        input_page++;
                    }
                    list_appraise.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The header is rebuilt from "comment" on every successful page, including
                    // load-more pages.
                    object_comment = JsonUtils.getJsonObject(data, "comment");
                    String picture = JsonUtils.getJsonString(object_comment, "picture");
                    String is_hot = JsonUtils.getJsonString(object_comment, "is_hot");
                    String avatar = JsonUtils.getJsonString(object_comment, "avatar");
                    String nickname = JsonUtils.getJsonString(object_comment, "nickname");
                    str_liked_num = JsonUtils.getJsonString(object_comment, "liked_num");
                    String reply_num = JsonUtils.getJsonString(object_comment, "reply_num");
                    String comment_at = JsonUtils.getJsonString(object_comment, "comment_at");
                    String content = JsonUtils.getJsonString(object_comment, "content");
                    String is_liked = JsonUtils.getJsonString(object_comment, "is_liked");
                    String can_reply = JsonUtils.getJsonString(object_comment, "can_reply");
                    str_reply_reason = JsonUtils.getJsonString(object_comment, "reply_reason");
                    JSONArray privilege = JsonUtils.getJsonArray(object_comment, "privilege");

                    // INVISIBLE rather than GONE keeps the hot icon's space in the header.
                    if ("Y".equals(is_hot)) {
                        iv_hot.setVisibility(View.VISIBLE);
                    } else {
                        iv_hot.setVisibility(View.INVISIBLE);
                    }

                    if (StringUtil.isNull(picture)) {
                        im_photo.setVisibility(View.GONE);
                    } else {
                        im_photo.setVisibility(View.VISIBLE);
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(picture, 58, true), im_photo);
                    }

                    LXUtils.setImageCircle(weak.get(), LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, im_avatar);
                    setBadge(weak.get(), object_comment);
                    tv_name.setText(nickname);
                    LXUtils.setRainbow(weak.get(), tv_name,R.color.color_text_1, privilege);

                    // Example: "12" gives reply_like_num 12; "1.2k" is not parsed. A parse failure
                    // is ignored and reply_like_num keeps its previous value.
                    if (!str_liked_num.contains("k") && !str_liked_num.contains("w")) {
                        try {
                            reply_like_num = Integer.parseInt(str_liked_num);
                        } catch (Exception e) {

                        }
                    }

                    // A count of "0" is shown as empty text.
                    tv_click_num.setText("0".equals(str_liked_num) ? "" : str_liked_num);
                    tv_reply_num.setText("(" + reply_num + ")");
                    tv_time.setText(comment_at);
                    tv_content.setText(content);
                    if ("Y".equals(is_liked)) {
                        is_reply_like = true;
                        im_click.setImageResource(R.drawable.icon_likes_y);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_red));
                    } else {
                        is_reply_like = false;
                        im_click.setImageResource(R.drawable.icon_likes_n);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_text_1));
                    }
                    if ("Y".equals(can_reply)) {
                        is_can_reply = true;
                    } else {
                        is_can_reply = false;
                    }
                    if (is_can_reply) {
                        ll_input_reply_one.setVisibility(View.VISIBLE);
                    } else {
                        ll_input_reply_one.setVisibility(View.GONE);
                    }
                } else if (ob.getInteger("status") == 141001) {
                    ll_emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.toastShort(ob.getString("message"));
                }
                // Both are finished on every list response so whichever of refresh or load-more is
                // running stops.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_TWO: {//回复一级评论
                // This local shadows the ob_reply field; the stored reply target is not changed.
                JSONObject ob_reply = (JSONObject) message.obj;
                if (ob_reply.getInteger("status") == 0) {
                    input_page = 1;
                    getRequest(false);
                    ToastUtils.toastShort(ob_reply.getString("message"));
                    // Recorded only on success, so a failed reply does not start the interval.
                    last_reply_time = System.currentTimeMillis();
                } else {
                    ToastUtils.toastShort(ob_reply.getString("message"));
                }
                // Input bars are reset whether or not the reply succeeded.
                ll_input_reply.setVisibility(View.GONE);
                if (is_can_reply) {
                    ll_input_reply_one.setVisibility(View.VISIBLE);
                } else {
                    ll_input_reply_one.setVisibility(View.GONE);
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_THREE: {//点赞评论  主评论
                JSONObject ob_liked = (JSONObject) message.obj;
                if (ob_liked.getInteger("status") == 0) {
                    // Example: not liked with count 5, a success sets liked, shows 6 in red;
                    // unliking from 1 shows empty text. Abbreviated counts keep their text and
                    // only the icon and colour change.
                    is_reply_like = !is_reply_like;
                    if (is_reply_like) {
                        if (!str_liked_num.contains("k") && !str_liked_num.contains("w")) {
                            ++reply_like_num;
                            tv_click_num.setText(reply_like_num + "");
                        } else {
                            tv_click_num.setText(str_liked_num);
                        }
                        im_click.setImageResource(R.drawable.icon_likes_y);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_red));
                    } else {
                        if (!str_liked_num.contains("k") && !str_liked_num.contains("w")) {
                            --reply_like_num;
                            tv_click_num.setText(reply_like_num == 0 ? "" : reply_like_num + "");
                        } else {
                            tv_click_num.setText(str_liked_num);
                        }
                        im_click.setImageResource(R.drawable.icon_likes_n);
                        tv_click_num.setTextColor(getResources().getColor(R.color.color_text_1));
                    }
                } else {
                    ToastUtils.toastShort(ob_liked.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {//点赞评论  回复
                JSONObject ob_reply_like = (JSONObject) message.obj;
                // Toggles the captured status and count. Example: "N" with "3" becomes "Y" with
                // "4"; "Y" with "1" becomes "N" with "0". A count with "k" or "w" stays as it is;
                // an unparsable count counts as 0.
                if (ob_reply_like.getInteger("status") == 0) {
                    if ("Y".equals(reply_item_click_status)) {
                        reply_item_click_status = "N";
                    } else {
                        reply_item_click_status = "Y";
                    }
                    if ("Y".equals(reply_item_click_status)) {
                        if (!reply_item_liked_num.contains("k") && !reply_item_liked_num.contains("w")) {
                            int integer_reply_like_num = 0;
                            try {
                                integer_reply_like_num = Integer.parseInt(reply_item_liked_num);
                            } catch (Exception e) {

                            }
                            reply_item_liked_num = "" + (integer_reply_like_num + 1);
                        }
                    } else {
                        if (!reply_item_liked_num.contains("k") && !reply_item_liked_num.contains("w")) {
                            int num = LXUtils.getInteger(reply_item_liked_num, 0);
                            reply_item_liked_num = "" + (num - 1);
                        }
                    }

                    // Writes the new count and status into the row at the captured position, then
                    // redraws the list.
                    JSONObject reply_item = JsonUtils.getJsonObject(list_appraise, reply_item_position);
                    reply_item.put("liked_num", reply_item_liked_num);
                    reply_item.put("is_liked", reply_item_click_status);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(ob_reply_like.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {//删除我的回复
                JSONObject ob_delete = (JSONObject) message.obj;
                if (ob_delete.getInteger("status") == 0) {
                    input_page = 1;
                    getRequest(false);
                } else {
                    ToastUtils.toastShort(ob_delete.getString("message"));
                }
                break;
            }
            // Row reply action posted by the adapter with the reply row as obj. Both checks return
            // before ob_reply is stored, so a refused reply leaves the previous target in place.
            case 0x0849: {//回复   回复的回复
                if (!is_can_reply) {
                    ToastUtils.toastShort(str_reply_reason);
                    return;
                }
                if (!LXUtils.checkInterval(reply_interval, last_reply_time)) {
                    ToastUtils.toastShort("两次回复间隔不能小于"+reply_interval+"秒，请稍后再发。");
                    return;
                }
                ob_reply = (JSONObject) message.obj;
                if (is_can_reply) {
                    Intent intent = new Intent(this, ActivityCommentReply.class);
                    // Dialog hint reads "回复@" followed by the row's nickname; come_from
                    // "reply_comment" routes the result to the ob_reply branch of onEvent.
                    intent.putExtra("hint_content", "回复@" + JsonUtils.getJsonString(ob_reply, "nickname"));
                    intent.putExtra("come_from", "reply_comment");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, 0);
                } else {
                    ll_input_reply.setVisibility(View.GONE);
                }
                break;
            }
            // The adapter passes the reply id in arg1.
            case 0x0850://删除我的回复
                deleteMyReply("" + message.arg1);
                break;
            case 0x0851: {//点赞回复
                // Row data is captured before the request because the like response carries
                // nothing about which row was liked.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", "")) {
                    return;
                }
                JSONObject ob_liked_reply = (JSONObject) message.obj;
                int id = JsonUtils.getJsonInteger(ob_liked_reply, "item_id");
                reply_item_position = JsonUtils.getJsonInteger(ob_liked_reply, "item_position");
                reply_item_click_status = JsonUtils.getJsonString(ob_liked_reply, "item_click_status");
                reply_item_liked_num = JsonUtils.getJsonString(ob_liked_reply, "item_liked_num");

                replyLikeRequest("" + id);
                break;
            }

        }
    }

    // 设置标识
    private void setBadge(Context context, JSONObject ob) {
        // The official mark shows only for is_authority "Y"; the VIP block shows when vip_thumb is
        // non-empty, while its image and text are set either way.
        String is_authority = JsonUtils.getJsonString(ob, "is_authority");
        String vip_thumb = JsonUtils.getJsonString(ob, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(ob, "vip_badge");

        iv_official.setVisibility("Y".equals(is_authority) ? View.VISIBLE : View.GONE);
        ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), iv_vip);
        tv_vip.setText(vip_badge);
    }

    /**
     * A static class holding only a WeakReference, so queued messages do not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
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
}
