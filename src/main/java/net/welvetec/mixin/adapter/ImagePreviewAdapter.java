/*
 * Pages through a list of image URLs, creating a zoomable SubsamplingScaleImageView for each page.
 * instantiateItem builds the view, starts its load and makes a tap call the activity's
 * onBackPressed; destroyItem removes the view. setImage downloads the file with Glide, decodes it
 * once to read its size, and picks a display mode: most images use the custom minimum scale type,
 * while images at least the screen's height and three or more times taller than wide open at scale
 * 2 from the top-left with center-crop minimum scale.
 */
package net.welvetec.mixin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 图片浏览适配器
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private List<String> imageList;
    private Activity context;

    public ImagePreviewAdapter(Activity context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList==null? 0: imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is created for every page that is instantiated; none are reused.
        SubsamplingScaleImageView photoView = new SubsamplingScaleImageView(context);
        setImage(context, photoView, imageList.get(position));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from onBackPressed is swallowed, so a tap never crashes the pager.
                try {
                    if(context!=null){
                        context.onBackPressed();
                    }
                }catch (Exception e){}
            }
        });

        container.addView(photoView);
        return photoView;
    }

    /**
     * Only delegates to the superclass.
     */
    @SuppressLint("NewApi")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setImage(final Activity activity, final SubsamplingScaleImageView photoView, String imgUrl) {

        // Every overridden callback does nothing or returns false, so the detector handles no
        // gestures of its own.
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });
        photoView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets the view's own pan, zoom and click handling
                // run whenever the detector reports the event unhandled.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Allows zooming up to fifteen times.
        photoView.setMaxScale(15.0f);
        photoView.setZoomEnabled(true);
        photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        //原生Glide
        Glide.with(activity)
                .load(imgUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File file, @Nullable Transition<? super File> transition) {
                        //获取bitmap对象
                        Bitmap img = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if(img==null){
                            // A file that cannot be decoded leaves the page blank.
                            return;
                        }
                        int w = img.getWidth(), h = img.getHeight();
                        // Screen height in pixels, compared against the image height below.
                        int sHeight = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                        // h/w is integer division: 1080x3000 gives 2, so it uses the normal mode;
                        // 1000x3500 on a 2000-pixel-high screen gives 3 and 3500 >= 2000, so it
                        // uses the tall mode.
                        if(h<sHeight || h/w<3){
                            photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            photoView.setImage(ImageSource.uri(Uri.fromFile(file)));
                            // Double tap zooms toward the tapped point at once, without animation.
                            photoView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                        }else {
                            // tall image: show from the top at a fixed scale
                            photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            // The initial state is scale 2 with its center at source point (0,0),
                            // the image's top-left corner, in unrotated orientation.
                            photoView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(2, new PointF(0,0), SubsamplingScaleImageView.ORIENTATION_0));
                        }

                    }
                });
    }
}
