/*
 * Builds a banner page that shows one image URL inside a FrameLayout, inset 10dp on the left and
 * right.
 */
package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 带padding的 轮播图 holdView: one image per URL string, 10dp in from each side.
 */
public class BannerPaddingViewHolder implements MZViewHolder<String> {
    /**
     * This field is protected so a subclass's createView can assign its own view, which onBind
     * then loads.
     */
    protected ImageView iv_banner;

    @Override
    public View createView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        int padding = ViewUtils.dp2px(context, 10);
        // Only the horizontal padding is set, so the image keeps the full page height.
        layout.setPadding(padding, 0, padding, 0);
        iv_banner = new ImageView(context);
        iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(iv_banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * This relies on createView having run first for this holder, because iv_banner is set there.
     */
    @Override
    public void onBind(Context context, int position, String url) {
        // 数据绑定
        LXUtils.setImage(context, url, iv_banner);
    }
}
