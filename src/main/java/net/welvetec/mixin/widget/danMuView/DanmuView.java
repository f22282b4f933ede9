/*
 * Scrolls comment bubbles across the view from right to left. add() turns each JSON item into an
 * inflated, pre-measured view and queues it in mViews. A background HandlerThread takes one view
 * every four seconds and posts it to the main thread. showDanmu then animates that view's left
 * margin from the right edge to beyond the left edge and removes it at the end. The queue is
 * shared between the caller's thread and the poll thread, so every access locks on it. Polling
 * starts with startPlay; detaching quits the thread and reattaching starts a new one. In
 * random-row mode, existMarginValues records rows in use.
 */
package net.welvetec.mixin.widget.danMuView;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;

public class DanmuView extends FrameLayout {

    /**
     * Time in milliseconds for one bubble to cross the view.
     */
    private static final long DEFAULT_ANIM_DURATION = 6000;
    /**
     * Gap in milliseconds between two polls of the queue; at most one bubble appears per gap.
     */
    private static final long DEFAULT_QUERY_DURATION = 4000;
    private static final String TAG = "tag";
    /**
     * Set once polling has been started, so startPlay and onAttachedToWindow do not start a second
     * self-rescheduling loop.
     */
    private boolean isQuerying;
    private Handler mQueryHandler;
    /**
     * True after detach has quit the poll thread's looper; attach then builds a new thread.
     */
    private boolean queryStopped;
    /**
     * Queue of views built but not yet shown; guarded by synchronizing on the list itself.
     */
    private LinkedList<View> mViews = new LinkedList<>();
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private boolean TopDirectionFixed; // 出现的位置是否固定
    private int mTopGravity = Gravity.CENTER_VERTICAL; // 固定位置时的gravity，默认为垂直居中

    /**
     * Top margins of bubbles now on screen in random mode; a margin is removed when its animation
     * ends.
     */
    private Set<Integer> existMarginValues = new HashSet<>();
    /**
     * Pixel offset used for the first row and for rows pushed back inside the bottom edge.
     */
    private int range = 10;
    private int linesCount;

    /**
     * Zero means unknown; startPlay then fills it from the laid-out size minus padding.
     */
    private int mWidth;
    private Context context;
    private int mHeight;
    /**
     * The other constructors chain here, so each instance starts exactly one poll thread.
     */
    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initQuery();
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public void setTopGravity(int topGravity) {
        mTopGravity = topGravity;
    }

    /**
     * Null or empty items are dropped inside addDanmuToQueue.
     */
    public void add(JSONArray objectArray) {
        for (int i = 0; i < objectArray.size(); i++) {
            addDanmuToQueue(objectArray.getJSONObject(i));
        }
    }

