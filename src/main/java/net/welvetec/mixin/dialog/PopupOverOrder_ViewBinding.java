/*
 * Binds PopupOverOrder's views from a root view and routes taps from six views to its single
 * onClick. The three outcome rows are also stored in fields. click_to_dismiss, content and tv_sure
 * get listeners only, and the two check icons and the reason label are stored without listeners.
 * Each clickable view is kept in its own view field so unbind can remove the listener; unbind also
 * nulls every activity field and throws if called a second time.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupOverOrder_ViewBinding implements Unbinder {
    private PopupOverOrder target;

    /**
     * One field per clickable view, kept only so unbind can detach listeners; each is paired with
     * its view by the assignments below.
     */
    private View view2131756127;
    private View view2131755304;
    private View view2131757635;
    private View view2131757711;
    private View view2131757713;
    private View view2131757715;

    @UiThread
    public PopupOverOrder_ViewBinding(PopupOverOrder target) {
        // Uses the window's decor view as root, which requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopupOverOrder_ViewBinding(final PopupOverOrder target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found once and shared by the field cast, the kept reference and
        // the listener; a missing id or wrong type throws with the given description.
        view = Utils.findRequiredView(source, R.id.ll_over_order, "field 'll_over_order' and method 'onClick'");
        target.ll_over_order = Utils.castView(view, R.id.ll_over_order, "field 'll_over_order'", LinearLayout.class);
        view2131757711 = view;
        // Every listener is debounced and forwards the tapped view, so onClick tells the six apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_boom_order, "field 'll_boom_order' and method 'onClick'");
        target.ll_boom_order = Utils.castView(view, R.id.ll_boom_order, "field 'll_boom_order'", LinearLayout.class);
        view2131757713 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lose_order, "field 'll_lose_order' and method 'onClick'");
        target.ll_lose_order = Utils.castView(view, R.id.ll_lose_order, "field 'll_lose_order'", LinearLayout.class);
        view2131757715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.im_over = Utils.findRequiredViewAsType(source, R.id.im_over, "field 'im_over'", ImageView.class);
        target.im_boom = Utils.findRequiredViewAsType(source, R.id.im_boom, "field 'im_boom'", ImageView.class);
        target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
        // These three have no field in the activity, only a click route, so the description names
        // just the method.
        view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
        view2131755304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.content, "method 'onClick'");
        view2131757635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        view2131756127 = view;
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
        PopupOverOrder target = this.target;
        // target is nulled before anything else so a repeated unbind fails at this check rather
        // than touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_over_order = null;
        target.ll_boom_order = null;
        target.ll_lose_order = null;
        target.im_over = null;
        target.im_boom = null;
        target.tv_reason = null;

        // Listeners are removed in the same order they were set, and each kept view reference is
        // dropped right after.
        view2131757711.setOnClickListener(null);
        view2131757711 = null;
        view2131757713.setOnClickListener(null);
        view2131757713 = null;
        view2131757715.setOnClickListener(null);
        view2131757715 = null;
        view2131755304.setOnClickListener(null);
        view2131755304 = null;
        view2131757635.setOnClickListener(null);
        view2131757635 = null;
        view2131756127.setOnClickListener(null);
        view2131756127 = null;
    }
}
