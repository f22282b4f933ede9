/*
 * Plays a one-shot PK opening overlay. Two side panels hold up to four blue and four red user
 * avatars, each with an optional hat, and slide in; a center SVGA fades in; then the whole view
 * fades out and hides itself. The message-taking constructor inflates the layout, picks the center
 * SVGA by type and sizes views from the screen width. It then posts setAnimMessage, which fills
 * the avatar slots from the message's "blue" and "red" arrays and starts the chain. Control passes
 * through startAnim callbacks: right panel entry, then startCenterAnim, then layoutCenterAnim,
 * then the caller's callback, then release.
 */
package net.dalralor.dianjing.gift;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;

public class PkStartView extends LinearLayout {


    /**
     * Completion hook used in two ways. Callers use it to learn when the whole sequence has ended,
     * and startAnim uses it internally to chain one animation step to the next.
     */
    public interface Callback {
        void onFinished();
    }

    private Context context;
    private FrameLayout layout;
    private FrameLayout ll_layout_left;
    private FrameLayout ll_layout_right;
    private SVGAImageView svga_center;
    private FrameLayout ll_blue_user0;
    private ImageView iv_blue_avatar0;
    private ImageView iv_blue_hat0;
    private SVGAImageView svga_blue_hat0;
    private FrameLayout ll_blue_user1;
    private ImageView iv_blue_avatar1;
    private ImageView iv_blue_hat1;
    private SVGAImageView svga_blue_hat1;
    private FrameLayout ll_blue_user2;
    private ImageView iv_blue_avatar2;
    private ImageView iv_blue_hat2;
    private SVGAImageView svga_blue_hat2;
    private FrameLayout ll_blue_user3;
    private ImageView iv_blue_avatar3;
    private ImageView iv_blue_hat3;
    private SVGAImageView svga_blue_hat3;
    private FrameLayout ll_red_user0;
    private ImageView iv_red_avatar0;
    private ImageView iv_red_hat0;
    private SVGAImageView svga_red_hat0;
    private FrameLayout ll_red_user1;
    private ImageView iv_red_avatar1;
    private ImageView iv_red_hat1;
    private SVGAImageView svga_red_hat1;
    private FrameLayout ll_red_user2;
    private ImageView iv_red_avatar2;
    private ImageView iv_red_hat2;
    private SVGAImageView svga_red_hat2;
    private FrameLayout ll_red_user3;
    private ImageView iv_red_avatar3;
    private ImageView iv_red_hat3;
    private SVGAImageView svga_red_hat3;
    /**
     * Both team arrays are replaced wholesale in setAnimMessage; these empty initial arrays only
     * stand until then.
     */
    private JSONArray red_list = new JSONArray();
    private JSONArray blue_list = new JSONArray();
    /**
     * Read by init to pick the center SVGA. Only the four-argument constructor assigns it before
     * init, so views built from XML keep "" here and get the draw animation.
     */
    private String type = "";

    /**
     * Main entry point. type picks the center SVGA, message supplies the "blue" and "red" user
     * arrays, and callback is told when the overlay has finished and is about to hide.
     */
    public PkStartView(Context context, final String type, final JSONObject message, final Callback callback) {
        super(context);

        this.context = context;
        // Must be assigned before init, since init reads type to choose between the start and draw
        // SVGA.
        this.type = type;
        init();
        // Posting defers filling the slots and starting the animations until after construction
        // returns, when init's sizes and loaded animations are already in place. The runnable
        // captures message and callback.
        post(new Runnable() {
            @Override
            public void run() {
                setAnimMessage(message, callback);
            }
        });
    }

