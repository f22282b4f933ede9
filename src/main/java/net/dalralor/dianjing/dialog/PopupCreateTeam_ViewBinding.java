/*
 * Binds PopupCreateTeam's views. It looks each view up by id under a source view, casts it into
 * the matching field on the activity, and routes clicks on five views to the activity's onClick
 * through DebouncingOnClickListener. Each clickable view is also kept in a field of its own so
 * that unbind can detach its listener. unbind clears every field and listener, and it throws if it
 * is called a second time.
 */
package net.dalralor.dianjing.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PopupCreateTeam_ViewBinding implements Unbinder {
    private PopupCreateTeam target;

    private View view2131757449;
    private View view2131757448;
    private View view2131757450;
    private View view2131755687;
    private View view2131755988;

    @UiThread
    public PopupCreateTeam_ViewBinding(PopupCreateTeam target) {
        // The root searched for views defaults to the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopupCreateTeam_ViewBinding(final PopupCreateTeam target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is not found, so a layout
        // missing any bound view fails at bind time.
        view = Utils.findRequiredView(source, R.id.ll_team_type, "field 'll_team_type' and method 'onClick'");
        target.ll_team_type = Utils.castView(view, R.id.ll_team_type, "field 'll_team_type'", LinearLayout.class);
        view2131757449 = view;
        // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself, on
        // top of the activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_team_type = Utils.findRequiredViewAsType(source, R.id.tv_team_type, "field 'tv_team_type'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_team_num, "field 'll_team_num' and method 'onClick'");
        target.ll_team_num = Utils.castView(view, R.id.ll_team_num, "field 'll_team_num'", LinearLayout.class);
        view2131757450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_team_num = Utils.findRequiredViewAsType(source, R.id.tv_team_num, "field 'tv_team_num'", TextView.class);
        target.ed_team_name = Utils.findRequiredViewAsType(source, R.id.ed_team_name, "field 'ed_team_name'", EditText.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
        // bottom is used only as a plain View, so no cast is needed.
        target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");

        // click_to_dismiss gets only a listener and no field on the activity, which is why it is
        // looked up with "method 'onClick'" alone.
        view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
        view2131755687 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // content likewise gets only a listener, which makes taps on it reach onClick's empty
        // case.
        view = Utils.findRequiredView(source, R.id.content, "method 'onClick'");
        view2131757448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        view2131755988 = view;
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
        // target is cleared first, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_team_type = null;
        target.tv_team_type = null;
        target.ll_team_num = null;
        target.tv_team_num = null;
        target.ed_team_name = null;
        target.tv_input_size = null;
        target.bottom = null;

        // The listeners capture target, so each one is removed so the views no longer reach the
        // activity.
        view2131757449.setOnClickListener(null);
        view2131757449 = null;
        view2131757450.setOnClickListener(null);
        view2131757450 = null;
        view2131755687.setOnClickListener(null);
        view2131755687 = null;
        view2131757448.setOnClickListener(null);
        view2131757448 = null;
        view2131755988.setOnClickListener(null);
        view2131755988 = null;
    }
}
