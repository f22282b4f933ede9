/*
 * Supplies a banner page consisting of a single corner-rounded image that loads from the URL it is
 * bound to.
 */
package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XRoundImageView;

/**
 * Banner page that shows one image URL with 8dp round corners.
 */
public class MyBannerRadiusViewHolder implements MZViewHolder<String> {
    private XRoundImageView iv_banner;

    @Override
    public View createView(Context context) {
        // The 8dp radius is converted to pixels before XRoundImageView receives it.
        iv_banner = new XRoundImageView(context, ViewUtils.dp2px(context, 8));
        iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv_banner;
    }

    /**
     * Uses the iv_banner created in createView, so createView must run first.
     */
    @Override
    public void onBind(Context context, int position, String url) {
        // 数据绑定
        LXUtils.setImage(context, url, iv_banner);
    }
}
