/*
 * Connects the prize activity's form views, namely the title field, the count and time labels, two
 * radio groups, two checkboxes and two radio buttons, to its fields by id. unbind clears the same
 * nine fields. The binding holds the activity between the constructor and unbind, and unbind may
 * be called only once.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class MomentsPrizeActivity_ViewBinding implements Unbinder {
  private MomentsPrizeActivity target;

  @UiThread
  public MomentsPrizeActivity_ViewBinding(MomentsPrizeActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPrizeActivity_ViewBinding(MomentsPrizeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view class differs. The two entry-way views
    // are CheckBox and the two concern views are RadioButton, and the layout must match these
    // types.
    target.ed_prize_title = Utils.findRequiredViewAsType(source, R.id.ed_prize_title, "field 'ed_prize_title'", EditText.class);
    target.tv_prize_num = Utils.findRequiredViewAsType(source, R.id.tv_prize_num, "field 'tv_prize_num'", TextView.class);
    target.tv_prize_time = Utils.findRequiredViewAsType(source, R.id.tv_prize_time, "field 'tv_prize_time'", TextView.class);
    target.radio_group_way = Utils.findRequiredViewAsType(source, R.id.radio_group_way, "field 'radio_group_way'", RadioGroup.class);
    target.radio_group_concern = Utils.findRequiredViewAsType(source, R.id.radio_group_concern, "field 'radio_group_concern'", RadioGroup.class);
    target.radio_btn_appraise = Utils.findRequiredViewAsType(source, R.id.radio_btn_appraise, "field 'radio_btn_appraise'", CheckBox.class);
    target.radio_btn_click = Utils.findRequiredViewAsType(source, R.id.radio_btn_click, "field 'radio_btn_click'", CheckBox.class);
    target.radio_btn_concern = Utils.findRequiredViewAsType(source, R.id.radio_btn_concern, "field 'radio_btn_concern'", RadioButton.class);
    target.radio_btn_concern_not = Utils.findRequiredViewAsType(source, R.id.radio_btn_concern_not, "field 'radio_btn_concern_not'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPrizeActivity target = this.target;
    // Throws on a repeated unbind, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_prize_title = null;
    target.tv_prize_num = null;
    target.tv_prize_time = null;
    target.radio_group_way = null;
    target.radio_group_concern = null;
    target.radio_btn_appraise = null;
    target.radio_btn_click = null;
    target.radio_btn_concern = null;
    target.radio_btn_concern_not = null;
  }
}
