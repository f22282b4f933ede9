/*
 * Binds MusicActivity's pager and tab layout by id and sends clicks on btn_left and btn_right to
 * its onClick, which tells the two apart by view id. Both listeners are DebouncingOnClickListener
 * instances. The two button views are kept in fields so that unbind can remove their listeners;
 * unbind then drops every reference and throws if called a second time.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  private View btnLeftView;
  private View btnRightView;

  @UiThread
  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
    target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    // The description names the method this view is needed for, and it appears in the error if the
    // id is missing from the layout.
    btnLeftView = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    btnRightView = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    btnRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabers = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
