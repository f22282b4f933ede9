/*
 * Connects the eight view fields of an AdapterSkillFeature.ViewHolder to views found by id inside
 * a list row, and clears them again on unbind. The holder constructor reaches this class through
 * ButterKnife.bind when a row is first inflated. A holder reused from the row tag is not bound
 * again.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterSkillFeature$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; it becomes null once unbind has run.
   */
  private AdapterSkillFeature.ViewHolder target;

  @UiThread
  public AdapterSkillFeature$ViewHolder_ViewBinding(AdapterSkillFeature.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups are strict: a missing id or a view of another type throws, with the quoted field
    // name in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_handle_num = Utils.findRequiredViewAsType(source, R.id.tv_handle_num, "field 'tv_handle_num'", TextView.class);
    target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_skill_set = Utils.findRequiredViewAsType(source, R.id.tv_skill_set, "field 'tv_skill_set'", TextView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind clears the fields; later calls throw because target is already null.
    AdapterSkillFeature.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_type_desc = null;
    target.tv_handle_num = null;
    target.tv_star = null;
    target.tv_price = null;
    target.tv_content = null;
    target.tv_skill_set = null;
    target.iv_thumb = null;
  }
}
