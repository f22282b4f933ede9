/*
 * Binds RelationActivity's pager and tab layout fields to the views with those ids, and nulls them
 * again on unbind.
 */
package net.welvetec.mixin.ui.my.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class RelationActivity_ViewBinding implements Unbinder {
    private RelationActivity target;

    @UiThread
    public RelationActivity_ViewBinding(RelationActivity target) {
        // Searches the activity's decor view, i.e. the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RelationActivity_ViewBinding(RelationActivity target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
        target.tabers = Utils.findRequiredViewAsType(source, R.id.tabers, "field 'tabers'", XTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RelationActivity target = this.target;
        // unbind works once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tabers = null;
    }
}
