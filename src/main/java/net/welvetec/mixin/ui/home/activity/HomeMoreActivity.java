/*
 * Shows a list of games fetched from the server under an action bar titled "更多". onCreate sends
 * the request and then builds the list adapter over list_data. The reply comes back through a
 * weakly held Handler, which refills list_data and refreshes the adapter and the empty view.
 */
package net.welvetec.mixin.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterMoreGame;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONObject;

public class HomeMoreActivity extends BaseActivity {

  @BindView(R.id.emptyView) View emptyView;
  @BindView(R.id.listView) ListView listView;
  private AdapterMoreGame adapterMoreGame;

  private JSONArray list_data = new JSONArray();

  private Handler handler = new UIHndler(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home_more);
    // The reply is read in handler(Message), which uses adapterMoreGame, so it must be handled
    // only after initListView below has set the adapter.
    getHomeInfo();
    initView();
    initListView();
  }

  private void initView() {
    setActionBarTitle("更多");
  }

  private void initListView() {
    adapterMoreGame = new AdapterMoreGame(list_data, "", "", this);
    listView.setAdapter(adapterMoreGame);
  }

  public void click(View view) {
    // Only the left bar button reacts, and it closes the screen.
    if (view.getId() == R.id.btn_left) {
      finish();
    }
  }

  public void getHomeInfo() {
    JSONObject jsonObject = new JSONObject();
    LxRequest.getInstance().request(this, WebUrl.ORDER_GAME_MORE, jsonObject, handler, 1, false, "");
  }

  private void handler(Message msg) {
    if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
      com.alibaba.fastjson.JSONObject js = (com.alibaba.fastjson.JSONObject) msg.obj;
      // Status 0 replaces the games list and shows or hides the empty view by the new count; any
      // other status shows the server's message.
      if (js.getInteger("status") == 0) {
        com.alibaba.fastjson.JSONObject data = js.getJSONObject("data");
        list_data.clear();
        list_data.addAll(JsonUtils.getJsonArray(data, "games"));
        adapterMoreGame.notifyDataSetChanged();
        ViewUtils.setEmptyView(emptyView, list_data.size());
      } else {
        ToastUtils.toastShort(js.getString("message"));
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("page_gengduopinleiye");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_gengduopinleiye");
    MobclickAgent.onPause(this);
  }

  /**
   * Static with a weak reference so that a late reply cannot keep a closed activity alive;
   * messages are dropped once the activity has been collected.
   */
  private static class UIHndler extends Handler {
    WeakReference<HomeMoreActivity> activityRef;

    public UIHndler(HomeMoreActivity activity) {
      activityRef = new WeakReference<HomeMoreActivity>(activity);
    }

    @Override public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      HomeMoreActivity activity = activityRef.get();
      if (activity != null) {
        activity.handler(msg);
      }
    }
  }
}
