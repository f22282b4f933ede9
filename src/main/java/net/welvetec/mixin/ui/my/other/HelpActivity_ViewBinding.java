package net.welvetec.mixin.ui.my.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXListView;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target, View source) {
        this.target = target;

        target.tv_feedback_count = Utils.findRequiredViewAsType(source, R.id.tv_feedback_count, "field 'tv_feedback_count'", TextView.class);
        target.tv_unread_num_kf = Utils.findRequiredViewAsType(source, R.id.tv_unread_num_kf, "field 'tv_unread_num_kf'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LXListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_feedback_count = null;
        target.tv_unread_num_kf = null;
        target.listView = null;
    }
}
