/*
 * Connects GoldGameActivity's empty-state layout, banner and list fields to views found by id, and
 * clears them on unbind. The one-argument constructor searches the decor view, so it must run
 * after setContentView. A missing id, or a view of the wrong type, fails with an exception naming
 * the field.
 */
package net.dalralor.dianjing.ui.my.gold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhouwei.mzbanner.MZBannerView;

import net.dalralor.dianjing.R;

public class GoldGameActivity_ViewBinding implements Unbinder {
    private GoldGameActivity target;

    @UiThread
    public GoldGameActivity_ViewBinding(GoldGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoldGameActivity_ViewBinding(GoldGameActivity target, View source) {
        this.target = target;

        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.mZBannerView = Utils.findRequiredViewAsType(source, R.id.mZBannerView, "field 'mZBannerView'", MZBannerView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldGameActivity target = this.target;
        // A second unbind throws, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_empty = null;
        target.mZBannerView = null;
        target.listView = null;
    }
}
