/*
 * Fills the one text view field of the play list header holder and clears it again.
 * ButterKnife.bind, called in the holder's constructor, finds this class by the holder's binary
 * name plus "_ViewBinding". unbind later nulls that field.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterPlayListRv$HeaderViewHolder_ViewBinding implements Unbinder {
  private AdapterPlayListRv.HeaderViewHolder target;

  @UiThread
  public AdapterPlayListRv$HeaderViewHolder_ViewBinding(AdapterPlayListRv.HeaderViewHolder target,
      View source) {
    this.target = target;

    // If the layout has no view with this id, or it is not a TextView, findRequiredViewAsType
    // throws IllegalStateException, and the message quotes the field text.
    target.tv_score_tips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'tv_score_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPlayListRv.HeaderViewHolder target = this.target;
    // Clearing target first means a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_score_tips = null;
  }
}
