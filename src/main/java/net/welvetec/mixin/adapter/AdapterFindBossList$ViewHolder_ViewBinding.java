/*
 * Connects the ten views of one AdapterFindBossList row to its ViewHolder: the constructor
 * resolves each id inside the row view and assigns it to the same-named holder field, and unbind
 * clears the held target and all ten fields.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterFindBossList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterFindBossList.ViewHolder target;

  @UiThread
  public AdapterFindBossList$ViewHolder_ViewBinding(AdapterFindBossList.ViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call both looks up and casts the view; the description string
    // names the field in the exception ButterKnife raises when a view is absent or of another
    // type.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    // view_division_line is taken as a plain View because the adapter only toggles its visibility.
    target.view_division_line = Utils.findRequiredView(source, R.id.view_division_line, "field 'view_division_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFindBossList.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.iv_avatar = null;
    target.iv_online = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.tv_chat = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.view_division_line = null;
  }
}
