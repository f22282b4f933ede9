/*
 * Stand-in for LocalMediaFolder of the old PictureSelector library. Not the real package: it is
 * not served here. A group of LocalMedia that LocalMediaLoader found, and whether it is the one
 * chosen for showing.
 */
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {

    private final List<LocalMedia> images = new ArrayList<>();
    private boolean checked;

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
