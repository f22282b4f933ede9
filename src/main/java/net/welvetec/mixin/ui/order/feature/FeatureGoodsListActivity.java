/*
 * Shows the user's service listings in a paged list with pull-to-refresh, and runs actions on
 * single listings. onStart, pull-to-refresh and every successful action reload from page 1.
 * Load-more requests the current input_page, which advances only after a non-empty page. The
 * adapter is given the same handler, and handler accepts messages 2120, 2121, 2128 and 2129, each
 * carrying a listing object. These become operateGoods requests, a delete confirmation, or the
 * edit screen. The list reply also says whether a new listing may be created and why not, which
 * the create button checks.
 */
package net.welvetec.mixin.ui.order.feature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFeatureGoods;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;

/**
 * 淘服务列表
 */
public class FeatureGoodsListActivity extends BaseActivity {


    private AdapterFeatureGoods adapter;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * The same JSONArray instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * The next page to request. A value of 1 means the next list reply replaces the list instead
     * of extending it.
     */
    private int input_page = 1;
    private String input_type = "";
    private String input_game = "";
    /**
     * Allows creation until a list reply says otherwise.
     */
    private boolean is_can_create=true;
    private String reason_not_create="";

    //回调handler
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_feature_good);
        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 each time the screen becomes visible, for example after returning
        // from the create or edit screen.
        input_page = 1;
        getGoodsRequest(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("淘服务");

        try {
            input_game = getIntent().getStringExtra("game");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            input_type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maps the "type" extra: "girl" becomes "play", any other non-empty value becomes "score",
        // and null or empty becomes "".
        if (StringUtil.isNotNull(input_type) ) {
            if("girl".equals(input_type)){
                input_type = "play";
            }else{
                input_type = "score";
            }
        } else {
            input_type = "";
        }
    }

    public void click(View view) {
        // Ignores the tap when ClickUtils reports a fast repeat click.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_create:
                // Shows the reason taken from the most recent list reply.
                if(!is_can_create){//无法创建
                    ToastUtils.toastShort(reason_not_create);
                    return;
                }
                openActivityWithTwoExtras(CreateFeatureGoodsActivity.class, "type", input_type, "game", input_game);
                break;
        }
    }


    private void initListView() {
        adapter = new AdapterFeatureGoods(list_data, weak.get(), handler);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 without the blocking dialog.
                input_page = 1;
                getGoodsRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more requests input_page as left by the previous reply.
                getGoodsRequest(false);
            }
        });
    }

    /**
     * @Description: 商品列表
     */
    public void getGoodsRequest(boolean isShowDialog) {
        org.json.JSONObject post = new org.json.JSONObject();
        try {
            // Only the page number is sent; type and game are not part of this request.
            post.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_USER_LISTS, post, handler, 1, isShowDialog, "");
    }

    /**
     * @param id     商品id
     * @param action 操作类型 delete 删除 upper上架 under下架
     */
    public void operateGoods(String id, String action) {
        org.json.JSONObject post = new org.json.JSONObject();
        try {
            post.put("id", id);
            post.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses request code 2, which handler answers in its operation branch.
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, post, handler, 2, true, "");

    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://显示商品列表
                // Ends both the refresh and load-more indicators, with a 500 ms delay, before
                // checking the status.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                JSONObject jsonGoodsTaoFuWu = (JSONObject) msg.obj;
                int statusGoodsTaoFuWu = jsonGoodsTaoFuWu.getInteger("status");
                if (statusGoodsTaoFuWu == 0) {
                    JSONObject data=jsonGoodsTaoFuWu.getJSONObject("data");
                    String can_create=data.getString("can_create");
                    // can_create is applied only when present: "Y" gives true and any other value
                    // gives false. The reason is overwritten on every successful reply.
                    if(StringUtil.isNotNull(can_create)){
                        is_can_create="Y".equals(can_create)?true:false;
                    }
                    reason_not_create=data.getString("reason");
                    JSONArray jsonList = JsonUtils.getJsonArray(data, "list");
                    // Uses input_page as it stood when the reply arrived. A reply to page 1
                    // replaces the list, and a reply to a later page appends to it.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // An empty page leaves input_page unchanged. For example, page 1 with 10 items
                    // sets it to 2; if page 2 is then empty it stays 2, and the next load-more
                    // asks for page 2 again.
                    if (jsonList.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(jsonList);
                    // Switches emptyView according to the new item count.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    String messageGoodsTaoFuWu = jsonGoodsTaoFuWu.getString("message");
                    ToastUtils.toastShort(messageGoodsTaoFuWu);
                }

                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://商品操作
                JSONObject jsonGoodsXiaJia = (JSONObject) msg.obj;
                int statusGoodsXiaJia = jsonGoodsXiaJia.getInteger("status");
                if (statusGoodsXiaJia == 0) {
                    // Any successful operation reloads the whole list from page 1, with the dialog
                    // shown.
                    input_page = 1;
                    getGoodsRequest(true);
                } else {
                    String messageGoodsXiaJia = jsonGoodsXiaJia.getString("message");
                    ToastUtils.toastShort(messageGoodsXiaJia);
                }

                break;
            case 2120://上架
                JSONObject upperGoods = (JSONObject) msg.obj;
                // Sends the listing's integer id as a string with the "upper" action.
                operateGoods(upperGoods.getInteger("id") + "", "upper");
                break;
            case 2121://下架
                JSONObject underGoods = (JSONObject) msg.obj;
                operateGoods(underGoods.getInteger("id") + "", "under");
                break;
            case 2128://删除
                // Stores the listing so the confirmation branch can delete it after the dialog.
                // The dialog reports back through this same handler.
                object_delete = (JSONObject) msg.obj;
                new DialogWarning(weak.get(), "", "您确认要删除此个性服务吗?删除后该服务所有数据将会清空且不可恢复。",handler).show();
                break;
            case 2129://修改
                JSONObject editGoods = (JSONObject) msg.obj;
                // Passes the whole listing as a JSON string, which the edit screen parses from its
                // "object" extra.
                openActivityWithTwoExtras(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", editGoods.toString());
                break;
            case Constants.WHAT_WARMING_SURE://确认删除
                // Depends on the 2128 branch having stored object_delete before the dialog was
                // confirmed.
                operateGoods(object_delete.getInteger("id") + "", "delete");
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly. Messages that arrive after it has been collected are
     * ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FeatureGoodsListActivity> activityRef;

        public UIHndler(FeatureGoodsListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureGoodsListActivity work = activityRef.get();
            if (work != null) {
                work.handler(msg);
            }
        }
    }

    /**
     * Set by the delete request message and read when the warning dialog is confirmed.
     */
    private JSONObject object_delete;
}
