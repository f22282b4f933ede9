/*
 * Connects the activity's seven annotated view fields to views found by id, and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of another type throws during
 * binding, with the field named in the message.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MomentsPrizeActivity_ViewBinding implements Unbinder {
  private MomentsPrizeActivity target;

  @UiThread
  public MomentsPrizeActivity_ViewBinding(MomentsPrizeActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPrizeActivity_ViewBinding(MomentsPrizeActivity target, View source) {
    this.target = target;

    target.ed_prize_title = Utils.findRequiredViewAsType(source, R.id.ed_prize_title, "field 'ed_prize_title'", EditText.class);
    target.tv_prize_num = Utils.findRequiredViewAsType(source, R.id.tv_prize_num, "field 'tv_prize_num'", TextView.class);
    target.tv_prize_time = Utils.findRequiredViewAsType(source, R.id.tv_prize_time, "field 'tv_prize_time'", TextView.class);
    target.iv_switch_comment = Utils.findRequiredViewAsType(source, R.id.iv_switch_comment, "field 'iv_switch_comment'", ImageView.class);
    target.iv_switch_like = Utils.findRequiredViewAsType(source, R.id.iv_switch_like, "field 'iv_switch_like'", ImageView.class);
    target.iv_switch_concern = Utils.findRequiredViewAsType(source, R.id.iv_switch_concern, "field 'iv_switch_concern'", ImageView.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPrizeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_prize_title = null;
    target.tv_prize_num = null;
    target.tv_prize_time = null;
    target.iv_switch_comment = null;
    target.iv_switch_like = null;
    target.iv_switch_concern = null;
    target.iv_clear = null;
  }
}
