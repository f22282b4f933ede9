/*
 * Stand-in for PictureMimeType of the old PictureSelector library. Not the real package: it is not
 * served here. ofAll() asks LocalMediaLoader for pictures and videos; isPictureType sorts a MIME
 * type into 1 (picture), 2 (video) or 3 (audio).
 */
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static final int TYPE_ALL = 0;

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
