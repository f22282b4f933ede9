/*
 * Shows a room-entry announcement made of an optional welcome banner and a full-width SVGA effect.
 * setAnimMessage reads the entry JSON and picks one of three cases: a large "mount" banner with a
 * gradient background and two extra SVGA layers, a small VIP banner, or no banner. The banner runs
 * a chain of view animations through changeState while the effect plays through startSvga. The
 * flags isOnEntry and isOnEffect track which half is still running, and each finishing half fires
 * the Callback only once both flags are false. SVGA files play from a local cache file when one
 * exists; otherwise they stream from the URL while a download of that URL is queued.
 */
package net.welvetec.mixin.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.DownloadUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XLinearlayoutGradient;

import org.jetbrains.annotations.NotNull;

public class EntryEffectView extends LinearLayout {

    private Context context;
    private RelativeLayout ll_entry_mount;
    private XLinearlayoutGradient ll_mount;
    private SVGAImageView svga_mount_dress;
    private SVGAImageView svga_mount;
    private ImageView iv_mount_noble;
    private FrameLayout ll_mount_vip;
    private ImageView iv_mount_vip;
    private TextView tv_mount_vip;
    private TextView tv_mount_content;
    private LinearLayout ll_entry_small;
    private ImageView iv_noble;
    private ImageView iv_vip;
    private TextView tv_vip;
    private TextView tv_content;
    private SVGAImageView effect;

    public EntryEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public EntryEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EntryEffectView(Context context, JSONObject jsonObject, Callback callback) {
        super(context);
        this.context = context;
        init();
        setAnimMessage(jsonObject, callback);
    }
    /**
     * States for changeState. KEEP is only reached by the mount banner, which is also the only
     * case that loads the keep animation.
     */
    private final int STATE_ANIM_ENTER = 0;
    private final int STATE_ANIM_FADE = 1;
    private final int STATE_ANIM_KEEP = 2;
    /**
     * Reloaded from resources on each setAnimMessage call, so each message gets animations
     * matching its banner variant.
     */
    private Animation enter;
    private Animation fade;
    private Animation keep;

