/*
 * Connects InfoTagsActivity's flow layout, label list, selected-tag text and back button fields to
 * views under a layout root, and clears them again on unbind. The one-argument constructor uses
 * the activity's window decor view as that root and hands it to the two-argument constructor,
 * which does the lookups.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;

public class InfoTagsActivity_ViewBinding implements Unbinder {
  private InfoTagsActivity target;

  @UiThread
  public InfoTagsActivity_ViewBinding(InfoTagsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoTagsActivity_ViewBinding(InfoTagsActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; ButterKnife throws if the
    // id is absent, naming the field in the message.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FilterItemFlowLayout.class);
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.tv_tag_selected = Utils.findRequiredViewAsType(source, R.id.tv_tag_selected, "field 'tv_tag_selected'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoTagsActivity target = this.target;
    // Nulling target before the fields makes a second unbind call fail here instead of repeating
    // the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.recyclerView_label = null;
    target.tv_tag_selected = null;
    target.btn_left = null;
  }
}
