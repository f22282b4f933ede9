/*
 * Binds the seven view fields of a pay-plan row holder from an inflated item view, and clears them
 * on unbind. The constructor looks up each id under `source` and assigns the typed view to the
 * holder. `unbind` then nulls every field so the holder no longer keeps the view tree. `unbind` is
 * allowed once per binding.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterShopPayRv$ViewHolder_ViewBinding implements Unbinder {
    private AdapterShopPayRv.ViewHolder target;

    @UiThread
    public AdapterShopPayRv$ViewHolder_ViewBinding(AdapterShopPayRv.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is not the requested class.
        // The error names the field given in the quoted string.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_price_total = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'tv_price_total'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_give = Utils.findRequiredViewAsType(source, R.id.tv_give, "field 'tv_give'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterShopPayRv.ViewHolder target = this.target;
        // Because `target` is nulled right after this check, calling `unbind` twice always fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.ll_item = null;
        target.tv_title = null;
        target.tv_price = null;
        target.tv_price_total = null;
        target.tv_unit = null;
        target.tv_give = null;
    }
}
