/*
 * Pages through a list of image addresses, one zoomable PhotoView per page. The view itself is
 * returned as the page key, so isViewFromObject compares by identity and destroyItem removes that
 * same view. Tapping an image closes the screen through the activity's back action.
 */
package net.dalralor.dianjing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;

import java.util.List;

import net.dalralor.dianjing.utils.LXUtils;

public class ImagePreviewAdapter extends PagerAdapter {

    private Activity context;
    private List<String> imageList;

    public ImagePreviewAdapter(Activity context, List<String> list) {
        this.context = context;
        this.imageList = list;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(context);
        // Turns on the PhotoView's gesture handling before the image loads.
        photoView.enable();
        LXUtils.setImage(context, imageList.get(position), photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the view before going back, so a disabled view takes no further clicks.
                photoView.setEnabled(false);
                try {
                    if (context != null) {
                        context.onBackPressed();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The pager needs the view added to its container here. It then gets the same object back
        // in destroyItem.
        container.addView(photoView);
        return photoView;
    }

    @SuppressLint("NewApi")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
