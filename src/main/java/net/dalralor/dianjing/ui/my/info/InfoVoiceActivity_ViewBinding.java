/*
 * Finds the activity's four views by id and assigns them to its bound fields; the lookup fails if
 * any view is missing or of the wrong type. unbind nulls those fields and can run only once.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class InfoVoiceActivity_ViewBinding implements Unbinder {
  private InfoVoiceActivity target;

  @UiThread
  public InfoVoiceActivity_ViewBinding(InfoVoiceActivity target) {
    // Without a given root, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoVoiceActivity_ViewBinding(InfoVoiceActivity target, View source) {
    this.target = target;

    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", TextView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.tv_record_total = Utils.findRequiredViewAsType(source, R.id.tv_record_total, "field 'tv_record_total'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoVoiceActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.btn_record = null;
    target.ll_voice_all = null;
    target.tv_record_total = null;
    target.btn_left = null;
  }
}
