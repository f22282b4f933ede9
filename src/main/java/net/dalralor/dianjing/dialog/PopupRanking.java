/*
 * Shows a popup activity with two or three ranking tabs over a pager of FragmentInRanking pages,
 * for the room and host given in the Intent. onCreate reads the extras. checkTeberView then picks
 * the tab keys and labels into teber, setupViewPager builds or updates one fragment per key, and
 * setTeberView highlights the label at the selected index. teber is the shared index map: page i,
 * label i and the fragment whose type is teber[i] all line up. Tapping a label moves the pager,
 * selecting a page refreshes the matching fragment, and an "onRushRanking" event from EventBus
 * closes the activity.
 */
package net.dalralor.dianjing.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.ui.home.fragment.FragmentInRanking;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopupRanking extends AppCompatActivity {
  @BindView(R.id.viewpager)
  XViewPager viewpager;
  @BindView(R.id.tv_first_list)
  TextView tv_first_list;
  @BindView(R.id.tv_second_list)
  TextView tv_second_list;
  @BindView(R.id.tv_third_list)
  TextView tv_third_list;
  @BindView(R.id.ll_teber)
  LinearLayout ll_teber;

  /**
   * Pages in the same order as teber. The list persists across setupViewPager calls, so existing
   * fragments keep their instances and only receive new arguments.
   */
  private List<FragmentInRanking> fragments = new ArrayList<>();
  /**
   * Ranking type keys, one per visible tab. It stays empty until checkTeberView fills it, so that
   * call must come before setTeberView and setupViewPager.
   */
  private String[] teber = {};
  /**
   * The default is overwritten in onCreate by the "type" extra.
   */
  private String input_type = "reward";
  private String room_id = "";
  private String host_id = "";
  private String host_avatar = "";
  private String host_name = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.transparencyBar(this);
    setContentView(R.layout.popup_ranking);
    ButterKnife.bind(this);
    input_type = LXUtils.getIntentString(getIntent(), "type");
    room_id = LXUtils.getIntentString(getIntent(), "room_id");
    host_id = LXUtils.getIntentString(getIntent(), "host_id");
    host_avatar = LXUtils.getIntentString(getIntent(), "host_avatar");
    host_name = LXUtils.getIntentString(getIntent(), "host_name");
    // Order matters: setTeberView reads teber.length, and setupViewPager creates one page per
    // teber entry.
    checkTeberView(input_type, host_id);
    setTeberView(0);
    setupViewPager();
    viewpager.setCurrentItem(0);
    // EventBus throws if an already registered subscriber registers again, so the call is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }


  /**
   * Three tabs appear only when type is "fm" and host_id is non-empty and not "0". For example,
   * type "fm" with host_id "57" gives guard, reward and charm in a 280dp bar. Any other
   * combination gives reward and charm in a 240dp bar with the third label gone. -2 is the
   * LayoutParams value for wrap content.
   */
  private void checkTeberView(String type, String host_id) {
    if ("fm".equals(type)) {
      if (StringUtil.isNotNull(host_id) && !"0".equals(host_id)) {
        ParamsUtils.get().layoutParams(ll_teber, ViewUtils.dp2px(this, 280), -2);
        teber = new String[]{"guard", "reward", "charm"};
        tv_first_list.setVisibility(View.VISIBLE);
        tv_second_list.setVisibility(View.VISIBLE);
        tv_third_list.setVisibility(View.VISIBLE);
        tv_first_list.setText("守护团");
        tv_second_list.setText("威望榜");
        tv_third_list.setText("魅力榜");
      } else {
        ParamsUtils.get().layoutParams(ll_teber, ViewUtils.dp2px(this, 240), -2);
        teber = new String[]{"reward", "charm"};
        tv_first_list.setVisibility(View.VISIBLE);
        tv_second_list.setVisibility(View.VISIBLE);
        // The third label's text is not rewritten in the two-tab case; it stays hidden instead.
        tv_third_list.setVisibility(View.GONE);
        tv_first_list.setText("威望榜");
        tv_second_list.setText("魅力榜");
      }
    } else {
      ParamsUtils.get().layoutParams(ll_teber, ViewUtils.dp2px(this, 240), -2);
      teber = new String[]{"reward", "charm"};
      tv_first_list.setVisibility(View.VISIBLE);
      tv_second_list.setVisibility(View.VISIBLE);
      tv_third_list.setVisibility(View.GONE);
      tv_first_list.setText("威望榜");
      tv_second_list.setText("魅力榜");
    }
  }

  /**
   * Bolds the label at position in color1 and resets the others to normal weight in color3. The
   * third label is touched only when three tabs exist. Any position other than 0 or 1 falls into
   * the last branch and selects the third label.
   */
  private void setTeberView(int position) {
    if (position == 0) {
      tv_first_list.setTextColor(getResources().getColor(R.color.color1));
      tv_first_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
      tv_second_list.setTextColor(getResources().getColor(R.color.color3));
      tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      if (teber.length >= 3) {
        tv_third_list.setTextColor(getResources().getColor(R.color.color3));
        tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      }
    } else if (position == 1) {
      tv_first_list.setTextColor(getResources().getColor(R.color.color3));
      tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      tv_second_list.setTextColor(getResources().getColor(R.color.color1));
      tv_second_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
      if (teber.length >= 3) {
        tv_third_list.setTextColor(getResources().getColor(R.color.color3));
        tv_third_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      }
    } else {
      tv_first_list.setTextColor(getResources().getColor(R.color.color3));
      tv_first_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      tv_second_list.setTextColor(getResources().getColor(R.color.color3));
      tv_second_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      if (teber.length >= 3) {
        tv_third_list.setTextColor(getResources().getColor(R.color.color1));
        tv_third_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
      }
    }
  }

  //对viewpager进行设置
  private void setupViewPager() {
    //已有的fragment更新参数，缺少的新建
    for (int i = 0; i < teber.length; i++) {
      // A fragment already at index i keeps its instance and only has its arguments bundle
      // rewritten, which relies on that fragment having been given a bundle.
      if (fragments.size() > i) {
        Bundle bundle = fragments.get(i).getArguments();
        bundle.putString("type", teber[i]);
        bundle.putString("room_id", room_id);
        bundle.putString("host_id", host_id);
        bundle.putString("host_avatar", host_avatar);
        bundle.putString("host_name", host_name);
      } else {
        fragments.add(FragmentInRanking.newInstance(teber[i], room_id, host_id, host_avatar, host_name));
      }
    }
    // A new adapter is set on each call. Its getItemPosition maps a fragment back to its index
    // through the fragment's type.
    MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
    viewpager.setAdapter(adapter);
    // With a limit of 3, all two or three pages stay created while the user switches between them.
    viewpager.setOffscreenPageLimit(3);
    //对ViewPager的滑动事件进行监听
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      //当页面被选中时,返回当前页面的索引值
      @Override
      public void onPageSelected(int position) {
        Logs.e("onPageSelected选中了 " + position);
        setTeberView(position);
        // Refreshes every fragment whose type equals the selected key. For example, position 1
        // with three tabs matches type "reward".
        for (int i = 0; i < fragments.size(); i++) {
          if (teber[position].equals(fragments.get(i).getType())) {
            fragments.get(i).onRefresh();
          }
        }
      }

      //当页面被滑动时,返回当前页面的位置/滑动的偏移百分比/偏移像素位置
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      //滚动状态发生变化后的返回结果: 一种时空闲状态 另外一种时滑动状态 手指拖动屏幕,或者设置屏幕
      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  //每个fragment成员变量type值有相同的时，getItemPosition需要进行特殊判断
  public int getFragmentPosition(List<FragmentInRanking> fragments, String type) {
    // Returns the first index whose fragment type equals type, or -1 if there is none. With
    // duplicate types only the first match counts, and type must be non-null.
    int position = -1;
    for (int i = 0; i < fragments.size(); i++) {
      if (type.equals(fragments.get(i).getType())) {
        return i;
      }
    }
    return position;
  }

  @Override
  public void finish() {
    super.finish();
    // The exit animation is applied after super.finish(); 0 means no enter animation for the
    // screen underneath.
    overridePendingTransition(0, R.anim.out_bottom);
  }

  /**
   * The dismiss area closes the activity, and each label moves the pager; onPageSelected then
   * restyles the labels and refreshes that page. Tapping the label of the page already shown does
   * not trigger onPageSelected.
   */
  @OnClick({R.id.click_to_dismiss, 2131756777, R.id.tv_first_list, R.id.tv_second_list, R.id.tv_third_list})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.click_to_dismiss:
        finish();
        break;
      case R.id.tv_first_list:
        viewpager.setCurrentItem(0);
        break;
      case R.id.tv_second_list:
        viewpager.setCurrentItem(1);
        break;
      case R.id.tv_third_list:
        viewpager.setCurrentItem(2);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IEvent event) {
    // getType() must not return null here, because equals is called on it.
    if (event.getType().equals("onRushRanking")) {
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  //处理viewpager内容界面的适配器
  class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * This is the same list object as the activity's fragments, not a copy.
     */
    private List<FragmentInRanking> fragments;


    public MyPagerAdapter(FragmentManager fm, List<FragmentInRanking> fragments) {
      super(fm);
      this.fragments = fragments;

      notifyDataSetChanged();
    }

    //返回position位置的fragment
    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    //返回fragment的个数
    @Override
    public int getCount() {
      return fragments.size();
    }

    /**
     * FragmentPagerAdapter tags each attached fragment with this id. A different fragment object
     * at the same position therefore gets its own id instead of reusing the old fragment.
     */
    @Override
    public long getItemId(int position) {
      //以fragment对象的hashcode作为该位置的ID
      return fragments.get(position).hashCode();
    }

    /**
     * Returning the current index keeps the page where it is. POSITION_NONE, returned when no
     * fragment has that type, makes the pager drop the page on the next data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
      FragmentInRanking fragment = (FragmentInRanking) object;
      int position = getFragmentPosition(fragments, fragment.getType());
      if (position != -1) {
        return position;
      } else {
        return POSITION_NONE;
      }
    }
  }
}
