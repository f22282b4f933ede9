/*
 * Shows one account's posts in a list that can be refreshed and paged, and lets the user open,
 * preview or delete them. onCreate reads the account id from the intent, and initListView then
 * wires the adapter and refresh listeners and sends the first page request. Replies come back
 * through UIHndler to handler(msg), which merges the posts into list_data and pushes the list to
 * the adapter. list_data, input_page and input_post_id are state shared by the listeners, the
 * handler and EventBus events. Deleting takes two steps: onDelete opens a warning dialog, the
 * dialog's confirm message sends the delete request, and a successful reply removes the post from
 * the local list.
 */
package net.welvetec.mixin.ui.my.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.base.BaseActivity;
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
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.VideoUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XCRecyclerView;
import net.welvetec.mixin.widget.XLinearLayoutManager;
import net.welvetec.mixin.widget.ninegrid.OnItemPictureClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's OnInterfaceListener, so taps on the parts of a post arrive in the
 * on* callbacks below.
 */
public class MorePostsActivity extends BaseActivity implements AdapterPostsRecycler.OnInterfaceListener {

    @BindView(R.id.recyclerView) XCRecyclerView recyclerView;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.emptyView) View emptyView;

    /**
     * Built once in initListView; later list changes reach it only through setData.
     */
    private AdapterPostsRecycler adapter;
    /**
     * Backing list handed to the adapter. It is cleared when a reply reports page 1, appended to
     * on later pages, and edited in place by update_posts events and deletes.
     */
    private ArrayList<InfoPostsList> list_data = new ArrayList<>();
    /**
     * Number of the next page to request. A successful reply sets it one past the page it
     * reports, so a failed request is asked for again.
     */
    private int input_page = 1;
    /**
     * Stays empty until onCreate reads the account_id extra, and is sent with every page request.
     */
    private String input_account_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_posts);
        input_account_id = LXUtils.getIntentString(getIntent(), "account_id");

        // initListView sends the first page request, so it runs before the activity registers with
        // EventBus.
        initView();
        initListView();
        // The check avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping pending messages stops a late network reply from reaching views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("更多动态");
    }

    private void initListView() {
        // Tapping a picture in a grid reports the read to the server with the tag picture, then
        // opens the full-screen preview at the tapped index.
        adapter = new AdapterPostsRecycler(0, 1, list_data, weak.get(), new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int postID, int position1, String imageView, final List<String> list) {
                // When ClickUtils.isFastClick returns true, the tap ends with no effect.
                if (ClickUtils.isFastClick()){return;}
                LxRequest.getInstance().readPost(weak.get(), postID, "picture");
                Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) list);
                intent.putExtra("image_position",position1);
                startActivity(intent);
            }

            @Override
            public void onPictureClick(String url) {
                if (ClickUtils.isFastClick()){return;}
                // For a single picture, the preview gets a one-item list and no image_position
                // extra.
                ArrayList<String> list = new ArrayList<>();
                list.add(url);

                Intent intent = new Intent(weak.get(), MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", list);
                startActivity(intent);
            }
        });
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(weak.get(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, and the reply for that page clears
                // list_data before adding posts.
                input_page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps input_page as the last successful reply left it, so it asks for
                // the next page or repeats one that failed.
                getRequest();
            }
        });
        input_page = 1;
        getRequest();
    }

    private void setOnScrollListener(){
        // Binds the adapter's video scroll handling to recyclerView. Both direction callbacks do
        // nothing here.
        VideoUtils.get().setOnScrollListener(weak.get(), recyclerView, adapter, 0,true, new VideoUtils.Callback() {
            @Override
            public void onScrollUp() {}

            @Override
            public void onScrollDown() {}
        });
    }

    /**
     * Does nothing while adapter is still null.
     */
    public void onStopMusic(){
        if (adapter != null) {
            adapter.stopMusic();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // An update_posts event carries an InfoPostsList. Its seekToInAdvance is copied onto every
        // list entry with the same id, so goNext later passes the updated value on.
        if (event.getType().equals("update_posts")) {
            InfoPostsList infoPostsList1 = (InfoPostsList)event.getObject();
            for (int i=0; i<list_data.size(); i++) {
                if (infoPostsList1.id == list_data.get(i).id) {
                    list_data.get(i).seekToInAdvance = infoPostsList1.seekToInAdvance;
                }
            }
            adapter.setData(list_data);
        }

        // Every event, whatever its type, is then handed to onFloatEvent and onMatchEvent.
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_gengduodongtaiye");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gengduodongtaiye");
        MobclickAgent.onPause(this);
        // Audio from the list is stopped whenever the page is paused.
        onStopMusic();
    }

    /**
     * Example: the first load sends page 1 and its reply leaves input_page at 2. Load-more then
     * sends 2 and its reply leaves 3. A failed request leaves it unchanged.
     */
    public void getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", input_account_id);
            jsonObject.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to handler, and input_page is advanced only there.
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_USER, jsonObject, handler, 1, false,"");
    }

    public void getPostDelRequest(int post_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler, which removes the post locally only on status 0.
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_DEL, jsonObject, handler, 3, false,"");
    }

    /**
     * Stays non-null while a delete confirmation is open. onDelete ignores taps until a cancel or
     * confirm message clears it.
     */
    private DialogWarning dialogWarning = null;
    /**
     * Set in onDelete, then read again both when the confirm message arrives and when the delete
     * reply removes entries.
     */
    private int input_post_id;
    @SuppressLint("HandlerLeak")
    private Handler handler = new UIHndler(this);
    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive. A
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MorePostsActivity> activityRef;
        public UIHndler(MorePostsActivity object) {
            activityRef = new WeakReference<>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MorePostsActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject jsonObject;
        switch (msg.what) {
            // post list of the user loaded
            case Constants.WHAT_LOAD_SUCCESS:
                jsonObject = (com.alibaba.fastjson.JSONObject)msg.obj;
                // Any nonzero status shows the server's message and leaves list_data and
                // input_page unchanged.
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    JSONArray forbidden = JsonUtils.getJsonArray(data, "forbidden");
                    // The page number comes from the reply's pagination, not from input_page. A
                    // reply for page 1 replaces the list and any other page appends to it; for
                    // example, a reply for page 3 appends and leaves input_page at 4.
                    if (JsonUtils.getJsonInteger(pagination, "page") == 1) {
                        list_data.clear();
                    }
                    input_page = JsonUtils.getJsonInteger(pagination, "page") + 1;

                    JSONArray newList = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject post = JsonUtils.getJsonObject(list, i);
                        if (!list_data.contains(post)) {
                            newList.add(post);
                        }
                    }

                    JsonUtils.get().getPostsList(newList, pagination, forbidden, new JsonUtils.PostsListCallback() {
                        @Override
                        public void onCallback(List<InfoPostsList> postsList, InfoPagination postsPagination, List<InfoForbidden> forbidden1) {
                            // Posts whose id already appears in list_data are skipped, so a page
                            // fetched twice adds no duplicates.
                            for (InfoPostsList post : postsList) {
                                boolean exists = false;
                                for (InfoPostsList old : list_data) {
                                    if (old.id == post.id) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    list_data.add(post);
                                }
                            }
                            adapter.setData(list_data);

                            // Scroll handling is bound again after each successful load.
                            setOnScrollListener();
                            // The empty view is updated from the list size after merging, which
                            // can be zero.
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                        }
                    });
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }

                // Both indicators are ended whatever the status and whichever gesture started the
                // request, so neither one stays open after a server error.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // delete dialog dismissed
            case Constants.WHAT_WARMING_CANCEL:
                // Clearing the reference lets the next delete tap open a new dialog.
                dialogWarning = null;
                break;
            // delete dialog confirmed
            case Constants.WHAT_WARMING_SURE_THREE:
                dialogWarning = null;
                // Uses the id stored when the dialog opened. It cannot change in the meantime,
                // because onDelete ignores taps while the dialog is shown.
                getPostDelRequest(input_post_id);
                break;
            // post deleted
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                jsonObject = (com.alibaba.fastjson.JSONObject)msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    ToastUtils.toastShort("删除成功");
                    // Removal goes through the iterator, so every entry with that id is dropped
                    // without a ConcurrentModificationException.
                    Iterator<InfoPostsList> infoPostsListIterator = list_data.iterator();
                    while (infoPostsListIterator.hasNext()) {
                        InfoPostsList item = infoPostsListIterator.next();
                        if (input_post_id == item.id) {
                            infoPostsListIterator.remove();
                        }
                    }
                    adapter.setData(list_data);
                    ViewUtils.setEmptyView(emptyView, list_data.size());

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Every tap type except delete leads to the same post detail screen through goNext.
     */
    @Override
    public void onUserInfo(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onTopic(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onSkill(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onShare(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onComment(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onLikes(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onDetails(InfoPostsList infoPostsList) {goNext(infoPostsList);}

    @Override
    public void onDelete(InfoPostsList infoPostsList) {
        if (dialogWarning == null) {
            input_post_id = infoPostsList.id;
            dialogWarning = new DialogWarning(weak.get(), "3", "确定删除此动态吗?", handler);
            dialogWarning.show();
        }
    }

    public void goNext(InfoPostsList infoPostsList) {
        // A post whose check_status is wait only shows an under-review toast. Any other status,
        // including null, opens the detail screen.
        if ("wait".equals(infoPostsList.check_status)) {
            ToastUtils.toastShort("帖子正在审核中");
        } else {
            Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", infoPostsList.id);
            intent.putExtra("type", "content");
            // Carries the value last written by an update_posts event, if there was one.
            intent.putExtra("seekToInAdvance", infoPostsList.seekToInAdvance);
            startActivity(intent);
        }
    }

}
