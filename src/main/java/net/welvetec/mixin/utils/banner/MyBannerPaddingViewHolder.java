package net.welvetec.mixin.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Banner page without side padding: the image fills the whole page (profile photo banner).
 */
public class MyBannerPaddingViewHolder extends BannerPaddingViewHolder {

    @Override
    public View createView(Context context) {
        iv_banner = new ImageView(context);
        iv_banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv_banner;
    }
}
