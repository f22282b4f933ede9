/*
 * Plays a three-stage heart animation over eight image slots, four per row in two rows. The
 * constructor that takes start and end indexes turns each index into a column and a row. show
 * chains scaleBigAnimation, translateHorizontal and dismiss, and each stage starts the next from
 * its Callback. The first two stages animate the start slot's image, growing it from nothing and
 * then sliding it by the column and row difference. The last stage grows and fades the end slot's
 * image, and every stage posts its callback once its listener sees the end.
 */
package net.dalralor.dianjing.gift;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class HeartView extends RelativeLayout {


    private Context context;



    /**
     * animationSet is replaced on each dismiss call and animationSet1 on each scaleBigAnimation
     * call, so the empty sets made in init are only placeholders.
     */
    private AnimationSet animationSet,animationSet1;

    /**
     * 4列
     * 1 2 3 4
     * 5 6 7 8
     * <p>
     * 上边第一行 4  <=>   0  1  2  3
     * 下边第二行 4  <=>   0  1  2  3
     */
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;


    /**
     * Grid coordinates, column 0 to 3 and row 0 or 1. Only the index constructor fills them; with
     * the attribute constructors they stay 0 and translateHorizontal moves by nothing.
     */
    int startX, startY, endX, endY;
    /**
     * Slot numbers 1 to 8 as passed in. The attribute constructors leave them at 0, which
     * getImageView maps to the first image.
     */
    int startIndex, endIndex;



    private JSONArray list_one = JSONArray.parseArray("[1,2,3,4]");

    private JSONArray list_two = JSONArray.parseArray("[5,6,7,8]");

    /**
     * Returns the column for key "x" and the row for any other key. Slots 1-4 are row 0 and slots
     * 5-8 are row 1, so index 7 gives x 2 and y 1. An index outside 1 to 8 gives 0 for both.
     */
    private int getSequenceXY(String key, int index) {
        int x = 0;
        int y = 0;
        if (index == 1) {
            x = 0;
            y = 0;
        }
        if (index == 2) {
            x = 1;
            y = 0;
        }
        if (index == 3) {
            x = 2;
            y = 0;
        }
        if (index == 4) {
            x = 3;
            y = 0;
        }
        if (index == 5) {
            x = 0;
            y = 1;
        }
        if (index == 6) {
            x = 1;
            y = 1;
        }
        if (index == 7) {
            x = 2;
            y = 1;
        }
        if (index == 8) {
            x = 3;
            y = 1;
        }
        if ("x".equals(key)) {
            return x;
        } else {
            return y;
        }
    }

    /**
     * Grows the start image from zero to full size about its centre over 1080 ms, then holds it at
     * full size for a further 130 ms. The callback fires when the hold step ends, about 1210 ms
     * after the start.
     */
    public void scaleBigAnimation(final Callback callback) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration((long) (540 * 2));
        ScaleAnimation maxToMinAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        maxToMinAnimation.setDuration(130);

        animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(scaleAnimation);
        animationSet1.addAnimation(maxToMinAnimation);
        // The offset equals the growth duration so that the hold step begins only once growth has
        // finished.
        maxToMinAnimation.setStartOffset(((((long) (540 * 2)))));

        getImageView(this.startIndex).setAnimation(animationSet1);
        getImageView(this.startIndex).startAnimation(animationSet1);
        maxToMinAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the callback from the view's message queue rather than inside the
                // listener, so the next stage starts its own animation on a later message.
                HeartView.this.post(new Runnable() {
                    @Override
                    public void run() {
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
     * Slides the start image by 90 dp per column step and 88 dp per row step, converted to pixels,
     * over 1970 ms. For example, start 2 (x1, y0) to end 8 (x3, y1) gives 180 dp across and 88 dp
     * down.
     */
    public void translateHorizontal(final Callback callback) {
        float percentX = endX - startX;
        float percentY = endY - startY;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, ViewUtils.dip2px(context, percentX * (80 + 10)),
                0, ViewUtils.dip2px(context, percentY * (88)));
        translateAnimation.setDuration(1970);
        getImageView(this.startIndex).setAnimation(translateAnimation);
        getImageView(this.startIndex).startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getImageView(startIndex).setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HeartView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the start image after the slide leaves only the end slot's image
                        // for dismiss to show.
                        getImageView(startIndex).setVisibility(INVISIBLE);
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


    }

    /**
     * Scales the end image to 1.68 times its size and fades it to 0.2 alpha over 890 ms. The image
     * is shown when the animation starts and hidden before the callback runs. The index is copied
     * to a final local so the listener and the posted runnable can use it.
     */
    public void dismiss(final Callback callback) {
        final int index = this.endIndex;

        final float percent = 1.68f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.00f, percent, 1.00f, percent, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(890L);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(890L);

        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        getImageView(index).setAnimation(animationSet);
        getImageView(index).startAnimation(animationSet);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getImageView(index).setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HeartView.this.post(new Runnable() {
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
     * Runs the three stages in order, about 4070 ms of animation in all. This callback is called
     * without a null check, so callers must pass one.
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
     * Coordinates are computed after init, using getSequenceXY on the stored indexes.
     */
    public HeartView(Context context, int startIndex, int endIndex) {
        super(context);
        this.context = context;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        init();
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());

        startX = getSequenceXY("x", this.startIndex);
        startY = getSequenceXY("y", this.startIndex);
        endX = getSequenceXY("x", this.endIndex);
        endY = getSequenceXY("y", this.endIndex);
    }

    /**
     * Sets no indexes, so both indexes and all four coordinates stay 0.
     */
    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Inflates layout_heart with this view as its parent, then looks up the eight slot images by
     * id.
     */
    private void init() {
        animationSet = new AnimationSet(true);
        animationSet1 = new AnimationSet(true);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_heart, this);
        imageView1 = view.findViewById(R.id.imageView1);
        imageView2 = view.findViewById(R.id.imageView2);
        imageView3 = view.findViewById(R.id.imageView3);
        imageView4 = view.findViewById(R.id.imageView4);
        imageView5 = view.findViewById(R.id.imageView5);
        imageView6 = view.findViewById(R.id.imageView6);
        imageView7 = view.findViewById(R.id.imageView7);
        imageView8 = view.findViewById(R.id.imageView8);
    }


    /**
     * Maps slot numbers 1 to 8 to their image; any other value falls back to the first image.
     */
    public ImageView getImageView(int index) {
        if (index == 1) {
            return imageView1;
        } else if (index == 2) {
            return imageView2;
        } else if (index == 3) {
            return imageView3;
        } else if (index == 4) {
            return imageView4;
        } else if (index == 5) {
            return imageView5;
        } else if (index == 6) {
            return imageView6;
        } else if (index == 7) {
            return imageView7;
        } else if (index == 8) {
            return imageView8;
        }
        return imageView1;
    }


    /**
     * Each stage calls this once, after its animation ends.
     */
    public interface Callback {
        void onFinished();
    }


}