    /**
     * Drops only queued bubbles; those already on screen keep scrolling until their animations
     * end.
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
        this.context = context;
    }

    public DanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    private void initQuery() {
        HandlerThread thread = new HandlerThread("query");
        thread.start();
        mQueryHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final View danmu;
                synchronized (mViews) {
                    danmu = mViews.poll();
                }
                if (danmu != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDanmu(danmu);
                        }
                    });

                }
                // Reschedules even when the queue was empty, so polling goes on until the looper
                // is quit.
                sendEmptyMessageDelayed(0, DEFAULT_QUERY_DURATION);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling resumes only if it had been started before the detach.
        if (queryStopped) {
            queryStopped = false;
            initQuery();
            if (isQuerying)
                mQueryHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The query thread reschedules itself forever, so it is quit here and started again on
        // re-attach.
        mQueryHandler.getLooper().quit();
        queryStopped = true;
    }

    private void addDanmuToQueue(JSONObject jsonObject) {

        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }

        View danmu = View.inflate(getContext(), R.layout.layout_danmu, null);
        TextView tv_info = (TextView) danmu.findViewById(R.id.tv_info);
        RelativeLayout layout = (RelativeLayout) danmu.findViewById(R.id.layout);

        ImageView iv_header_1=(ImageView) danmu.findViewById(R.id.iv_header_1);
        ImageView iv_header_2=(ImageView) danmu.findViewById(R.id.iv_header_2);

        //礼物弹幕部分组件
        LinearLayout ll_bg_text=(LinearLayout) danmu.findViewById(R.id.ll_bg_text);
        TextView tv_gift_num=(TextView) danmu.findViewById(R.id.tv_gift_num);
        TextView tv_send_user=(TextView) danmu.findViewById(R.id.tv_send_user);
        ImageView iv_gift=(ImageView) danmu.findViewById(R.id.iv_gift);

        String type="";
        String header_url="";
        if (jsonObject.containsKey("type")){
            type=jsonObject.getString("type");
        }
        if (jsonObject.containsKey("avatar")){
            header_url=jsonObject.getString("avatar");
        }
        // A "reward" item shows the sender, a gift image and a count; any other type shows plain
        // text.
        if ("reward".equals(type)){//礼物

            String nick_name="";
            String gift_url="";
            int num=0;
            if (jsonObject.containsKey("nick_name")){
                nick_name=jsonObject.getString("nick_name");
            }
            if (jsonObject.containsKey("thumb")){
                gift_url=jsonObject.getString("thumb");
            }
            if (jsonObject.containsKey("num")){
                num=jsonObject.getInteger("num");
            }
            layout.setBackground(null);//整体背景为透明
            tv_info.setBackground(null);
            ll_bg_text.setBackground(getResources().getDrawable(R.drawable.shape_bg_tran5_r50));

            tv_info.setVisibility(GONE);
            ll_bg_text.setVisibility(VISIBLE);
            iv_gift.setVisibility(VISIBLE);
            tv_gift_num.setVisibility(VISIBLE);
            iv_header_1.setVisibility(GONE);
            iv_header_2.setVisibility(GONE);

            tv_send_user.setText(nick_name+"送出");

            LXUtils.setImage(context,LXUtils.convertUrl(gift_url,30,true),iv_gift);

            tv_gift_num.setText("x "+num);

        }else {
            ll_bg_text.setBackground(null);
            ll_bg_text.setVisibility(GONE);
            iv_gift.setVisibility(GONE);
            tv_gift_num.setVisibility(GONE);

            String content="";
            // Defaults to "N", so a missing flag gives a plain bubble.
            String super_barrage="N";
            if (jsonObject.containsKey("content")){
                content=jsonObject.getString("content");
            }
            if (jsonObject.containsKey("super_barrage")){
                super_barrage=jsonObject.getString("super_barrage");
            }
            tv_info.setText(content);
            if ("Y".equals(super_barrage)){//超级弹幕
                layout.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_gradient_left_a0));
                tv_info.setBackground(null);
                tv_info.setVisibility(VISIBLE);
                iv_header_1.setVisibility(VISIBLE);
                iv_header_2.setVisibility(VISIBLE);
            }else {//普通弹幕
                layout.setBackground(null);
                tv_info.setBackground(getResources().getDrawable(R.drawable.shape_bg_tran5_r50));
                tv_info.setVisibility(VISIBLE);
                iv_header_1.setVisibility(GONE);
                iv_header_2.setVisibility(GONE);
            }
        }



        final ImageView headView = (ImageView) danmu.findViewById(R.id.iv_header);
        if(LXUtils.isValidContextForGlide(getContext())){
            LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(header_url,45,true),
                    R.mipmap.ic_register_avatar_male_s,headView);

        }
        // Measuring with 0 for both specs means no size limit, so the view gets its natural size.
        // showDanmu needs this size for its layout params and its scroll distance.
        danmu.measure(0, 0);
        synchronized (mViews) {
            mViews.offerLast(danmu);
        }
    }

    public void startPlay(boolean topDirectionFixed) {
        this.TopDirectionFixed = topDirectionFixed;
        // If either size is unset, polling waits for the next layout pass, which supplies it.
        if (mWidth == 0 || mHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint("NewApi")
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (mWidth == 0)
                        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (mHeight == 0)
                        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();

                    // isQuerying turns true when polling starts, so no second loop is started.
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

    private void showDanmu(final View danmu) {
        isQuerying = true;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(danmu.getMeasuredWidth(), danmu.getMeasuredHeight());
        // Starts just past the right edge, so the bubble enters from off screen.
        params.leftMargin = mWidth;

        if (TopDirectionFixed) {//固定位置
            // Fixed mode places every bubble at the same vertical spot and never touches
            // existMarginValues.
            params.gravity = mTopGravity | Gravity.LEFT;

        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = getRandomTopMargin(danmu);
        }
        danmu.setLayoutParams(params);
        // The tag keeps the chosen top margin, so the end listener can free the same row; in fixed
        // mode it is 0, which is never in the set.
        danmu.setTag(params.topMargin);
        // Example: with mWidth 1080 and a bubble 300 wide, the left margin runs linearly from 1080
        // to -300 over 6 s, about 230 px per second.
        ValueAnimator translateAnim = ValueAnimator.ofInt(mWidth, -danmu.getMeasuredWidth());
        translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (Integer) animation.getAnimatedValue();
                danmu.setLayoutParams(params);
            }
        });
        addView(danmu);
        // 移动动画
        translateAnim.setDuration(DEFAULT_ANIM_DURATION);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.start();
        // Added after start, but the end event comes 6 s later, so the listener still runs.
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                danmu.clearAnimation();
                existMarginValues.remove(danmu.getTag());
                removeView(danmu);
                animation.cancel();
            }
        });
    }

    private int getRandomTopMargin(View danmu) {
        // Example: with mHeight 600 and a bubble 100 tall there are 6 rows; the loop picks 0, 100,
        // …, 500, and 0 becomes range (10).
        linesCount = mHeight / danmu.getMeasuredHeight(); //弹幕行数
        if (linesCount <= 1) {
            linesCount = 1;
        }
        int topMargin;
        do {
            topMargin = (int) (Math.random() * linesCount) * (mHeight / linesCount);
            // A bubble taller than one row could run past the bottom, so it is pulled back to end
            // range pixels above it.
            if (topMargin > mHeight - danmu.getMeasuredHeight()) {//如果大于当前容器高度的弹幕，则减去range的值
                topMargin = (mHeight - danmu.getMeasuredHeight() - range);
            }

            if (topMargin == 0) {//第一行位置
                topMargin = range;
            }

        } while (existMarginValues.contains(topMargin) && existMarginValues.size() < linesCount);

        existMarginValues.add(topMargin);

        return topMargin;
    }


}
