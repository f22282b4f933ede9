/*
 * Fills AccountBindActivity's view fields from its layout and routes clicks on the mobile, WeChat
 * and QQ rows to its onClick. The constructor looks up each id under the source view, and unbind
 * later releases the fields and listeners. The binding can be released only once.
 */
package net.welvetec.mixin.ui.my.setup;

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

public class AccountBindActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is active; unbind sets it to null to mark the binding as
     * released.
     */
    private AccountBindActivity target;

    /**
     * These row views are kept only so that unbind can remove their click listeners.
     */
    private View view2131755257;
    private View view2131755259;
    private View view2131755261;

    @UiThread
    public AccountBindActivity_ViewBinding(AccountBindActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or has the wrong type, and the quoted text names
        // the field in that error.
        target.tv_mobile_bind = Utils.findRequiredViewAsType(source, R.id.tv_mobile_bind, "field 'tv_mobile_bind'", TextView.class);
        target.iv_switch_wx = Utils.findRequiredViewAsType(source, R.id.iv_switch_wx, "field 'iv_switch_wx'", ImageView.class);
        target.iv_switch_qq = Utils.findRequiredViewAsType(source, R.id.iv_switch_qq, "field 'iv_switch_qq'", ImageView.class);
        // The WeChat and QQ rows are both fields and click targets, so a single lookup serves both
        // uses.
        view = Utils.findRequiredView(source, R.id.ll_account_wx, "field 'll_account_wx' and method 'onClick'");
        target.ll_account_wx = Utils.castView(view, R.id.ll_account_wx, "field 'll_account_wx'", LinearLayout.class);
        view2131755259 = view;
        // The debouncing listener drops rapid repeat clicks before onClick runs, in addition to
        // the ClickUtils check inside onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_account_qq, "field 'll_account_qq' and method 'onClick'");
        target.ll_account_qq = Utils.castView(view, R.id.ll_account_qq, "field 'll_account_qq'", LinearLayout.class);
        view2131755261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The mobile row only takes clicks and is not stored in a field.
        view = Utils.findRequiredView(source, R.id.ll_mobile_bind, "method 'onClick'");
        view2131755257 = view;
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
        AccountBindActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_mobile_bind = null;
        target.iv_switch_wx = null;
        target.iv_switch_qq = null;
        target.ll_account_wx = null;
        target.ll_account_qq = null;

        // Clearing the listeners stops the views from holding the activity through them.
        view2131755259.setOnClickListener(null);
        view2131755259 = null;
        view2131755261.setOnClickListener(null);
        view2131755261 = null;
        view2131755257.setOnClickListener(null);
        view2131755257 = null;
    }
}
