/*
 * Stand-in for PhotoPicker of PhotoPicker (me.iwf.photopicker). Not the real package: it is not
 * served here. Written from the app's calls: start(activity, requestCode) opens PhotoPickerActivity,
 * which lets the system's picker choose up to the photo count and answers the request with the
 * chosen files' paths under "SELECTED_PHOTOS", as the app's onActivityResult reads them.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent mIntent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mIntent.putExtra(PhotoPickerActivity.EXTRA_COUNT, photoCount);
            return this;
        }

        /** The system's picker offers the camera where it can, so this changes nothing. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mIntent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** The system's picker has its own preview, so this changes nothing. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            mIntent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(mIntent, requestCode);
        }
    }
}
