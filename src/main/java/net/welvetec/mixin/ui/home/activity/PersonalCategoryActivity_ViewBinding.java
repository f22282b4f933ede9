// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zhouwei.mzbanner.MZBannerView;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.expandTextView.ExpandTextView;

/**
 * Binds sixty-one views of the activity and wires nine of them to the activity's single onClick
 * handler; unbind reverses both.
 */
public class PersonalCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null here marks the binding as already cleared.
   */
  private PersonalCategoryActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener later,
   * independently of the activity's own fields, which unbind nulls first.
   */
  private View view2131756573;

  private View view2131756917;

  private View view2131756355;

  private View view2131757213;

  private View view2131757219;

  private View view2131757222;

  private View view2131757223;

  private View view2131757070;

  private View view2131757225;

  /**
   * Looks up views in the activity's whole window, so the content view must already be set.
   */
  @UiThread
  public PersonalCategoryActivity_ViewBinding(PersonalCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures it; the listeners call that captured
   * reference, not this.target, so they keep reaching the activity until unbind detaches them.
   */
  @UiThread
  public PersonalCategoryActivity_ViewBinding(final PersonalCategoryActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is found once as a plain
    // View, cast for the field, stored for unbind, then given the listener.
    View view;
    // The description names both the field and the method, so a missing id reports that both
    // bindings failed.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
    // castView throws with the field name if the found view is not an ImageView.
    target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", ImageView.class);
    view2131756573 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, then passes the clicked view to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views share this handler, so onClick must tell them apart from the
        // view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'onClick'");
    target.iv_menu = Utils.castView(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    view2131756917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step; each lookup still throws if the
    // id is absent.
    target.rv_recommend_user = Utils.findRequiredViewAsType(source, R.id.rv_recommend_user, "field 'rv_recommend_user'", RecyclerView.class);
    target.ll_bottom_btn = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'll_bottom_btn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_head_pic, "field 'im_head_pic' and method 'onClick'");
    target.im_head_pic = Utils.castView(view, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    view2131756355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.myBannerView = Utils.findRequiredViewAsType(source, R.id.myBannerView, "field 'myBannerView'", MZBannerView.class);
    target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", ConstraintLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_fold = Utils.findRequiredViewAsType(source, R.id.ll_fold, "field 'll_fold'", LinearLayout.class);
    // tv_fold follows the same four steps as btn_left: lookup, cast to TextView, keep for unbind,
    // attach listener.
    view = Utils.findRequiredView(source, R.id.tv_fold, "field 'tv_fold' and method 'onClick'");
    target.tv_fold = Utils.castView(view, R.id.tv_fold, "field 'tv_fold'", TextView.class);
    view2131757213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_comments_label = Utils.findRequiredViewAsType(source, R.id.ll_comments_label, "field 'll_comments_label'", LinearLayout.class);
    target.tv_comments_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_comments_label_1, "field 'tv_comments_label_1'", TextView.class);
    target.tv_comments_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_comments_label_2, "field 'tv_comments_label_2'", TextView.class);
    target.tv_comments_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_comments_label_3, "field 'tv_comments_label_3'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // A LinearLayout container is made clickable here, so taps inside it that its children do not
    // consume reach onClick.
    view = Utils.findRequiredView(source, R.id.ll_comments_more, "field 'll_comments_more' and method 'onClick'");
    target.ll_comments_more = Utils.castView(view, R.id.ll_comments_more, "field 'll_comments_more'", LinearLayout.class);
    view2131757219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_comments_more = Utils.findRequiredViewAsType(source, R.id.tv_comments_more, "field 'tv_comments_more'", TextView.class);
    target.ll_comments_fold = Utils.findRequiredViewAsType(source, R.id.ll_comments_fold, "field 'll_comments_fold'", LinearLayout.class);
    // btn_chat and the next button are cast to TextView, so the layout must declare
    // TextView-compatible widgets at these ids.
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btn_chat' and method 'onClick'");
    target.btn_chat = Utils.castView(view, R.id.btn_chat, "field 'btn_chat'", TextView.class);
    view2131757222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_appointment, "field 'btn_order_appointment' and method 'onClick'");
    target.btn_order_appointment = Utils.castView(view, R.id.btn_order_appointment, "field 'btn_order_appointment'", TextView.class);
    view2131757223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tv_concern' and method 'onClick'");
    target.tv_concern = Utils.castView(view, R.id.tv_concern, "field 'tv_concern'", TextView.class);
    view2131757070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_gold_hunter = Utils.findRequiredViewAsType(source, R.id.iv_gold_hunter, "field 'iv_gold_hunter'", ImageView.class);
    target.iv_seat_thumb = Utils.findRequiredViewAsType(source, R.id.iv_seat_thumb, "field 'iv_seat_thumb'", ImageView.class);
    // The last clickable view; its cast requires a ConstraintLayout at this id.
    view = Utils.findRequiredView(source, R.id.cl_voice_all, "field 'cl_voice_all' and method 'onClick'");
    target.cl_voice_all = Utils.castView(view, R.id.cl_voice_all, "field 'cl_voice_all'", ConstraintLayout.class);
    view2131757225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_voice_playing = Utils.findRequiredViewAsType(source, R.id.iv_voice_playing, "field 'iv_voice_playing'", ImageView.class);
    target.tv_music_time = Utils.findRequiredViewAsType(source, R.id.tv_music_time, "field 'tv_music_time'", TextView.class);
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.tv_label_1 = Utils.findRequiredViewAsType(source, R.id.tv_label_1, "field 'tv_label_1'", TextView.class);
    target.tv_label_2 = Utils.findRequiredViewAsType(source, R.id.tv_label_2, "field 'tv_label_2'", TextView.class);
    target.tv_label_3 = Utils.findRequiredViewAsType(source, R.id.tv_label_3, "field 'tv_label_3'", TextView.class);
    target.cl_introduction = Utils.findRequiredViewAsType(source, R.id.cl_introduction, "field 'cl_introduction'", ConstraintLayout.class);
    // The cast requires an ExpandTextView at this id; a plain TextView there would make the
    // constructor throw.
    target.et_introduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'et_introduction'", ExpandTextView.class);
    target.tv_introduction_close = Utils.findRequiredViewAsType(source, R.id.tv_introduction_close, "field 'tv_introduction_close'", TextView.class);
    target.cl_server = Utils.findRequiredViewAsType(source, R.id.cl_server, "field 'cl_server'", ConstraintLayout.class);
    target.et_server = Utils.findRequiredViewAsType(source, R.id.et_server, "field 'et_server'", ExpandTextView.class);
    target.tv_server_close = Utils.findRequiredViewAsType(source, R.id.tv_server_close, "field 'tv_server_close'", TextView.class);
    target.tv_server = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tv_server'", TextView.class);
    target.cl_dan = Utils.findRequiredViewAsType(source, R.id.cl_dan, "field 'cl_dan'", ConstraintLayout.class);
    target.et_dan = Utils.findRequiredViewAsType(source, R.id.et_dan, "field 'et_dan'", ExpandTextView.class);
    target.tv_dan_close = Utils.findRequiredViewAsType(source, R.id.tv_dan_close, "field 'tv_dan_close'", TextView.class);
    target.tv_dans = Utils.findRequiredViewAsType(source, R.id.tv_dans, "field 'tv_dans'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_unit_desc = Utils.findRequiredViewAsType(source, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
    target.tv_give = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'tv_give'", TextView.class);
    target.tv_work_days = Utils.findRequiredViewAsType(source, R.id.tv_work_days, "field 'tv_work_days'", TextView.class);
    target.tv_work_time = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tv_work_time'", TextView.class);
    target.tv_work_days_text = Utils.findRequiredViewAsType(source, R.id.tv_work_days_text, "field 'tv_work_days_text'", TextView.class);
    target.tv_good_at = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'tv_good_at'", TextView.class);
    target.tv_expert = Utils.findRequiredViewAsType(source, R.id.tv_expert, "field 'tv_expert'", TextView.class);
    target.tv_dan_desc = Utils.findRequiredViewAsType(source, R.id.tv_dan_desc, "field 'tv_dan_desc'", TextView.class);
    // Kept as a plain View, so no cast is made and any view type at this id is accepted.
    target.view_reply_content = Utils.findRequiredView(source, R.id.view_reply_content, "field 'view_reply_content'");
    target.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_win_rate = Utils.findRequiredViewAsType(source, R.id.tv_win_rate, "field 'tv_win_rate'", TextView.class);
    // Every lookup here is required, so a layout lacking any one of these ids makes the
    // constructor throw, leaving the fields after that lookup unset.
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
  }

  /**
   * Meant to be called once, on the UI thread; a subclass overriding it must call super because of
   * CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalCategoryActivity target = this.target;
    // A second call throws here, before anything is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches every later call.
    this.target = null;

    // Nulling drops the activity's references to the view hierarchy; activity code that reads
    // these fields afterwards gets null.
    target.btn_left = null;
    target.iv_menu = null;
    target.rv_recommend_user = null;
    target.ll_bottom_btn = null;
    target.im_head_pic = null;
    target.tv_nickname = null;
    target.myBannerView = null;
    target.ll_comments = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.iv_vip = null;
    target.tv_star_desc = null;
    target.tv_time = null;
    target.ll_fold = null;
    target.tv_fold = null;
    target.ll_comments_label = null;
    target.tv_comments_label_1 = null;
    target.tv_comments_label_2 = null;
    target.tv_comments_label_3 = null;
    target.tv_content = null;
    target.ll_comments_more = null;
    target.tv_comments_more = null;
    target.ll_comments_fold = null;
    target.btn_chat = null;
    target.btn_order_appointment = null;
    target.tv_concern = null;
    target.iv_gold_hunter = null;
    target.iv_seat_thumb = null;
    target.cl_voice_all = null;
    target.iv_voice_playing = null;
    target.tv_music_time = null;
    target.ll_label = null;
    target.tv_label_1 = null;
    target.tv_label_2 = null;
    target.tv_label_3 = null;
    target.cl_introduction = null;
    target.et_introduction = null;
    target.tv_introduction_close = null;
    target.cl_server = null;
    target.et_server = null;
    target.tv_server_close = null;
    target.tv_server = null;
    target.cl_dan = null;
    target.et_dan = null;
    target.tv_dan_close = null;
    target.tv_dans = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_unit_desc = null;
    target.tv_give = null;
    target.tv_work_days = null;
    target.tv_work_time = null;
    target.tv_work_days_text = null;
    target.tv_good_at = null;
    target.tv_expert = null;
    target.tv_dan_desc = null;
    target.view_reply_content = null;
    target.tv_reply_content = null;
    target.tv_num = null;
    target.tv_win_rate = null;
    target.tv_start = null;

    // Listeners are removed through this class's own view fields because the activity's fields
    // were just nulled; without this step, clicks after unbind would still reach target through
    // the captured reference.
    view2131756573.setOnClickListener(null);
    view2131756573 = null;
    view2131756917.setOnClickListener(null);
    view2131756917 = null;
    view2131756355.setOnClickListener(null);
    view2131756355 = null;
    view2131757213.setOnClickListener(null);
    view2131757213 = null;
    view2131757219.setOnClickListener(null);
    view2131757219 = null;
    view2131757222.setOnClickListener(null);
    view2131757222 = null;
    view2131757223.setOnClickListener(null);
    view2131757223 = null;
    view2131757070.setOnClickListener(null);
    view2131757070 = null;
    // Each stored view is released only after its listener is detached, leaving the binding
    // holding no views.
    view2131757225.setOnClickListener(null);
    view2131757225 = null;
  }
}
