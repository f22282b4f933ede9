/*
 * Stand-in for BaseRatingBar of SimpleRatingBar (com.willy.ratingbar). Not the real package: it is
 * not served here. Written from the app's calls: a row of stars that the user taps or drags to
 * rate, telling a listener the new rating. The platform RatingBar does exactly that, so this is a
 * RatingBar (five stars, half-star steps) with the listener the app sets.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChange(BaseRatingBar.this, rating);
            }
        });
    }

    public interface OnRatingChangeListener {

        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }
}
