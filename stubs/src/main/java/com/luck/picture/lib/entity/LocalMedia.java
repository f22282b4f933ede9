/*
 * Stand-in for LocalMedia of the old PictureSelector library (com.luck.picture.lib). Not the real
 * package: it is not served here. One picture or video on the device: its file path and its MIME
 * type (such as "image/jpeg"), which PictureMimeType.isPictureType sorts.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
