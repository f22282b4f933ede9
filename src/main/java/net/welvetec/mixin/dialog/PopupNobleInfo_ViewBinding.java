/*
 * Connects PopupNobleInfo to its layout: the constructor finds the image, title and description
 * views under a root view and stores them in the activity's fields, and routes close-button clicks
 * to onClick through a debounced listener. unbind reverses all of it.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupNobleInfo_ViewBinding implements Unbinder {
  private PopupNobleInfo target;

  private View view2131755377;

  @UiThread
  public PopupNobleInfo_ViewBinding(PopupNobleInfo target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupNobleInfo_ViewBinding(final PopupNobleInfo target, View source) {
    this.target = target;

    View view;
    target.iv_noble = Utils.findRequiredViewAsType(source, R.id.iv_noble, "field 'iv_noble'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // The close view is kept in view2131755377 only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131755377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupNobleInfo target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_noble = null;
    target.tv_title = null;
    target.tv_desc = null;

    view2131755377.setOnClickListener(null);
    view2131755377 = null;
  }
}
