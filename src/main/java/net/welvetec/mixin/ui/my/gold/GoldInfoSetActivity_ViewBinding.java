/*
 * Binds the views of GoldInfoSetActivity by resource id into its fields, and sets them back to
 * null in unbind in the same order. The views fall into containers with their contents: game
 * selection and its dan text, game pictures, video, own photos, voice recording, labels, the
 * introduction text with its size counter, the good-at section with three weapon choices, and the
 * application status image. A single target reference ties the two methods together: it is set on
 * construction and cleared on the first unbind.
 */
package net.welvetec.mixin.ui.my.gold;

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

public class GoldInfoSetActivity_ViewBinding implements Unbinder {
  private GoldInfoSetActivity target;

  /**
   * The one-argument form searches the activity's decor view, so setContentView must have run
   * beforehand or the first lookup fails.
   */
  @UiThread
  public GoldInfoSetActivity_ViewBinding(GoldInfoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source form allows binding within any view tree that holds these ids; every lookup is
   * required, so a layout lacking any one of them throws with the field name in the message.
   */
  @UiThread
  public GoldInfoSetActivity_ViewBinding(GoldInfoSetActivity target, View source) {
    this.target = target;

    // Each call checks the found view against the given class before casting, so a view of another
    // type fails here rather than later when the field is used.
    target.im_gold_game_select = Utils.findRequiredViewAsType(source, R.id.im_gold_game_select, "field 'im_gold_game_select'", ImageView.class);
    target.ll_select_dan = Utils.findRequiredViewAsType(source, R.id.ll_select_dan, "field 'll_select_dan'", LinearLayout.class);
    target.tv_game_dan = Utils.findRequiredViewAsType(source, R.id.tv_game_dan, "field 'tv_game_dan'", TextView.class);
    target.ll_game_pic = Utils.findRequiredViewAsType(source, R.id.ll_game_pic, "field 'll_game_pic'", LinearLayout.class);
    target.im_add_game_pic = Utils.findRequiredViewAsType(source, R.id.im_add_game_pic, "field 'im_add_game_pic'", ImageView.class);
    // The RecyclerView fields are only located here; this class sets no adapter or layout manager
    // on them.
    target.recyclerView_game = Utils.findRequiredViewAsType(source, R.id.recyclerView_game, "field 'recyclerView_game'", RecyclerView.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.recyclerView_video = Utils.findRequiredViewAsType(source, R.id.recyclerView_video, "field 'recyclerView_video'", RecyclerView.class);
    target.ll_my_photo = Utils.findRequiredViewAsType(source, R.id.ll_my_photo, "field 'll_my_photo'", LinearLayout.class);
    target.im_add_my_photo = Utils.findRequiredViewAsType(source, R.id.im_add_my_photo, "field 'im_add_my_photo'", ImageView.class);
    target.recyclerView_my_photo = Utils.findRequiredViewAsType(source, R.id.recyclerView_my_photo, "field 'recyclerView_my_photo'", RecyclerView.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    // btn_record is bound as a TextView, so the layout may place any TextView under this id, a
    // Button included.
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btn_record'", TextView.class);
    target.ll_voice_all = Utils.findRequiredViewAsType(source, R.id.ll_voice_all, "field 'll_voice_all'", LinearLayout.class);
    target.tv_record_total = Utils.findRequiredViewAsType(source, R.id.tv_record_total, "field 'tv_record_total'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    // The four label text views are bound one by one to separate fields, next to the label list
    // and the label edit field.
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.tv_label_4 = Utils.findRequiredViewAsType(source, R.id.tv_label_4, "field 'tv_label_4'", TextView.class);
    target.recyclerView_label = Utils.findRequiredViewAsType(source, R.id.recyclerView_label, "field 'recyclerView_label'", RecyclerView.class);
    target.ed_label = Utils.findRequiredViewAsType(source, R.id.ed_label, "field 'ed_label'", EditText.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'll_description'", LinearLayout.class);
    target.ed_introduction = Utils.findRequiredViewAsType(source, R.id.ed_introduction, "field 'ed_introduction'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    target.ll_good_at = Utils.findRequiredViewAsType(source, R.id.ll_good_at, "field 'll_good_at'", LinearLayout.class);
    target.tv_good_at_desc = Utils.findRequiredViewAsType(source, R.id.tv_good_at_desc, "field 'tv_good_at_desc'", TextView.class);
    target.tv_weapon_select_1 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_1, "field 'tv_weapon_select_1'", TextView.class);
    target.tv_weapon_select_2 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_2, "field 'tv_weapon_select_2'", TextView.class);
    target.tv_weapon_select_3 = Utils.findRequiredViewAsType(source, R.id.tv_weapon_select_3, "field 'tv_weapon_select_3'", TextView.class);
    // The same id name is also bound in GoldIdCardActivity_ViewBinding; each class looks it up
    // only within its own source view.
    target.im_apply_status = Utils.findRequiredViewAsType(source, R.id.im_apply_status, "field 'im_apply_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the member before clearing the fields means a repeated
    // call sees null and throws.
    GoldInfoSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the activity; any later use of these fields in
    // the activity meets null.
    target.im_gold_game_select = null;
    target.ll_select_dan = null;
    target.tv_game_dan = null;
    target.ll_game_pic = null;
    target.im_add_game_pic = null;
    target.recyclerView_game = null;
    target.ll_video = null;
    target.recyclerView_video = null;
    target.ll_my_photo = null;
    target.im_add_my_photo = null;
    target.recyclerView_my_photo = null;
    target.ll_voice = null;
    target.btn_record = null;
    target.ll_voice_all = null;
    target.tv_record_total = null;
    target.ll_label = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.tv_label_4 = null;
    target.recyclerView_label = null;
    target.ed_label = null;
    target.ll_description = null;
    target.ed_introduction = null;
    target.tv_input_size = null;
    target.ll_good_at = null;
    target.tv_good_at_desc = null;
    target.tv_weapon_select_1 = null;
    target.tv_weapon_select_2 = null;
    target.tv_weapon_select_3 = null;
    target.im_apply_status = null;
  }
}
