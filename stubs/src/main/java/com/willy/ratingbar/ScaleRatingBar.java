/*
 * Stand-in for ScaleRatingBar of SimpleRatingBar (com.willy.ratingbar). Not the real package: it
 * is not served here. The rating bar the app's appraise page binds; it behaves as BaseRatingBar.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
