/*
 * Shows a paged list of visit records, whose rows come from a list request and are appended or
 * replaced in list_data. The top-right menu can clear every record after a confirmation dialog, or
 * switch invisibility, which is stored in user info. All three requests reply through one weakly
 * held Handler, and handler() chooses the case by message code. The page counter is the shared
 * state that links refresh, load-more and the list reply. A back press or the left button posts a
 * "refresh_my" event before the screen closes.
 */
package net.dalralor.dianjing.ui.my.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFootList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FootActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    /**
     * Backing data for the adapter. It is cleared only when a page-1 reply arrives.
     */
    private JSONArray list_data = new JSONArray();
    private String input_game = "";
    private String input_sex = "";
    /**
     * The next page to request. It starts at 1 and is raised only after a reply that is not empty.
     */
    private int input_page = 1;
    private AdapterFootList adapter;
    private PopupSelectNormal popupSelectNormal;
    private String is_invisible = "";

    /**
     * Replies and the clear confirmation arrive here. It holds the activity weakly, and onDestroy
     * drops any messages still pending.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot);
        initView();
        // The flag is reset before the first request, so onStart, which runs right after onCreate,
        // does not load the list a second time.
        Constants.IS_RELATION_CHANGE = false;
        getFootRequest(true);
        initListView();

    }

    private void initView() {
        setActionBarTitle("来访记录");
        tv_empty.setText("还没有人光顾，长时间在线并开启接单有助于提高曝光度哦");
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_relation, load_failed);
        is_invisible = LxStorageUtils.getUserInfo(this, "is_invisible");

        addActionImageButton(R.mipmap.ic_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built again on each tap so its second label matches the current
                // invisibility state.
                initPop();
                popupSelectNormal.show();
                if (popupSelectNormal != null) {
                    popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                        @Override
                        public void onSelectOne(String str) {//清空
                            // The dialog gets this activity's handler. Clearing starts from a
                            // message handled under case 2165, not straight from this tap.
                            DialogWarning dw = new DialogWarning(FootActivity.this, "", "您确定清除所有来访记录吗?",
                                    handler);
                            dw.show();
                        }

                        @Override
                        public void onSelectTwo(String str) {//隐身
                            setInvisible();
                        }

                        @Override
                        public void onSelectThree(String s) {

                        }

                        @Override
                        public void onSelectFour(String s) {

                        }
                    });
                }
            }
        });
    }

    private void initPop() {
        // When already invisible the second option turns invisibility off, and otherwise it turns
        // it on.
        if ("Y".equals(is_invisible)) {
            popupSelectNormal = new PopupSelectNormal(this, "清空", "关闭隐身");
        } else {
            popupSelectNormal = new PopupSelectNormal(this, "清空", "开启隐身");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When something else sets the relation-change flag, coming back to this screen reloads
        // from page 1.
        if (Constants.IS_RELATION_CHANGE) {
            Constants.IS_RELATION_CHANGE = false;
            input_page = 1;
            getFootRequest(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initListView() {
        adapter = new AdapterFootList(list_data, this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes back to page 1 so the reply replaces the list instead of
                // adding to it.
                input_page = 1;
                getFootRequest(false);
            }
        });
        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            // Load-more asks for the current input_page, which the last reply that was not empty
            // has already moved on.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //请求网络拿数据
                getFootRequest(true);
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                close();
                break;
            default:
                break;
        }
    }

    /**
     * 获取来访记录数据
     */
    public void getFootRequest(boolean is_bg) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // The page sent is input_page at call time. The reply handler relies on its value to
            // decide whether to clear.
            params.put("page", input_page);
            params.put("identity", "interviewee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_VISIT_VIEW, params, handler, 1, is_bg, "");
    }

    /**
     * 用户设置隐身
     */
    public void setInvisible() {
        // The action sent is the opposite of the stored state, so "Y" sends "close" and any other
        // value sends "open".
        String action = "Y".equals(is_invisible) ? "close" : "open";
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_VIP_SET_INVISIBLE, params, handler, 3, false, "");
    }

    /**
     * 清空来访记录
     */
    public void clearRequest(boolean is_bg) {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_VISIT_CLEAN, params, handler, 2, is_bg, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://获取来访记录列表
                com.alibaba.fastjson.JSONObject jsonList = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonList.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonList.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // A page-1 reply replaces the list, and any later page adds to it.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // Example: page 1 returns 10 rows, so input_page becomes 2 and load-more asks
                    // for page 2. If page 2 is empty it stays at 2, and the same page is asked for
                    // again.
                    if (list.size() != 0) {//没有数据时 不加 input_page
                        input_page++;
                    }
                    list_data.addAll(list);
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(jsonList.getString("message"));
                }
                // Both loading indicators are stopped on success and on failure, so neither stays
                // spinning after an error reply.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
            case 2115: //清空来访记录
                com.alibaba.fastjson.JSONObject jsonClean = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(jsonClean.getString("message"));
                if (jsonClean.getInteger("status") == 0) {
                    // After a clear, the list is reloaded from page 1 so the empty result replaces
                    // the old rows.
                    input_page = 1;
                    getFootRequest(false);
                }
                break;
            case 2116: //设置隐身
                com.alibaba.fastjson.JSONObject jsonInvisible = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(jsonInvisible.getString("message"));
                if (jsonInvisible.getInteger("status") == 0) {
                    // The local flag is flipped only after the server confirms. It is then saved
                    // and the popup is rebuilt so its label matches.
                    is_invisible = "Y".equals(is_invisible) ? "N" : "Y";
                    LxStorageUtils.setUserInfo(this, "is_invisible", is_invisible);
                    initPop();
                }
                break;
            // This case only starts the clear request. Its reply is handled under 2115.
            case 2165:
                clearRequest(true);
                break;
            default:
                break;
        }
    }


    private static class UIHndler extends Handler {
        WeakReference<FootActivity> activityRef;

        public UIHndler(FootActivity activity) {
            this.activityRef = new WeakReference<FootActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that come after the activity has been collected are dropped.
            FootActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a key press posts the refresh event, so a held key does not
        // post it more than once. The event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // The "refresh_my" event lets subscribers refresh after visits were viewed or cleared
        // here.
        EventBus.getDefault().post(new IEvent("refresh_my", ""));
        finish();
    }
}
