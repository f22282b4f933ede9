/*
 * Wires GoldEditInfoActivity's view fields to the views of a layout tree and later releases them.
 * The constructor looks up each id under one root view, checks that the view is present and of the
 * expected widget class, and assigns it to the matching field of the activity. unbind sets every
 * one of those fields back to null. The binding holds the activity only from construction until
 * the first unbind, and a second unbind fails instead of doing nothing.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * Each field assigned in the constructor is cleared in unbind, so adding a view means adding a
 * line to both. Otherwise that field keeps pointing at the old view after unbinding.
 */
public class GoldEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null value to detect a
   * repeated call.
   */
  private GoldEditInfoActivity target;

  /**
   * Binds against the activity window's decor view, so the activity's content view must already be
   * set, or the required lookups below cannot find their ids.
   */
  @UiThread
  public GoldEditInfoActivity_ViewBinding(GoldEditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root explicitly, so the lookups can run against any view tree that contains these
   * ids and not only the window.
   */
  @UiThread
  public GoldEditInfoActivity_ViewBinding(GoldEditInfoActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is absent under source or the view is
    // not of the given class; the quoted field name only feeds that error message. Binding stops
    // at the first failure, leaving the later fields unset.
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.iv_status_wait_title = Utils.findRequiredViewAsType(source, R.id.iv_status_wait_title, "field 'iv_status_wait_title'", ImageView.class);
    target.tv_status_wait_label = Utils.findRequiredViewAsType(source, R.id.tv_status_wait_label, "field 'tv_status_wait_label'", TextView.class);
    target.tv_status_wait_description = Utils.findRequiredViewAsType(source, R.id.tv_status_wait_description, "field 'tv_status_wait_description'", TextView.class);
    target.tv_status_wait_voice = Utils.findRequiredViewAsType(source, R.id.tv_status_wait_voice, "field 'tv_status_wait_voice'", TextView.class);
    // The field name and the id differ here: tv_status_wait_ability_picture is filled from the
    // view with id tv_status_wait_game, so that layout id is the one to keep in step with this
    // field.
    target.tv_status_wait_ability_picture = Utils.findRequiredViewAsType(source, R.id.tv_status_wait_game, "field 'tv_status_wait_ability_picture'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_server = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'll_server'", LinearLayout.class);
    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    target.ll_can_dan = Utils.findRequiredViewAsType(source, R.id.ll_can_dan, "field 'll_can_dan'", LinearLayout.class);
    target.tv_can_dan = Utils.findRequiredViewAsType(source, R.id.tv_can_dan, "field 'tv_can_dan'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.ll_label_edit = Utils.findRequiredViewAsType(source, R.id.ll_label_edit, "field 'll_label_edit'", LinearLayout.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.tv_label_4 = Utils.findRequiredViewAsType(source, R.id.tv_label_4, "field 'tv_label_4'", TextView.class);
    // The type checked here is the support library RecyclerView, so the layout must use that
    // widget class too, or the lookup throws.
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.ed_label = Utils.findRequiredViewAsType(source, R.id.ed_label, "field 'ed_label'", EditText.class);
    target.ll_good_at = Utils.findRequiredViewAsType(source, R.id.ll_good_at, "field 'll_good_at'", LinearLayout.class);
    target.tv_good_at_desc = Utils.findRequiredViewAsType(source, R.id.tv_good_at_desc, "field 'tv_good_at_desc'", TextView.class);
    target.tv_weapon_select_1 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_1, "field 'tv_weapon_select_1'", TextView.class);
    target.tv_weapon_select_2 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_2, "field 'tv_weapon_select_2'", TextView.class);
    target.tv_weapon_select_3 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_3, "field 'tv_weapon_select_3'", TextView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", TextView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.tv_record_total = Utils.findRequiredViewAsType(source, R.id.tv_record_total, "field 'tv_record_total'", TextView.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'll_description'", LinearLayout.class);
    target.ed_description = Utils.findRequiredViewAsType(source, R.id.ed_description, "field 'ed_description'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    target.im_rule_read = Utils.findRequiredViewAsType(source, R.id.im_rule_read, "field 'im_rule_read'", ImageView.class);
    target.ll_select_dan = Utils.findRequiredViewAsType(source, R.id.ll_select_dan, "field 'll_select_dan'", LinearLayout.class);
    target.tv_ability_dan = Utils.findRequiredViewAsType(source, R.id.tv_ability_dan, "field 'tv_ability_dan'", TextView.class);
    target.iv_dan_right = Utils.findRequiredViewAsType(source, R.id.iv_dan_right, "field 'iv_dan_right'", ImageView.class);
    target.tv_im_ex = Utils.findRequiredViewAsType(source, R.id.tv_im_ex, "field 'tv_im_ex'", TextView.class);
    target.ll_game_pic = Utils.findRequiredViewAsType(source, R.id.ll_game_pic, "field 'll_game_pic'", LinearLayout.class);
    target.recyclerView_game = Utils.findRequiredViewAsType(source, R.id.recyclerView_game, "field 'recyclerView_game'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldEditInfoActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException rather than
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulling below mirrors the constructor's list one to one, including
    // tv_status_wait_ability_picture.
    target.btn_left = null;
    target.iv_status_wait_title = null;
    target.tv_status_wait_label = null;
    target.tv_status_wait_description = null;
    target.tv_status_wait_voice = null;
    target.tv_status_wait_ability_picture = null;
    target.ll_title = null;
    target.tv_title = null;
    target.ll_server = null;
    target.tv_server = null;
    target.ll_can_dan = null;
    target.tv_can_dan = null;
    target.ll_label = null;
    target.ll_label_edit = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.tv_label_4 = null;
    target.recyclerView_label = null;
    target.ed_label = null;
    target.ll_good_at = null;
    target.tv_good_at_desc = null;
    target.tv_weapon_select_1 = null;
    target.tv_weapon_select_2 = null;
    target.tv_weapon_select_3 = null;
    target.ll_voice = null;
    target.btn_record = null;
    target.ll_voice_all = null;
    target.tv_record_total = null;
    target.ll_description = null;
    target.ed_description = null;
    target.tv_input_size = null;
    target.im_rule_read = null;
    target.ll_select_dan = null;
    target.tv_ability_dan = null;
    target.iv_dan_right = null;
    target.tv_im_ex = null;
    target.ll_game_pic = null;
    target.recyclerView_game = null;
  }
}
