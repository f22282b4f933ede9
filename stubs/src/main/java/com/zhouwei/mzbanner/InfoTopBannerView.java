/*
 * Stand-in for InfoTopBannerView of the MZBannerView library as this app used it (the top banner
 * of a user's info page). Not the real package: it is not served here. An MZBannerView that also
 * tells a listener which page of how many is shown, for a "2/5" style counter.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;

public class InfoTopBannerView extends MZBannerView {

    private BannerPageIndicatorListener mIndicatorListener;

    public InfoTopBannerView(Context context) {
        this(context, null);
    }

    public InfoTopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerPageIndicatorListener(BannerPageIndicatorListener listener) {
        mIndicatorListener = listener;
    }

    @Override
    void onPageShown(int position, int total) {
        if (mIndicatorListener != null) mIndicatorListener.onPageIndicator(position, total);
    }

    public interface BannerPageIndicatorListener {

        void onPageIndicator(int current, int total);
    }
}
