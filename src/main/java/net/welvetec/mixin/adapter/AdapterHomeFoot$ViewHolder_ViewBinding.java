/*
 * Resolves the thirteen views of a home list row from a root view into the
 * AdapterHomeFoot.ViewHolder fields, and sets them all back to null when unbind is called. unbind
 * may run only once per binding; a repeated call throws instead of clearing again.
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

public class AdapterHomeFoot$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between construction and the first unbind; null is how unbind detects that it
   * already ran.
   */
  private AdapterHomeFoot.ViewHolder target;

  @UiThread
  public AdapterHomeFoot$ViewHolder_ViewBinding(AdapterHomeFoot.ViewHolder target, View source) {
    this.target = target;

    // Every typed lookup throws IllegalStateException naming the field if the id is missing from
    // source or the found view is not of the requested class.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    // The field im_sex is filled from the id iv_sex, so renaming either one means changing this
    // lookup and the holder's annotation together.
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.iv_official = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'iv_official'", ImageView.class);
    // ll_vip is requested as a RelativeLayout despite its prefix; if the layout declares another
    // type here, binding fails.
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // view_empty is fetched as a plain View with no class check, unlike the lookups above, but it
    // still throws when the id is missing.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder stays in a local so its fields can be cleared after this.target is nulled; the
    // null check turns a second unbind into an IllegalStateException.
    AdapterHomeFoot.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.iv_official = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.tv_desc = null;
    target.tv_time = null;
    target.view_empty = null;
  }
}
