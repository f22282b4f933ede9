/*
 * Stand-in for Controller of NewbieGuide (com.app.hubert.guide). Not the real package: it is not
 * served here. Shows the guide's pages one after another over the activity's window: a layer of
 * the page's colour with holes over the highlighted views, each RelativeGuide layout beside its
 * view, and the page's own layout on top. A tap on a close id of that layout, or anywhere when the
 * page is cancelable everywhere, goes to the next page; after the last the guide is removed.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * Marks the builder's label as shown in the NewbieGuide preferences before the first page appears.
 * So an empty page list, or an already-shown label without alwaysShow, makes show() return with no
 * listener call. After one posted layout pass, onShowed fires once and showNext adds each page's
 * GuideLayout to the decor view in turn; mIndex counts pages and mCurrent holds the page on
 * screen. remove() clears mCurrent first, so a second tap during an exit animation is ignored. It
 * then removes the layer (posted after the animation ends) and advances, and onRemoved fires once
 * the index passes the last page.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final NewbieGuide.Builder mBuilder;
    private final ViewGroup mDecor;
    private GuideLayout mCurrent;
    private int mIndex = -1;

    public Controller(NewbieGuide.Builder builder) {
        mBuilder = builder;
        mDecor = (ViewGroup) builder.activity.getWindow().getDecorView();
    }

    public void show() {
        final android.content.SharedPreferences prefs = mBuilder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mBuilder.pages.isEmpty() || (!mBuilder.alwaysShow && prefs.getBoolean(mBuilder.label, false))) {
            return;
        }
        prefs.edit().putBoolean(mBuilder.label, true).apply();
        // Waits for a layout pass, so the highlighted views have their places.
        mDecor.post(new Runnable() {
            @Override
            public void run() {
                if (mBuilder.onGuideChangedListener != null) mBuilder.onGuideChangedListener.onShowed(Controller.this);
                showNext();
            }
        });
    }

    private void showNext() {
        mIndex++;
        if (mIndex >= mBuilder.pages.size()) {
            if (mBuilder.onGuideChangedListener != null) mBuilder.onGuideChangedListener.onRemoved(this);
            return;
        }
        GuidePage page = mBuilder.pages.get(mIndex);
        mCurrent = new GuideLayout(mBuilder.activity, page);
        mDecor.addView(mCurrent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (HighLight highLight : page.highLights) {
            RelativeGuide guide = highLight.relativeGuide;
            if (guide == null) continue;
            View view = LayoutInflater.from(mBuilder.activity).inflate(guide.layout, mCurrent, false);
            mCurrent.addView(view, relativeParams(highLight.getRectF(mDecor), guide));
        }
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(mBuilder.activity).inflate(page.layoutRes, mCurrent, false);
            mCurrent.addView(view);
            for (int id : page.clickToDismissIds) {
                View close = view.findViewById(id);
                if (close != null) close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove();
                    }
                });
            }
            if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        }
        if (page.everywhereCancelable) {
            mCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
        mCurrent.setClickable(true);
        if (page.enterAnimation != null) mCurrent.startAnimation(page.enterAnimation);
    }

    private FrameLayout.LayoutParams relativeParams(RectF rect, RelativeGuide guide) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = mDecor.getWidth();
        int height = mDecor.getHeight();
        switch (guide.gravity) {
            case Gravity.LEFT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.rightMargin = (int) (width - rect.left + guide.padding);
                lp.topMargin = (int) rect.top;
                break;
            case Gravity.RIGHT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.leftMargin = (int) (rect.right + guide.padding);
                lp.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.leftMargin = (int) rect.left;
                lp.bottomMargin = (int) (height - rect.top + guide.padding);
                break;
            default:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.leftMargin = (int) rect.left;
                lp.topMargin = (int) (rect.bottom + guide.padding);
                break;
        }
        return lp;
    }

    /** Closes the current page and shows the next one, or ends the guide after the last. */
    public void remove() {
        final GuideLayout current = mCurrent;
        if (current == null) return;
        mCurrent = null;
        Animation exit = current.page.exitAnimation;
        if (exit == null) {
            mDecor.removeView(current);
            showNext();
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDecor.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecor.removeView(current);
                        showNext();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        current.startAnimation(exit);
    }

    /** The page's colour layer with a hole over each highlighted view. */
    private static class GuideLayout extends FrameLayout {
        final GuidePage page;
        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(page.backgroundColor);
            for (HighLight highLight : page.highLights) {
                canvas.drawRoundRect(highLight.getRectF(this), highLight.round, highLight.round, mClear);
            }
        }
    }
}
