/*
 * A FrameLayout that scrolls danmu views from right to left. addDanmuToQueue turns JSON objects
 * into measured views and queues them in mViews, which is shared under a lock with a background
 * handler thread. That thread takes at most one view every 4000 ms and posts it to the main
 * thread. showDanmu then animates the view's left margin from mWidth to minus its width over 6000
 * ms and removes it at the end. startPlay must be called to begin polling, detaching stops it, and
 * re-attaching resumes it.
 */
package net.dalralor.dianjing.widget.danMuView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

public class DanmuView extends FrameLayout {
    private static final String TAG = "tag";
    private Context context;
    /**
     * Queue of built but not yet shown views; every access is synchronized on the list because the
     * UI thread fills it and the query thread drains it.
     */
    private LinkedList<View> mViews = new LinkedList<>();
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Handler mQueryHandler;
    private int linesCount;
    /**
     * Usable width and height; zero means unset, so startPlay takes the measured size minus
     * padding on the first layout.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Used only when TopDirectionFixed is true, in place of a random row.
     */
    private int mTopGravity = Gravity.CENTER_VERTICAL;

    private static final long DEFAULT_QUERY_DURATION = 4000;
    private static final long DEFAULT_ANIM_DURATION = 6000;
    /**
     * Top margins of danmu currently on screen; getRandomTopMargin adds one per shown view, and
     * the end of its animation removes it.
     */
    private Set<Integer> existMarginValues = new HashSet<>();
    /**
     * Set once polling starts; onAttachedToWindow resumes the loop only if this is true.
     */
    private boolean isQuerying;
    private boolean queryStopped;
    private boolean TopDirectionFixed;
    /**
     * Pixel inset applied when a row would sit at the very top or past the bottom.
     */
    private int range = 10;

    /**
     * Must be set before startPlay to override the measured size; zero counts as unset.
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setTopGravity(int topGravity) {
        this.mTopGravity = topGravity;
    }

    public void add(JSONArray words) {
        for (int i = 0; i < words.size(); i++) {
            JSONObject danmu = words.getJSONObject(i);
            addDanmuToQueue(danmu);
        }
    }

    /**
     * Drops only views still waiting in the queue; views already scrolling stay until their
     * animation ends.
     */
    public void clear() {
        if (mViews != null) {
            synchronized (mViews) {
                mViews.clear();
            }
        }
    }


