/*
 * Fills the five view fields of a room manager list ViewHolder from its row view by id, and sets
 * them back to null on unbind. ButterKnife.bind finds this class by the holder's binary class name
 * plus the _ViewBinding suffix, so renaming either class breaks the lookup. The constructor binds
 * at once. Unbind may run only once, since it clears target and a second call throws.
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

/**
 * 房间管理用户列表
 *
 *
 */
public class AdapterRoomManagerList$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. It is null after unbind, which is how a repeated unbind is detected.
     */
    private AdapterRoomManagerList.ViewHolder target;

    @UiThread
    public AdapterRoomManagerList$ViewHolder_ViewBinding(AdapterRoomManagerList.ViewHolder target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterRoomManagerList.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_id = null;
        target.tv_identity = null;
    }
}
