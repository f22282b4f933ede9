/*
 * Stand-in for SmartRefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh). Not the
 * real package: it is not served here. Written from the app's calls: a layout that holds one
 * content view (the first child that is not a header or footer), puts a header above it and a
 * footer below it (from the default creaters that LXApplication sets), and slides them in when
 * the user pulls down at the top or up at the end of the content, or on autoRefresh() and
 * autoLoadmore(). It then calls the refresh or load-more listener and slides back on finish.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Tracks one refresh or load at a time through mState: a drag past the touch slop moves mSpinner,
 * a release past the header or footer height starts refreshing or loading, and finish waits for
 * the part's onFinish time before sliding back to 0, while touches are ignored until the state is
 * idle again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private View mScrollTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished;
    private int mState = STATE_NONE;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupParts();
    }

    private void setupParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null && sHeaderCreater != null) {
            mHeader = sHeaderCreater.createRefreshHeader(getContext(), this);
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = sFooterCreater.createRefreshFooter(getContext(), this);
        }
        addPart(mHeader);
        addPart(mFooter);
    }

    private void addPart(RefreshInternal part) {
        if (part != null && part.getView() != null && part.getView().getParent() == null) {
            addView(part.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == partView(mHeader) || child == partView(mFooter)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        // The header waits above the top edge and the footer below the bottom edge, clipped
        // until moveSpinner slides them in.
        View header = partView(mHeader);
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        View footer = partView(mFooter);
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mScrollTarget = findScrollTarget(mContent);
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = shouldDrag(ev.getY() - mDownY);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mScrollTarget = findScrollTarget(mContent);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    mDragging = shouldDrag(dy);
                }
                if (mDragging) {
                    int spinner = (int) (dy / 2);
                    if (spinner > 0 && mRefreshListener == null) spinner = 0;
                    if (spinner < 0 && !canLoadmore()) spinner = 0;
                    moveSpinner(spinner);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean shouldDrag(float dy) {
        View target = mScrollTarget != null ? mScrollTarget : mContent;
        if (dy > mTouchSlop) {
            return mRefreshListener != null && !target.canScrollVertically(-1);
        }
        if (dy < -mTouchSlop) {
            return canLoadmore() && !target.canScrollVertically(1);
        }
        return false;
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && !mLoadmoreFinished && mLoadmoreListener != null;
    }

    /** The view that scrolls, inside the content when the content is only a wrapper. */
    private static View findScrollTarget(View view) {
        if (view instanceof AbsListView || view instanceof ScrollingView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    View found = findScrollTarget(child);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }

    private void onRelease() {
        if (mSpinner > 0 && mSpinner >= triggerHeight(mHeader)) {
            startRefresh();
        } else if (mSpinner < 0 && -mSpinner >= triggerHeight(mFooter)) {
            startLoadmore();
        } else {
            animateSpinner(0);
        }
    }

    private int triggerHeight(RefreshInternal part) {
        View view = partView(part);
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : DensityUtil.dp2px(60);
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        View header = partView(mHeader);
        int height = header != null ? header.getMeasuredHeight() : 0;
        animateSpinner(height);
        if (mHeader != null) mHeader.onStartAnimator(this, height, height);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        View footer = partView(mFooter);
        int height = footer != null ? footer.getMeasuredHeight() : 0;
        animateSpinner(-height);
        if (mFooter != null) mFooter.onStartAnimator(this, height, height);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) mContent.setTranslationY(spinner);
        View header = partView(mHeader);
        if (header != null) header.setTranslationY(spinner);
        View footer = partView(mFooter);
        if (footer != null) footer.setTranslationY(spinner);
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private static View partView(RefreshInternal part) {
        return part == null ? null : part.getView();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
    }

    /**
     * Does nothing in this stub, so load-more never starts by itself when the list reaches its
     * end, unlike the library, where this setting calls the load-more listener once the content is
     * scrolled to the bottom.
     */
    @Override
    public void setEnableAutoLoadmore(boolean enable) {
    }

    /**
     * Ignored in this stub, unlike the library, where this setting lets the content scroll up to
     * show the newly loaded items when load-more finishes.
     */
    @Override
    public void setEnableScrollContentWhenLoaded(boolean enable) {
    }

    @Override
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE) {
                    setupParts();
                    startRefresh();
                }
            }
        });
    }

    @Override
    public void autoLoadmore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE && mEnableLoadmore && !mLoadmoreFinished) {
                    setupParts();
                    startLoadmore();
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(boolean success) {
        finish(STATE_REFRESHING, mHeader, 0, success);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(STATE_REFRESHING, mHeader, delayed, true);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmore(boolean success) {
        finish(STATE_LOADING, mFooter, 0, success);
    }

    @Override
    public void finishLoadmore(int delayed) {
        finish(STATE_LOADING, mFooter, delayed, true);
    }

    private void finish(final int state, final RefreshInternal part, int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != state) {
                    return;
                }
                int keep = part != null ? part.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mState = STATE_NONE;
                        animateSpinner(0);
                    }
                }, keep);
            }
        }, delayed);
    }
}
