/*
 * ButterKnife binding for InfoPosterActivity. The constructor looks up each bound view from a root
 * view and assigns it to the activity's field. It also wires tv_cancel to the activity's onClick.
 * unbind undoes both, and a second call throws.
 */
package net.welvetec.mixin.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class InfoPosterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind finds it null and throws.
   */
  private InfoPosterActivity target;

  /**
   * Kept only so unbind can detach the click listener from the cancel view.
   */
  private View cancelView;

  @UiThread
  public InfoPosterActivity_ViewBinding(InfoPosterActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoPosterActivity_ViewBinding(final InfoPosterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has the wrong type.
    target.cv_poster = Utils.findRequiredViewAsType(source, R.id.cv_poster, "field 'cv_poster'", CardView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.im_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'im_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    target.gv_share = Utils.findRequiredViewAsType(source, R.id.gv_share, "field 'gv_share'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onClick (and finish) runs once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv_poster = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_area = null;
    target.ll_sex = null;
    target.im_sex = null;
    target.tv_age = null;
    target.tv_signature = null;
    target.tv_id = null;
    target.iv_thumb = null;
    target.gv_share = null;

    // Detaching the listener releases its reference to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
