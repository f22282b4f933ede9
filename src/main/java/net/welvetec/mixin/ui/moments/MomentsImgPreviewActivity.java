/*
 * Full-screen image browser that pages through a list of image URLs or paths taken from the
 * intent, starting at a given index. A row of small dots under the pager shows the position: one
 * dot per image, with only the current dot enabled. `onCreate` has to read the intent first, then
 * find the views, attach the adapter and build the dots. Only then can `setListener` enable the
 * first dot and track page changes. Neighbouring pages are scaled down as they slide.
 */
package net.welvetec.mixin.ui.moments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.ImagePreviewAdapter;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.ninegrid.XViewPager;

public class MomentsImgPreviewActivity extends AppCompatActivity {

    private XViewPager viewPager;
    private ImagePreviewAdapter adapter;

    private List<String> imageList;
    private int mStartPosition;
    private int mCurrentPosition;
    private LinearLayout main_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_img_preview);
        // Makes the status bar transparent so the images can use the full screen height.
        StatusBarUtil.transparencyBar(this);
        getIntentData();
        initView();
        renderView();
        // Must run before `setListener`, which enables the dot at `mCurrentPosition` and so needs
        // the dots to exist.
        getData();
        setListener();
    }

    private void setListener() {
        try {
            // `getChildAt` returns null for an index outside the dot row, which is why the result
            // is checked before use.
            View childAt = main_linear.getChildAt(mCurrentPosition);
            if (childAt!=null){
                childAt.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables every other dot first, so exactly one dot stays enabled after each page
                // change.
                hideAllIndicator(position);
                main_linear.getChildAt(position).setEnabled(true);
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(@NonNull View page, float position) {
                // The scale is 1.0 at position 0, 0.75 at ±0.5 and 0.5 at ±1, so the centred page
                // is full size and its neighbours shrink to half. At ±2 it returns to 1.0, but
                // such pages are off screen.
                float scale = (Math.abs(Math.abs(position) - 1)) / 2 + 0.5f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /**
     * 隐藏其他指示器
     *
     */
    private void hideAllIndicator(int position) {
        // Relies on `getData` having added one dot per image, so the dot indices match the image
        // indices.
        for (int i = 0; i < imageList.size(); i++) {
            if (i != position) {
                main_linear.getChildAt(i).setEnabled(false);
            }
        }
    }

    private void initView() {
        viewPager =  findViewById(R.id.imageBrowseViewPager);
        main_linear = findViewById(R.id.main_linear);
    }

    private void renderView() {
        // With no image list from the intent, no adapter is attached and the pager stays empty.
        if (imageList == null) {
            return;
        }
        // A single image needs no position indicator, so the dot row is hidden.
        if (imageList.size()==1){
            main_linear.setVisibility(View.GONE);
        }else {
            main_linear.setVisibility(View.VISIBLE);
        }
        adapter = new ImagePreviewAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        // Opens the pager at the requested start image instead of the first one.
        viewPager.setCurrentItem(mCurrentPosition);
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        // Without an `image_position` extra, browsing starts at index 0.
        mStartPosition = getIntent().getIntExtra("image_position", 0);
        mCurrentPosition = mStartPosition;
        imageList = getIntent().getStringArrayListExtra("imageList");
    }

    private  void getData() {
        for (int i = 0; i < imageList.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.indicator);
            // Every dot starts disabled; `setListener` and `onPageSelected` enable the current
            // one.
            view.setEnabled(false);
            // The sizes are raw pixels: each dot is 20×20 px with a 20 px gap before it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            // Only the first dot gets no margin.
            if (i != 0) {
                layoutParams.leftMargin = 20;
            }
            main_linear.addView(view, layoutParams);
        }
    }
}
