/*
 * Keeps one process-wide state for a floating matching badge: the current order number, its type,
 * the matched count and a cache of match responses. Events arrive through EventBus on the main
 * thread. An IEvent of type event_match_check sets the type and count and may ask for the badge to
 * be shown, while JSONObject messages record deletions, finish the smart-matching screen or grow
 * the response cache. The badge is shown or hidden only by posting event_match_control events, and
 * refresh binds a layout to this state. init must run before events are handled, and destroy
 * unregisters.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchUtils implements View.OnClickListener {

    /**
     * Created lazily by get() and shared by all callers for the life of the process.
     */
    private static MatchUtils instance;
    private Context mContext;
    /**
     * Badge position in pixels; -1 until init places it near the bottom right of the screen.
     */
    public int curLeft, curTop;
    public int viewWidth, viewHeight;
    /**
     * Static, so it reflects the last show or hide request whoever made it; setMatchView checks it
     * so that a second show is not posted.
     */
    public static boolean isShow;
    public String input_type = "", input_order_no = "";
    public int match_num = 0;
    /**
     * Held weakly so the singleton does not keep a finished screen's text view alive; each use
     * outside refresh checks get() for null first.
     */
    private WeakReference<MarqueeTextView> weak;
    /**
     * Match responses, deduplicated by account_id; after an order-match_response its size becomes
     * match_num.
     */
    public JSONArray list_cache = new JSONArray();
    public boolean isDelete = false;
    /**
     * Last deletion message received, kept together with isDelete until close() clears both.
     */
    public JSONObject json_del = null;
    public OnSelectionListener listener;


    private MatchUtils() {
        curLeft = -1;
        curTop = -1;
    }

    /**
     * Returns the single MatchUtils, creating it under the class lock on first use.
     */
    public static MatchUtils get() {
        if (instance == null) {
            synchronized (MatchUtils.class) {
                if (instance == null) {
                    instance = new MatchUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context, so no Activity is held, and registers with EventBus. For
     * example, on a 1080 px wide screen where dp2px gives 384 for 128dp, curLeft becomes 696. The
     * isRegistered check keeps a second init from registering twice, which EventBus rejects.
     */
    public void init(Context mContext, OnSelectionListener listener) {
        this.mContext = mContext.getApplicationContext();
        this.listener = listener;
        curLeft = LXApplication.getInstance().width - ViewUtils.dp2px(this.mContext, 128f);
        curTop = LXApplication.getInstance().height - ViewUtils.dp2px(this.mContext, 208f);
        isShow = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the badge view, which refresh wires to this listener, triggers onJoin with the
        // current type and order number.
        switch (view.getId()) {
            case R.id.match_float:
                if (listener != null) {
                    listener.onJoin(input_type, input_order_no);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // event_match_check carries the order's JSONObject, and match_type is folded into one of
        // three values: "hunter-play" becomes "play", for example, and any other or missing type
        // becomes "score".
        switch (event.getType()) {
            case "event_match_check":
                JSONObject object = (JSONObject) event.getObject();
                String type = JsonUtils.getJsonString(object, "match_type");
                if ("new-user-order".equals(type) || "newbie".equals(type)) {
                    this.input_type = "newbie";
                } else if ("hunter-play".equals(type) || "play".equals(type)) {
                    this.input_type = "play";
                } else {
                    this.input_type = "score";
                }
                setMatchView(object);
                break;
        }
    }


    /**
     * Receives every JSONObject posted on the default EventBus, on the main thread; null or empty
     * messages and unknown operations have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject json) {
        if (json == null || json.size() == 0) {
            return;
        } else {
            String operation = JsonUtils.getJsonString(json, "operation");
            if ("order-match_auto_delete".equals(operation) ||
                    "hunter-be_delete".equals(operation) ||
                    "feature-be_delete".equals(operation)) {
                // Deletion is only recorded here; this branch neither hides nor closes anything.
                isDelete = true;
                json_del = json;
            }
            else if ("feature-handled".equals(operation) || "hunter-handle_with".equals(operation)) {
                SmartMatchingActivity.finishActivity();
            }
            else if ("order-match_response".equals(operation)) {
                // The data is added unless an entry with the same nonzero account_id is already
                // cached; match_num and the badge text then follow the cache size, and
                // event_match_response announces the change to other subscribers.
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                if (!isInCache(data)) {
                    get().list_cache.add(data);
                }
                match_num = get().list_cache.size();
                if (weak != null && weak.get() != null) {
                    weak.get().setText("已为您匹配到" + match_num + "位大神");
                }
                EventBus.getDefault().post(new IEvent("event_match_response", ""));
            }
        }
    }

    /**
     * Linear scan comparing account_id. An incoming id of 0 never matches, so such entries are
     * always appended: two responses that both have account_id 0 give a count of 2.
     */
    private boolean isInCache(JSONObject data) {
        boolean isInCache = false;
        for (int i = 0; i < get().list_cache.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(get().list_cache, i);
            int account_id1 = JsonUtils.getJsonInteger(object, "account_id");
            int account_id2 = JsonUtils.getJsonInteger(data, "account_id");
            if (account_id2 != 0 && account_id1 == account_id2) {
                isInCache = true;
                break;
            }
        }
        return isInCache;
    }

    /**
     * Takes the order number and the hunter_num count from the event; the text is rewritten only
     * when the count changes.
     */
    private void setMatchView(JSONObject object) {
        input_order_no = JsonUtils.getJsonString(object, "order_no");
        int num = JsonUtils.getJsonInteger(object, "hunter_num");
        if (match_num != num) {
            match_num = num;
            if (weak != null && weak.get() != null) {
                if (match_num == 0) {
                    weak.get().setText("大神匹配中");
                } else {
                    weak.get().setText("已为您匹配到" + match_num + "位大神");
                }
            }
        }
        // The badge is requested only when it is not already shown and the top screen is neither
        // the match-play nor the smart-matching screen, compared by simple class name.
        Activity activity = ActivityContainer.getInstance().getTop();
        if (!isShow && activity != null
                && !MatchPlayActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())
                && !SmartMatchingActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
            show();
        }
    }

    /**
     * Turns the end of a drag into a fixed position: clearing gravity makes leftMargin and
     * topMargin absolute offsets inside the FrameLayout parent. The child's layout params must be
     * FrameLayout.LayoutParams, or the cast throws.
     */
    public void onViewReleased(View releasedChild, int finalLeft, int finalTop) {
        FrameLayout.LayoutParams mParam = (FrameLayout.LayoutParams) releasedChild.getLayoutParams();
        mParam.gravity = Gravity.NO_GRAVITY;
        mParam.leftMargin = finalLeft;
        mParam.topMargin = finalTop;
        releasedChild.setLayoutParams(mParam);
    }

    /**
     * When the smart-matching screen is on top, this swaps it for the badge: show() is requested
     * first, then that screen is finished.
     */
    public void checkShow() {
        Activity activity = ActivityContainer.getInstance().getTop();
        if (activity != null && SmartMatchingActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
            MatchUtils.get().show();
            SmartMatchingActivity.finishActivity();
        }
    }

    /**
     * Nothing is posted while the order number is empty, so the badge cannot appear without an
     * order.
     */
    public void show() {
        if (StringUtil.isNotNull(input_order_no)) {
            isShow = true;
            EventBus.getDefault().post(new IEvent("event_match_control", "show"));
        }
    }

    /**
     * Unlike close(), this keeps the order, type and count, so a later show() can bring the badge
     * back.
     */
    public void hide() {
        isShow = false;
        EventBus.getDefault().post(new IEvent("event_match_control", "hide"));
    }

    /**
     * Ends the match by clearing the order fields and the deletion record, hiding the badge and
     * finishing the smart-matching screen; list_cache is not touched here.
     */
    public void close() {
        isShow = false;
        match_num = 0;
        input_order_no = "";
        input_type = "";
        isDelete = false;
        json_del = null;
        EventBus.getDefault().post(new IEvent("event_match_control", "hide"));
        SmartMatchingActivity.finishActivity();
    }

    /**
     * After this, no events reach the instance until init registers it again.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * rootView must contain tv_match (a MarqueeTextView) and match_float, or the calls below
     * throw. A non-null object replaces the type (read from its "type" key), the order number and
     * the count; a null object keeps the current values and only redraws the text.
     */
    public void refresh(View rootView, JSONObject object) {
        if (object != null) {
            String type = JsonUtils.getJsonString(object, "type");
            if ("new-user-order".equals(type) || "newbie".equals(type)) {
                this.input_type = "newbie";
            } else if ("hunter-play".equals(type) || "play".equals(type)) {
                this.input_type = "play";
            } else {
                this.input_type = "score";
            }
            input_order_no = JsonUtils.getJsonString(object, "order_no");
            match_num = JsonUtils.getJsonInteger(object, "match_num");
        }
        weak = new WeakReference<MarqueeTextView>((MarqueeTextView) rootView.findViewById(R.id.tv_match));
        if (match_num == 0) {
            weak.get().setText("大神匹配中");
        } else {
            weak.get().setText("已匹配到" + match_num + "位大神");
        }
        rootView.findViewById(R.id.match_float).setOnClickListener(this);
    }

    /**
     * Supplied to init; receives the type and the order number when the badge is tapped.
     */
    public interface OnSelectionListener {
        void onJoin(String input_type, String input_order_no);
    }
}
