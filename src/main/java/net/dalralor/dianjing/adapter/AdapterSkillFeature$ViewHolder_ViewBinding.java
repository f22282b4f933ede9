/*
 * Binds the eight view fields of a skill-feature list holder from an inflated item view, and
 * clears them on unbind. The constructor resolves each id under `source`, checks its type, and
 * stores it in the holder field. `unbind` then nulls every field so the holder drops its views. A
 * binding can be unbound only once.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterSkillFeature$ViewHolder_ViewBinding implements Unbinder {
    private AdapterSkillFeature.ViewHolder target;

    @UiThread
    public AdapterSkillFeature$ViewHolder_ViewBinding(AdapterSkillFeature.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is not under `source` or the view is not the requested
        // class, naming the field in the message. So a layout without any one of these ids fails
        // at bind time.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
        target.tv_handle_num = Utils.findRequiredViewAsType(source, R.id.tv_handle_num, "field 'tv_handle_num'", TextView.class);
        target.tv_star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_star'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_skill_set = Utils.findRequiredViewAsType(source, R.id.tv_skill_set, "field 'tv_skill_set'", TextView.class);
        // `iv_thumb` is the only ImageView; the other seven fields are TextViews.
        target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterSkillFeature.ViewHolder target = this.target;
        // `target` is cleared just after this check, so a repeated `unbind` call always throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_type_desc = null;
        target.tv_handle_num = null;
        target.tv_star = null;
        target.tv_price = null;
        target.tv_content = null;
        target.tv_skill_set = null;
        target.iv_thumb = null;
    }
}
