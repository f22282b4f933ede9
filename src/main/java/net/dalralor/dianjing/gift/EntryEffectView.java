/*
 * Shows a room entry announcement and a full-width SVGA gift effect together, and reports through
 * Callback when both are over. setAnimMessage reads the JSON payload and picks one of three modes:
 * mount banner, small VIP banner, or effect only. It fills the chosen banner and starts it through
 * changeState, which chains view animations ENTER, KEEP, FADE for the mount banner and ENTER, a 2
 * s pause, FADE for the small one. Players go through startSvga, which plays a cached file via
 * startLocal or streams via startUrl while queuing a download. The flags isOnEntry and isOnEffect
 * are shared by both completion paths, so whichever ends last fires the callback.
 */
package net.dalralor.dianjing.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.DownloadUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XLinearlayoutGradient;

import org.jetbrains.annotations.NotNull;

/**
 * Built either from XML or with the payload constructor, which starts playback at once; release
 * stops the banner animations and all three SVGA players without invoking the callback.
 */
public class EntryEffectView extends LinearLayout {
    private LinearLayout ll_entry_small;           //狗粉进场效果小
    private RelativeLayout ll_entry_mount;          //狗粉进场效果大，骑乘
    private XLinearlayoutGradient ll_mount;               //骑乘靓号底部背景
    private SVGAImageView effect;                   //送礼物动画
    private SVGAImageView svga_mount;                   //进场骑乘效果
    private SVGAImageView svga_mount_dress;         //骑乘效果装扮

    private ImageView iv_noble;                //贵族头像
    private ImageView iv_vip;
    private ImageView iv_mount_noble;               //顶部贵族头像 - 骑乘
    private ImageView iv_mount_vip;
    private TextView tv_vip;
    private TextView tv_content;
    private TextView tv_mount_vip;
    private TextView tv_mount_content;

    /**
     * Loaded afresh on every setAnimMessage call; keep is loaded only in mount mode because only
     * that path reaches STATE_ANIM_KEEP.
     */
    private Animation enter;
    private Animation fade;
    private Animation keep;

    private Context context;

    /**
     * Both flags must be false for Callback.onFinished to fire; each finishing path clears its own
     * flag before checking the other, so the later of the two ends is the one that reports.
     */
    private boolean isOnEffect = false ;           //动画特效播放标识
    private boolean isOnEntry = false;             //进场动画标识

    /**
     * Steps of the banner state machine driven by changeState.
     */
    private final int STATE_ANIM_ENTER = 0 ;
    private final int STATE_ANIM_FADE = 1 ;
    private final int STATE_ANIM_KEEP = 2 ;

