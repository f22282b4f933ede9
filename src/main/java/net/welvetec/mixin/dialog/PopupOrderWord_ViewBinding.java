/*
 * Binds PopupOrderWord's views from a root view: each field is looked up by id and checked against
 * its expected type, and the close icon also gets a debounced listener that forwards taps to
 * onClick. The single-argument constructor uses the window's decor view as root, so setContentView
 * must have run first. unbind clears every field and detaches the listener, and a second call
 * throws because target is already null.
 */
package net.welvetec.mixin.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PopupOrderWord_ViewBinding implements Unbinder {
    private PopupOrderWord target;

    /**
     * Keeps the close icon's view so unbind can still remove its click listener after the activity
     * field is cleared.
     */
    private View view2131755377;

    @UiThread
    public PopupOrderWord_ViewBinding(PopupOrderWord target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopupOrderWord_ViewBinding(final PopupOrderWord target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so layout and fields must stay in step.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
        target.iv_game_thumb = Utils.findRequiredViewAsType(source, R.id.iv_game_thumb, "field 'iv_game_thumb'", ImageView.class);
        target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_order_desc = Utils.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tv_order_desc'", TextView.class);
        target.tv_order_note = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tv_order_note'", TextView.class);
        // The close icon is found once and used both for the field and for the listener, and the
        // description names both uses for error messages.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        view2131755377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ed_input = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'ed_input'", EditText.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupOrderWord target = this.target;
        // Guards against a double unbind; target is nulled first so any later call hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.ll_body = null;
        target.iv_game_thumb = null;
        target.tv_order_title = null;
        target.tv_num = null;
        target.tv_price = null;
        target.tv_order_desc = null;
        target.tv_order_note = null;
        target.iv_close = null;
        target.ed_input = null;
        target.tv_input_size = null;

        // Detaching the listener drops its hold on the activity through target.
        view2131755377.setOnClickListener(null);
        view2131755377 = null;
    }
}
