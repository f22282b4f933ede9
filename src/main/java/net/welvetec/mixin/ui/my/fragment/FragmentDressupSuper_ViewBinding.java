/*
 * Fills the view fields of a FragmentDressupSuper from a laid-out root and sends clicks on four of
 * those views to the fragment's onClick. The constructor does every lookup and listener setup at
 * once and is marked to run on the UI thread. unbind reverses this by clearing each bound field
 * and removing the four listeners. A binding can be undone only once, because unbind clears the
 * target that it checks.
 */
package net.welvetec.mixin.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.ChildViewPager;

public class FragmentDressupSuper_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which also marks the binding as
   * cleared.
   */
  private FragmentDressupSuper target;

  /**
   * Views that were given a click listener are kept so that unbind can detach each listener after
   * the fragment's fields are cleared.
   */
  private View clickedBtnSure;

  private View clickedTvBtnLeft;

  private View clickedTvBtnRight;

  private View clickedLlScreen;

  @UiThread
  public FragmentDressupSuper_ViewBinding(final FragmentDressupSuper fragment, View source) {
    this.target = fragment;

    View view;
    // Each required lookup throws if the ID is not found under source. The typed variants also
    // throw if the view has another class, so a layout mismatch fails here instead of later as a
    // null field.
    fragment.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    fragment.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    fragment.ll_seat = Utils.findRequiredViewAsType(source, R.id.ll_seat, "field 'll_seat'", RelativeLayout.class);
    fragment.svga_mount = Utils.findRequiredViewAsType(source, R.id.svga_mount, "field 'svga_mount'", SVGAImageView.class);
    fragment.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    fragment.iv_seat = Utils.findRequiredViewAsType(source, R.id.iv_seat, "field 'iv_seat'", ImageView.class);
    fragment.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // A clickable view is looked up once and cast for its field. The same object then gets the
    // listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'");
    fragment.btn_sure = Utils.castView(view, R.id.btn_sure, "field 'btn_sure'", Button.class);
    clickedBtnSure = view;
    // The debouncing listener ignores a click that comes before the previous debounced click has
    // been re-enabled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
    fragment.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_left, "field 'tv_btn_left' and method 'onClick'");
    fragment.tv_btn_left = Utils.castView(view, R.id.tv_btn_left, "field 'tv_btn_left'", TextView.class);
    clickedTvBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_right, "field 'tv_btn_right' and method 'onClick'");
    fragment.tv_btn_right = Utils.castView(view, R.id.tv_btn_right, "field 'tv_btn_right'", TextView.class);
    clickedTvBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'll_screen' and method 'onClick'");
    fragment.ll_screen = Utils.castView(view, R.id.ll_screen, "field 'll_screen'", LinearLayout.class);
    clickedLlScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // The view pager and the tab layout are bound last; neither is given a listener here.
    fragment.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ChildViewPager.class);
    fragment.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDressupSuper target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.ll_body = null;
    target.ll_seat = null;
    target.svga_mount = null;
    target.iv_avatar = null;
    target.iv_seat = null;
    target.tv_desc = null;
    target.btn_sure = null;
    target.tv_screen = null;
    target.ll_bottom = null;
    target.tv_btn_left = null;
    target.tv_btn_right = null;
    target.ll_screen = null;
    target.viewpager = null;
    target.tabers = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // anonymous listener classes.
    clickedBtnSure.setOnClickListener(null);
    clickedBtnSure = null;
    clickedTvBtnLeft.setOnClickListener(null);
    clickedTvBtnLeft = null;
    clickedTvBtnRight.setOnClickListener(null);
    clickedTvBtnRight = null;
    clickedLlScreen.setOnClickListener(null);
    clickedLlScreen = null;
  }
}
