/*
 * Shows a one-off end-of-match result panel for a red-versus-blue contest, built from a result
 * type string and a JSON payload. The payload holds the team score and up to four player entries.
 * The four-argument constructor stores the type and payload, then calls init, which inflates the
 * layout, fills the title, score, background and player slots, and leaves the panel at alpha 0. It
 * then posts setAnimMessage, which plays a win or fail scale animation. When that animation ends,
 * the panel runs the caller's Callback and then hides itself through release.
 */
package net.welvetec.mixin.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;

/**
 * The two XML-style constructors leave type as "" and json as an empty object, so init takes the
 * final else branch and lays out the blue-failure look.
 */
public class PkEndView extends LinearLayout {
    private Context context;

    /**
     * Animated result banner, shown only for the two win types and hidden for the failure types.
     */
    private SVGAImageView svga_pk_result;

    /**
     * Static failure background; its drawable is set to a red or blue failure image in init.
     */
    private ImageView iv_bg_fail;//结果背景

    private TextView tv_title;//标题
    private TextView tv_total;//总数

    /**
     * Four fixed player slots with the same structure (row, avatar, static hat, animated hat,
     * nickname, value); setUserInfo fills them from array indices 0 to 3.
     */
    private LinearLayout ll_layout_user0;
    private ImageView iv_avatar0;
    private ImageView iv_hat0;
    private SVGAImageView svga_hat0;
    private TextView tv_nickname0;
    private TextView tv_value0;

    private LinearLayout ll_layout_user1;
    private ImageView iv_avatar1;
    private ImageView iv_hat1;
    private SVGAImageView svga_hat1;
    private TextView tv_nickname1;
    private TextView tv_value1;

    private LinearLayout ll_layout_user2;
    private ImageView iv_avatar2;
    private ImageView iv_hat2;
    private SVGAImageView svga_hat2;
    private TextView tv_nickname2;
    private TextView tv_value2;

    private LinearLayout ll_layout_user3;
    private ImageView iv_avatar3;
    private ImageView iv_hat3;
    private SVGAImageView svga_hat3;
    private TextView tv_nickname3;
    private TextView tv_value3;

    /**
     * Outcome key checked in init; "red_win", "blue_win" and "red_fail" are matched, and any other
     * value, including the default "", is handled as a blue failure.
     */
    private String type = "";
    /**
     * Result payload read in init for "red_score"/"red" or "blue_score"/"blue", depending on the
     * team named by type.
     */
    private JSONObject json = new JSONObject();

    /**
     * Both animations are loaded once in init; startAnim replaces the listener on whichever one it
     * runs.
     */
    private Animation anim_pk_scale_win;//结果缩放动画
    private Animation anim_pk_scale_fail;//结果缩放动画

    /**
     * Completion hook; setAnimMessage wraps the caller's instance so it fires after the scale
     * animation ends, just before the panel is hidden.
     */
    public interface Callback {
        void onFinished();
    }

