/*
 * Binds the six view fields of InfoAliasActivity to views found by id, and clears them again in
 * unbind. The one-argument constructor searches the window's decor view; unbind works only once.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class InfoAliasActivity_ViewBinding implements Unbinder {
    private InfoAliasActivity target;

    @UiThread
    public InfoAliasActivity_ViewBinding(InfoAliasActivity target) {
        // The window's decor view is the root that all ids are looked up under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoAliasActivity_ViewBinding(InfoAliasActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is only used in that error message.
        target.im_avatar = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'im_avatar'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.ed_alias = Utils.findRequiredViewAsType(source, R.id.ed_alias, "field 'ed_alias'", EditText.class);
        target.im_clear = Utils.findRequiredViewAsType(source, R.id.im_clear, "field 'im_clear'", ImageView.class);
        target.fl_badge = Utils.findRequiredViewAsType(source, R.id.fl_badge, "field 'fl_badge'", TagFlowLayout.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoAliasActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind call fails here
        // instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.im_avatar = null;
        target.tv_nickname = null;
        target.ed_alias = null;
        target.im_clear = null;
        target.fl_badge = null;
        target.btn_left = null;
    }
}
