/*
 * Finds the three views of one category row in the inflated item and stores them on the holder's
 * fields, then clears them again on unbind. Each lookup is required, so an id absent from the
 * layout or a view of another class throws, naming the quoted field.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterPopUpCategoryTop$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterPopUpCategoryTop.MyViewHolder target;

  @UiThread
  public AdapterPopUpCategoryTop$MyViewHolder_ViewBinding(AdapterPopUpCategoryTop.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_popup_category = Utils.findRequiredViewAsType(source, R.id.tv_popup_category, "field 'tv_popup_category'", TextView.class);
    target.ll_popup_category = Utils.findRequiredViewAsType(source, R.id.ll_popup_category, "field 'll_popup_category'", LinearLayout.class);
    // view_heade is fetched as a plain View, so any view class in the layout is accepted for it.
    target.view_heade = Utils.findRequiredView(source, R.id.view_heade, "field 'view_heade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPopUpCategoryTop.MyViewHolder target = this.target;
    // unbind works once, because target is nulled before the fields; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_popup_category = null;
    target.ll_popup_category = null;
    target.view_heade = null;
  }
}
