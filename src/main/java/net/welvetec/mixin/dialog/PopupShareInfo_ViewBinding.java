/*
 * Binds the share popup's views to fields of a PopupShareInfo and sends clicks on four of them to
 * its onClick. The constructor looks up each view by id under the source view, casts it to the
 * field's type and assigns it. unbind undoes this: it clears the target and every bound field and
 * detaches the four click listeners, which it keeps in its own fields for that purpose. The
 * constructor must run before unbind, and unbind may run only once.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;

import net.welvetec.mixin.R;

public class PopupShareInfo_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private PopupShareInfo target;

  /**
   * The four View fields keep the clickable views so that unbind can remove their listeners.
   */
  private View viewDialogCancel;

  private View viewDialogSure;

  private View viewLayout;

  private View viewEmojis;

  @UiThread
  public PopupShareInfo_ViewBinding(PopupShareInfo target) {
    // Uses the window's decor view as the lookup root, so the whole dialog window is searched and
    // the window's content must already be set.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public PopupShareInfo_ViewBinding(final PopupShareInfo target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source hierarchy, so a layout
    // without one of these views fails at bind time instead of leaving a null field.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.ll_badge = Utils.findRequiredViewAsType(source, R.id.ll_badge, "field 'll_badge'", LinearLayout.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", RelativeLayout.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
    // A view that is both a field and a click target is found once untyped and then cast, so the
    // same instance gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tv_dialog_cancel' and method 'onClick'");
    target.tv_dialog_cancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tv_dialog_cancel'", TextView.class);
    viewDialogCancel = view;
    // The debouncing listener drops clicks that come in rapid succession. All four handlers
    // forward to the single target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_sure, "field 'tv_dialog_sure' and method 'onClick'");
    target.tv_dialog_sure = Utils.castView(view, R.id.tv_dialog_sure, "field 'tv_dialog_sure'", TextView.class);
    viewDialogSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", FrameLayout.class);
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emojis_view = Utils.findRequiredViewAsType(source, R.id.emojis_view, "field 'emojis_view'", EmoticonPickerView.class);
    // This view is only a click target; no field of target receives it.
    view = Utils.findRequiredView(source, R.id.iv_emojis, "method 'onClick'");
    viewEmojis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupShareInfo target = this.target;
    // A second unbind throws here rather than touching a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from holding views after unbind, and any later use of
    // them fails fast.
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_description = null;
    target.ll_info = null;
    target.tv_username = null;
    target.ll_badge = null;
    target.ll_sex = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.ll_vip = null;
    target.iv_vip = null;
    target.tv_vip = null;
    target.iv_logo = null;
    target.ed_input = null;
    target.tv_dialog_cancel = null;
    target.tv_dialog_sure = null;
    target.layout = null;
    target.emojis_view = null;

    // Each anonymous listener captures target, so removing it keeps the view from referencing the
    // target.
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
    viewDialogSure.setOnClickListener(null);
    viewDialogSure = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewEmojis.setOnClickListener(null);
    viewEmojis = null;
  }
}
