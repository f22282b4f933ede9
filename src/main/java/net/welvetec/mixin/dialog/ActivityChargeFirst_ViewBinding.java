/*
 * Connects ActivityChargeFirst to its layout. The constructor finds each required view by id and
 * stores it in the activity's fields, then puts a click listener on four views, each forwarding
 * the click to the activity's onClick. unbind reverses this by clearing the activity's view fields
 * and removing the listeners; a second call throws.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ActivityChargeFirst_ViewBinding implements Unbinder
{
    /**
     * Set to null in unbind, which is also how a second unbind call is detected.
     */
    private ActivityChargeFirst target;

    /**
     * Kept so that unbind can remove the listeners from exactly the views that received them.
     */
    private View view2131755304;
    private View view2131755305;
    private View view2131755308;
    private View view2131755314;

    @UiThread
    public ActivityChargeFirst_ViewBinding(ActivityChargeFirst target)
    {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityChargeFirst_ViewBinding(final ActivityChargeFirst target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view is not of the given class; the quoted text names the field in that message.
        target.rv_gift_bag = Utils.findRequiredViewAsType(source, R.id.rv_gift_bag, "field 'rv_gift_bag'", RecyclerView.class);
        target.rv_gift_bag1 = Utils.findRequiredViewAsType(source, R.id.rv_gift_bag1, "field 'rv_gift_bag1'", RecyclerView.class);
        target.ll_gift_details = Utils.findRequiredViewAsType(source, R.id.ll_gift_details, "field 'll_gift_details'", FrameLayout.class);
        target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        // Click targets are looked up without a cast, reusing the local view variable, and each is
        // stored in its own field before the listener is attached.
        view = Utils.findRequiredView(source, R.id.click_to_dismiss, "method 'onClick'");
        view2131755304 = view;
        // DebouncingOnClickListener calls doClick only when no earlier click from such a listener
        // is still pending, and doClick forwards to the activity. ActivityChargeFirst adds its own
        // fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // Giving the layout view a listener is what sends taps on it to the empty case in the
        // activity's onClick.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        view2131755305 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_accept, "method 'onClick'");
        view2131755308 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_details_close, "method 'onClick'");
        view2131755314 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied to a local and the field cleared first, so a repeated call throws
        // instead of touching the views again.
        ActivityChargeFirst target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_gift_bag = null;
        target.rv_gift_bag1 = null;
        target.ll_gift_details = null;
        target.iv_thumb = null;
        target.tv_title = null;
        target.tv_type = null;
        target.tv_desc = null;

        // Removing the listeners stops these views from holding references to the binding and the
        // activity.
        view2131755304.setOnClickListener(null);
        view2131755304 = null;
        view2131755305.setOnClickListener(null);
        view2131755305 = null;
        view2131755308.setOnClickListener(null);
        view2131755308 = null;
        view2131755314.setOnClickListener(null);
        view2131755314 = null;
    }
}
