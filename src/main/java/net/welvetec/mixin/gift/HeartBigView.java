/*
 * Shows a large heart effect that pairs two users. show binds the SVGA, the heart image, two
 * circular avatars and two nicknames from an IEffectHeart when one was given. It then runs a
 * pulse-and-fade animation on the entry layout. The caller's Callback fires when the closing fade
 * ends.
 */
package net.welvetec.mixin.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEffectHeart;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SvgaUtils;

public class HeartBigView extends RelativeLayout {

    private Context context;
    private ImageView iv_big_heart;
    private SVGAImageView svga_big_heart;
    RelativeLayout entryLayout;
    ImageView leftAvatar;
    ImageView rightAvatar;
    TextView leftNickname;
    TextView rightNickname;
    /**
     * Only the IEffectHeart constructor sets this; with the other constructors it stays null, so
     * show runs the animation without binding any data.
     */
    IEffectHeart effectHeart;

    public HeartBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public HeartBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HeartBigView(Context context) {
        super(context);
        this.context = context;
        init();
        // Views built in code get wrap-content linear layout params.
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }
    public HeartBigView(Context context,IEffectHeart effectHeart) {
        super(context);
        this.context = context;
        this.effectHeart = effectHeart;
        init();
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }


    /**
     * Created in init with a shared interpolator. scaleAnimation replaces it with a new set on each
     * run and adds its children to that set.
     */
    AnimationSet as ;

    private void init() {
        as = new AnimationSet(true);
        LayoutInflater.from(context).inflate(R.layout.layout_big_heart, this);
        svga_big_heart = (SVGAImageView) findViewById(R.id.svga_big_heart);
        iv_big_heart = (ImageView) findViewById(R.id.iv_big_heart);
        entryLayout = (RelativeLayout) findViewById(R.id.rl_entry);
        leftAvatar = (ImageView) findViewById(R.id.im_avatar_1);
        rightAvatar = (ImageView) findViewById(R.id.im_avatar_2);
        leftNickname =(TextView) findViewById(R.id.tv_nickname_1);
        rightNickname = (TextView) findViewById(R.id.tv_nickname_2);
    }



    public void show(Callback cb) {

        if (effectHeart != null){
            String svga = effectHeart.getSvga();
            String thumb = effectHeart.getThumb();
            SvgaUtils.getInstance().playSvga(context, svga_big_heart, svga, 0, null);
            // The thumb is requested at two thirds of the application width, for example 1080 * 2
            // / 3 = 720, with ic_heart_big as the placeholder.
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, LXApplication.getInstance().width * 2 / 3, false), R.mipmap.ic_heart_big, iv_big_heart);

            // Avatars are requested at size 44 and drawn as circles, with a default avatar as the
            // placeholder.
            LXUtils.setImageCircle(context,LXUtils.convertUrl( effectHeart.getLeft_avatar(),44,true),R.mipmap.ic_register_avatar_male_s,leftAvatar);
            leftNickname.setText(effectHeart.getLeft_nickname());

            LXUtils.setImageCircle(context,LXUtils.convertUrl( effectHeart.getRight_avatar(),44,true),R.mipmap.ic_register_avatar_male_s,rightAvatar);
            rightNickname.setText(effectHeart.getRight_nickname());


        }

        // Wraps cb so a null caller callback is skipped.
        scaleAnimation(new Callback() {
            @Override
            public void onFinished() {
                if (cb != null)
                cb.onFinished();
            }
        });


        invalidate();

    }

    /**
     * Builds a timeline on a set that shares one interpolator, with the child scales composing
     * multiplicatively. The layout grows from 0 to 1.2 over 0–360 ms, then 1.2 × 0.83 ≈ 0.996 by
     * 500 ms, × 1.1 ≈ 1.096 by 640 ms and × 0.91 ≈ 0.997 by 780 ms. The identity scale5 holds
     * until 780 + 2720 = 3500 ms. Finally alpha goes from 1 to 0.2 between 3500 and 4500 ms.
     */
    public void scaleAnimation(final Callback cb) {

        ScaleAnimation scale1 = new ScaleAnimation(0f, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scale2 = new ScaleAnimation(1f, 0.83f, 1f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scale3 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scale4 = new ScaleAnimation(1f, 0.91f, 1f, 0.91f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scale5 = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);

        scale1.setDuration(360);
        scale2.setDuration(140);
        scale2.setStartOffset(360); //设置延迟执行
        scale3.setDuration(140);
        scale3.setStartOffset(500); //设置延迟执行
        scale4.setDuration(140);
        scale4.setStartOffset(640); //设置延迟执行
        scale5.setDuration(1920 + 800);
        scale5.setStartOffset(780); //设置延迟执行
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(3500); //设置延迟执行

        as = new AnimationSet(true);
        as.addAnimation(scale1);
        as.addAnimation(scale2);
        as.addAnimation(scale3);
        as.addAnimation(scale4);
        as.addAnimation(scale5);
        as.addAnimation(alphaAnimation);
        // A new set is built on each call, so repeated shows do not stack children from earlier
        // runs.
        entryLayout.setAnimation(as);

        entryLayout.startAnimation(as);
        // The callback is tied to the alpha fade, the child that ends last at 4500 ms.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the caller's callback runs on a later main-thread message and not
                // inside the animation end listener.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != cb) {
                            cb.onFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        invalidate();

    }

    public interface Callback {
        void onFinished();
    }
}
