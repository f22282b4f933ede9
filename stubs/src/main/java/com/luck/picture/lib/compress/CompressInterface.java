/*
 * Stand-in for CompressInterface of the old PictureSelector library. Not the real package: it is
 * not served here. A compression job, started by compress(), and the listener told of its end.
 */
package com.luck.picture.lib.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface CompressInterface {

    void compress();

    interface CompressListener {

        void onCompressSuccess(List<LocalMedia> images);

        void onCompressError(List<LocalMedia> images, String msg);
    }
}
