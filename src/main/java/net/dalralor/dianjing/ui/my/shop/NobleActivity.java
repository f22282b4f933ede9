/*
 * Shows noble tiers as swipeable tabbed pages, one FragmentNoble per entry of a list fetched from
 * the server, and refreshes them when a shop event arrives. getList sends the request with the
 * activity's handler, and UIHndler passes replies to handler(Message), which stores the payload
 * and calls setupViewPager. The first reply builds the fragments, adapter and tabs; later replies
 * only push fresh data into the existing fragments. The same event can also show a success banner
 * with an SVGA animation or a still image, and onDestroy cancels any delayed hide that is still
 * pending.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogDressupInfo;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class NobleActivity extends BaseActivity {


  @BindView(R.id.viewpager)
  XViewPager viewpager;
  @BindView(R.id.tab_layout)
  XTabLayout tab_layout;

  /**
   * list_fragments and list_data are shared with MyPagerAdapter by reference, so changes to either
   * show through the adapter without handing it new lists.
   */
  private List<FragmentNoble> list_fragments = new ArrayList<>();
  private JSONArray list_data = new JSONArray();
  /**
   * Holds the last selected page; it picks the starting page when the pager is first built.
   */
  private int mTebIndex = 0;

  @BindView(R.id.ll_noble_success)
  LinearLayout ll_noble_success;
  @BindView(R.id.svga_noble_result)
  SVGAImageView svga_noble_result;
  @BindView(R.id.iv_noble_result)
  ImageView iv_noble_result;
  @BindView(R.id.iv_noble_success)
  ImageView iv_noble_success;
  /**
   * object_data keeps the last good response's data object; the tv_desc click reads its
   * description text from it, so before any reply arrives that click has no description to pass.
   */
  private Handler handler = new UIHndler(this);
  private JSONObject object_data;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_noble);

    // Registration comes before the first request, so a refresh event posted meanwhile is not
    // missed; the isRegistered check avoids registering twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    getList(true);
    initView();

  }

  private void initView() {
    setActionBarTitle("至尊荣耀 万众瞩目");
    StatusBarUtil.StatusBarDarkMode(this);
    StatusBarUtil.transparencyBar(this);
  }

  /**
   * Builds the pages once, then on later calls refreshes them in place. In the refresh branch
   * fragment i takes entry i, so the list needs at least as many entries as there are fragments;
   * entries beyond that add no page.
   */
  private void setupViewPager(JSONArray list) {

    if (list_fragments.size() > 0) {
      for (int i = 0; i < list_fragments.size(); i++) {
        list_fragments.get(i).refreshData(list.getJSONObject(i));
      }
    } else {

      for (int i = 0; i < list.size(); i++) {
        JSONObject object = list.getJSONObject(i);
        list_fragments.add(FragmentNoble.newInstance("", object));
      }

      viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list_fragments, list));
      //多缓存一下ViewPager中的页面。
      viewpager.setOffscreenPageLimit(3);
      tab_layout.setupWithViewPager(viewpager);
      // The saved index is clamped to the last page: with mTebIndex 5 and 3 entries the pager
      // opens on page 2. With an empty list the result is -1.
      int count = mTebIndex;
      if (mTebIndex >= list.size()) {
        count = list.size() - 1;
      }

      viewpager.setCurrentItem(count);

      //滑动viewpager监听器
      viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Selecting a page stores its index and starts that fragment's animation, so a swipe
        // replays the animation of the page it lands on.
        @Override
        public void onPageSelected(int position) {
          mTebIndex = position;
          list_fragments.get(mTebIndex).playSvga();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      });
    }

  }

  /**
   * Handles the description and privileges buttons; ClickUtils.isFastClick drops a tap that comes
   * too soon after the last one, and the description dialog gets its text from object_data.
   */
  public void click(View view) {
    switch (view.getId()) {
      case R.id.tv_desc:
        if (ClickUtils.isFastClick()) {
          return;
        }
        openActivity(DialogDressupInfo.class, "title", "说明", "message",
                JsonUtils.getJsonString(object_data, "description"));
        overridePendingTransition(android.R.anim.fade_in, 0);
        break;
      case R.id.tv_noble_limits:
        if (ClickUtils.isFastClick()) {
          return;
        }
        openActivity(NobleLimitsActivity.class);
        break;
    }
  }

  /**
   * A refresh event always reloads the list silently, with false so no loading indicator is
   * requested; the success banner appears only when the event carries a JSON object, whose "type"
   * of "renew" picks the renewal image over the purchase image.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IEvent event) {
    if (event.getType().equals("event_bus_shop_refresh_noble")) {
      getList(false);
      Object object = event.getObject();
      // Returning here also skips onFloatEvent at the end, so events of this type without an
      // object never reach it.
      if (object == null) {
        return;
      }
      JSONObject jsonObject = (JSONObject) object;
      ll_noble_success.setVisibility(View.VISIBLE);
      if ("renew".equals(JsonUtils.getJsonString(jsonObject, "type"))) {
        LXUtils.setImage(this, R.mipmap.ic_noble_renew_success, -1, iv_noble_success);
      } else {
        LXUtils.setImage(this, R.mipmap.ic_noble_buy_success, -1, iv_noble_success);
      }
      String resource_url = JsonUtils.getJsonString(jsonObject, "resource_url");
      if (StringUtil.isNotNull(resource_url)) {
        svga_noble_result.setVisibility(View.VISIBLE);
        iv_noble_result.setVisibility(View.VISIBLE);

        // With a resource URL the SVGA file plays once, and the banner hides when it finishes; the
        // other callbacks do nothing.
        SvgaUtils.getInstance().playSvga(this, svga_noble_result, resource_url, 1, new SVGACallback() {
          @Override
          public void onFinished() {
            ll_noble_success.setVisibility(View.GONE);
          }

          @Override
          public void onPause() {

          }

          @Override
          public void onRepeat() {

          }

          @Override
          public void onStep(int frame, double percentage) {

          }
        });
      } else {
        // Without a resource URL the "thumb" image is shown instead and the banner hides after a
        // fixed 2000 ms through the activity's handler.
        iv_noble_result.setVisibility(View.VISIBLE);
        svga_noble_result.setVisibility(View.VISIBLE);
        LXUtils.setImage(this, JsonUtils.getJsonString(jsonObject, "thumb"), -1, iv_noble_result);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            ll_noble_success.setVisibility(View.GONE);
          }
        }, 2000);
      }
    }
    onFloatEvent(event);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Clearing every pending callback cancels a delayed banner hide that has not run yet.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Linear search by noble ID; returns the index of the first fragment whose ID matches, or -1
   * when none does.
   */
  public int getFragmentPosition(List<FragmentNoble> mList, int id) {
    for (int i = 0; i < mList.size(); i++) {
      FragmentNoble fragment = mList.get(i);
      if (id == fragment.getNobleId()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Serves the shared fragment list as pages and takes tab titles from the matching entry's
   * "title", giving an empty title when the key is missing or the position is past the data.
   */
  class MyPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentNoble> fragments;
    private JSONArray list_adapter;

    public MyPagerAdapter(FragmentManager fm, List<FragmentNoble> fragments, JSONArray list) {
      super(fm);
      this.fragments = fragments;
      this.list_adapter = list;
    }

    @Override
    public Fragment getItem(int position) {
      return this.fragments.get(position);
    }

    @Override
    public int getCount() {
      return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if (position < list_adapter.size()) {
        JSONObject obj = list_adapter.getJSONObject(position);
        return obj.containsKey("title") ? obj.getString("title") : "";
      }
      return "";
    }

    /**
     * Using the fragment's hash code as the item ID ties each page to its fragment object rather
     * than to its position.
     */
    @Override
    public long getItemId(int position) {
      return fragments.get(position).hashCode();
    }

    /**
     * Finds a page's place again by noble ID when the data set changes; a fragment whose ID is no
     * longer in the list gets POSITION_NONE.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
      FragmentNoble fragment = (FragmentNoble) object;

      int position = getFragmentPosition(fragments, fragment.getNobleId());
      Log.d("tag", "position = " + position);
      if (position != -1) {
        return position;
      } else {
        return POSITION_NONE;
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("page_wodeshangchengye");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_wodeshangchengye");
    MobclickAgent.onPause(this);
  }

  /**
   * Asks for up to 1000 entries in one page; isShow goes to the request and is true only for the
   * first load from onCreate.
   */
  private void getList(boolean isShow) {
    org.json.JSONObject object = new org.json.JSONObject();
    try {
      object.put("size", 1000);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LxRequest.getInstance().request(this, WebUrl.CHAT_SHOP_NOBLE_LIST, object, handler, 1, isShow, "");
  }

  /**
   * Only messages with code 2114 are handled, and only a status of 0 changes anything; other
   * statuses leave the current pages untouched.
   */
  private void handler(Message msg) {
    switch (msg.what) {
      case 2114:

        JSONObject response = (JSONObject) msg.obj;
        if (response.getInteger("status") == 0) {
          object_data = response.getJSONObject("data");
          // Clearing and refilling the same list_data object, rather than replacing it, keeps the
          // adapter's list_adapter, which is this same object, in step with the new titles.
          list_data.clear();
          list_data.addAll(JsonUtils.getJsonArray(object_data, "list"));
          setupViewPager(list_data);
        }
        break;
    }
  }

  /**
   * Holds the activity weakly so queued messages do not keep it alive; once it is collected,
   * messages are dropped.
   */
  private static class UIHndler extends Handler {
    WeakReference<NobleActivity> activityRef;

    public UIHndler(NobleActivity activity) {
      activityRef = new WeakReference<NobleActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      NobleActivity activity = activityRef.get();
      if (activity != null) {
        activity.handler(msg);
      }
    }
  }
}
