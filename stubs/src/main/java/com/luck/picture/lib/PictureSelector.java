/*
 * Stand-in for PictureSelector of the old PictureSelector library (com.luck.picture.lib). Not the
 * real package: only its widget.CustomToast is in this program, the rest is not served here.
 * obtainMultipleResult reads the media list a picker put into its result (none of the app's
 * screens starts that picker, so it is mostly empty).
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<LocalMedia>();
    }
}
