/*
 * Shows a list of choices that either arrives in the intent or is loaded from the server. When
 * come_from is "match_score", the list extra fills list_data and a GridView with
 * AdapterGridMoreCategory shows it; otherwise getHomeInfo requests WebUrl.ORDER_GAME_MORE and the
 * reply, delivered through UIHndler, fills list_data for a ListView with AdapterMoreGame. Both
 * adapters call back into onSeclected, which posts the chosen object as event_more_game and
 * closes, or onFinished, which only closes. close runs the exit and fade-out animations and
 * finishes when they end.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGridMoreCategory;
import net.welvetec.mixin.adapter.AdapterMoreGame;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PopupMoreGame extends BaseActivity implements AdapterGridMoreCategory.OnInterfaceListener, AdapterMoreGame.OnInterfaceListener {
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.dismiss)
    LinearLayout dismiss;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.gv_group)
    GridView gv_group;
    @BindView(R.id.emptyView)
    View emptyView;
    private AdapterMoreGame adapter;
    private AdapterGridMoreCategory adapter_group;
    private JSONArray list_data = new JSONArray();
    /**
     * come_from picks the data source and which of the two views is shown; input_game is handed to
     * whichever adapter is built.
     */
    private String come_from = "";
    private String input_game = "";
    /**
     * UIHndler holds this activity only weakly, so a reply that arrives after it is gone is
     * dropped.
     */
    private Handler handler = new UIHndler(this);
    private Animation enter;
    private Animation exit;
    private Animation fade_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.popup_more_game);

        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        input_game = LXUtils.getIntentString(getIntent(), "game");
        // In match_score mode no request is sent and adapter stays null; only adapter_group is
        // created.
        if ("match_score".equals(come_from)) {
            JSONArray items = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "list"));
            this.list_data.clear();
            this.list_data.addAll(items);
        } else {
            getHomeInfo();
        }

        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("更多品类");
        // Sizes ll_body with MATCH_PARENT and the width value stored on LXApplication.
        ParamsUtils.get().layoutParams(ll_body, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().width);
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        fade_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        ll_body.startAnimation(enter);
    }

    /**
     * Exactly one of listView and gv_group is made visible, matching the data source chosen in
     * onCreate.
     */
    private void initListView() {
        if ("match_score".equals(come_from)) {
            listView.setVisibility(View.GONE);
            gv_group.setVisibility(View.VISIBLE);
            adapter_group = new AdapterGridMoreCategory(weak.get(), list_data, come_from, input_game);
            adapter_group.setInterfaceListener(this);
            gv_group.setAdapter(adapter_group);
        } else {
            listView.setVisibility(View.VISIBLE);
            gv_group.setVisibility(View.GONE);
            adapter = new AdapterMoreGame(list_data, come_from, input_game, weak.get());
            adapter.setInterfaceListener(this);
            listView.setAdapter(adapter);
        }
    }

    @OnClick({R.id.btn_left, R.id.dismiss})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.dismiss:
                if (ClickUtils.isFastClick()) return;
                close();
                break;
        }
    }

    /**
     * The chosen object is posted before the exit animation starts, so receivers get it while the
     * popup is still closing.
     */
    @Override
    public void onSeclected(JSONObject object) {
        EventBus.getDefault().post(new IEvent("event_more_game", object));
        close();
    }

    @Override
    public void onFinished() {
        close();
    }

    /**
     * Sends an empty parameter object; the reply comes back later as a message on handler.
     */
    public void getHomeInfo() {
        org.json.JSONObject parameter = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_GAME_MORE, parameter, handler, 1, false, "");
    }

    /**
     * Only WHAT_LOAD_SUCCESS is handled: status 0 replaces list_data with data.games and refreshes
     * the list and empty view, any other status shows the server message as a toast. It uses
     * adapter, which exists only outside match_score mode, the one mode that sends this request.
     */
    private void handler(final Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object_back = (JSONObject) msg.obj;
                int result_code = object_back.getInteger("status");
                if (result_code == 0) {
                    JSONObject object_data = JsonUtils.getJsonObject(object_back, "data");
                    this.list_data.clear();
                    this.list_data.addAll(JsonUtils.getJsonArray(object_data, "games"));
                    adapter.notifyDataSetChanged();
                    // The empty view is updated from the new entry count, so a games array of size
                    // 0 leads to a call with 0.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                } else {
                    ToastUtils.toastShort(object_back.getString("message"));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evet) {
        // The first back press is consumed and finishing is left to close; repeats from a held key
        // fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && evet.getRepeatCount() == 0) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, evet);
    }

    /**
     * Runs exit on ll_body and fade_out on the whole layout together; each listener hides its own
     * view and finishes when its animation ends. Both listeners are replaced on every call.
     */
    private void close() {
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_body.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_body.startAnimation(exit);
        layout.startAnimation(fade_out);
    }

    /**
     * Uses a fade-out as the closing transition for every finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Passes each message to the activity's handler method only while the weak reference still
     * resolves.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupMoreGame> gameRef;

        public UIHndler(PopupMoreGame game) {
            this.gameRef = new WeakReference<>(game);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupMoreGame game = gameRef.get();
            if (game != null) {
                game.handler(msg);
            }
        }
    }
}