    /**
     * Inflation path with no result data, so init renders the default branch.
     */
    public PkEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Same as the two-argument constructor but forwards a default style attribute; type and json
     * keep their defaults.
     */
    public PkEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * type and json must be assigned before init runs, because init reads both fields to choose
     * the branch and fill the slots.
     */
    public PkEndView(Context context, final String type, JSONObject json, final Callback callback) {
        super(context);
        this.context = context;
        this.type = type;
        this.json = json;
        init();
        /*处理动画消息*/
        post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's message queue so the animation starts only after
                // construction finishes, rather than inside the constructor.
                setAnimMessage(type, callback);
            }
        });
    }

    /**
     * Runs once per construction; it must come after the fields are set, and it ends with the
     * panel transparent until startAnim makes it visible.
     */
    private void init() {
        // Passing this as the root attaches the inflated layout's children directly to this
        // LinearLayout, so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.layout_window_pk_game_end, this);

        // The view is marked visible, but setAlpha(0) further down keeps it transparent;
        // onAnimationStart sets alpha back to 1.
        setVisibility(VISIBLE);

        /*结果缩放动画*/
        anim_pk_scale_win = AnimationUtils.loadAnimation(context, R.anim.anim_pk_scale_win);
        anim_pk_scale_fail = AnimationUtils.loadAnimation(context, R.anim.anim_pk_scale_fail);

        /*初始化控件*/
        svga_pk_result = findViewById(R.id.svga_pk_result);
        iv_bg_fail = findViewById(R.id.iv_bg_fail);

        tv_title = findViewById(R.id.tv_title);
        tv_total = findViewById(R.id.tv_total);

        {
            ll_layout_user0 = findViewById(R.id.ll_layout_user0);
            iv_avatar0 = findViewById(R.id.iv_avatar0);
            iv_hat0 = findViewById(R.id.iv_hat0);
            svga_hat0 = findViewById(R.id.svga_hat0);
            tv_nickname0 = findViewById(R.id.tv_nickname0);
            tv_value0 = findViewById(R.id.tv_value0);
        }

        {
            ll_layout_user1 = findViewById(R.id.ll_layout_user1);
            iv_avatar1 = findViewById(R.id.iv_avatar1);
            iv_hat1 = findViewById(R.id.iv_hat1);
            svga_hat1 = findViewById(R.id.svga_hat1);
            tv_nickname1 = findViewById(R.id.tv_nickname1);
            tv_value1 = findViewById(R.id.tv_value1);
        }

        {
            ll_layout_user2 = findViewById(R.id.ll_layout_user2);
            iv_avatar2 = findViewById(R.id.iv_avatar2);
            iv_hat2 = findViewById(R.id.iv_hat2);
            svga_hat2 = findViewById(R.id.svga_hat2);
            tv_nickname2 = findViewById(R.id.tv_nickname2);
            tv_value2 = findViewById(R.id.tv_value2);
        }

        {
            ll_layout_user3 = findViewById(R.id.ll_layout_user3);
            iv_avatar3 = findViewById(R.id.iv_avatar3);
            iv_hat3 = findViewById(R.id.iv_hat3);
            svga_hat3 = findViewById(R.id.svga_hat3);
            tv_nickname3 = findViewById(R.id.tv_nickname3);
            tv_value3 = findViewById(R.id.tv_value3);
        }

        // Keeps the filled-in panel invisible during the gap between construction and the posted
        // animation start.
        setAlpha(0);

        // Each branch picks one team's score and array, one background style and one title; for
        // example, "red_fail" reads "red_score" and "red", hides the SVGA banner and shows the red
        // failure image.
        if ("red_win".equals(type)) {
            svga_pk_result.setVisibility(VISIBLE);
            iv_bg_fail.setVisibility(GONE);

            // The score is rendered with "" + score, so a score of 120 becomes the text "120".
            int score = JsonUtils.getJsonInteger(json, "red_score");
            JSONArray red = JsonUtils.getJsonArray(json, "red");

            // In both win branches the SVGA banner plays from an asset name, with the same 0 and
            // null extra arguments used for the hat animations.
            SvgaUtils.getInstance().playSvga(context, svga_pk_result, "svga_pk_red_win.svga", 0, null);
            setUserInfo("win", red);//用户信息
            tv_title.setText("红队胜利");
            tv_total.setText("" + score);

        } else if ("blue_win".equals(type)) {
            svga_pk_result.setVisibility(VISIBLE);
            iv_bg_fail.setVisibility(GONE);

            int score = JsonUtils.getJsonInteger(json, "blue_score");
            JSONArray red = JsonUtils.getJsonArray(json, "blue");

            SvgaUtils.getInstance().playSvga(context, svga_pk_result, "svga_pk_blue_win.svga", 0, null);
            setUserInfo("win", red);//用户信息
            tv_title.setText("蓝队胜利");
            tv_total.setText("" + score);

        } else if ("red_fail".equals(type)) {
            svga_pk_result.setVisibility(GONE);
            iv_bg_fail.setVisibility(VISIBLE);

            int score = JsonUtils.getJsonInteger(json, "red_score");
            JSONArray red = JsonUtils.getJsonArray(json, "red");

            iv_bg_fail.setImageResource(R.drawable.ic_pk_red_fail);
            setUserInfo("fail", red);//用户信息
            tv_title.setText("红队失败");
            tv_total.setText("" + score);

        } else {
            // Fallback for "blue_fail" and for every unrecognised type, including the empty
            // default.
            svga_pk_result.setVisibility(GONE);
            iv_bg_fail.setVisibility(VISIBLE);

            int score = JsonUtils.getJsonInteger(json, "blue_score");
            JSONArray red = JsonUtils.getJsonArray(json, "blue");

            iv_bg_fail.setImageResource(R.drawable.ic_pk_blue_fail);
            setUserInfo("fail", red);//用户信息
            tv_title.setText("蓝队失败");
            tv_total.setText("" + score);
        }
    }

    /**
     * result only decides nickname styling, "win" versus anything else. The array parameter holds
     * whichever team init passed, despite its name.
     */
    private void setUserInfo(String result, JSONArray red) {

        // All four rows are hidden first, so slots past the array's length stay hidden. For
        // example, a 2-entry array shows rows 0 and 1 only. Entries beyond index 3 are ignored.
        ll_layout_user0.setVisibility(GONE);
        ll_layout_user1.setVisibility(GONE);
        ll_layout_user2.setVisibility(GONE);
        ll_layout_user3.setVisibility(GONE);

        // Each of the four blocks repeats the same steps for one index; a change to one slot's
        // handling has to be copied to the others.
        if (red.size() > 0) {
            JSONObject item = JsonUtils.getJsonObject(red, 0);
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String nickname = JsonUtils.getJsonString(item, "nickname");
            String value = JsonUtils.getJsonString(item, "value");
            String hat_resource = JsonUtils.getJsonString(item, "hat_resource");
            String resource_type = JsonUtils.getJsonString(item, "resource_type");

            JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

            ll_layout_user0.setVisibility(VISIBLE);

            // Loads the avatar as a circle, with R.mipmap.ic_register_man passed as the fallback
            // image.
            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar0);
            // With a hat resource, "svga" plays it in the animated hat view and any other
            // resource_type loads it as a static image. Without one, both hat views are hidden.
            // Exactly one hat view, or neither, ends up visible.
            if (StringUtil.isNotNull(hat_resource)) {
                if ("svga".equals(resource_type)) {
                    iv_hat0.setVisibility(GONE);
                    svga_hat0.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_hat0, hat_resource, 0, null);
                } else {
                    iv_hat0.setVisibility(VISIBLE);
                    svga_hat0.setVisibility(GONE);
                    LXUtils.setImage(context, hat_resource, R.drawable.ic_null, iv_hat0);
                }
            } else {
                iv_hat0.setVisibility(GONE);
                svga_hat0.setVisibility(GONE);
            }
            tv_nickname0.setText(nickname);
            tv_value0.setText(value);

            // Winners get setRainbow driven by their privilege array, with white as the colour
            // argument; losers always get plain white text.
            if ("win".equals(result)) {
                LXUtils.setRainbow(context, tv_nickname0, R.color.white, privilege);
            } else {
                tv_nickname0.setTextColor(getResources().getColor(R.color.white));
            }

        }

        // Slot 1 shows only when the array has at least two entries; the steps match slot 0.
        if (red.size() > 1) {
            JSONObject item = JsonUtils.getJsonObject(red, 1);
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String nickname = JsonUtils.getJsonString(item, "nickname");
            String value = JsonUtils.getJsonString(item, "value");
            String hat_resource = JsonUtils.getJsonString(item, "hat_resource");
            String resource_type = JsonUtils.getJsonString(item, "resource_type");

            JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

            ll_layout_user1.setVisibility(VISIBLE);

            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar1);
            if (StringUtil.isNotNull(hat_resource)) {
                if ("svga".equals(resource_type)) {
                    iv_hat1.setVisibility(GONE);
                    svga_hat1.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_hat1, hat_resource, 0, null);
                } else {
                    iv_hat1.setVisibility(VISIBLE);
                    svga_hat1.setVisibility(GONE);
                    LXUtils.setImage(context, hat_resource, R.drawable.ic_null, iv_hat1);
                }
            } else {
                iv_hat1.setVisibility(GONE);
                svga_hat1.setVisibility(GONE);
            }
            tv_nickname1.setText(nickname);
            tv_value1.setText(value);

            if ("win".equals(result)) {
                LXUtils.setRainbow(context, tv_nickname1, R.color.white, privilege);
            } else {
                tv_nickname1.setTextColor(getResources().getColor(R.color.white));
            }
        }

        if (red.size() > 2) {
            JSONObject item = JsonUtils.getJsonObject(red, 2);
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String nickname = JsonUtils.getJsonString(item, "nickname");
            String value = JsonUtils.getJsonString(item, "value");
            String hat_resource = JsonUtils.getJsonString(item, "hat_resource");
            String resource_type = JsonUtils.getJsonString(item, "resource_type");

            JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

            ll_layout_user2.setVisibility(VISIBLE);

            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar2);
            if (StringUtil.isNotNull(hat_resource)) {
                if ("svga".equals(resource_type)) {
                    iv_hat2.setVisibility(GONE);
                    svga_hat2.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_hat2, hat_resource, 0, null);
                } else {
                    iv_hat2.setVisibility(VISIBLE);
                    svga_hat2.setVisibility(GONE);
                    LXUtils.setImage(context, hat_resource, R.drawable.ic_null, iv_hat2);
                }
            } else {
                iv_hat2.setVisibility(GONE);
                svga_hat2.setVisibility(GONE);
            }
            tv_nickname2.setText(nickname);
            tv_value2.setText(value);

            if ("win".equals(result)) {
                LXUtils.setRainbow(context, tv_nickname2, R.color.white, privilege);
            } else {
                tv_nickname2.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // Slot 3 is the last slot, so a fifth entry or beyond is never shown.
        if (red.size() > 3) {
            JSONObject item = JsonUtils.getJsonObject(red, 3);
            String avatar = JsonUtils.getJsonString(item, "avatar");
            String nickname = JsonUtils.getJsonString(item, "nickname");
            String value = JsonUtils.getJsonString(item, "value");
            String hat_resource = JsonUtils.getJsonString(item, "hat_resource");
            String resource_type = JsonUtils.getJsonString(item, "resource_type");

            JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

            ll_layout_user3.setVisibility(VISIBLE);

            LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, iv_avatar3);
            if (StringUtil.isNotNull(hat_resource)) {
                if ("svga".equals(resource_type)) {
                    iv_hat3.setVisibility(GONE);
                    svga_hat3.setVisibility(VISIBLE);
                    SvgaUtils.getInstance().playSvga(context, svga_hat3, hat_resource, 0, null);
                } else {
                    iv_hat3.setVisibility(VISIBLE);
                    svga_hat3.setVisibility(GONE);
                    LXUtils.setImage(context, hat_resource, R.drawable.ic_null, iv_hat3);
                }
            } else {
                iv_hat3.setVisibility(GONE);
                svga_hat3.setVisibility(GONE);
            }
            tv_nickname3.setText(nickname);
            tv_value3.setText(value);

            if ("win".equals(result)) {
                LXUtils.setRainbow(context, tv_nickname3, R.color.white, privilege);
            } else {
                tv_nickname3.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 设置 动画消息
     */
    public void setAnimMessage(String type, final Callback callback) {
        // The type argument here chooses the animation independently of the type field; only the
        // two win strings select the win animation, and everything else gets the fail animation.
        if ("red_win".equals(type) || "blue_win".equals(type)) {
            startAnim(this, anim_pk_scale_win, new Callback() {
                @Override
                public void onFinished() {
                    //结束动画
                    if (callback != null) {
                        callback.onFinished();
                    }
                    // release runs after the caller's callback, so the callback still sees the
                    // panel visible; it is then hidden but stays attached to its parent.
                    release();
                }
            });
        } else {
            startAnim(this, anim_pk_scale_fail, new Callback() {
                @Override
                public void onFinished() {
                    //结束动画
                    if (callback != null) {
                        callback.onFinished();
                    }
                    release();
                }
            });
        }

        // Requests a redraw once the animation has been started.
        invalidate();
    }

    /**
     * 设置动画监听
     */
    private void startAnim(final View view, Animation anim, final Callback callback) {
        // setAnimationListener replaces any earlier listener on this Animation, so only the most
        // recent callback fires for it.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This undoes the alpha 0 set in init, so the panel first appears when the
                // animation begins.
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cleanup is posted to run after the animation framework returns from
                // onAnimationEnd, so clearAnimation and the callback do not run inside the
                // listener.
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
        // Starts the animation on the given view; in this class the view is always the panel
        // itself.
        view.startAnimation(anim);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops any running animation on the panel and sets it to GONE; callers still own removing
        // it from its parent.
        clearAnimation();
        setVisibility(GONE);
    }
}
