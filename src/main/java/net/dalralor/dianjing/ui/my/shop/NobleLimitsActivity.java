/*
 * Lists noble privileges and lets the user change one setting at a time. The adapter reports a
 * change through OnSetListener, setNoble sends it, and UIHndler routes both replies to
 * handler(Message). A list reply with code 2114 replaces the rows; a set reply with code 2115
 * reloads the list and, for three ranking-related titles, posts EventBus refresh events so ranking
 * screens update.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterNobleList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NobleLimitsActivity extends BaseActivity {

  @BindView(R.id.listView)
  ListView listView;

  private JSONArray list_data = new JSONArray();
  private AdapterNobleList adapter;
  private String input_title = "";
  private Handler handler = new UIHndler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_noble_list);
    initView();
    initListView();
  }

  /**
   * The list is requested on every start, so returning to this screen always reloads it.
   */
  @Override
  protected void onStart() {
    super.onStart();
    getListRequest();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
  }

  private void initView() {
    setActionBarTitle("特权设置");
  }

  /**
   * The adapter gets list_data itself, so refilling that array and calling notifyDataSetChanged is
   * enough to update the rows.
   */
  private void initListView() {
    adapter = new AdapterNobleList(list_data, this);
    listView.setAdapter(adapter);
    adapter.setOnSetListener(new AdapterNobleList.OnSetListener() {
      @Override
      public void onSet(String title, int value) {
        setNoble(title, value);
      }
    });
  }

  public void getListRequest() {
    JSONObject object = new JSONObject();
    LxRequest.getInstance().request(this, WebUrl.CHAT_SHOP_NOBLE_LIMITS_LIST, object, handler, 1, false, "");
  }

  /**
   * The title is saved before sending because the reply does not identify which setting changed;
   * handler(Message) reads input_title to choose the refresh events. A quicker second change
   * overwrites it before the first reply comes back.
   */
  public void setNoble(String title, int value) {
    this.input_title = title;
    JSONObject object = new JSONObject();
    try {
      object.put("title", title);
      object.put("value", value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LxRequest.getInstance().request(this, WebUrl.CHAT_SHOP_NOBLE_SET, object, handler, 2, true, "");
  }

  private void handler(Message msg) {
    switch (msg.what) {
      // On status 0 the rows are replaced in place; any other status only shows the server's
      // message.
      case 2114:
        com.alibaba.fastjson.JSONObject response = (com.alibaba.fastjson.JSONObject) msg.obj;
        if (response.getInteger("status") == 0) {
          JSONArray jsonArray = JsonUtils.getJsonArray(response.getJSONObject("data"), "list");
          list_data.clear();
          list_data.addAll(jsonArray);
          adapter.notifyDataSetChanged();
        } else {
          ToastUtils.toastShort(response.getString("message"));
        }
        break;
      case 2115:
        com.alibaba.fastjson.JSONObject response2 = (com.alibaba.fastjson.JSONObject) msg.obj;
        if (response2.getInteger("status") == 0) {
          getListRequest();
          // These refresh events are posted only after status 0; the gift ranking title gets a
          // single event, while the reward and charm titles also get a second refresh_in_ranking
          // event.
          if ("invisible_rewarde".equals(input_title)) {
            //刷新土豪榜
            EventBus.getDefault().post(new IEvent("refresh_ranking", "reward"));
            EventBus.getDefault().post(new IEvent("refresh_in_ranking", "reward"));
          } else if ("invisible_charm".equals(input_title)) {
            //刷新魅力榜
            EventBus.getDefault().post(new IEvent("refresh_ranking", "charm"));
            EventBus.getDefault().post(new IEvent("refresh_in_ranking", "charm"));
          } else if ("invisible_gift".equals(input_title)) {
            //刷新礼物榜
            EventBus.getDefault().post(new IEvent("refresh_ranking", "gift"));
          }

        }

        // The server message is shown for both success and failure.
        ToastUtils.toastShort(response2.getString("message"));

        break;
    }
  }

  /**
   * Weak reference, as in the noble list screen, so a pending reply does not keep a finished
   * activity alive.
   */
  private static class UIHndler extends Handler {
    WeakReference<NobleLimitsActivity> activityRef;

    public UIHndler(NobleLimitsActivity activity) {
      activityRef = new WeakReference<NobleLimitsActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      NobleLimitsActivity activity = activityRef.get();
      if (activity != null) {
        activity.handler(msg);
      }
    }
  }
}
