/*
 * Animates one of eight heart images, inflated from layout_heart into a grid of four columns and
 * two rows. show() chains scaleBigAnimation, translateHorizontal and dismiss, and each step starts
 * only after the previous step's callback. The grow and slide steps act on the image at
 * startIndex, while the fade step acts on the image at endIndex, so the heart appears to travel
 * from one cell to another. Only the three-argument constructor sets startIndex, endIndex and the
 * grid coordinates; views built from XML keep them at zero, which getImageView maps to the first
 * image.
 */
package net.welvetec.mixin.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class HeartView extends RelativeLayout {

    /**
     * Grid positions from 1 to 8. The first picks the image that grows and slides; the second
     * picks the image that fades out.
     */
    int startIndex, endIndex;
    /**
     * Column and row of each index, taken from getSequenceXY and used only to work out the slide
     * distance.
     */
    int startX, startY, endX, endY;
    private Context context;
    private AnimationSet animationSet;
    private AnimationSet animationSet1;
    ImageView image1, image2, image3, image4, image5, image6, image7, image8;
    private JSONArray list_one = JSONArray.parseArray("[1,2,3,4]");
    private JSONArray list_two = JSONArray.parseArray("[5,6,7,8]");

    /**
     * Maps a 1-based index to its cell, returning the column for "x" and the row for any other
     * string; for example, index 6 gives x = 1 and y = 1. An index outside 1 to 8 leaves both at
     * zero, the same cell as index 1.
     */
    private int getSequenceXY(String xOrY, int index) {

        int x = 0, y = 0;

        if (index == 1) {
            x = 0;
            y = 0;
        } else if (index == 2) {
            x = 1;
            y = 0;
        } else if (index == 3) {
            x = 2;
            y = 0;
        } else if (index == 4) {
            x = 3;
            y = 0;
        } else if (index == 5) {
            x = 0;
            y = 1;
        } else if (index == 6) {
            x = 1;
            y = 1;
        } else if (index == 7) {
            x = 2;
            y = 1;
        } else if (index == 8) {
            x = 3;
            y = 1;
        }

        return xOrY.equals("x")?x:y;
    }

    /**
     * Inflates the images first, then stores the grid cells of both indexes; startIndex 2 and
     * endIndex 7 give startX 1, startY 0, endX 2 and endY 1.
     */
    public HeartView(Context context,int startIndex,int endIndex) {
        super(context);
        this.context = context;

        this.startIndex = startIndex;
        this.endIndex = endIndex;

        init();

        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());

        startX = getSequenceXY("x", startIndex);
        startY = getSequenceXY("y", startIndex);
        endX = getSequenceXY("x", endIndex);
        endY = getSequenceXY("y", endIndex);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    /**
     * Inflates layout_heart with this view as parent, so the eight images become children of this
     * layout. scaleBigAnimation and dismiss replace both sets made here before using them.
     */
    private void init() {

        animationSet = new AnimationSet(true);
        animationSet1 = new AnimationSet(true);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_heart, this);

        image1 = view.findViewById(R.id.imageView1);
        image2 = view.findViewById(R.id.imageView2);
        image3 = view.findViewById(R.id.imageView3);
        image4 = view.findViewById(R.id.imageView4);
        image5 = view.findViewById(R.id.imageView5);
        image6 = view.findViewById(R.id.imageView6);
        image7 = view.findViewById(R.id.imageView7);
        image8 = view.findViewById(R.id.imageView8);

    }

    public void scaleBigAnimation(final Callback callback) {

        // Grows the image from nothing to full size around its centre over 1080 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1080);

        // An identity scale that holds the image at full size. With the offset set below, it runs
        // from 1080 ms to 1210 ms of the set, so its end marks the end of the whole step.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(130);

        animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(scaleAnimation);
        animationSet1.addAnimation(scaleAnimation1);
        scaleAnimation1.setStartOffset(1080);

        getImageView(startIndex).setAnimation(animationSet1);
        getImageView(startIndex).startAnimation(animationSet1);

        // The listener sits on the second scale rather than on the set, so the callback fires only
        // after the 130 ms hold.
        scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Posting moves the callback out of the animation's end notification and onto the
                // view's message queue, so the next step starts its animation on a later loop
                // pass.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onFinished();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        invalidate();
    }

    public void translateHorizontal(final Callback callback) {

        // The offset is the cell difference times 90 dp across and 88 dp down. From index 2 to
        // index 7, xInsert = 1 and yInsert = 1, so the image slides 90 dp right and 88 dp down
        // over 1970 ms. Moving from the lower row to the upper row gives negative values and an
        // upward slide.
        float xInsert = endX - startX;
        float yInsert = endY - startY;

        TranslateAnimation animation = new TranslateAnimation(0,ViewUtils.dip2px(context,xInsert*90), 0, ViewUtils.dip2px(context,yInsert*88));
        animation.setDuration(1970);
        getImageView(startIndex).setAnimation(animation);
        getImageView(startIndex).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the start image visible for the slide, since an earlier run of dismiss or
                // this method may have left it invisible.
                getImageView(startIndex).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the moved image once the slide ends. The animation does not fill
                        // after, so the view would otherwise be drawn back at its start cell.
                        getImageView(startIndex).setVisibility(INVISIBLE);
                        if (callback != null) callback.onFinished();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void dismiss(final Callback callback) {

        // Uses the destination cell, so the fade plays on the image at endIndex, not on the image
        // that slid there. The scale grows to 1.68 times while alpha drops from 1 to 0.2, both
        // over 890 ms.
        final int index = endIndex;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.68f, 1, 1.68f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(890);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0.2f);
        alphaAnimation.setDuration(890);

        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        getImageView(index).setAnimation(animationSet);

        getImageView(index).startAnimation(animationSet);
        // Only the scale carries the listener. Both parts last 890 ms, so it ends together with
        // the fade, and the image is then set invisible.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getImageView(index).setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        getImageView(index).setVisibility(INVISIBLE);
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        invalidate();

    }

    /**
     * Runs the three steps in order, about 1210 + 1970 + 890 = 4070 ms in total, and reports to
     * the caller only after the fade ends.
     */
    public void show(final Callback callback) {

        scaleBigAnimation(new Callback() {
            @Override
            public void onFinished() {
                translateHorizontal(new Callback() {
                    @Override
                    public void onFinished() {
                        dismiss(new Callback() {
                            @Override
                            public void onFinished() {
                                callback.onFinished();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Returns the image for a 1-based index. Any other value falls back to image1, which matches
     * the cell 0,0 that getSequenceXY gives for such indexes.
     */
    public ImageView getImageView(int index) {
        if (index == 1) {
            return image1;
        } else if (index == 2) {
            return image2;
        } else if (index == 3) {
            return image3;
        } else if (index == 4) {
            return image4;
        } else if (index == 5) {
            return image5;
        } else if (index == 6) {
            return image6;
        } else if (index == 7) {
            return image7;
        } else if (index == 8) {
            return image8;
        }
        return image1;
    }

    /**
     * Completion hook that each animation step calls through post() when it ends.
     */
    public interface Callback {
        void onFinished();
    }

}
