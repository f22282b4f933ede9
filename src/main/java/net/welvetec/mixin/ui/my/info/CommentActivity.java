/*
 * Shows a paged list of comments about one account, with pull-to-refresh and load-more. The
 * account id comes from the intent, and each request sends it together with the current page
 * number. Each response arrives as a Message on a handler that holds the activity weakly. A page-1
 * response replaces the list, later pages are appended, and the page counter advances only after a
 * non-empty page. Each time the activity starts, the list is reloaded from page 1 with the
 * request's dialog flag on.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterAppraiseList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    private AdapterAppraiseList adapter;    //评价列表
    private JSONArray list_data = new JSONArray();  //列表数据
    private int input_page = 1;     //评价列表-当前页
    private String input_account_id = "";   //账号id

    /**
     * LxRequest posts its responses here, and they are forwarded to handler(Message) while the
     * activity is still reachable.
     */
    private Handler handler = new UIHndler(this);
    private static class UIHndler extends Handler{

        /**
         * A weak reference, so a pending message does not keep a finished activity alive.
         */
        WeakReference<CommentActivity> activityRef;

        public UIHndler(CommentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentActivity activity = activityRef.get();
            if (activity != null){
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting to page 1 makes each return to this screen replace the list rather than append
        // to it.
        input_page = 1;
        getListRequest(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued responses so that none is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("评价");
        try {
            Intent intent = getIntent();
            // getStringExtra yields null when the extra is missing; the next line passes the value
            // through StringUtil.checkStringNull.
            input_account_id = intent.getStringExtra("account_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_account_id = StringUtil.checkStringNull(input_account_id);
    }

    private void initListView() {
        adapter = new AdapterAppraiseList(list_data, this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                input_page = 1;
                // Refresh asks for page 1 without a dialog, and the list is cleared when that page
                // arrives.
                getListRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more requests input_page as left by the last non-empty response, for
                // example 3 after pages 1 and 2 each returned items.
                getListRequest(false);
            }
        });
    }

    /**
     * The flag is passed to LxRequest as its dialog argument; onStart passes true and the list
     * gestures pass false.
     */
    public void getListRequest(boolean dialog) {
        JSONObject params = new JSONObject();
        try {
            params.put("to_account_id", input_account_id);
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_COMMENTS_V2, params, handler, 1, dialog, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                // Fully qualified because org.json.JSONObject is imported for the request
                // parameters, while the response is a fastjson object.
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(data,"list");
                    // Page 1 replaces the list; any later page appends to it.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // An empty page leaves the counter unchanged, so the next load-more asks for
                    // the same page again.
                    if (jsonArray.size() != 0){
                        input_page++;
                    }
                    list_data.addAll(jsonArray);
                    adapter.setData(list_data);
                    // Passes the merged list's item count to ViewUtils.setEmptyView.
                    ViewUtils.setEmptyView(emptyView,list_data.size());
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Both the refresh and load-more indicators are finished with a 500 ms delay
                // whatever the status, since the handler does not track which gesture started the
                // request.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
            }
        }
    }

}
