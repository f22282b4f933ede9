/*
 * Plays a pairing effect inside rl_entry: an SVGA animation, a heart image and two avatars with
 * nicknames, while the layout grows from nothing, bounces, holds and fades. Data comes from the
 * IEffectHeart given to the constructor; show fills the views and then starts scaleAnimation,
 * whose final fade reports through Callback. Only the constructors without an AttributeSet set
 * wrap-sized LinearLayout params.
 */
package net.dalralor.dianjing.gift;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEffectHeart;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SvgaUtils;

public class HeartBigView extends RelativeLayout {
    private SVGAImageView svga_big_heart;
    private ImageView iv_big_heart;
    private Context context;
    private AnimationSet animationSet;
    /**
     * Null for every constructor except the IEffectHeart one; then show plays only the animation
     * over the layout's default content.
     */
    IEffectHeart effectHeart;
    RelativeLayout entryLayout;
    TextView leftNickname;
    TextView rightNickname;
    ImageView leftAvatar;
    ImageView rightAvatar;

    public HeartBigView(Context context) {
        super(context);
        this.context = context;
        init();
        // Params are set only for views created in code; XML-inflated instances take theirs from
        // the parent layout.
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }

    public HeartBigView(Context context, IEffectHeart effectHeart) {
        super(context);
        this.context = context;
        this.effectHeart = effectHeart;
        init();
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }


    public HeartBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HeartBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // Placeholder so the field is non-null before the first scaleAnimation replaces it.
        animationSet = new AnimationSet(true);
        LayoutInflater.from(context).inflate(R.layout.layout_big_heart,this);
        svga_big_heart = (SVGAImageView) findViewById(R.id.svga_big_heart);
        iv_big_heart = (ImageView) findViewById(R.id.iv_big_heart);
        entryLayout = (RelativeLayout) findViewById(R.id.rl_entry);
        leftAvatar = (ImageView) findViewById(R.id.im_avatar_1);
        rightAvatar = (ImageView) findViewById(R.id.im_avatar_2);
        leftNickname = (TextView) findViewById(R.id.tv_nickname_1);
        rightNickname = (TextView) findViewById(R.id.tv_nickname_2);
    }



    /**
     * The callback runs when the fade ends, about 4.5 s after the animation starts.
     */
    public void show(Callback callback){
        if(effectHeart != null) {
            String svga = effectHeart.getSvga();
            String img_url = effectHeart.getThumb();
            SvgaUtils.getInstance().playSvga(context,svga_big_heart,svga,0,null);
            LXUtils.setImage(context,img_url,R.mipmap.ic_heart_big,iv_big_heart);
            LXUtils.setImageCircle(context,effectHeart.getLeft_avatar(),R.mipmap.ic_register_man,leftAvatar);
            leftNickname.setText(effectHeart.getLeft_nickname());
            LXUtils.setImageCircle(context,effectHeart.getRight_avatar(),R.mipmap.ic_register_man,rightAvatar);
            rightNickname.setText(effectHeart.getRight_nickname());
        }
        scaleAnimation(new Callback() {
            @Override
            public void onFinished() {
                if(callback != null){
                    callback.onFinished();
                }
            }
        });
        invalidate();
    }

    /**
     * Six children share one timeline and pivot on the layout's center: grow 0 to 1.2, shrink to
     * 0.83, grow to 1.1, shrink to 0.91, hold at 1, then fade.
     */
    public void scaleAnimation(Callback callback){
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.2f, 0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation_s_1 = new ScaleAnimation(1f, 0.83f, 1f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation_b_1 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation_s_2 = new ScaleAnimation(1f, 0.91f, 1f, 0.91f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation_b_2 = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fades to 0.2 rather than 0; the listener on this child is the end signal.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);


        // Offsets chain the phases back to back, each starting at the previous offset plus
        // duration: 360 + 140 = 500, 500 + 140 = 640, 640 + 140 = 780, and 780 + 2720 = 3500,
        // where the fade begins and runs to 4500 ms.
        scaleAnimation.setDuration(360);
        scaleAnimation_s_1.setDuration(140);
        scaleAnimation_s_1.setStartOffset(360);
        scaleAnimation_b_1.setDuration(140);
        scaleAnimation_b_1.setStartOffset(500);
        scaleAnimation_s_2.setDuration(140);
        scaleAnimation_s_2.setStartOffset(640);
        scaleAnimation_b_2.setDuration(2720);
        scaleAnimation_b_2.setStartOffset(780);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(3500);

        // Each call builds a fresh animationSet holding these six children.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation_s_1);
        animationSet.addAnimation(scaleAnimation_b_1);
        animationSet.addAnimation(scaleAnimation_s_2);
        animationSet.addAnimation(scaleAnimation_b_2);
        animationSet.addAnimation(alphaAnimation);

        entryLayout.setAnimation(animationSet);
        entryLayout.startAnimation(animationSet);

        // The fade is the last phase to end, so this listener fires at about 4500 ms; posting
        // delivers the callback after the animation notification has returned.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onFinished();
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

    /**
     * Signals the end of the fade.
     */
    public interface Callback{
        void onFinished();
    }

}
