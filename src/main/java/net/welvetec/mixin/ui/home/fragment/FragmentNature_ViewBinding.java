/*
 * Binds a FragmentNature to its layout. Four views are looked up by id into the fragment's fields.
 * emptyView is the only one that gets a debounced listener, which forwards its clicks to the
 * fragment's onClick. unbind may be called once; it clears the fields and removes that listener.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yyydjk.library.DropDownMenuRight;

import net.welvetec.mixin.R;

public class FragmentNature_ViewBinding implements Unbinder {
  private FragmentNature target;

  private View viewEmptyView;

  @UiThread
  public FragmentNature_ViewBinding(final FragmentNature target, View source) {
    this.target = target;

    View view;
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // emptyView is fetched untyped and stored as a plain View, so any view class is accepted. It
    // is also kept in viewEmptyView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onClick'");
    target.emptyView = view;
    viewEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenuRight.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNature target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_empty = null;
    target.emptyView = null;
    target.load_failed = null;
    target.dropDownMenu = null;

    viewEmptyView.setOnClickListener(null);
    viewEmptyView = null;
  }
}
