/*
 * Shows one user's posts in a fragment, and lets the owner publish a post or delete one of their
 * own. onCreateView reads the "type" and "data" arguments and decides whether the profile is the
 * signed-in user's own. It then builds the list and registers for EventBus events. getData or
 * refresh posts a request for the first page. Replies and confirm-dialog results all come back as
 * Messages through the weakly referencing UIHndler, which forwards them to handler(Message). That
 * method rebuilds list_post, the forbidden-action list and the empty and footer views. EventBus
 * events can also re-request the list or copy a playback position into it.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoForbidden;
import net.welvetec.mixin.bean.InfoPagination;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.moments.MomentsImgPreviewActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.my.info.MorePostsActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.VideoUtils;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentInfoPost extends BaseFragment implements AdapterPostsRecycler.OnInterfaceListener {
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.ll_post)
    FrameLayout ll_post;
    @BindView(R.id.rv_post)
    XCRecyclerView rv_post;
    @BindView(R.id.ll_moments_empty)
    LinearLayout ll_moments_empty;
    @BindView(R.id.tv_empty_message)
    TextView tv_empty_message;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    View footerView;

    private View view;
    /**
     * Holds the parsed "data" argument; it is replaced only when that argument is non-empty, so
     * account_id and username otherwise stay "".
     */
    private JSONObject object = new JSONObject();
    private AdapterPostsRecycler adapter_post;
    private ArrayList<InfoPostsList> list_post = new ArrayList<>();
    /**
     * Actions the server forbids for this user, refilled on each list load; while empty,
     * getForbidden treats every action as allowed.
     */
    private List<InfoForbidden> list_forbidden = new ArrayList<>();
    private DialogWarning dialogWarningDeletePost = null;
    /**
     * Id of the post awaiting delete confirmation, kept between onDelete and the dialog's confirm
     * message, then reused to prune list_post after the server replies.
     */
    private int input_post_id;
    private String type = "moments";
    private String account_id = "";
    private String username = "";
    private String my_account_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info_post, container, false);
        ButterKnife.bind(this, view);

        // The argument default "" overrides the "moments" initializer, so events update this list
        // only when the caller passed "moments" explicitly.
        type = getArguments().getString("type", "");
        String data = getArguments().getString("data", "");
        my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");

        // With no "data" argument, account_id and username stay "", which initListView treats as
        // the signed-in user's own profile.
        if (StringUtil.isNotNull(data)) {
            object = JsonUtils.parseJsonObject(data);
            account_id = JsonUtils.getJsonString(object, "account_id");
            username = JsonUtils.getJsonString(object, "username");
        }

        initView();
        initListView();

        // The check avoids a second registration if onCreateView runs again for the same instance;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * 创建fragment
     */
    public static FragmentInfoPost newInstance(String type, String data, String from) {
        // Everything is passed through the arguments Bundle so the values survive fragment
        // re-creation; onCreateView reads back "type" and "data".
        FragmentInfoPost fragment = new FragmentInfoPost();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("data", data);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getType() {
        return type;
    }

    private void initView() {
        // Falls back to reading the stored account id again if the read in onCreateView returned
        // nothing.
        if (StringUtil.isNull(my_account_id)) {
            my_account_id = LxStorageUtils.getUserInfo(getContext(), "account_id");
        }
    }

    private void initListView() {
        // Both identifiers empty means no other user was specified, so the list is treated as the
        // signed-in user's own: it gets the publish prompt and button.
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) {
            tv_empty_message.setText("发布你的第一条动态吧");
            tv_publish.setVisibility(View.VISIBLE);
            initListViewMoments();
        } else {
            String my_netease_accid_str = LxStorageUtils.getUserInfo(getContext(), "netease_accid");//我的云信账号
            String my_netease_accid = IMUtils.get().getImAccid(my_netease_accid_str);//我的云信账号
            // The profile counts as one's own if the account id matches, or if a non-empty
            // username equals the signed-in user's IM account id derived from stored
            // netease_accid. Every branch builds the same list and differs only in the empty-state
            // text and the publish button.
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && my_netease_accid.equals(username))) {
                tv_empty_message.setText("发布你的第一条动态吧");
                tv_publish.setVisibility(View.VISIBLE);
                initListViewMoments();
            } else {
                tv_empty_message.setText("该用户还未发表动态");
                tv_publish.setVisibility(View.GONE);
                initListViewMoments();
            }
        }

    }

    /**
     * 动态
     */
    private void initListViewMoments() {
        // Each picture handler ignores rapid repeat taps, then opens the image preview screen. The
        // grid handler also reports the read through readPost, tagged "picture", and passes the
        // start index; the single-picture handler sends a one-item list with no index.
        adapter_post = new AdapterPostsRecycler(0, 2, list_post, getActivity(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int index_cell, int image_position, String image, List<String> imageList) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LxRequest.getInstance().readPost(getContext(), index_cell, "picture");
                Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                //图片地址集合
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageList);
                //图片索引下标
                intent.putExtra("image_position", image_position);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String image) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //图片地址集合
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(image);
                //跳转到图片预览界面
                Intent intent = new Intent(getContext(), MomentsImgPreviewActivity.class);
                //图片地址集合
                intent.putStringArrayListExtra("imageList", imageList);
                startActivity(intent);
            }
        });
        // Routes the adapter's per-post actions (user, topic, share, delete and so on) back to
        // this fragment's OnInterfaceListener methods.
        adapter_post.setInterfaceListener(this);
        rv_post.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //footer
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_footer, rv_post, false);
        footerView.setVisibility(View.GONE);
        rv_post.addFooterView(footerView);
        rv_post.setAdapter(adapter_post);
        setOnScrollListener();
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(MorePostsActivity.class, "account_id", account_id);

            }
        });
    }

    private void setOnScrollListener() {
        // Attaches VideoUtils' scroll handling to the list and adapter; both direction callbacks
        // are left empty, so nothing extra happens here on scroll.
        VideoUtils.get().setOnScrollListener(getContext(), rv_post, adapter_post, 0, true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
    }

    @Override
    public void getData() {
        refresh();
    }

    public void refresh() {
        // Posting through the handler defers the request to the main looper rather than running it
        // inside the caller's stack.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getPostsListRequest();
            }
        });
    }

    public void onStopMusic() {
        if (null != adapter_post) {
            adapter_post.stopMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(IEvent event) {
        // "update_moments" re-fetches the list, and "update_posts" copies seekToInAdvance from the
        // event's post into the matching entry by id. Both act only when type is "moments".
        if (event.getType().equals("update_moments")) {
            if ("moments".equals(type)) {
                getPostsListRequest();
            }
        }

        if (event.getType().equals("update_posts")) {
            if ("moments".equals(type)) {
                // The cast assumes every "update_posts" event carries an InfoPostsList. A post not
                // present in list_post just leaves the list unchanged before the adapter refresh.
                InfoPostsList object = (InfoPostsList) event.getObject();
                for (int i = 0; i < list_post.size(); i++) {
                    if (object.id == list_post.get(i).id) {
                        list_post.get(i).seekToInAdvance = object.seekToInAdvance;
                    }
                }
                adapter_post.setData(list_post);
            }
        }
    }

    @OnClick({R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish://发布
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // checkGoNext returning true stops the publish action; the visitor handling inside
                // TouristUtils decides what happens instead.
                if (TouristUtils.get().checkGoNext(getContext(), "finish", account_id)) {//游客身份处理，登录
                    return;
                }
                // Publishing is allowed only when no "establish" entry is in the forbidden list.
                // Otherwise the server's message for that entry is shown as a toast.
                String establish_status = getForbidden("establish", list_forbidden);//判断当前用户，是否允许该权限
                if ("no".equals(establish_status)) {
                    openActivity(MomentsPublishActivity.class);
                } else {
                    ToastUtils.toastShort(establish_status);
                }
                break;
        }
    }

    /**
     * 判断对应用户，是否允许该权限；允许时返回"no"，否则返回禁止提示
     */
    private String getForbidden(String function, List<InfoForbidden> list_forbidden) {
        // The first entry whose action matches wins, so duplicate entries never change the result.
        // An empty list always yields "no".
        for (InfoForbidden obj : list_forbidden) {
            if (obj.action.equals(function)) {
                return obj.message;
            }
        }
        return "no";
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages first stops late network replies or the queued refresh from
        // touching a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 访问动态
     */
    public void getPostsListRequest() {
        // Always asks for page 1 with 15 items. Paging beyond that goes through the footer to
        // MorePostsActivity, not through this list.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("account_id", account_id);
            object.put("page", 1);
            object.put("size", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives asynchronously as a Message on handler, tagged with 2 here and 3 for
        // deletion, and is dispatched in handler(Message).
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_USER, object, handler, 2, false, "");
    }

    /**
     * 删除指定动态
     */
    public void getPostDelRequest(int post_id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_DEL, object, handler, 3, false, "");
    }

    /**
     * Holding the fragment only through a WeakReference lets it be collected while requests are
     * still pending. Messages arriving after collection are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInfoPost> postRef;

        public UIHndler(FragmentInfoPost post) {
            this.postRef = new WeakReference<FragmentInfoPost>(post);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentInfoPost post = postRef.get();
            if (post != null) {
                post.handler(msg);
            }
        }
    }

    /**
     * Created during construction, so it already exists when onCreateView and the dialog need it.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_WARMING_CANCEL://警告框关闭
                // Clearing the dialog reference on both cancel and confirm re-enables onDelete,
                // which opens a dialog only while this is null.
                dialogWarningDeletePost = null;
                break;
            case Constants.WHAT_WARMING_SURE_THREE://警告框确认删除
                dialogWarningDeletePost = null;
                getPostDelRequest(input_post_id);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://动态
                JSONObject object_post_list = (JSONObject) msg.obj;
                // Status 0 is the success case; any other status shows the server's message and
                // leaves the current list and views untouched.
                int status_post_list = object_post_list.getInteger("status");
                if (status_post_list == 0) {
                    JSONObject data_post_list = JsonUtils.getJsonObject(object_post_list, "data");
                    JSONArray list = JsonUtils.getJsonArray(data_post_list, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data_post_list, "pagination");
                    JSONArray forbidden = JsonUtils.getJsonArray(data_post_list, "forbidden");

                    //总数
                    int total = JsonUtils.getJsonInteger(pagination, "total");
                    // The list is cleared before the parsed posts are appended, so each load
                    // replaces the contents rather than adding a second page. Example: a total of
                    // 12 shows the footer, and a total of 5 hides it.
                    list_post.clear();
                    if (total > 5) {
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }

                    // Posts, pagination and forbidden actions are parsed together and handed back
                    // in one callback. There the forbidden list is replaced wholesale and the
                    // empty-state view follows the resulting post count.
                    JsonUtils.get().getPostsList(list, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> list, InfoPagination pagination, List<InfoForbidden> list_forbidden) {
                            list_post.addAll(list);
                            adapter_post.setData(list_post);
                            FragmentInfoPost.this.list_forbidden.clear();
                            FragmentInfoPost.this.list_forbidden.addAll(list_forbidden);
                            if (list_post.size() == 0) {
                                ll_moments_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_moments_empty.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    ToastUtils.toastShort(object_post_list.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://删除动态
                JSONObject object_del = (JSONObject) msg.obj;
                int status_del = object_del.getInteger("status");
                if (status_del == 0) {
                    ToastUtils.toastShort("删除成功");
                    // Removes every entry whose id equals input_post_id; the iterator's remove
                    // avoids a concurrent-modification error while walking list_post.
                    Iterator<InfoPostsList> iterator = list_post.iterator();
                    while (iterator.hasNext()) {
                        InfoPostsList object = iterator.next();
                        if (input_post_id == object.id) {
                            iterator.remove();
                        }
                    }
                    adapter_post.setData(list_post);
                    // Also passes the deleted post's id to the adapter's stopJzvdStd after the
                    // data refresh.
                    adapter_post.stopJzvdStd(input_post_id);
                    // After the last post is deleted, the empty-state view replaces the list.
                    if (list_post.size() == 0) {
                        ll_moments_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_moments_empty.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.toastShort(object_del.getString("message"));
                }
                break;
        }
    }

    /**
     * 动态的点击事件，统一跳转到动态详情页
     */
    @Override
    public void onUserInfo(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onTopic(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onSkill(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onShare(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onComment(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onLikes(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onDetails(InfoPostsList object) {
        goNext(object);
    }

    @Override
    public void onDelete(InfoPostsList object) {
        // While a confirm dialog is open, further delete taps are ignored, so input_post_id cannot
        // be overwritten before the user answers.
        if (dialogWarningDeletePost == null) {
            input_post_id = object.id;
            // The dialog reports cancel or confirm back through handler, where confirm sends the
            // delete request for input_post_id.
            dialogWarningDeletePost = new DialogWarning(getContext(), "3", "确定删除此动态吗?", handler);
            dialogWarningDeletePost.show();
            // Playback in the list is stopped while the user decides on the dialog.
            onStopMusic();
        }
    }

    /**
     * 去动态详情页
     */
    public void goNext(InfoPostsList object) {
        // Posts still under review ("wait") do not open; a toast is shown instead. This applies to
        // every adapter action routed here.
        if ("wait".equals(object.check_status)) {
            ToastUtils.toastShort("帖子正在审核中");
            return;
        }
        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", object.id);
        intent.putExtra("type", "content");
        // Passes the stored playback position so the detail screen can continue from it.
        intent.putExtra("seekToInAdvance", object.seekToInAdvance);
        startActivity(intent);
    }
}
