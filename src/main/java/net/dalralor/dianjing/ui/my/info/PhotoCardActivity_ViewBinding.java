/*
 * Fills PhotoCardActivity's grid, save-button and back-button fields by looking up required views
 * by id in a given root, by default the window's decor view. unbind nulls the same fields.
 */
package net.dalralor.dianjing.ui.my.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class PhotoCardActivity_ViewBinding implements Unbinder {
    private PhotoCardActivity target;

    @UiThread
    public PhotoCardActivity_ViewBinding(PhotoCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoCardActivity_ViewBinding(PhotoCardActivity target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoCardActivity target = this.target;
        // unbind works only once; the target is cleared right after, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.tv_edit = null;
        target.btn_left = null;
    }
}
