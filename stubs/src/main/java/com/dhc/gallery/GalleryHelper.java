/*
 * Stand-in for GalleryHelper of the dhc gallery library. Not the real package: it is not served
 * here. Written from the app's calls (choose one video): execute() opens the PhotoPicker
 * stand-in's PhotoPickerActivity in video mode, which answers the request code with the chosen
 * video's path under "VIDEOS", as CameraUtils.doSelectVideo reads it.
 */
package com.dhc.gallery;

import android.app.Activity;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class GalleryHelper {

    private final Activity mActivity;
    private int mRequestCode;
    private boolean mVideo;

    private GalleryHelper(Activity activity) {
        mActivity = activity;
    }

    public static GalleryHelper with(Activity activity) {
        return new GalleryHelper(activity);
    }

    /** The kind of media to choose; the app passes 3 together with isSingleVedio(). */
    public GalleryHelper type(int type) {
        return this;
    }

    public GalleryHelper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public GalleryHelper isSingleVedio() {
        mVideo = true;
        return this;
    }

    public void execute() {
        Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_VIDEO, mVideo);
        intent.putExtra(PhotoPickerActivity.EXTRA_COUNT, 1);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
