/*
 * Banner page holder that inflates an animated padded image layout and, on each bind, hands the
 * page's string to LXUtils.setImage for the one image view. createView must run before onBind,
 * because onBind uses the view reference that createView stores.
 */
package net.dalralor.dianjing.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

/**
 * 带padding的 轮播图 holdView
 */
public class AnimBannerPaddingViewHolder extends BannerPaddingViewHolder implements MZViewHolder<String> {

    private ImageView iv_goods;

	@Override
	public View createView(Context context) {
	    View view= LayoutInflater.from(context).inflate(R.layout.item_banner_padding_anim, null);
        // The reference is kept in a field so onBind can reach the view without looking it up
        // again on every page bind.
        iv_goods= (ImageView) view.findViewById(R.id.iv_goods);
		return view;
	}

	@Override
	public void onBind(Context context, int position, String data) {
        LXUtils.setImage(context,data,iv_goods);
    }
}
