/*
 * Concrete grid that loads each image through LXUtils, with the url converted for one third of the
 * application's width, and hands taps to an OnItemPictureClickListener.
 */
package net.welvetec.mixin.widget.ninegrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.LXUtils;

public class NineGridTestLayout extends NineGridLayout {
    private Context context;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    protected void displayImage(int position, RatioImageView iv, String url) {
        if (context != null) {
            // Nothing is loaded when no context was stored.
            LXUtils.setImage(context, LXUtils.convertUrl(url, LXApplication.getInstance().width / 3, false), iv);
        }
    }

    private OnItemPictureClickListener listener;

    @Override
    protected void dispatchItemClick(int id, int position, String url, List<String> urlList) {
        // There is no null check here, so setListener must be called before any image can be
        // tapped.
        listener.onItemPictureClick(id, position, url, urlList);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }
}
