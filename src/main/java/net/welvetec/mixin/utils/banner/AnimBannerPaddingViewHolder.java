/*
 * Shows one banner page with a single image loaded from a URL string. createView inflates the page
 * and stores its image view in a field, and onBind later loads into that field, so createView must
 * run on the same holder first.
 */
package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.LXUtils;

public class AnimBannerPaddingViewHolder extends BannerPaddingViewHolder implements MZViewHolder<String> {
    private ImageView iv_goods;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_padding_anim, null);
        iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
        return view;
    }

    @Override
    public void onBind(Context context, int position, String url) {
        // 数据绑定
        WeakReference<Context> mContext = new WeakReference<>(context);
        if (mContext.get() == null) {
            return;
        }
        // The requested width is three fifths of the width stored on the application instance,
        // with integer division (1080 gives 648).
        LXUtils.setImage(mContext.get(), LXUtils.convertUrl(url, LXApplication.getInstance().width * 3 / 5, false), iv_goods);
    }
}
