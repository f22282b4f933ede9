/*
 * Implements ButterKnife's Unbinder for ReceiptSetActivity: it binds the two switch images and the
 * two lists, and routes clicks on both images to target.onClick. The one-argument constructor
 * searches the window's decor view, and each lookup fails when an id is missing or of the wrong
 * type. The two clickable views are kept in fields so that unbind, after nulling the target's
 * fields, can also clear their listeners.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class ReceiptSetActivity_ViewBinding implements Unbinder {
    private ReceiptSetActivity target;

    /**
     * Held only so unbind can remove this view's click listener.
     */
    private View view2131755393;
    private View view2131755394;

    @UiThread
    public ReceiptSetActivity_ViewBinding(ReceiptSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReceiptSetActivity_ViewBinding(final ReceiptSetActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_listen_open, "field 'll_listen_open' and method 'onClick'");
        target.ll_listen_open = Utils.castView(view, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
        view2131755393 = view;
        // DebouncingOnClickListener passes on one click and ignores further clicks until its
        // re-enable task runs on the main thread; onClick's isFastClick check applies on top of
        // this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_listen_close, "field 'll_listen_close' and method 'onClick'");
        target.ll_listen_close = Utils.castView(view, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
        view2131755394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.lv_normal = Utils.findRequiredViewAsType(source, R.id.lv_normal, "field 'lv_normal'", LXListView.class);
        target.lv_feature = Utils.findRequiredViewAsType(source, R.id.lv_feature, "field 'lv_feature'", LXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiptSetActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_listen_open = null;
        target.ll_listen_close = null;
        target.lv_normal = null;
        target.lv_feature = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // target.
        view2131755393.setOnClickListener(null);
        view2131755393 = null;
        view2131755394.setOnClickListener(null);
        view2131755394 = null;
    }
}
