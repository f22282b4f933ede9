/*
 * Binds the activity's view fields: the constructor finds each required view by id inside the
 * given root, the decor view by default, casts it to the field's type and assigns it. unbind
 * clears the same fields and throws if it is called a second time.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.FilterItemFlowLayout;

public class InfoTagsActivity_ViewBinding implements Unbinder {
  private InfoTagsActivity target;

  @UiThread
  public InfoTagsActivity_ViewBinding(InfoTagsActivity target) {
    // The decor view is the window's root, so every id in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoTagsActivity_ViewBinding(InfoTagsActivity target, View source) {
    this.target = target;

    target.ll_label_all = Utils.findRequiredViewAsType(source, R.id.ll_label_all, "field 'll_label_all'", LinearLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FilterItemFlowLayout.class);
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.ed_label = Utils.findRequiredViewAsType(source, R.id.ed_label, "field 'ed_label'", EditText.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoTagsActivity target = this.target;
    // target is cleared before the fields, so a repeated call hits this check instead of touching
    // a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_label_all = null;
    target.flowLayout = null;
    target.recyclerView_label = null;
    target.ed_label = null;
    target.btn_left = null;
  }
}