    /**
     * Set while the effect SVGA is playing. It is cleared when the effect finishes, fails to load
     * or has no URL.
     */
    private boolean isOnEffect = false;
    /**
     * Set while a banner is showing. It is cleared when the fade ends.
     */
    private boolean isOnEntry = false;

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_entry_effect, this);

        effect = (SVGAImageView) findViewById(R.id.effect);
        ll_entry_small = (LinearLayout) findViewById(R.id.ll_entry_small);
        iv_noble = (ImageView) findViewById(R.id.iv_noble);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_content = (TextView) findViewById(R.id.tv_content);

        ll_entry_mount = (RelativeLayout) findViewById(R.id.ll_entry_mount);
        ll_mount = (XLinearlayoutGradient) findViewById(R.id.ll_mount);
        svga_mount_dress = (SVGAImageView) findViewById(R.id.svga_mount_dress);
        svga_mount = (SVGAImageView) findViewById(R.id.svga_mount);
        iv_mount_noble = (ImageView) findViewById(R.id.iv_mount_noble);
        ll_mount_vip = (FrameLayout) findViewById(R.id.ll_mount_vip);
        iv_mount_vip = (ImageView) findViewById(R.id.iv_mount_vip);
        tv_mount_vip = (TextView) findViewById(R.id.tv_mount_vip);
        tv_mount_content = (TextView) findViewById(R.id.tv_mount_content);

        // The effect is sized to the full application width at a 750:440 aspect; for example, a
        // width of 1080 gives 1080 * 440 / 750 = 633 after integer division.
        ParamsUtils
                .get().layoutParams(effect, LXApplication.getInstance().width, LXApplication.getInstance().width * 440 / 750);

    }


    public void setAnimMessage(JSONObject jsonObject, Callback callback) {

        String url = JsonUtils.getJsonString(jsonObject, "effect");
        JSONArray array = JsonUtils.getJsonArray(jsonObject, "badge");
        // getObject returns an empty object when no badge has the type, so a missing VIP or
        // nobility badge yields empty thumb and title strings rather than a missing object.
        JSONObject vipObject = getObject("vip", array);
        String Vthumb = JsonUtils.getJsonString(vipObject, "thumb");
        String Vtitle = JsonUtils.getJsonString(vipObject, "title");
        JSONObject nobilityObject = getObject("nobility", array);
        String Nthumb = JsonUtils.getJsonString(nobilityObject, "thumb");
        String title = JsonUtils.getJsonString(jsonObject, "nickname");

        String mount_svga_thumb = JsonUtils.getJsonString(jsonObject, "mount_svga_thumb");

        // The case is chosen by priority: a mount SVGA selects the large banner, otherwise a VIP
        // title selects the small banner, otherwise only the effect plays.
        if (StringUtil.isNotNull(mount_svga_thumb)) {
            enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_alpha);
            fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade3);
            keep = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade2);

            ll_entry_mount.setVisibility(VISIBLE);
            ll_entry_small.setVisibility(GONE);
            String color1 = JsonUtils.getJsonString(jsonObject, "mount_color_start");
            String color2 = JsonUtils.getJsonString(jsonObject, "mount_color_end");
            String mount_svga_dress = JsonUtils.getJsonString(jsonObject, "mount_svga_dress");
            // Gradient end colours come from the JSON, and checkColor is passed fallbacks of white
            // and black; the 14dp value is passed to the gradient layout after dip-to-px
            // conversion.
            ll_mount.setBackground(
                    Color.parseColor(LXUtils.checkColor(color1, "#ffffff")),
                    Color.parseColor(LXUtils.checkColor(color2, "#000000")),
                    ViewUtils.dip2px(context, 14f));

            // Set before the effect starts, so an effect that finishes first cannot fire the
            // callback while the banner is still showing.
            isOnEntry = true;
            if (StringUtil.isNull(Vtitle)) {
                ll_mount_vip.setVisibility(GONE);
            } else {
                ll_mount_vip.setVisibility(VISIBLE);
                LXUtils.setImage(context, LXUtils.convertUrl(Vthumb, 36, true), iv_mount_vip);
                tv_mount_vip.setText(Vtitle);
            }
            if (StringUtil.isNull(Nthumb)) {
                iv_mount_noble.setVisibility(GONE);
            } else {
                iv_mount_noble.setVisibility(VISIBLE);
                LXUtils.setImage(context, LXUtils.convertUrl(Nthumb, 22, true), R.drawable.ic_null, iv_mount_noble);
            }
            tv_mount_content.setText("欢迎" + title + "进入房间");

            changeState(STATE_ANIM_ENTER, "mount", ll_entry_mount, callback);

            // The dress and mount layers use the overload without a callback, so they never touch
            // isOnEffect or the finish callback; only the effect layer decides when the view is
            // done.
            startSvga(svga_mount_dress, mount_svga_dress, -1);
            startSvga(svga_mount, mount_svga_thumb, 1);
            startSvga(effect, url, 1, callback);

        } else if (StringUtil.isNotNull(Vtitle)) {
            enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_alpha1);
            fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade1);

            ll_entry_mount.setVisibility(GONE);
            ll_entry_small.setVisibility(VISIBLE);
            isOnEntry = true;
            LXUtils.setImage(context, LXUtils.convertUrl(Vthumb, 36, true), iv_vip);
            tv_vip.setText(Vtitle);
            if (StringUtil.isNull(Nthumb)) {
                iv_noble.setVisibility(GONE);
            } else {
                iv_noble.setVisibility(VISIBLE);
                LXUtils.setImage(context, LXUtils.convertUrl(Nthumb, 22, true), R.drawable.ic_null, iv_noble);
            }
            tv_content.setText("欢迎" + title + "进入房间");
            changeState(STATE_ANIM_ENTER, "", ll_entry_small, callback);
            startSvga(effect, url, 1, callback);

        } else {
            // With no banner only the effect decides completion; if its URL is empty too,
            // startSvga fires the callback at once.
            isOnEntry = false;

            ll_entry_mount.setVisibility(GONE);
            ll_entry_small.setVisibility(GONE);
            startSvga(effect, url, 1, callback);

        }
        invalidate();

    }

    /**
     * Drives the banner through its states. For "mount" the order is ENTER, then KEEP, then FADE.
     * For any other type it is ENTER, a 2000 ms pause, then FADE.
     */
    private void changeState(final int which, final String type, final View view, final Callback callback) {
        switch (which) {
            case STATE_ANIM_ENTER:
                setAnimStart(view, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        if ("mount".equals(type)) {
                            changeState(STATE_ANIM_KEEP, type, view, callback);
                        } else {
                            // Queued on this view's message queue, so the small banner stays fully
                            // shown for 2 seconds before fading.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeState(STATE_ANIM_FADE, type, view, callback);
                                }
                            }, 2000);
                        }

                    }
                });

                break;
            case STATE_ANIM_FADE:
                setAnimStart(view, fade, new XCallback() {
                    @Override
                    public void onFinished() {
                        // Cleared before the check below, so the callback fires here only when the
                        // effect has already ended.
                        isOnEntry = false;
                        view.clearAnimation();
                        view.setVisibility(GONE);

                        if (null != callback && !isOnEntry && !isOnEffect) {
                            callback.onFinished();
                        }
                        // Stops the looping dress and the mount once the banner has faded; the
                        // effect stops itself when it finishes.
                        svga_mount_dress.stopAnimation(true);
                        svga_mount.stopAnimation(true);


                    }
                });

                break;
            case STATE_ANIM_KEEP:
                setAnimStart(view, keep, new XCallback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE, type, view, callback);
                    }
                });
                break;
        }
    }

    /**
     * Replaces any earlier listener on the Animation object, so each run reports only to the step
     * that started it.
     */
    private void setAnimStart(final View view, Animation a, final XCallback callback) {
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible on start, so the view stays hidden until its animation actually
                // begins.
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the next state runs on a later main-thread message and not inside
                // this end listener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(a);
        invalidate();

    }

    /**
     * Linear scan that returns the first element whose "type" equals pattern. For example, with
     * badges [{type: "nobility"}, {type: "vip"}] and pattern "vip", it returns the second element.
     * When nothing matches it returns a new empty object.
     */
    private JSONObject getObject(String pattern, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");
            if (pattern.equals(type)) {
                return jsonObject;
            }
        }
        return new JSONObject();
    }


    /**
     * The cache path is derived from the URL under the "svga" directory. A miss streams the URL
     * now and queues a download so a later play can use the local file. An empty URL only hides
     * the view; INVISIBLE keeps its layout space.
     */
    private void startSvga(SVGAImageView svgaImageView, String url, int Loop) {
        if (StringUtil.isNotNull(url)) {
            svgaImageView.setVisibility(VISIBLE);
            String fileName = PicUtils.getBaseDir(context, "svga", url);
            if (PicUtils.isExists(fileName)) {
                startLocal(svgaImageView, fileName, Loop);
            } else {
                startUrl(svgaImageView, url, Loop);
                List<String> list = new ArrayList<>();
                list.add(url);
                DownloadUtils.get(context).onDownload("svga", list);
            }
        } else {
            svgaImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same loading as the three-argument overload. It also marks the effect as running and
     * installs the callback that ends it.
     */
    private void startSvga(final SVGAImageView svgaImageView, String url, final int Loop, final Callback callback) {
        if (StringUtil.isNotNull(url)) {
            isOnEffect = true;
            svgaImageView.setVisibility(VISIBLE);
            String fileName = PicUtils.getBaseDir(context, "svga", url);
            if (PicUtils.isExists(fileName)) {
                startLocal(svgaImageView, fileName, Loop);
            } else {
                startUrl(svgaImageView, url, Loop);
                List<String> list = new ArrayList<>();
                list.add(url);
                DownloadUtils.get(context).onDownload("svga", list);
            }
            // Load failures from startLocal and startUrl arrive here too, through postFinished, so
            // a broken file still completes the view.
            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    isOnEffect = false;
                    svgaImageView.setVisibility(INVISIBLE);
                    svgaImageView.stopAnimation(true);
                    // The flag was cleared just above, so this fires whenever no banner is
                    // showing.
                    if (null != callback && !isOnEntry && !isOnEffect) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        } else {
            isOnEffect = false;
            svgaImageView.setVisibility(INVISIBLE);
            // An empty effect URL counts as an immediate finish, unless a banner is still showing.
            if (null != callback && !isOnEntry && !isOnEffect) {
                callback.onFinished();
            }
        }
    }

    /**
     * Any failure opening the file is caught and printed. Like a parse error, it is reported to the
     * view's callback as a finish.
     */
    private void startLocal(final SVGAImageView svgAImageView, String fileName, final int Loop) {
        try {
            WeakReference<SVGAParser> parser = new WeakReference<>(new SVGAParser(context));
            File file = new File(fileName);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            String path = file.getAbsolutePath();
            parser.get().parse(bufferedInputStream, path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgAImageView.setVideoItem(svgaVideoEntity);
                    // The loop count is set before starting, so the animation plays that many
                    // times.
                    svgAImageView.setLoops(Loop);
                    svgAImageView.startAnimation();
                }

                @Override
                public void onError() {
                    postFinished(svgAImageView);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            postFinished(svgAImageView);
        }
    }

    /**
     * Empty or malformed URLs play nothing. A malformed URL is only printed; a failed download or
     * parse is reported to the view's callback as a finish.
     */
    private void startUrl(final SVGAImageView svgaImageView, String url, final int Loop) {
        if (StringUtil.isNull(url)) {
            return;
        }
        try {
            WeakReference<SVGAParser> parser = new WeakReference<SVGAParser>(new SVGAParser(context));
            // Parses the remote URL asynchronously. On success the view gets the entity and loop
            // count and starts; on failure the finish is reported.
            parser.get().parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.setLoops(Loop);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                    postFinished(svgaImageView);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed load to the view's callback as a finish, on the main thread.
     */
    private void postFinished(final SVGAImageView svgaImageView) {
        post(new Runnable() {
            @Override
            public void run() {
                // When the view has no callback set, the failure is ignored.
                SVGACallback svgaCallback = svgaImageView.getCallback();
                if (svgaCallback != null) {
                    svgaCallback.onFinished();
                }
            }
        });
    }

    /**
     * Stops every animation, but does not reset the flags or fire the callback.
     */
    public void release() {
        if (null != ll_entry_small) {
            ll_entry_small.clearAnimation();

        }
        if (null != ll_entry_mount) {
            ll_entry_mount.clearAnimation();

        }
        if (null != effect) {
            effect.stopAnimation(true);
        }
        if (null != svga_mount_dress) {
            svga_mount_dress.stopAnimation(true);
        }
        if (null != svga_mount) {
            svga_mount.stopAnimation(true);
        }
    }

    /**
     * Notified when both the banner and the effect have finished.
     */
    public interface Callback {
        void onFinished();
    }

    /**
     * Internal step completion used to chain banner states in changeState.
     */
    public interface XCallback {
        void onFinished();
    }
}
