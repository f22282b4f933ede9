/*
 * Connects RoomRankingActivity to its layout: each annotated field is looked up by id in a source
 * view, cast to its declared type and assigned, and the five clickable views plus btn_right get
 * debouncing click listeners that forward to the activity's onClick. The views holding listeners
 * are kept in fields so unbind can later detach them and null every bound field.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class RoomRankingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private RoomRankingActivity target;

  private View btnLeftView;
  private View tvFirstListView;
  private View tvSecondListView;
  private View tvThirdListView;
  private View tvFourListView;
  /**
   * btn_right has no field in the activity, so this reference is the only handle for removing its
   * listener.
   */
  private View btnRightView;

  @UiThread
  public RoomRankingActivity_ViewBinding(RoomRankingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomRankingActivity_ViewBinding(final RoomRankingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, naming the field in the
    // message, rather than leaving the field null.
    target.ll_teber = Utils.findRequiredViewAsType(source, R.id.ll_teber, "field 'll_teber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", ImageView.class);
    btnLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one before
    // reaching doClick, on top of the ClickUtils check in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_first_list = Utils.findRequiredViewAsType(source, R.id.ll_first_list, "field 'll_first_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_first_list, "field 'tv_first_list' and method 'onClick'");
    target.tv_first_list = Utils.castView(view, R.id.tv_first_list, "field 'tv_first_list'", TextView.class);
    tvFirstListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_first_line = Utils.findRequiredView(source, R.id.v_first_line, "field 'v_first_line'");
    target.ll_second_list = Utils.findRequiredViewAsType(source, R.id.ll_second_list, "field 'll_second_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_second_list, "field 'tv_second_list' and method 'onClick'");
    target.tv_second_list = Utils.castView(view, R.id.tv_second_list, "field 'tv_second_list'", TextView.class);
    tvSecondListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_second_line = Utils.findRequiredView(source, R.id.v_second_line, "field 'v_second_line'");
    target.ll_third_list = Utils.findRequiredViewAsType(source, R.id.ll_third_list, "field 'll_third_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_third_list, "field 'tv_third_list' and method 'onClick'");
    target.tv_third_list = Utils.castView(view, R.id.tv_third_list, "field 'tv_third_list'", TextView.class);
    tvThirdListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_third_line = Utils.findRequiredView(source, R.id.v_third_line, "field 'v_third_line'");
    target.ll_four_list = Utils.findRequiredViewAsType(source, R.id.ll_four_list, "field 'll_four_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_four_list, "field 'tv_four_list' and method 'onClick'");
    target.tv_four_list = Utils.castView(view, R.id.tv_four_list, "field 'tv_four_list'", TextView.class);
    tvFourListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_four_line = Utils.findRequiredView(source, R.id.v_four_line, "field 'v_four_line'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    // Only the listener is bound here; the description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankingActivity target = this.target;
    // A second call throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_teber = null;
    target.btn_left = null;
    target.ll_first_list = null;
    target.tv_first_list = null;
    target.v_first_line = null;
    target.ll_second_list = null;
    target.tv_second_list = null;
    target.v_second_line = null;
    target.ll_third_list = null;
    target.tv_third_list = null;
    target.v_third_line = null;
    target.ll_four_list = null;
    target.tv_four_list = null;
    target.v_four_line = null;
    target.viewpager = null;

    // Detaching listeners stops the anonymous classes, which capture the activity, from keeping it
    // reachable through the views.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvFirstListView.setOnClickListener(null);
    tvFirstListView = null;
    tvSecondListView.setOnClickListener(null);
    tvSecondListView = null;
    tvThirdListView.setOnClickListener(null);
    tvThirdListView = null;
    tvFourListView.setOnClickListener(null);
    tvFourListView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
