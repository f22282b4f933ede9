/*
 * Connects PopupCreateTeam to its layout. It finds each required view by id, casts it into the
 * activity's fields, and attaches debouncing click listeners that forward to the activity's
 * onClick. The clickable views are also kept here so unbind can detach their listeners and clear
 * every field it set.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * A binding object is made for one activity and must be unbound at most once.
 */
public class PopupCreateTeam_ViewBinding implements Unbinder {
  private PopupCreateTeam target;

  /**
   * These hold the clickable views because the click-only ones have no field on the activity to
   * reach them through during unbind.
   */
  private View viewTeamType;
  private View viewTeamNum;
  private View viewClickToDismiss;
  private View viewContent;
  private View viewSure;

  @UiThread
  public PopupCreateTeam_ViewBinding(PopupCreateTeam target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupCreateTeam_ViewBinding(final PopupCreateTeam target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is absent from the layout; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_team_type, "field 'll_team_type' and method 'onClick'");
    target.ll_team_type = Utils.castView(view, R.id.ll_team_type, "field 'll_team_type'", LinearLayout.class);
    viewTeamType = view;
    // DebouncingOnClickListener drops clicks that arrive too close to a previous one before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_team_type = Utils.findRequiredViewAsType(source, R.id.tv_team_type, "field 'tv_team_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_num, "field 'll_team_num' and method 'onClick'");
    target.ll_team_num = Utils.castView(view, R.id.ll_team_num, "field 'll_team_num'", LinearLayout.class);
    viewTeamNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_team_num = Utils.findRequiredViewAsType(source, R.id.tv_team_num, "field 'tv_team_num'", TextView.class);
    target.ed_team_name = Utils.findRequiredViewAsType(source, R.id.ed_team_name, "field 'ed_team_name'", EditText.class);
    target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    // Kept as a plain View because only its layout params are changed.
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
    viewClickToDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "method 'onClick'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    viewSure = view;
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
    PopupCreateTeam target = this.target;
    // A second unbind throws, and clearing target first makes any later call fail the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_team_type = null;
    target.tv_team_type = null;
    target.ll_team_num = null;
    target.tv_team_num = null;
    target.ed_team_name = null;
    target.tv_input_size = null;
    target.bottom = null;

    // Detaching listeners drops the anonymous classes that reference the activity.
    viewTeamType.setOnClickListener(null);
    viewTeamType = null;
    viewTeamNum.setOnClickListener(null);
    viewTeamNum = null;
    viewClickToDismiss.setOnClickListener(null);
    viewClickToDismiss = null;
    viewContent.setOnClickListener(null);
    viewContent = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
