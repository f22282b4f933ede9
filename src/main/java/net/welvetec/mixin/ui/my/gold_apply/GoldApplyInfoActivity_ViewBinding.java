/*
 * Binds the eighteen view fields of GoldApplyInfoActivity by id, covering the status header, game
 * selection, rank, game pictures, voice recording and description input. Each lookup requires the
 * view to exist and to have the declared class, so a layout change that drops or retypes one of
 * these ids fails at bind time rather than later. unbind releases every field and marks the
 * binding cleared, so it can be called only once.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldApplyInfoActivity_ViewBinding implements Unbinder {
  private GoldApplyInfoActivity target;

  @UiThread
  public GoldApplyInfoActivity_ViewBinding(GoldApplyInfoActivity target) {
    // Uses the activity's own window, so the content layout must already be set, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldApplyInfoActivity_ViewBinding(GoldApplyInfoActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name so that a missing or mistyped view reports which field it
    // belongs to.
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    target.ll_status_info_top = Utils.findRequiredViewAsType(source, R.id.ll_status_info_top, "field 'll_status_info_top'", LinearLayout.class);
    target.tv_status_info_top = Utils.findRequiredViewAsType(source, R.id.tv_status_info_top, "field 'tv_status_info_top'", TextView.class);
    target.tv_num_info = Utils.findRequiredViewAsType(source, R.id.tv_num_info, "field 'tv_num_info'", TextView.class);
    target.tv_status_avatar = Utils.findRequiredViewAsType(source, R.id.tv_status_avatar, "field 'tv_status_avatar'", TextView.class);
    target.tv_status_info = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tv_status_info'", TextView.class);
    target.im_gold_game_select = Utils.findRequiredViewAsType(source, R.id.im_gold_game_select, "field 'im_gold_game_select'", ImageView.class);
    target.ll_select_dan = Utils.findRequiredViewAsType(source, R.id.ll_select_dan, "field 'll_select_dan'", LinearLayout.class);
    target.tv_game_dan = Utils.findRequiredViewAsType(source, R.id.tv_game_dan, "field 'tv_game_dan'", TextView.class);
    target.ll_game_pic = Utils.findRequiredViewAsType(source, R.id.ll_game_pic, "field 'll_game_pic'", LinearLayout.class);
    // Only the list view is bound here; its adapter and layout manager are set up elsewhere.
    target.recyclerView_game = Utils.findRequiredViewAsType(source, R.id.recyclerView_game, "field 'recyclerView_game'", RecyclerView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    // btn_record is bound as a TextView, so the layout view with this id must be a TextView or a
    // subclass of it.
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", TextView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.tv_record_total = Utils.findRequiredViewAsType(source, R.id.tv_record_total, "field 'tv_record_total'", TextView.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'll_description'", LinearLayout.class);
    // The description text box; tv_input_size next to it is bound separately as a TextView.
    target.ed_description = Utils.findRequiredViewAsType(source, R.id.ed_description, "field 'ed_description'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldApplyInfoActivity target = this.target;
    // Throws when the binding has already been released, which catches a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference before nulling the fields marks this binding as used.
    this.target = null;

    // Nulling every field lets the views be released with the activity, and any later use of them
    // raises a NullPointerException.
    target.ll_status = null;
    target.ll_status_info_top = null;
    target.tv_status_info_top = null;
    target.tv_num_info = null;
    target.tv_status_avatar = null;
    target.tv_status_info = null;
    target.im_gold_game_select = null;
    target.ll_select_dan = null;
    target.tv_game_dan = null;
    target.ll_game_pic = null;
    target.recyclerView_game = null;
    target.ll_voice = null;
    target.btn_record = null;
    target.ll_voice_all = null;
    target.tv_record_total = null;
    target.ll_description = null;
    target.ed_description = null;
    target.tv_input_size = null;
  }
}