    public DanmuView(Context context) {
        this(context, null);
        // The chained constructor has already set context and started the query thread.
        this.context = context;
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The looper of this thread runs the polling handler below, so queue polling stays off the
        // main thread.
        HandlerThread handlerThread = new HandlerThread("query");
        handlerThread.start();
        // Polls the queue periodically and shows the next danmu on the UI thread
        mQueryHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final View view;
                synchronized (mViews) {
                    view = mViews.poll();
                }
                // Views must be added and animated on the main thread, so the polled view is
                // posted there.
                if (view != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDanmu(view);
                        }
                    });
                }
                // Reschedules even when the queue was empty, so new items are picked up on the
                // next 4000 ms tick.
                sendEmptyMessageDelayed(0, DEFAULT_QUERY_DURATION);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // queryStopped is set only by a detach, so the first attach does nothing; polling starts
        // from startPlay.
        if (queryStopped) {
            queryStopped = false;
            if (isQuerying)
                mQueryHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The query loop reschedules itself forever and holds this view, so it is stopped here and
        // started again on re-attach.
        mQueryHandler.removeCallbacksAndMessages(null);
        queryStopped = true;
    }

    private void addDanmuToQueue(JSONObject danmu) {
        if (danmu == null || danmu.isEmpty()) {
            return;
        }
        // Inflated with no parent; its size comes from the measure call further down.
        View view = View.inflate(this.getContext(), R.layout.layout_danmu, null);
        TextView tvInfo = view.findViewById(R.id.tv_info);
        RelativeLayout layout = view.findViewById(R.id.layout);
        ImageView ivHeaderBg1 = view.findViewById(R.id.iv_header_1);
        ImageView ivHeaderBg2 = view.findViewById(R.id.iv_header_2);
        LinearLayout llBgText = view.findViewById(R.id.ll_bg_text);
        TextView tvGiftNum = view.findViewById(R.id.tv_gift_num);
        TextView tvSendUser = view.findViewById(R.id.tv_send_user);
        ImageView ivGift = view.findViewById(R.id.iv_gift);


        // A missing type becomes "", which takes the plain-text branch.
        String type = danmu.containsKey("type") ? danmu.getString("type") : "";
        String avatar = danmu.containsKey("avatar") ? danmu.getString("avatar") : "";
        // Reward items hide the text bubble and show the sender name, gift image and count on a
        // rounded background.
        if ("reward".equals(type)) {
            String nickName = danmu.containsKey("nick_name") ? danmu.getString("nick_name") : "";
            String thumb = danmu.containsKey("thumb") ? danmu.getString("thumb") : "";
            // A missing num shows as "x 0".
            int num = danmu.containsKey("num") ? danmu.getInteger("num") : 0;

            layout.setBackground(null);
            tvInfo.setBackground(null);
            llBgText.setBackground(getResources().getDrawable(R.drawable.shape_bg_tran5_r25));
            tvInfo.setVisibility(GONE);

            llBgText.setVisibility(VISIBLE);
            ivGift.setVisibility(VISIBLE);
            tvGiftNum.setVisibility(VISIBLE);
            ivHeaderBg1.setVisibility(GONE);
            ivHeaderBg2.setVisibility(GONE);
            tvSendUser.setText(nickName+"送出");
            LXUtils.setImage(context, thumb, ivGift);
            tvGiftNum.setText("x " + num);
        } else {
            llBgText.setBackground(null);
            llBgText.setVisibility(GONE);
            ivGift.setVisibility(GONE);
            tvGiftNum.setVisibility(GONE);

            String content = danmu.containsKey("content") ? danmu.getString("content") : "";
            // Defaults to "N"; only an exact "Y" gets the red gradient background and both header
            // images.
            String superBarrage = danmu.containsKey("super_barrage") ? danmu.getString("super_barrage") : "N";

            tvInfo.setText(content);
            if ("Y".equals(superBarrage)) {
                layout.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_left_a0));
                tvInfo.setBackground(null);
                tvInfo.setVisibility(VISIBLE);

                ivHeaderBg1.setVisibility(VISIBLE);
                ivHeaderBg2.setVisibility(VISIBLE);
            } else {
                layout.setBackground(null);
                tvInfo.setBackground(getResources().getDrawable(R.drawable.shape_bg_tran5_r25));
                tvInfo.setVisibility(VISIBLE);

                ivHeaderBg1.setVisibility(GONE);
                ivHeaderBg2.setVisibility(GONE);
            }
        }
        ImageView ivHerder = view.findViewById(R.id.iv_header);

        // The avatar is loaded only when LXUtils accepts the context for Glide; otherwise the
        // image is left as inflated.
        if (LXUtils.isValidContextForGlide(getContext())) {
            LXUtils.setImageCircle(getContext(), avatar, R.mipmap.ic_register_man, ivHerder);
        }
        // Measured unconstrained so getMeasuredWidth/Height give the natural size, which showDanmu
        // uses for its layout params, travel distance and row count.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        synchronized (mViews) {
            mViews.offerLast(view);
        }
    }


    /**
     * TopDirectionFixed picks fixed gravity for every danmu instead of random rows.
     */
    public void startPlay(boolean TopDirectionFixed) {
        this.TopDirectionFixed = TopDirectionFixed;
        if (mWidth == 0 || mHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Removed first so the sizes are taken and polling starts only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mWidth == 0) {
                        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    }
                    if (mHeight == 0) {
                        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                    }
                    // isQuerying turns true when polling starts. After that, later
                    // startPlay calls start no second polling loop.
                    if (!isQuerying) {
                        isQuerying = true;
                        mQueryHandler.sendEmptyMessage(0);
                    }
                }
            });
        } else {
            if (!isQuerying) {
                isQuerying = true;
                mQueryHandler.sendEmptyMessage(0);
            }
        }
    }


    private void showDanmu(final View danmuView) {
        isQuerying = true;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(danmuView.getMeasuredWidth(), danmuView.getMeasuredHeight());
        // Starts just past the right edge, so the view enters from off screen.
        params.leftMargin = mWidth;
        if (TopDirectionFixed) {
            params.gravity = mTopGravity | Gravity.LEFT;
        } else {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.topMargin = getRandomTopMargin(danmuView);
        }

        danmuView.setLayoutParams(params);
        // The tag keeps the chosen margin so the end listener can free that row; in fixed mode it
        // is 0, which is never in the set.
        danmuView.setTag(params.topMargin);
        // For example, with mWidth 1080 and a view 300 wide, the margin goes from 1080 to -300:
        // 1380 px at constant speed over 6000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(mWidth, -danmuView.getMeasuredWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (int) animation.getAnimatedValue();
                danmuView.setLayoutParams(params);
            }
        });
        addView(danmuView);
        animator.setDuration(DEFAULT_ANIM_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        // Added after start() but still in time, because the animation can only end in a later
        // frame on this same main thread.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                danmuView.clearAnimation();
                // The tag is an Integer, so remove(Object) matches the stored margin.
                existMarginValues.remove(danmuView.getTag());
                removeView(danmuView);
                animation.cancel();
            }
        });

    }

    private int getRandomTopMargin(View danmuView) {
        // Rows are the height divided by the danmu height, with at least one. For example, 600 /
        // 80 gives 7 rows, a pitch of 600 / 7 = 85, and margins 0 to 510.
        linesCount = mHeight / danmuView.getMeasuredHeight();
        linesCount = linesCount > 1 ? linesCount : 1;
        int topMargin = 0;
        do {
            topMargin = ((int) (Math.random() * linesCount)) * (mHeight / linesCount);
            // A row that would overflow the bottom is pulled up to mHeight minus the view height
            // minus range.
            if (topMargin > mHeight - danmuView.getMeasuredHeight()) {
                topMargin = mHeight - danmuView.getMeasuredHeight() - range;
            }
            // Row 0 is moved down by range, so in the example above it becomes 10.
            if (topMargin == 0) {
                topMargin = range;
            }

        } while (existMarginValues.contains(topMargin) && existMarginValues.size() < linesCount);

        existMarginValues.add(topMargin);

        return topMargin;
    }

}
