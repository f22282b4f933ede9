/*
 * Connects three ImageView fields of GoldAvatarActivity, im_add, im_avatar and im_apply_status, to
 * views found by id, and clears them on unbind. The one-argument constructor searches the
 * activity's decor view, so the layout must already be set. A missing id, or a view of another
 * type, fails with an exception naming the field.
 */
package net.welvetec.mixin.ui.my.gold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldAvatarActivity_ViewBinding implements Unbinder {
    private GoldAvatarActivity target;

    @UiThread
    public GoldAvatarActivity_ViewBinding(GoldAvatarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoldAvatarActivity_ViewBinding(GoldAvatarActivity target, View source) {
        this.target = target;

        target.im_add = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'im_add'", ImageView.class);
        target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
        target.im_apply_status = Utils.findRequiredViewAsType(source, R.id.im_apply_status, "field 'im_apply_status'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldAvatarActivity target = this.target;
        // unbind is single-use: the first call nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.im_add = null;
        target.im_avatar = null;
        target.im_apply_status = null;
    }
}
