/*
 * Connects the view fields of an AdapterPlayDetail row holder to the views in its inflated row and
 * clears them again on unbind. The constructor needs a row view that holds all six ids. unbind can
 * run once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterPlayDetail$ViewHolder_ViewBinding implements Unbinder {
    private AdapterPlayDetail.ViewHolder target;

    @UiThread
    public AdapterPlayDetail$ViewHolder_ViewBinding(AdapterPlayDetail.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: if the id is absent or its view has another class, ButterKnife
        // raises an error naming the quoted field.
        target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_game_service = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_game_service'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.im_rating_bar = Utils.findRequiredViewAsType(source, R.id.im_rating_bar, "field 'im_rating_bar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterPlayDetail.ViewHolder target = this.target;
        // A second unbind throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the holder drop its references to the row views.
        target.im_head_pic = null;
        target.tv_name = null;
        target.tv_content = null;
        target.tv_game_service = null;
        target.tv_time = null;
        target.im_rating_bar = null;
    }
}
