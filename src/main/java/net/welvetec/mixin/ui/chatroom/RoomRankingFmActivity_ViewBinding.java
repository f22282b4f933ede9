/*
 * Binds RoomRankingFmActivity's views and click handlers: each required view is found in the
 * source view, cast to its field type and stored on the target, and the two buttons plus four tab
 * labels get listeners that forward to target.onClick. Views with listeners are kept in fields so
 * unbind can detach those listeners and clear the target's references; unbind may run only once.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XViewPager;

public class RoomRankingFmActivity_ViewBinding implements Unbinder {
    private RoomRankingFmActivity target;

    /**
     * Views that carry a click listener, held only so unbind can remove those listeners.
     */
    private View view2131755250;
    private View view2131756054;
    private View view2131756057;
    private View view2131756060;
    private View view2131756063;
    private View view2131755255;

    @UiThread
    public RoomRankingFmActivity_ViewBinding(RoomRankingFmActivity target) {
        // Searches from the window's decor view, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomRankingFmActivity_ViewBinding(final RoomRankingFmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout; the description names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btn_left' and method 'onClick'");
        target.btn_left = Utils.castView(view, R.id.btn_left, "field 'btn_left'", ImageView.class);
        view2131755250 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // pending one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_first_list, "field 'tv_first_list' and method 'onClick'");
        target.tv_first_list = Utils.castView(view, R.id.tv_first_list, "field 'tv_first_list'", TextView.class);
        view2131756054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_second_list, "field 'tv_second_list' and method 'onClick'");
        target.tv_second_list = Utils.castView(view, R.id.tv_second_list, "field 'tv_second_list'", TextView.class);
        view2131756057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_third_list, "field 'tv_third_list' and method 'onClick'");
        target.tv_third_list = Utils.castView(view, R.id.tv_third_list, "field 'tv_third_list'", TextView.class);
        view2131756060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_four_list, "field 'tv_four_list' and method 'onClick'");
        target.tv_four_list = Utils.castView(view, R.id.tv_four_list, "field 'tv_four_list'", TextView.class);
        view2131756063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pager needs only a reference, so it gets no listener and no saved view field.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", XViewPager.class);
        // btn_right has no field on the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
        view2131755255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomRankingFmActivity target = this.target;
        // A second call throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_left = null;
        target.tv_first_list = null;
        target.tv_second_list = null;
        target.tv_third_list = null;
        target.tv_four_list = null;
        target.viewpager = null;

        // Removing the listeners stops the views from holding references back to the target
        // activity.
        view2131755250.setOnClickListener(null);
        view2131755250 = null;
        view2131756054.setOnClickListener(null);
        view2131756054 = null;
        view2131756057.setOnClickListener(null);
        view2131756057 = null;
        view2131756060.setOnClickListener(null);
        view2131756060 = null;
        view2131756063.setOnClickListener(null);
        view2131756063 = null;
        view2131755255.setOnClickListener(null);
        view2131755255 = null;
    }
}