    /**
     * Layout-inflation constructors run init but never set type or start the sequence. Nothing is
     * shown in the user slots or animated until setAnimMessage is called.
     */
    public PkStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PkStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the overlay into this view, caches every child view, hides the side panels, starts
     * the center SVGA, sizes views relative to screen width and loads the four animations. It must
     * run before setAnimMessage, which relies on all of these.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_window_pk_game_start, this);
        setVisibility(View.VISIBLE);

        layout = findViewById(R.id.layout);
        ll_layout_left = findViewById(R.id.ll_layout_left);
        ll_layout_right = findViewById(R.id.ll_layout_right);
        svga_center = findViewById(R.id.svga_center);
        ll_blue_user0 = findViewById(R.id.ll_blue_user0);
        iv_blue_avatar0 = findViewById(R.id.iv_blue_avatar0);
        iv_blue_hat0 = findViewById(R.id.iv_blue_hat0);
        svga_blue_hat0 = findViewById(R.id.svga_blue_hat0);
        ll_blue_user1 = findViewById(R.id.ll_blue_user1);
        iv_blue_avatar1 = findViewById(R.id.iv_blue_avatar1);
        iv_blue_hat1 = findViewById(R.id.iv_blue_hat1);
        svga_blue_hat1 = findViewById(R.id.svga_blue_hat1);
        ll_blue_user2 = findViewById(R.id.ll_blue_user2);
        iv_blue_avatar2 = findViewById(R.id.iv_blue_avatar2);
        iv_blue_hat2 = findViewById(R.id.iv_blue_hat2);
        svga_blue_hat2 = findViewById(R.id.svga_blue_hat2);
        ll_blue_user3 = findViewById(R.id.ll_blue_user3);
        iv_blue_avatar3 = findViewById(R.id.iv_blue_avatar3);
        iv_blue_hat3 = findViewById(R.id.iv_blue_hat3);
        svga_blue_hat3 = findViewById(R.id.svga_blue_hat3);
        ll_red_user0 = findViewById(R.id.ll_red_user0);
        iv_red_avatar0 = findViewById(R.id.iv_red_avatar0);
        iv_red_hat0 = findViewById(R.id.iv_red_hat0);
        svga_red_hat0 = findViewById(R.id.svga_red_hat0);
        ll_red_user1 = findViewById(R.id.ll_red_user1);
        iv_red_avatar1 = findViewById(R.id.iv_red_avatar1);
        iv_red_hat1 = findViewById(R.id.iv_red_hat1);
        svga_red_hat1 = findViewById(R.id.svga_red_hat1);
        ll_red_user2 = findViewById(R.id.ll_red_user2);
        iv_red_avatar2 = findViewById(R.id.iv_red_avatar2);
        iv_red_hat2 = findViewById(R.id.iv_red_hat2);
        svga_red_hat2 = findViewById(R.id.svga_red_hat2);
        ll_red_user3 = findViewById(R.id.ll_red_user3);
        iv_red_avatar3 = findViewById(R.id.iv_red_avatar3);
        iv_red_hat3 = findViewById(R.id.iv_red_hat3);
        svga_red_hat3 = findViewById(R.id.svga_red_hat3);

        // The side panels start transparent so they do not appear in place before their entry
        // animations. startAnim's onAnimationStart raises alpha back to 1.
        ll_layout_left.setAlpha(0f);
        ll_layout_right.setAlpha(0f);

        Logs.e("type = " + type);
        // Any type other than exactly "start", including the empty default, selects the draw
        // animation.
        if ("start".equals(type)) {
            SvgaUtils.getInstance().playSvga(context, svga_center, "svga_pk_start.svga", 0, null);
        } else {
            SvgaUtils.getInstance().playSvga(context, svga_center, "svga_pk_draw.svga", 0, null);
        }

        // Sizes come from a 375-unit-wide design scaled to the app's stored screen width,
        // multiplying before dividing to keep integer precision. For a width of 1080: layout
        // 1080x633 (237600/375 truncated), each side panel 590x288 and center 633x633.
        ParamsUtils.get().layoutParams(
                layout,
                LXApplication.getInstance().width,
                LXApplication.getInstance().width * 220 / 375
        );
        ParamsUtils.get().layoutParams(
                ll_layout_left,
                LXApplication.getInstance().width * 205 / 375,
                LXApplication.getInstance().width * 100 / 375
        );
        ParamsUtils.get().layoutParams(
                ll_layout_right,
                LXApplication.getInstance().width * 205 / 375,
                LXApplication.getInstance().width * 100 / 375
        );
        ParamsUtils.get().layoutParams(
                svga_center,
                LXApplication.getInstance().width * 220 / 375,
                LXApplication.getInstance().width * 220 / 375
        );


        // Each animation is loaded once per view. startAnim attaches a new listener to one of
        // these every time it runs, replacing any earlier listener on that object.
        enter_from_right = AnimationUtils.loadAnimation(context, R.anim.enter_pk_from_right);
        enter_from_left = AnimationUtils.loadAnimation(context, R.anim.enter_pk_from_left);
        show_center = AnimationUtils.loadAnimation(context, R.anim.show_pk_alpha_in);
        close_layout = AnimationUtils.loadAnimation(context, R.anim.show_pk_alpha_out);

    }


    private Animation enter_from_right;
    private Animation enter_from_left;
    private Animation show_center;
    private Animation close_layout;

    /**
     * Fills both teams' slots, then starts both side panels sliding in at the same time. Only the
     * right panel's completion drives the rest of the sequence, and the left panel's callback does
     * nothing. If the two entry animations differ in length, the center step still waits only on
     * the right one. The inner post starts startCenterAnim in a later message rather than inside
     * the right panel's completion.
     */
    public void setAnimMessage(JSONObject message, Callback callback) {
        blue_list = JsonUtils.getJsonArray(message, "blue");
        red_list = JsonUtils.getJsonArray(message, "red");

        setBlueUserInfo(blue_list);
        setRedUserInfo(red_list);

        startAnim(ll_layout_right, enter_from_right, new Callback() {
            @Override
            public void onFinished() {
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
        invalidate();
    }

    /**
     * Shows one slot per array entry, at most four; entries past index 3 are ignored. Example: a
     * two-entry array leaves slots 0 and 1 visible and slots 2 and 3 gone. Each entry's "avatar",
     * "resource_type" and "hat_resource" strings fill that slot.
     */
    private void setBlueUserInfo(JSONArray blueList) {
        JSONObject json;
        String avatar;
        String resource_type;
        String resource;

        // All slots are hidden first, so slots not used by a shorter list, including ones shown by
        // an earlier call, do not stay visible.
        ll_blue_user0.setVisibility(GONE);
        ll_blue_user1.setVisibility(GONE);
        ll_blue_user2.setVisibility(GONE);
        ll_blue_user3.setVisibility(GONE);

        if (blueList.size() > 0) {
            json = JsonUtils.getJsonObject(blueList, 0);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_blue_user0.setVisibility(VISIBLE);
            // The avatar is drawn circular, with the mipmap default as placeholder while it loads
            // or if it is missing.
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_blue_avatar0);
            // Hat rule, the same for every slot. When StringUtil.isNotNull rejects hat_resource,
            // both hat views are hidden. Otherwise, resource_type "svga" plays the hat in the SVGA
            // view, and any other type loads it as a still image into the ImageView; in either
            // case the other hat view is hidden.
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_blue_hat0.setVisibility(GONE);
                    svga_blue_hat0.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat0, resource, 0, null);
                } else {
                    iv_blue_hat0.setVisibility(VISIBLE);
                    svga_blue_hat0.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_blue_hat0);
                }
            } else {
                iv_blue_hat0.setVisibility(GONE);
                svga_blue_hat0.setVisibility(GONE);
            }
        }
        // Slot 1 repeats slot 0's steps for the second entry; slots 2 and 3 below do the same for
        // the third and fourth entries.
        if (blueList.size() > 1) {
            json = JsonUtils.getJsonObject(blueList, 1);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_blue_user1.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_blue_avatar1);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_blue_hat1.setVisibility(GONE);
                    svga_blue_hat1.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat1, resource, 0, null);
                } else {
                    iv_blue_hat1.setVisibility(VISIBLE);
                    svga_blue_hat1.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_blue_hat1);
                }
            } else {
                iv_blue_hat1.setVisibility(GONE);
                svga_blue_hat1.setVisibility(GONE);
            }
        }
        if (blueList.size() > 2) {
            json = JsonUtils.getJsonObject(blueList, 2);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_blue_user2.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_blue_avatar2);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_blue_hat2.setVisibility(GONE);
                    svga_blue_hat2.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat2, resource, 0, null);
                } else {
                    iv_blue_hat2.setVisibility(VISIBLE);
                    svga_blue_hat2.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_blue_hat2);
                }
            } else {
                iv_blue_hat2.setVisibility(GONE);
                svga_blue_hat2.setVisibility(GONE);
            }
        }
        if (blueList.size() > 3) {
            json = JsonUtils.getJsonObject(blueList, 3);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_blue_user3.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_blue_avatar3);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_blue_hat3.setVisibility(GONE);
                    svga_blue_hat3.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_blue_hat3, resource, 0, null);
                } else {
                    iv_blue_hat3.setVisibility(VISIBLE);
                    svga_blue_hat3.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_blue_hat3);
                }
            } else {
                iv_blue_hat3.setVisibility(GONE);
                svga_blue_hat3.setVisibility(GONE);
            }
        }
    }

    /**
     * Mirror of setBlueUserInfo for the red team's four slots, with the same at-most-four limit
     * and the same hat rules. It differs only by logging whether the fourth entry has a hat
     * resource.
     */
    private void setRedUserInfo(JSONArray redList) {
        JSONObject json;
        String avatar;
        String resource_type;
        String resource;

        // Hiding all slots first keeps slots beyond the red list's length out of view.
        ll_red_user0.setVisibility(GONE);
        ll_red_user1.setVisibility(GONE);
        ll_red_user2.setVisibility(GONE);
        ll_red_user3.setVisibility(GONE);

        if (redList.size() > 0) {
            json = JsonUtils.getJsonObject(redList, 0);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_red_user0.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_red_avatar0);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_red_hat0.setVisibility(GONE);
                    svga_red_hat0.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat0, resource, 0, null);
                } else {
                    iv_red_hat0.setVisibility(VISIBLE);
                    svga_red_hat0.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_red_hat0);
                }
            } else {
                iv_red_hat0.setVisibility(GONE);
                svga_red_hat0.setVisibility(GONE);
            }
        }
        if (redList.size() > 1) {
            json = JsonUtils.getJsonObject(redList, 1);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_red_user1.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_red_avatar1);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_red_hat1.setVisibility(GONE);
                    svga_red_hat1.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat1, resource, 0, null);
                } else {
                    iv_red_hat1.setVisibility(VISIBLE);
                    svga_red_hat1.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_red_hat1);
                }
            } else {
                iv_red_hat1.setVisibility(GONE);
                svga_red_hat1.setVisibility(GONE);
            }
        }
        if (redList.size() > 2) {
            json = JsonUtils.getJsonObject(redList, 2);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_red_user2.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_red_avatar2);
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_red_hat2.setVisibility(GONE);
                    svga_red_hat2.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat2, resource, 0, null);
                } else {
                    iv_red_hat2.setVisibility(VISIBLE);
                    svga_red_hat2.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_red_hat2);
                }
            } else {
                iv_red_hat2.setVisibility(GONE);
                svga_red_hat2.setVisibility(GONE);
            }
        }
        if (redList.size() > 3) {
            json = JsonUtils.getJsonObject(redList, 3);
            avatar = JsonUtils.getJsonString(json, "avatar");
            resource_type = JsonUtils.getJsonString(json, "resource_type");
            resource = JsonUtils.getJsonString(json, "hat_resource");
            ll_red_user3.setVisibility(VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_red_avatar3);
            // Logs the hat check for the fourth red entry before its hat views are chosen.
            Logs.e("3 red isNotNull = " + StringUtil.isNotNull(resource));
            if (StringUtil.isNotNull(resource)) {
                if ("svga".equals(resource_type)) {
                    iv_red_hat3.setVisibility(GONE);
                    svga_red_hat3.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_red_hat3, resource, 0, null);
                } else {
                    iv_red_hat3.setVisibility(VISIBLE);
                    svga_red_hat3.setVisibility(GONE);
                    LXUtils.setImage(context, resource, R.drawable.ic_null, iv_red_hat3);
                }
            } else {
                iv_red_hat3.setVisibility(GONE);
                svga_red_hat3.setVisibility(GONE);
            }
        }
    }

    /**
     * Second step of the chain: fades the center SVGA view in with show_center. When that ends, it
     * hands the caller's callback on to layoutCenterAnim.
     */
    private void startCenterAnim(final Callback callback) {
        startAnim(svga_center, show_center, new Callback() {
            @Override
            public void onFinished() {

                layoutCenterAnim(callback);
            }
        });
        invalidate();
    }


    /**
     * Last step: fades the whole view out with close_layout, then tells the caller and hides the
     * view. The callback runs before release, so a caller reacting to onFinished acts before this
     * view is set to GONE. A null callback goes straight to release.
     */
    private void layoutCenterAnim(final Callback callback) {
        startAnim(this, close_layout, new Callback() {
            @Override
            public void onFinished() {
                if (callback != null)
                    callback.onFinished();
                release();
            }
        });
        invalidate();
    }


    /**
     * Runs one animation on a view and reports when it ends. onAnimationStart makes the view
     * visible and fully opaque, which undoes init's zero alpha on the side panels. onAnimationEnd
     * posts the cleanup, so clearAnimation and the callback run in a later message after the end
     * notification returns. Because the listener is set on the shared Animation object, running
     * the same animation on two views at once would keep only the later listener.
     */
    private void startAnim(final View view, Animation animation, final Callback callback) {

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Detaches the finished animation from the view so its transformation no
                        // longer applies before the next step begins.
                        view.clearAnimation();
                        if (callback != null)
                            callback.onFinished();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Called automatically once the fade-out ends, and public so a host can also stop the overlay
     * early. It clears any animation still on the panels, the center and this view, then sets this
     * view to GONE. The view itself stays in its parent.
     */
    public void release() {
        ll_layout_right.clearAnimation();
        ll_layout_left.clearAnimation();
        svga_center.clearAnimation();
        this.clearAnimation();
        this.setVisibility(GONE);
    }


}
