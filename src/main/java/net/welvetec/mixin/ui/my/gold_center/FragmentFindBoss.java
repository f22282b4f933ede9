/*
 * Loads one tab's paged list of bosses from the server, filtered by the type key received through
 * its arguments, and shows it in a pull-to-refresh list. refresh and loadMore post to handler,
 * where getRequest sends the current page and moves input_page forward. LxRequest later delivers
 * the reply to the same handler. UIHndler passes each message to handler(Message), which merges
 * the page into list_data, updates the adapter and empty view, and posts the note event that
 * FindBossActivity shows. Taps open a chat or the item's account screen.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFindBossList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class FragmentFindBoss extends BaseFragment {

    private View view;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View  emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Accumulates rows across pages and is cleared only when a reply reports page 1.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterFindBossList adapter;
    /**
     * The next page to send; getRequest raises it and the reply handler lowers it on failure.
     */
    private int input_page = 1;
    private String type = "";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_boss, container, false);
        ButterKnife.bind(this, view);
        // Relies on the bundle set by newInstance; the default covers a missing key, not missing
        // arguments.
        type= getArguments().getString("type","");
        // Both steps touch bound views, so they must follow ButterKnife.bind.
        initView();
        initListView();
        return view;
    }

    /**
     * Keeping the type in the arguments bundle lets it survive when the system recreates the
     * fragment.
     */
    public static FragmentFindBoss newInstance(String type) {
        FragmentFindBoss fragment = new FragmentFindBoss();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    public String getType() {
        return type;
    }

    private void initView() {
        tv_empty.setText("暂时没有发现老板哦~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_relation, load_failed);
    }

    private void initListView() {
        adapter = new AdapterFindBossList(list_data, getContext());
        adapter.setInterfaceListener(new AdapterFindBossList.OnInterfaceListener() {
            @Override
            public void onChat(String mixin_id) {
                // Returns early on a fast click, so a double tap does not open two chat screens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MessageP2PActivity.start(getContext(),mixin_id);
            }

            @Override
            public void onItemClick(int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                JSONObject object =  JsonUtils.getJsonObject(list_data,position);
                // The account id travels as a string extra.
                int account_id =  JsonUtils.getJsonInteger(object,"account_id");
                openActivityWithExtra(InfoActivity.class,"account_id", account_id + "");
            }
        });
        listView.setAdapter(adapter);

        // Pull-down restarts from page 1; pull-up asks for the next page without resetting.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    @Override
    public void getData() {
        refresh();
    }



    public void refresh() {
        // Posting puts the page reset and the request on the same queue that delivers replies.
        handler.post(new Runnable() {
            @Override
            public void run() {
                input_page = 1;
                getRequest();
            }
        });
    }

    public void loadMore() {
        handler.post(() -> getRequest());
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts and undelivered replies so none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The page counter advances on send and steps back on a failed reply: refresh sends page 1 and
     * leaves 2 for the next loadMore.
     */
    public void getRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // type is the tab key: empty for all, or "male" or "female".
            object.put("sex",type);
            object.put("page",input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply arrives with what 2114, a failed request with 2160.
        LxRequest.getInstance().request(getContext(), WebUrl.USER_APPROVE_FIND_BOSS, object, handler, 1, false, "");
        input_page++;
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed fragment alive; once
     * the reference is cleared, messages are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentFindBoss> fragmentFindBossWeakReference;

        public UIHndler(FragmentFindBoss fragment) {
            fragmentFindBossWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentFindBoss fragment = fragmentFindBossWeakReference.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject result = (JSONObject) msg.obj;
            int status = result.getInteger("status");
            // Status 0 is the only success case; any other status shows the server message and
            // steps the page back.
            if (status == 0) {
                JSONObject data =JsonUtils.getJsonObject(result,"data");
                JSONArray array = JsonUtils.getJsonArray(data,"list");

                JSONObject pagination = JsonUtils.getJsonObject(data,"pagination");
                int page = JsonUtils.getJsonInteger(pagination,"page");

                // The page reported in the reply, not input_page, decides whether the list is
                // replaced.
                if(page == 1){
                    list_data.clear();
                }

                for (int i = 0; i < array.size(); i++) {
                    JSONObject item =JsonUtils.getJsonObject(array,i);
                    // Rows equal to ones already held are skipped, so overlapping pages add no
                    // duplicates.
                    if (!list_data.contains(item)) {
                        list_data.add(item);
                    }
                }
                adapter.setData(list_data);
                ViewUtils.setEmptyView(emptyView,list_data.size());
                String note = JsonUtils.getJsonString(data,"note");
                // Sent after each successful page, so FindBossActivity keeps the latest note.
                EventBus.getDefault().post(new IEvent("event_find_boss_note",note));

            } else {
                ToastUtils.toastShort(result.getString("message"));
                // For example, if loadMore sent page 3 and left input_page at 4, this error
                // returns it to 3, so the next pull asks for page 3 again.
                input_page--;
            }

            //结束刷新
            refreshLayout.finishLoadmore(1);
            // Runs for both status branches, so an error reply also ends the refresh and load-more
            // indicators.
            refreshLayout.finishRefresh(1);
        } else if (msg.what == Constants.WHAT_LOAD_FAIL) {
            // A request that got no reply also steps the page back, so the same page is sent next
            // time.
            input_page--;
        }

    }

    /**
     * Set up when the fragment is constructed, and holds the fragment only through a weak
     * reference.
     */
    private Handler handler = new FragmentFindBoss.UIHndler(this);
}
