/*
 * Shows a first-order free gift dialog whose gift list is loaded from the server. onCreate binds
 * views, starts an asynchronous system-info request that replies through a Handler, and builds an
 * empty horizontal list; when the reply succeeds its first_order_prizes are appended to the shared
 * lists array and the list is rebuilt. Tapping a gift opens a detail panel, and the buttons close
 * the dialog, hide the panel or open the newbie match screen. The handler holds the activity only
 * weakly, so a reply after the activity is gone is dropped.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGiftBag;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.match.MatchNewbieActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

public class ActivityNewbieFree extends BaseActivity {

    @BindView(R.id.rv_gift_bag)
    RecyclerView rv_gift_bag;
    @BindView(R.id.ll_gift_describe)
    LinearLayout ll_gift_describe;
    @BindView(R.id.iv_gift_icon)
    ImageView iv_gift_icon;
    @BindView(R.id.tv_gift_name)
    TextView tv_gift_name;
    @BindView(R.id.tv_gift_type)
    TextView tv_gift_type;
    @BindView(R.id.tv_gift_describe)
    TextView tv_gift_describe;

    private AdapterGiftBag adapter;
    /**
     * Backs the adapter; it starts empty and only grows when a successful reply arrives.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Created during construction on the main thread, so replies are handled there and may touch
     * views.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_newbie_free);
        ButterKnife.bind(this);
        // initData only sends the request, so initView first shows an empty list until the reply
        // comes.
        initData();
        initView();
    }

    private void initData() {
        LxRequest.getInstance().getSystemInfoRequest(this, handler,1);
    }

    private void initView() {
        // Called again after each successful load, making a new adapter over the same lists.
        adapter = new AdapterGiftBag(weak.get(), lists,1);
        adapter.setOnMyClickListener(new AdapterGiftBag.OnMyClickListener() {
            @Override
            public void onMyClick(JSONObject item) {
                ll_gift_describe.setVisibility(View.VISIBLE);
                String thumb = JsonUtils.getJsonString(item, "thumb");
                String prize_title = JsonUtils.getJsonString(item, "prize_title");
                String type = JsonUtils.getJsonString(item, "type");
                String description = JsonUtils.getJsonString(item, "description");
                int num = JsonUtils.getJsonInteger(item, "num");
                LXUtils.setImage(ActivityNewbieFree.this, thumb, R.drawable.ic_super_bixin, iv_gift_icon);
                // Name and count are joined with an asterisk, e.g. prize_title "Coin" with num 3
                // shows "Coin*3".
                tv_gift_name.setText(prize_title + "*" + num);
                tv_gift_type.setText(type);
                tv_gift_describe.setText(description);
            }
        });
        rv_gift_bag.setAdapter(adapter);
        XLinearLayoutManager manager = new XLinearLayoutManager(weak.get(), LinearLayoutManager.HORIZONTAL, false);
        rv_gift_bag.setLayoutManager(manager);
    }

    @OnClick({R.id.click_to_dismiss, R.id.layout, R.id.iv_tofree, R.id.iv_close, R.id.iv_gift_close})
    public void onClick(View v) {

        switch (v.getId()) {
            // Clicks on layout are consumed with no action.
            case R.id.layout:
                break;
            case R.id.click_to_dismiss:
            case R.id.iv_close:
                // When ClickUtils.isFastClick reports a fast click, the tap is ignored; this
                // guards both closing and navigation.
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            case R.id.iv_tofree:
                if (ClickUtils.isFastClick()) return;
                openActivity(MatchNewbieActivity.class);
                finish();
                break;
            case R.id.iv_gift_close:
                ll_gift_describe.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void handler(Message msg) {
        // Only success messages are handled; for those, a status of 0 means the data is usable,
        // and anything else shows the reply's message as a toast.
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject result = (JSONObject) msg.obj;
            int status = result.getInteger("status");
            if (status == 0) {
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                JSONArray item = JsonUtils.getJsonArray(data, "first_order_prizes");
                // Entries are appended rather than replacing what lists already holds.
                lists.addAll(item);
                initView();
            } else {
                ToastUtils.toastShort(JsonUtils.getJsonString(result, "message"));
            }
        }
    }

    /**
     * Static so it keeps no implicit reference to the activity; the WeakReference lets the
     * activity be collected while a message is pending.
     */
    private static class UIHndler extends Handler {

        WeakReference<ActivityNewbieFree> activityRef;

        public UIHndler(ActivityNewbieFree activity) {
            activityRef = new WeakReference<ActivityNewbieFree>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ActivityNewbieFree activity = activityRef.get();
            // A null means the activity was already collected, and the message is discarded.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
