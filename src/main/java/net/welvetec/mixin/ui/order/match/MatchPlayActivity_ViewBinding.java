/*
 * Binds a MatchPlayActivity to its layout by looking up twenty-five views by resource id into the
 * activity's fields. Clicks on eight views are routed to the activity's single onClick(View).
 * Seven of those clickable views also fill activity fields; ll_select_count only gets a listener.
 * The binder keeps its own references to the eight clickable views so unbind() can remove the
 * listeners after it nulls the activity's fields. The constructor has to run first, and unbind()
 * can run only once before it throws.
 */
package net.welvetec.mixin.ui.order.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class MatchPlayActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between construction and unbind(); its being null marks the binder as
     * already unbound.
     */
    private MatchPlayActivity target;

    /**
     * One field per view given a click listener, eight in all, kept so unbind() can detach them.
     * This includes ll_select_count, for which the activity has no field.
     */
    private View tvAllClickView;
    private View tvMaleClickView;
    private View tvFemaleClickView;
    private View llSelectServerClickView;
    private View llDiscountClickView;
    private View ivSwitchVoiceClickView;
    private View btnSureClickView;
    private View llSelectCountClickView;

    @UiThread
    public MatchPlayActivity_ViewBinding(MatchPlayActivity target) {
        // Takes the decor view as the search root, so every id must be findable in the window;
        // call this only after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchPlayActivity_ViewBinding(final MatchPlayActivity target, View source) {
        this.target = target;

        // Every required lookup throws an IllegalStateException naming the field when the id is
        // absent. The typed variants also throw when the view is of another class, so a layout
        // mismatch stops binding here.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
        target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'll_description'", FrameLayout.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        // Bound as a plain View with no cast, so the layout may use any view class under this id.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        // Reused for each clickable view: it keeps the uncast view so the listener can be attached
        // after the cast copy is stored in the activity.
        View view;
        // The message names the field and onClick together because this single lookup feeds both
        // the field and the click binding.
        target.tv_all = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClick'"), R.id.tv_all, "field 'tv_all'", TextView.class);
        tvAllClickView = view;
        // The debouncing listener ignores a click that arrives before the main thread has dealt
        // with the previous one, so a fast double tap calls onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_male = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_male, "field 'tv_male' and method 'onClick'"), R.id.tv_male, "field 'tv_male'", TextView.class);
        tvMaleClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_female = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_female, "field 'tv_female' and method 'onClick'"), R.id.tv_female, "field 'tv_female'", TextView.class);
        tvFemaleClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clickable layouts are bound the same way as text views; onClick receives the
        // LinearLayout itself, so branching on its id covers taps anywhere inside it.
        target.ll_select_server = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_select_server, "field 'll_select_server' and method 'onClick'"), R.id.ll_select_server, "field 'll_select_server'", LinearLayout.class);
        llSelectServerClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_server_name = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tv_server_name'", TextView.class);
        target.tv_num_title = Utils.findRequiredViewAsType(source, R.id.tv_num_title, "field 'tv_num_title'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        // Like every listener here, this one passes the clicked view to the shared onClick. Adding
        // a new clickable view means adding a case there as well as a binding here.
        target.ll_discount = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_discount, "field 'll_discount' and method 'onClick'"), R.id.ll_discount, "field 'll_discount'", LinearLayout.class);
        llDiscountClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
        // The same view is the ImageView field and the click source, so onClick can read or change
        // it through either reference.
        target.iv_switch_voice = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_switch_voice, "field 'iv_switch_voice' and method 'onClick'"), R.id.iv_switch_voice, "field 'iv_switch_voice'", ImageView.class);
        ivSwitchVoiceClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ed_input_note = Utils.findRequiredViewAsType(source, R.id.ed_input_note, "field 'ed_input_note'", EditText.class);
        target.tv_input_note = Utils.findRequiredViewAsType(source, R.id.tv_input_note, "field 'tv_input_note'", TextView.class);
        target.tv_input_size = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tv_input_size'", TextView.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_original_price = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tv_original_price'", TextView.class);
        // The last click binding that also fills a field; the lookups between the click bindings
        // have no listener and need nothing in unbind() beyond nulling.
        target.btn_sure = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onClick'"), R.id.btn_sure, "field 'btn_sure'", TextView.class);
        btnSureClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Another untyped lookup; any view class works under this id.
        target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
        // Bound for its click only, so the activity has no field for it. The lookup still throws
        // if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.ll_select_count, "method 'onClick'");
        llSelectCountClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchPlayActivity target = this.target;
        // The target is cleared before the fields, so if a later step throws, the binder still
        // counts as unbound and a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, activity code that runs after unbind(), such as a delayed callback,
        // sees no views and must check for null.
        target.scrollView = null;
        target.rv_category = null;
        target.ll_description = null;
        target.tv_description = null;
        target.divider = null;
        target.ll_sex = null;
        target.tv_all = null;
        target.tv_male = null;
        target.tv_female = null;
        target.ll_select_server = null;
        target.tv_server_name = null;
        target.tv_num_title = null;
        target.tv_num = null;
        target.ll_discount = null;
        target.tv_discount = null;
        target.ll_voice = null;
        target.iv_switch_voice = null;
        target.ed_input_note = null;
        target.tv_input_note = null;
        target.tv_input_size = null;
        target.ll_price = null;
        target.tv_price = null;
        target.tv_original_price = null;
        target.btn_sure = null;
        target.bottom = null;

        // Each listener captures the activity, so removing them breaks the view tree's reference
        // back to it. The stored views are then nulled so the binder holds no views.
        tvAllClickView.setOnClickListener(null);
        tvAllClickView = null;
        tvMaleClickView.setOnClickListener(null);
        tvMaleClickView = null;
        tvFemaleClickView.setOnClickListener(null);
        tvFemaleClickView = null;
        llSelectServerClickView.setOnClickListener(null);
        llSelectServerClickView = null;
        llDiscountClickView.setOnClickListener(null);
        llDiscountClickView = null;
        ivSwitchVoiceClickView.setOnClickListener(null);
        ivSwitchVoiceClickView = null;
        btnSureClickView.setOnClickListener(null);
        btnSureClickView = null;
        // ll_select_count's listener can be removed only through this stored reference, because no
        // activity field points to that view.
        llSelectCountClickView.setOnClickListener(null);
        llSelectCountClickView = null;
    }
}
