/*
 * Binds the four views of one car player row into AdapterCarPlayerList.ViewHolder and clears them
 * again. The constructor resolves each id inside the row view and assigns the holder's fields.
 * unbind nulls them and the stored target, and throws IllegalStateException if the target is
 * already cleared.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterCarPlayerList$ViewHolder_ViewBinding implements Unbinder {
    private AdapterCarPlayerList.ViewHolder target;

    @UiThread
    public AdapterCarPlayerList$ViewHolder_ViewBinding(AdapterCarPlayerList.ViewHolder target, View view) {
        this.target = target;
        // Each lookup fails when the id is missing or the view has another type than the field.
        target.ll_line = Utils.findRequiredViewAsType(view, R.id.ll_line, "field 'll_line'", LinearLayout.class);
        target.im_avatar = Utils.findRequiredViewAsType(view, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_captain = Utils.findRequiredViewAsType(view, R.id.tv_captain, "field 'tv_captain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterCarPlayerList.ViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first means a repeated unbind reaches the guard.
            this.target = null;
            target.ll_line = null;
            target.im_avatar = null;
            target.tv_nickname = null;
            target.tv_captain = null;
        }
    }
}
