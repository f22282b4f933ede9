/*
 * Plays an intro overlay: a centre SVGA clip between a left (blue) and a right (red) panel, each
 * showing up to four avatars with optional hats. The data constructor stores type, inflates and
 * sizes the views in init, then posts setAnimMessage. setAnimMessage fills both teams and slides
 * both panels in. When the right panel's slide ends, the centre fades in. When that ends, the
 * whole view fades out, the caller's callback fires, and release hides the view. The shared
 * Animation fields are reused on every run, and each startAnim call replaces the listener on them.
 */
package net.welvetec.mixin.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;

public class PkStartView extends LinearLayout {

    private FrameLayout layout;
    private SVGAImageView svga_center;
    private FrameLayout ll_layout_left;
    private FrameLayout ll_blue_user0;
    private ImageView iv_blue_avatar0;
    private FrameLayout ll_blue_user1;
    private ImageView iv_blue_avatar1;
    private FrameLayout ll_blue_user2;
    private ImageView iv_blue_avatar2;
    private FrameLayout ll_blue_user3;
    private ImageView iv_blue_avatar3;
    private FrameLayout ll_layout_right;
    private FrameLayout ll_red_user0;
    private ImageView iv_red_avatar0;
    private FrameLayout ll_red_user1;
    private ImageView iv_red_avatar1;
    private FrameLayout ll_red_user2;
    private ImageView iv_red_avatar2;
    private FrameLayout ll_red_user3;
    private ImageView iv_red_avatar3;
    /**
     * Both lists start as empty arrays and are replaced from the JSON in setAnimMessage. Only the
     * first four entries of each list are ever shown.
     */
    private JSONArray red_list = new JSONArray();
    private JSONArray blue_list = new JSONArray();

    private Context context;

    /**
     * Loaded once in init. startAnim sets a new listener on the same Animation object each time,
     * so an earlier listener on it stops receiving events.
     */
    private Animation enter_from_right;
    private Animation enter_from_left;
    private Animation show_center;
    private Animation close_layout;

    /**
     * Chooses the centre SVGA file inside init: "start" plays svga_pk_start.svga, and any other
     * value plays svga_pk_draw.svga. It must be set before init runs, because init reads it only
     * once.
     */
    private String type = "";
    private ImageView iv_blue_hat0;
    private SVGAImageView svga_blue_hat0;
    private ImageView iv_blue_hat1;
    private SVGAImageView svga_blue_hat1;
    private ImageView iv_blue_hat2;
    private SVGAImageView svga_blue_hat2;
    private ImageView iv_blue_hat3;
    private SVGAImageView svga_blue_hat3;
    private ImageView iv_red_hat0;
    private SVGAImageView svga_red_hat0;
    private ImageView iv_red_hat1;
    private SVGAImageView svga_red_hat1;
    private ImageView iv_red_hat2;
    private SVGAImageView svga_red_hat2;
    private ImageView iv_red_hat3;
    private SVGAImageView svga_red_hat3;

    /**
     * Layout-inflation constructors leave type as "", so init always picks the draw clip here. No
     * team data is shown until setAnimMessage is called.
     */
    public PkStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PkStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * type is assigned before init so that init picks the right centre clip. setAnimMessage is
     * posted to the view's message queue, so filling the teams and starting the slides happen
     * after the constructor returns, on the UI thread.
     */
    public PkStartView(Context context, String type, JSONObject object, Callback callback) {
        super(context);
        this.context = context;
        this.type = type;

        init();
        // View.post queues the runnable until the view is attached, which gives the caller time to
        // add this view to a parent before the animations start.
        post(new Runnable() {
            @Override
            public void run() {
                setAnimMessage(object, callback);
            }
        });
    }

