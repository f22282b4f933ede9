/*
 * Hosts a pager of FragmentMusic pages, one per JSON item built by addJson, with tab titles taken
 * from the same items. Switching tabs stores the page's type and posts a refresh_music event on
 * EventBus. The activity also listens on EventBus for an upload URL: upload_url only stores it,
 * while upload_music stores it and opens MusicUploadActivity at once. The right toolbar button
 * opens that screen with the stored URL, and the EventBus registration made in onCreate is undone
 * in onDestroy.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.home.fragment.FragmentMusic;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity {

  @BindView(R.id.viewpager)
  XViewPager viewpager;
  @BindView(R.id.tabers)
  XTabLayout tabers;

  /**
   * Filled by setupViewPager in the same order as lists, so pager position i, fragment i and title
   * i all refer to the same item.
   */
  List<FragmentMusic> musicFragments=new ArrayList<>();
  private JSONArray lists=new JSONArray();
  /**
   * Type of the selected page. It starts as "my", which matches the first item, and is updated in
   * onPageSelected.
   */
  private String type="my";
  /**
   * URL from the last upload_url or upload_music event. It is empty until one arrives, and upload
   * returns early while StringUtil.isNull accepts it.
   */
  private String input_url="";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_music_list);
    StatusBarUtil.setWhiteStatus(this);

    // The order of these calls sets the tab order: my first, warehouse second.
    addJson("my","我的音乐");
    addJson("warehouse","音乐库");
    setupViewPager(lists);
    // Registering only when not already registered avoids the exception EventBus throws when the
    // same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void addJson(String type,String title){
    JSONObject object=new JSONObject();
    object.put("type",type);
    object.put("title",title);
    this.lists.add(object);
  }
  private void setupViewPager(final JSONArray items) {
    // Cleared first so that a second call rebuilds the fragment list rather than doubling it.
    musicFragments.clear();
    for(int i=0;i<items.size();i++){
      JSONObject item=JsonUtils.getJsonObject(items,i);
      String type=JsonUtils.getJsonString(item,"type");
      musicFragments.add(FragmentMusic.newInstance(type));
    }
    viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),musicFragments,items));
    // With two pages, a limit of 4 keeps both fragments alive, so switching tabs does not recreate
    // them.
    viewpager.setOffscreenPageLimit(4);
    tabers.setupWithViewPager(viewpager);
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        JSONObject item=JsonUtils.getJsonObject(items,position);
        type=JsonUtils.getJsonString(item,"type");
        // Fragments listening for refresh_music receive the newly selected type, for example
        // warehouse when the second tab is chosen.
        EventBus.getDefault().post(new IEvent("refresh_music",type));
      }

    });
  }

  @OnClick({R.id.btn_left, R.id.btn_right})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_left:
        finish();
        break;
      case R.id.btn_right:
          if (ClickUtils.isFastClick()) return;
          upload();
        break;
    }
  }

  /**
   * Passes input_url to MusicUploadActivity as the url extra, which that screen reads and
   * displays.
   */
  private void upload(){
    if(StringUtil.isNull(input_url))
      return;
    openActivityWithExtra(MusicUploadActivity.class,"url",input_url);
  }
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IEvent event) {
    if(event.getType().equals("upload_url")){
      input_url=(String)event.getObject();
    }else if(event.getType().equals("upload_music")){
      input_url=(String)event.getObject();
      upload();
    }
    // Every event, whatever its type, is also handed to onFloatEvent and onMatchEvent.
    onFloatEvent(event);
    onMatchEvent(event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("page_beijingyinye");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_beijingyinye");
    MobclickAgent.onPause(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate so the bus stops delivering events to a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Serves the prebuilt fragments by position and reads each tab title from the title field of the
   * matching JSON item; a position past the end of lists gives an empty title.
   */
  class MyPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentMusic> fragments;
    private JSONArray lists;

    public MyPagerAdapter(FragmentManager fm, List<FragmentMusic> fragments,JSONArray lists) {
      super(fm);
      this.fragments = fragments;
      this.lists=lists;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if(position<this.lists.size()){
        JSONObject item=JsonUtils.getJsonObject(this.lists,position);
        return JsonUtils.getJsonString(item,"title");
      }
      return "";
    }
  }
}
