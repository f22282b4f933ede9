/*
 * Connects the views of a PopupOrderVoice to its fields, sends iv_close clicks to its onClick, and
 * undoes both in unbind. The constructor looks up each field by id in the source view.
 * Utils.findRequiredViewAsType throws when a view is absent or has another type, so the layout
 * must contain every id. The close view is kept in closeView so unbind can clear its click
 * listener.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupOrderVoice_ViewBinding implements Unbinder {
  private PopupOrderVoice target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View closeView;

  @UiThread
  public PopupOrderVoice_ViewBinding(PopupOrderVoice activity) {
    // Uses the window's decor view as the source, so the lookups cover the content set by
    // setContentView; binding must therefore happen after that call.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PopupOrderVoice_ViewBinding(final PopupOrderVoice target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.iv_game_thumb = Utils.findRequiredViewAsType(source, R.id.iv_game_thumb, "field 'iv_game_thumb'", ImageView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_order_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tv_order_desc'", TextView.class);
    target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has handled, so
    // rapid taps cannot run close() several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_length = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv_length'", TextView.class);
    target.iv_playing = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'iv_playing'", ImageView.class);
    target.iv_pause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'iv_pause'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.iv_complete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'iv_complete'", ImageView.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupOrderVoice target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ll_body = null;
    target.iv_game_thumb = null;
    target.tv_order_title = null;
    target.tv_num = null;
    target.tv_price = null;
    target.tv_order_desc = null;
    target.tv_order_note = null;
    target.iv_close = null;
    target.tv_length = null;
    target.iv_playing = null;
    target.iv_pause = null;
    target.iv_play = null;
    target.iv_voice = null;
    target.iv_complete = null;
    target.tv_toast = null;

    // The listener is cleared as well as the fields, so the view no longer holds a listener that
    // refers to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