    /**
     * Inflates the layout with this view as its root, caches every child view, starts the centre
     * SVGA, scales the sizes to the screen width and loads the four view animations.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_window_pk_game_start, this);
        setVisibility(VISIBLE);
        layout = (FrameLayout) findViewById(R.id.layout);

        ll_layout_left = (FrameLayout) findViewById(R.id.ll_layout_left);
        ll_layout_right = (FrameLayout) findViewById(R.id.ll_layout_right);
        svga_center = (SVGAImageView) findViewById(R.id.svga_center);

        ll_blue_user0 = (FrameLayout) findViewById(R.id.ll_blue_user0);
        iv_blue_avatar0 = (ImageView) findViewById(R.id.iv_blue_avatar0);
        iv_blue_hat0 = (ImageView) findViewById(R.id.iv_blue_hat0);
        svga_blue_hat0 = (SVGAImageView) findViewById(R.id.svga_blue_hat0);
        ll_blue_user1 = (FrameLayout) findViewById(R.id.ll_blue_user1);
        iv_blue_avatar1 = (ImageView) findViewById(R.id.iv_blue_avatar1);
        iv_blue_hat1 = (ImageView) findViewById(R.id.iv_blue_hat1);
        svga_blue_hat1 = (SVGAImageView) findViewById(R.id.svga_blue_hat1);
        ll_blue_user2 = (FrameLayout) findViewById(R.id.ll_blue_user2);
        iv_blue_avatar2 = (ImageView) findViewById(R.id.iv_blue_avatar2);
        iv_blue_hat2 = (ImageView) findViewById(R.id.iv_blue_hat2);
        svga_blue_hat2 = (SVGAImageView) findViewById(R.id.svga_blue_hat2);
        ll_blue_user3 = (FrameLayout) findViewById(R.id.ll_blue_user3);
        iv_blue_avatar3 = (ImageView) findViewById(R.id.iv_blue_avatar3);
        iv_blue_hat3 = (ImageView) findViewById(R.id.iv_blue_hat3);
        svga_blue_hat3 = (SVGAImageView) findViewById(R.id.svga_blue_hat3);

        ll_red_user0 = (FrameLayout) findViewById(R.id.ll_red_user0);
        iv_red_avatar0 = (ImageView) findViewById(R.id.iv_red_avatar0);
        iv_red_hat0 = (ImageView) findViewById(R.id.iv_red_hat0);
        svga_red_hat0 = (SVGAImageView) findViewById(R.id.svga_red_hat0);
        ll_red_user1 = (FrameLayout) findViewById(R.id.ll_red_user1);
        iv_red_avatar1 = (ImageView) findViewById(R.id.iv_red_avatar1);
        iv_red_hat1 = (ImageView) findViewById(R.id.iv_red_hat1);
        svga_red_hat1 = (SVGAImageView) findViewById(R.id.svga_red_hat1);
        ll_red_user2 = (FrameLayout) findViewById(R.id.ll_red_user2);
        iv_red_avatar2 = (ImageView) findViewById(R.id.iv_red_avatar2);
        iv_red_hat2 = (ImageView) findViewById(R.id.iv_red_hat2);
        svga_red_hat2 = (SVGAImageView) findViewById(R.id.svga_red_hat2);
        ll_red_user3 = (FrameLayout) findViewById(R.id.ll_red_user3);
        iv_red_avatar3 = (ImageView) findViewById(R.id.iv_red_avatar3);
        iv_red_hat3 = (ImageView) findViewById(R.id.iv_red_hat3);
        svga_red_hat3 = (SVGAImageView) findViewById(R.id.svga_red_hat3);

        // The side panels stay invisible until startAnim's onAnimationStart sets alpha back to 1.
        // Without this they would show in place for a moment before sliding in.
        ll_layout_left.setAlpha(0);
        ll_layout_right.setAlpha(0);
        if ("start".equals(type)) {
            // The SVGA clip starts playing here, before the centre's own fade-in view animation,
            // which is applied later in startCenterAnim.
            SvgaUtils.getInstance().playSvga(context, svga_center, "svga_pk_start.svga", 0, null);
        } else {
            SvgaUtils.getInstance().playSvga(context, svga_center, "svga_pk_draw.svga", 0, null);
        }

        // Sizes are scaled from a design 375 units wide, multiplying before dividing so integer
        // division loses little. For a width of 1080: the frame is 1080 by 633 (237600/375 =
        // 633.6, truncated), each panel is 590 by 288, and the centre is 633 by 633.
        ParamsUtils.get().layoutParams(layout, LXApplication.getInstance().width, (LXApplication.getInstance().width * 220) / 375);
        ParamsUtils.get().layoutParams(ll_layout_left, (LXApplication.getInstance().width * 205) / 375, (LXApplication.getInstance().width * 100) / 375);
        ParamsUtils.get().layoutParams(ll_layout_right, (LXApplication.getInstance().width * 205) / 375, (LXApplication.getInstance().width * 100) / 375);
        ParamsUtils.get().layoutParams(svga_center, (LXApplication.getInstance().width * 220) / 375, (LXApplication.getInstance().width * 220) / 375);

        // These are view animations run through startAnim. close_layout is applied to this whole
        // view, not to a child.
        enter_from_right = AnimationUtils.loadAnimation(context, R.anim.enter_pk_from_right);
        enter_from_left = AnimationUtils.loadAnimation(context, R.anim.enter_pk_from_left);
        show_center = AnimationUtils.loadAnimation(context, R.anim.show_pk_alpha_in);
        close_layout = AnimationUtils.loadAnimation(context, R.anim.show_pk_alpha_out);

    }

    /**
     * Expects a JSON object with "blue" and "red" arrays of user entries. Only the right panel's
     * completion drives the next stage; the left panel's callback is empty. So the centre fade
     * starts when the right slide ends, whatever the left animation's length.
     */
    public void setAnimMessage(JSONObject object, Callback callback) {
        blue_list = JsonUtils.getJsonArray(object, "blue");
        red_list = JsonUtils.getJsonArray(object, "red");

        setBlueUserInfo(blue_list);
        setRedUserInfo(red_list);

        // The chain is: right slide ends, then startCenterAnim, then layoutCenterAnim, then the
        // caller's callback, then release.
        startAnim(ll_layout_right, enter_from_right, new Callback() {
            @Override
            public void onFinished() {
                // startAnim already posts its callback, so this second post moves the centre stage
                // one more pass down the message queue.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startCenterAnim(callback);
                    }
                });
            }
        });
        startAnim(ll_layout_left, enter_from_left, new Callback() {
            @Override
            public void onFinished() {

            }
        });
        // invalidate requests a redraw after the visibility and image changes made above.
        invalidate();
    }

    /**
     * Hides all four blue slots first, so a call with fewer users leaves no old slot showing. Slot
     * i becomes visible only when the list has more than i entries. For example, a list of two
     * shows slots 0 and 1 and keeps slots 2 and 3 gone, and any entries past index 3 are ignored.
     */
    private void setBlueUserInfo(JSONArray list1) {
        ll_blue_user0.setVisibility(View.GONE);
        ll_blue_user1.setVisibility(View.GONE);
        ll_blue_user2.setVisibility(View.GONE);
        ll_blue_user3.setVisibility(View.GONE);

        // Each slot reads avatar, resource_type and hat_resource from its entry. The avatar URL is
        // converted with size 40 and loaded as a circle, falling back to the male register avatar.
        if (list1.size() > 0) {
            JSONObject object = JsonUtils.getJsonObject(list1, 0);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_blue_user0.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_blue_avatar0);
            // With a hat URL present, a resource_type of "svga" plays the URL in the SVGA view and
            // hides the static one. Any other type loads it as a static image at size 68, with
            // R.drawable.ic_null as the placeholder. With no hat URL, both hat views are hidden.
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_blue_hat0.setVisibility(View.GONE);
                    svga_blue_hat0.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat0, hat_url, 0, null);
                }else{
                    iv_blue_hat0.setVisibility(View.VISIBLE);
                    svga_blue_hat0.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_blue_hat0);
                }
            }else{
                iv_blue_hat0.setVisibility(View.GONE);
                svga_blue_hat0.setVisibility(View.GONE);
            }
        }
        // Same steps as slot 0, for the second entry.
        if (list1.size() > 1) {
            JSONObject object = JsonUtils.getJsonObject(list1, 1);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_blue_user1.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_blue_avatar1);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_blue_hat1.setVisibility(View.GONE);
                    svga_blue_hat1.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat1, hat_url, 0, null);
                }else{
                    iv_blue_hat1.setVisibility(View.VISIBLE);
                    svga_blue_hat1.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_blue_hat1);
                }
            }else{
                iv_blue_hat1.setVisibility(View.GONE);
                svga_blue_hat1.setVisibility(View.GONE);
            }
        }
        // Same steps as slot 0, for the third entry.
        if (list1.size() > 2) {
            JSONObject object = JsonUtils.getJsonObject(list1, 2);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_blue_user2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_blue_avatar2);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_blue_hat2.setVisibility(View.GONE);
                    svga_blue_hat2.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat2, hat_url, 0, null);
                }else{
                    iv_blue_hat2.setVisibility(View.VISIBLE);
                    svga_blue_hat2.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_blue_hat2);
                }
            }else{
                iv_blue_hat2.setVisibility(View.GONE);
                svga_blue_hat2.setVisibility(View.GONE);
            }
        }
        // Same steps as slot 0, for the fourth and last shown entry.
        if (list1.size() > 3) {
            JSONObject object = JsonUtils.getJsonObject(list1, 3);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_blue_user3.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_blue_avatar3);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_blue_hat3.setVisibility(View.GONE);
                    svga_blue_hat3.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat3, hat_url, 0, null);
                }else{
                    iv_blue_hat3.setVisibility(View.VISIBLE);
                    svga_blue_hat3.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_blue_hat3);
                }
            }else{
                iv_blue_hat3.setVisibility(View.GONE);
                svga_blue_hat3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors setBlueUserInfo for the red slots. All four are hidden first, and slot i is shown
     * only when the list has more than i entries, with the same avatar size, hat size and
     * svga-versus-image choice.
     */
    private void setRedUserInfo(JSONArray list2) {
        ll_red_user0.setVisibility(View.GONE);
        ll_red_user1.setVisibility(View.GONE);
        ll_red_user2.setVisibility(View.GONE);
        ll_red_user3.setVisibility(View.GONE);

        // Avatar at size 40 in a circle, and a hat from hat_resource chosen by resource_type,
        // exactly as for the blue side.
        if (list2.size() > 0) {
            JSONObject object = JsonUtils.getJsonObject(list2, 0);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_red_user0.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_red_avatar0);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_red_hat0.setVisibility(View.GONE);
                    svga_red_hat0.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat0, hat_url, 0, null);
                }else{
                    iv_red_hat0.setVisibility(View.VISIBLE);
                    svga_red_hat0.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_red_hat0);
                }
            }else{
                iv_red_hat0.setVisibility(View.GONE);
                svga_red_hat0.setVisibility(View.GONE);
            }
        }
        // Same steps as red slot 0, for the second entry.
        if (list2.size() > 1) {
            JSONObject object = JsonUtils.getJsonObject(list2, 1);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_red_user1.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_red_avatar1);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_red_hat1.setVisibility(View.GONE);
                    svga_red_hat1.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat1, hat_url, 0, null);
                }else{
                    iv_red_hat1.setVisibility(View.VISIBLE);
                    svga_red_hat1.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_red_hat1);
                }
            }else{
                iv_red_hat1.setVisibility(View.GONE);
                svga_red_hat1.setVisibility(View.GONE);
            }
        }
        // Same steps as red slot 0, for the third entry.
        if (list2.size() > 2) {
            JSONObject object = JsonUtils.getJsonObject(list2, 2);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_red_user2.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_red_avatar2);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_red_hat2.setVisibility(View.GONE);
                    svga_red_hat2.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat2, hat_url, 0, null);
                }else{
                    iv_red_hat2.setVisibility(View.VISIBLE);
                    svga_red_hat2.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_red_hat2);
                }
            }else{
                iv_red_hat2.setVisibility(View.GONE);
                svga_red_hat2.setVisibility(View.GONE);
            }
        }
        // Same steps as red slot 0, for the fourth entry; later entries are dropped.
        if (list2.size() > 3) {
            JSONObject object = JsonUtils.getJsonObject(list2, 3);
            String avatar = JsonUtils.getJsonString(object, "avatar");
            String hat_type = JsonUtils.getJsonString(object, "resource_type");
            String hat_url = JsonUtils.getJsonString(object, "hat_resource");
            ll_red_user3.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, iv_red_avatar3);
            if(StringUtil.isNotNull(hat_url)){
                if("svga".equals(hat_type)){
                    iv_red_hat3.setVisibility(View.GONE);
                    svga_red_hat3.setVisibility(View.VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat3, hat_url, 0, null);
                }else{
                    iv_red_hat3.setVisibility(View.VISIBLE);
                    svga_red_hat3.setVisibility(View.GONE);
                    LXUtils.setImage(context, LXUtils.convertUrl(hat_url, 68, true), R.drawable.ic_null, iv_red_hat3);
                }
            }else{
                iv_red_hat3.setVisibility(View.GONE);
                svga_red_hat3.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Second stage: runs the show_center fade on the centre SVGA view, which is already playing
     * its clip, and moves to the closing fade when the fade-in ends.
     */
    private void startCenterAnim(Callback callback) {
        startAnim(svga_center, show_center, new Callback() {
            @Override
            public void onFinished() {
                layoutCenterAnim(callback);
            }
        });
        invalidate();
    }

    /**
     * Final stage: fades out this whole view. The caller's callback runs before release, so the
     * caller is notified while the view is still visible; release then sets it to GONE. A null
     * callback is skipped.
     */
    private void layoutCenterAnim(Callback callback) {
        startAnim(PkStartView.this, close_layout, new Callback() {
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
                release();
            }
        });
        invalidate();
    }

    /**
     * Runs anim on view and calls callback once the animation has ended. onAnimationStart makes
     * the view visible with full alpha, which undoes the alpha 0 set on the side panels in init.
     */
    private void startAnim(final View view, Animation anim, Callback callback) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end handling is posted so that clearAnimation and the callback run after the
                // end event has been dispatched, rather than inside it. clearAnimation detaches
                // the finished animation from the view before the next stage starts.
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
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
        view.startAnimation(anim);
    }


    /**
     * Public, so a caller can also use it to stop early. It clears the view animations on both
     * panels, the centre and this view, then hides this view. It does not change the SVGA players
     * or the team data.
     */
    public void release() {
        ll_layout_right.clearAnimation();
        ll_layout_left.clearAnimation();
        svga_center.clearAnimation();
        clearAnimation();
        setVisibility(View.GONE);
    }


    /**
     * One-method completion hook. Callers pass it in to learn when the whole sequence is done, and
     * startAnim uses it to chain the stages.
     */
    public interface Callback {
        void onFinished();
    }
}
