/*
 * Looks up each view of a guild recommendation row by id inside the given root view and stores it
 * in the matching AdapterGuildRecommend.ViewHolder field, then sets those fields back to null on
 * unbind. The constructor does all lookups at once, and unbind can succeed only once per binding.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterGuildRecommend$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null as "already cleared".
   */
  private AdapterGuildRecommend.ViewHolder target;

  @UiThread
  public AdapterGuildRecommend$ViewHolder_ViewBinding(AdapterGuildRecommend.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from source
    // or the view has a different class, so a layout missing any of these nine ids fails at bind
    // time instead of later with a null field.
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
    target.tv_guild_name = Utils.findRequiredViewAsType(source, R.id.tv_guild_name, "field 'tv_guild_name'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.tv_contact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tv_contact'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is kept in a local so its fields can still be cleared after this.target is
    // nulled; a second unbind finds null and throws.
    AdapterGuildRecommend.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_head = null;
    target.im_avatar = null;
    target.tv_guild_name = null;
    target.tv_nickname = null;
    target.tv_id = null;
    target.tv_join = null;
    target.tv_contact = null;
    target.ll_bottom = null;
    target.tv_description = null;
  }
}
