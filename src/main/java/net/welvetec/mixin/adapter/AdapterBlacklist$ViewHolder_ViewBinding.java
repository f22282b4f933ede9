/*
 * Binds the views of one blacklist row into the fields of AdapterBlacklist.ViewHolder and later
 * clears them. The constructor looks up each of the nine views by resource id inside the row's
 * root view and writes it into the holder's package-visible fields. unbind nulls the same fields
 * and the stored target. The constructor must run first, and unbind may run once per binding,
 * since a second call finds target null and throws.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterBlacklist$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is set by the constructor and nulled by unbind, so null here means
     * the bindings are already cleared.
     */
    private AdapterBlacklist.ViewHolder target;

    @UiThread
    public AdapterBlacklist$ViewHolder_ViewBinding(AdapterBlacklist.ViewHolder target, View view) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent from the row layout or the view has
        // another type. The quoted string names the field in that error.
        target.iv_avatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.ll_sex = Utils.findRequiredViewAsType(view, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        target.iv_sex = Utils.findRequiredViewAsType(view, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
        target.tv_age = Utils.findRequiredViewAsType(view, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_moveout = Utils.findRequiredViewAsType(view, R.id.tv_moveout, "field 'tv_moveout'", TextView.class);
        target.actionbar = Utils.findRequiredViewAsType(view, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
        // divider is declared as a plain View, so no type check is made for it.
        target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterBlacklist.ViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so any later unbind call hits the guard above.
            this.target = null;
            target.iv_avatar = null;
            target.tv_nickname = null;
            target.ll_sex = null;
            target.iv_sex = null;
            target.tv_age = null;
            target.tv_content = null;
            target.tv_moveout = null;
            target.actionbar = null;
            target.divider = null;
        }
    }
}