    public EntryEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init();
    }

    public EntryEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        init();
    }

    /**
     * Starts playback inside the constructor, so with no banner and no effect URL the callback
     * fires before the caller has added the view anywhere.
     */
    public EntryEffectView(Context context, JSONObject obj, Callback callback) {
        super(context);
        this.context = context ;
        init();
        setAnimMessage(obj, callback);
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.layout_entry_effect,this);
        effect = (SVGAImageView) findViewById(R.id.effect);

        ll_entry_small = (LinearLayout)findViewById(R.id.ll_entry_small);
        iv_noble = (ImageView) findViewById(R.id.iv_noble);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_content = (TextView) findViewById(R.id.tv_content);

        ll_entry_mount = (RelativeLayout) findViewById(R.id.ll_entry_mount);
        ll_mount = (XLinearlayoutGradient) findViewById(R.id.ll_mount);
        svga_mount_dress = (SVGAImageView) findViewById(R.id.svga_mount_dress);
        svga_mount = (SVGAImageView) findViewById(R.id.svga_mount);
        iv_mount_noble = (ImageView) findViewById(R.id.iv_mount_noble);
        iv_mount_vip = (ImageView) findViewById(R.id.iv_mount_vip);
        tv_mount_vip = (TextView) findViewById(R.id.tv_mount_vip);
        tv_mount_content = (TextView) findViewById(R.id.tv_mount_content);

        // Sizes the effect to full screen width at a 750:440 aspect; for a width of 1080 px the
        // height is 1080*440/750 = 633 after integer division.
        ParamsUtils.get().layoutParams(effect,LXApplication.getInstance().width, LXApplication.getInstance().width*440/750);

    }

    /**
     * Mode precedence is a non-empty mount_svga_thumb first, then a non-empty VIP title for the
     * small banner, otherwise the effect plays alone. Calling it again reloads the animations,
     * restarts the chosen players and overwrites both flags.
     */
    public void setAnimMessage(JSONObject object, Callback callback){
        String effectUrl = JsonUtils.getJsonString(object,"effect");               //SVGA Url
        JSONArray badge = JsonUtils.getJsonArray(object,"badge");                  //VIP 、贵族
        // Badge entries are matched by their type field; a missing entry yields an empty object,
        // so the key reads below work on an empty object instead of null.
        JSONObject vip= getObject("vip", badge);
        String vipThumb =  JsonUtils.getJsonString(vip,"thumb");                //VIP Url
        String vipTitle = JsonUtils.getJsonString(vip,"title");                 //VIP 名称
        JSONObject noble= getObject("nobility", badge);
        String nobleThumb = JsonUtils.getJsonString(noble,"thumb");                //贵族 Url
        String nickname = JsonUtils.getJsonString(object,"nickname");           //昵称
        String mount_svga_thumb = JsonUtils.getJsonString(object,"mount_svga_thumb");           //骑乘SVG

        if(StringUtil.isNotNull(mount_svga_thumb)){
            enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_alpha);
            fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade3);
            keep = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade2);
            ll_entry_mount.setVisibility(VISIBLE);
            ll_entry_small.setVisibility(GONE);

            String color_start = JsonUtils.getJsonString(object,"mount_color_start");           //骑乘开始颜色
            String color_end = JsonUtils.getJsonString(object,"mount_color_end");               //骑乘结束颜色
            String mount_svga_dress = JsonUtils.getJsonString(object,"mount_svga_dress");       //骑乘装扮特效
            // Both colors are parsed as color strings; the third argument is 14 dp converted to
            // pixels.
            ll_mount.setBackground(Color.parseColor(color_start), Color.parseColor(color_end), ViewUtils.dip2px(context,14));

            // Set before the effect starts so that an empty effect URL cannot fire the callback
            // while the banner is still running.
            isOnEntry = true ;
            LXUtils.setImage(context, vipThumb, iv_mount_vip);
            tv_mount_vip.setText(vipTitle);
            if(StringUtil.isNull(nobleThumb)){
                iv_mount_noble.setVisibility(GONE);
            } else {
                iv_mount_noble.setVisibility(VISIBLE);
                LXUtils.setImage(context, nobleThumb,R.drawable.ic_null, iv_mount_noble);
            }
            tv_mount_content.setText("欢迎" + nickname + "进入房间");
            // The banner starts before the effect because the effect's startSvga reads isOnEntry
            // when no URL is given.
            changeState(STATE_ANIM_ENTER,"mount",ll_entry_mount,callback);
            startSvga(svga_mount_dress,mount_svga_dress,-1);           //动画效果 - 循环不断
            startSvga(svga_mount,mount_svga_thumb,1);
            startSvga(effect, effectUrl, 1, callback);
        } else if(StringUtil.isNotNull(vipTitle)){
            enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_alpha1);
            fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade1);
            ll_entry_mount.setVisibility(GONE);
            ll_entry_small.setVisibility(VISIBLE);
            isOnEntry = true ;
            LXUtils.setImage(context,vipThumb, iv_vip);
            tv_vip.setText(vipTitle);
            if(StringUtil.isNull(nobleThumb)){
                iv_noble.setVisibility(GONE);
            } else {
                iv_noble.setVisibility(VISIBLE);
                LXUtils.setImage(context, nobleThumb,R.drawable.ic_null, iv_noble);
            }
            tv_content.setText("欢迎" + nickname + "进入房间");
            changeState(STATE_ANIM_ENTER,"",ll_entry_small,callback);
            startSvga(effect, effectUrl, 1, callback);
        } else {
            // With no banner, the effect alone decides completion, and an empty effectUrl reports
            // finished synchronously inside this call.
            isOnEntry = false ;
            ll_entry_mount.setVisibility(GONE);
            ll_entry_small.setVisibility(GONE);
            startSvga(effect, effectUrl, 1, callback);
        }
        invalidate();

    }


    /**
     * Each state's animation, on finish, calls changeState again with the next state for the same
     * view and tag. The tag "mount" routes ENTER to KEEP; any other tag routes ENTER to FADE after
     * a 2000 ms postDelayed. FADE is the last state and does not schedule another.
     */
    private void changeState(int state,String tag,View view,Callback callback){
        switch (state){
            case STATE_ANIM_ENTER:
                setAnimStart(view, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        if("mount".equals(tag)){
                            changeState(STATE_ANIM_KEEP,tag,view,callback);
                        }else{
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeState(STATE_ANIM_FADE,tag,view,callback);
                                }
                            },2000);
                        }
                    }
                });
                break;
            case STATE_ANIM_FADE:
                setAnimStart(view, fade, new XCallback() {
                    @Override
                    public void onFinished() {
                        // Cleared before the check so that, if the effect has already ended, this
                        // path is the one that fires the callback.
                        isOnEntry = false ;
                        view.clearAnimation();
                        view.setVisibility(GONE);
                        if(callback != null){
                            if(!isOnEntry && !isOnEffect){
                                callback.onFinished();
                            }
                        }
                        // Runs after the callback and stops the banner players; the effect
                        // stops itself when it finishes.
                        svga_mount_dress.stopAnimation(true);
                        svga_mount.stopAnimation(true);
                    }
                });
                break;
            case STATE_ANIM_KEEP:
                setAnimStart(view, keep, new XCallback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE,tag,view,callback);
                    }
                });
                break;
        }

    }

    /**
     * Replaces the animation's listener on every call because the same enter, fade and keep
     * objects are reused; the view becomes visible when the animation actually starts, not when
     * startAnimation is called.
     */
    private void setAnimStart(View view, Animation animation, XCallback callback){
        animation.setAnimationListener(new Animation.AnimationListener() {
            //当动画播放时
            @Override
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(VISIBLE);
            }

            //当动画结束时
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Posting runs the next step on a later message-loop pass, so the following
                // changeState starts its animation after this end notification has returned rather
                // than inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onFinished();
                        }
                    }
                });
            }

            //动画重复时调用
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }
        });
        view.startAnimation(animation);
        invalidate();
    }


    /**
     * Linear scan returning the first element whose type equals tag; for tag "vip" over
     * [{type:"nobility"},{type:"vip"}] it returns the second element, and later duplicates are
     * ignored.
     */
    private JSONObject  getObject(String tag, JSONArray jsonArray){
        for( int i = 0 ; i < jsonArray.size() ; i++){
            JSONObject object = JsonUtils.getJsonObject(jsonArray,i);
            String type = JsonUtils.getJsonString(object,"type");
            if(tag.equals(type)){
                return object;
            }
        }
        return new JSONObject();

    }

    /**
     * Variant for the two banner players: no completion tracking, and an empty URL only hides the
     * view while INVISIBLE keeps its space in the layout.
     */
    private void startSvga(SVGAImageView imageView, String svgUrl, int loops){
        if(StringUtil.isNotNull(svgUrl)){
            imageView.setVisibility(VISIBLE);
            // A cached copy is preferred; when it is absent the file streams from the URL and the
            // same URL is queued for download, so a later call can take the local path.
            String path = PicUtils.getBaseDir(context,"svga",svgUrl);
            if(PicUtils.isExists(path)){
                startLocal(imageView,path,loops);
            }else{
                startUrl(imageView,svgUrl,loops);
                List<String> urls = new ArrayList<>();
                urls.add(svgUrl);
                DownloadUtils.get(context).onDownload("svga",urls);
            }
        }else{
            imageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Variant for the effect player: sets isOnEffect while playing and installs an SVGACallback
     * that clears it, hides and stops the view, and fires callback only if the banner is also
     * done.
     */
    private void startSvga(SVGAImageView imageView,String svgUrl,int loops,Callback callback){
        if(StringUtil.isNotNull(svgUrl)){
            isOnEffect = true ;
            imageView.setVisibility(VISIBLE);
            String path = PicUtils.getBaseDir(context,"svga",svgUrl);
            if(PicUtils.isExists(path)){
                startLocal(imageView,path,loops);
            }else{
                startUrl(imageView,svgUrl,loops);
                List<String> urls = new ArrayList<>();
                urls.add(svgUrl);
                DownloadUtils.get(context).onDownload("svga",urls);
            }
            // The error paths of startLocal and startUrl look up this callback inside a posted
            // Runnable, so when this method runs on the main thread it is already installed by the
            // time they read it.
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    isOnEffect = false ;
                    imageView.setVisibility(INVISIBLE);
                    imageView.stopAnimation(true);
                    if(callback != null){
                        if(!isOnEntry && !isOnEffect){
                            callback.onFinished();
                        }
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }else{
            // With no URL the effect counts as already finished, and the callback fires at once
            // unless a banner is still running.
            isOnEffect = false ;
            imageView.setVisibility(INVISIBLE);
            if(callback != null){
                if(!isOnEntry && !isOnEffect){
                    callback.onFinished();
                }
            }
        }
    }

    /**
     * Parse errors are reported to the view's callback as a finish, and I/O exceptions are only
     * printed.
     */
    private void startLocal(SVGAImageView imageview, String path, int loops){
        try {
            SVGAParser parser  = new SVGAParser(context);
            File file = new File(path);
            // The absolute path serves as the cache key, and the trailing true asks the parser to
            // close the stream after reading.
            parser.parse(new BufferedInputStream(new FileInputStream(file)), file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    imageview.setVideoItem(svgaVideoEntity);
                    imageview.setLoops(loops);
                    imageview.startAnimation();
                }

                @Override
                public void onError() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Reusing the view's own SVGACallback ends a failed effect through the
                            // same path as normal completion; the banner players never get a
                            // callback in this class, so for them the null check skips the call.
                            SVGACallback svgaCallback = imageview.getCallback();
                            if(svgaCallback != null){
                                svgaCallback.onFinished();
                            }
                        }
                    });
                }
            },true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a malformed URL is caught here; a failed download or parse goes to onError, which
     * reports it to the view's callback as a finish.
     */
    private void startUrl(SVGAImageView imageView,String url, int loops){
        // startSvga already checks the URL before calling; this guard covers any other caller.
        if(StringUtil.isNull(url)){
            return;
        }
        try {
            SVGAParser parser  = new SVGAParser(context);
            // Download and parsing are left to the library; onComplete starts playback with the
            // requested loop count.
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    imageView.setVideoItem(svgaVideoEntity);
                    imageView.setLoops(loops);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            SVGACallback svgaCallback = imageView.getCallback();
                            if(svgaCallback != null){
                                svgaCallback.onFinished();
                            }
                        }
                    });
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fired when both the banner and the effect have finished.
     */
    public interface Callback{
        void onFinished();
    }

    /**
     * Internal step signal from setAnimStart to changeState.
     */
    public interface XCallback{
        void onFinished();
    }

    public void release(){
        if(ll_entry_small != null) {
            ll_entry_small.clearAnimation();
        }
        if(ll_entry_mount != null) {
            ll_entry_mount.clearAnimation();
        }
        if(effect != null) {
            effect.stopAnimation(true);
        }
        if(svga_mount_dress != null) {
            svga_mount_dress.stopAnimation(true);
        }
        if(svga_mount != null) {
            svga_mount.stopAnimation(true);
        }
    }

}
