/*
 * Shows one animated banner for a "gift" or "supply" message. The message constructor inflates the
 * layout for the message type, fills the avatar, names and thumbnail, and slides the inner layout
 * in. When the slide-in ends, the message's update time is stamped and a scale "combo" animation
 * plays on the digit row. remove() later slides the layout out on the UI thread and then reports
 * to the callback. The view's tag is set to the current message each time that message changes.
 */
package net.welvetec.mixin.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;

public class LPGiftView extends RelativeLayout {

    private Context context;
    /**
     * Message being displayed; it is null when the view is built from XML, because only the
     * message constructor sets it.
     */
    public BeanAnimMessage object;
    private TranslateAnimation in_anim;
    private Animation out_anim;

    /**
     * color_blue's initial 0 is always replaced in init() before any text is coloured.
     */
    private int color_nickname_dark, color_blue = 0;

    /**
     * These views are assigned only for the "gift" and "supply" types; for any other type they
     * stay null.
     */
    private LinearLayout layout, ll_num_value, ll_value;
    private TextView tv_user_name, tv_nickname;
    private ImageView iv_user_avatar, iv_thumb;

    /**
     * XML constructors pass an empty type, so no layout is inflated, layout stays null and no
     * slide-in starts.
     */
    public LPGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init("");
    }

    public LPGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init("");
    }

    /**
     * object must be non-null: its type is read at once and picks the layout to inflate.
     */
    public LPGiftView(Context context, BeanAnimMessage object) {
        super(context);
        this.context = context;
        this.object = object;
        init(object.getType());
    }

    /**
     * Colours and animations are loaded before setAnimMessage() and setAnimation() because both of
     * those use them. The cast requires the lp_gift_in resource to be a translate animation.
     */
    private void init(String type) {
        color_nickname_dark = context.getResources().getColor(R.color.color_nickname_dark);
        color_blue = context.getResources().getColor(R.color.color_blue);

        in_anim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.lp_gift_in);
        out_anim = AnimationUtils.loadAnimation(context, R.anim.lp_gift_out);

        // Both layouts expose the same view ids, so both branches fill the same fields.
        if ("gift".equals(type)) {
            LayoutInflater.from(context).inflate(R.layout.lp_item_gift_animal, this);
            layout = (LinearLayout) this.findViewById(R.id.layout);
            iv_user_avatar = (ImageView) this.findViewById(R.id.iv_user_avatar);
            tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
            tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
            iv_thumb = (ImageView) this.findViewById(R.id.iv_thumb);
            ll_num_value = (LinearLayout) this.findViewById(R.id.ll_num_value);
            ll_value = (LinearLayout) this.findViewById(R.id.ll_value);
        } else if ("supply".equals(type)) {
            LayoutInflater.from(context).inflate(R.layout.lp_item_pkg_animal, this);
            layout = (LinearLayout) this.findViewById(R.id.layout);
            iv_user_avatar = (ImageView) this.findViewById(R.id.iv_user_avatar);
            tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
            tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
            iv_thumb = (ImageView) this.findViewById(R.id.iv_thumb);
            ll_num_value = (LinearLayout) this.findViewById(R.id.ll_num_value);
            ll_value = (LinearLayout) this.findViewById(R.id.ll_value);
        }

        setAnimMessage(type);

        // Skips the slide-in when no layout was inflated (unknown or empty type).
        if (layout != null) {
            setAnimation();
        }
    }

    /**
     * Any type other than "gift" or "supply" changes no views and only re-tags the view.
     */
    public void setAnimMessage(String type) {
        if ("gift".equals(type)) {
            LXUtils.setImageCircle(context, LXUtils.convertUrl(object.getUserAvatar(), 32, true),
                    R.mipmap.ic_register_avatar_male_s, iv_user_avatar);
            String user = "";
            // Sender names over 10 characters are cut to their first 10; for example, a
            // 13-character name shows characters 0–9. Null or shorter names pass through
            // unchanged.
            if (StringUtil.isNotNull(object.getUserName())
                    && object.getUserName().length() > 10) {
                user = object.getUserName().substring(0, 10);
            } else {
                user = object.getUserName();
            }
            tv_user_name.setText(user);


            String gz = "打赏";
            String recename = "";
            if (StringUtil.isNotNull(object.getReceName())
                    && object.getReceName().length() > 10) {
                recename = object.getReceName().substring(0, 10);
            } else {
                recename = object.getReceName();
            }
            // The span covers only the fixed prefix (indices 0 up to gz.length()), so the receiver
            // name keeps the TextView's default colour.
            SpannableString ss = new SpannableString(gz + recename);
            ss.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, gz.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_nickname.setText(ss);

            LXUtils.setImage(context, LXUtils.convertUrl(object.getThumb(), 42, true), iv_thumb);
        } else if ("supply".equals(type)) {
            LXUtils.setImageCircle(context, LXUtils.convertUrl(object.getUserAvatar(), 32, true),
                    R.mipmap.ic_register_avatar_male_s, iv_user_avatar);
            String user = "";
            if (StringUtil.isNotNull(object.getUserName())
                    && object.getUserName().length() > 10) {
                user = object.getUserName().substring(0, 10);
            } else {
                user = object.getUserName();
            }
            // A null name becomes empty here so that user.length() in the span below cannot throw.
            if (user == null) {
                user = "";
            }
            // The span colours only the sender part, from 0 to user.length(); the package text
            // keeps the default colour.
            SpannableString ss = new SpannableString(user + "用" + object.getPkgName());
            ss.setSpan(new ForegroundColorSpan(color_blue), 0, user.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_user_name.setText(ss);

            if (StringUtil.isNull(object.getReceName())) {
                tv_nickname.setText("开出了" + object.getGoodsName());
            } else {

                String weiStr = "为";
                String kaitStr = "开出了";
                String recename = "";
                // Receiver names longer than 6 characters become their first 5 plus "...". For
                // example, a 7-character name shows as 8 characters. A name of exactly 6
                // characters is kept whole.
                if (object.getReceName().length() > 6) {
                    recename = object.getReceName().substring(0, 5) + "...";
                } else {
                    recename = object.getReceName();
                }
                SpannableString ss2 = new SpannableString(weiStr + recename + kaitStr + object.getGoodsName());
                // The span starts after the one-character prefix and ends where the receiver name
                // ends, so only the receiver is blue.
                ss2.setSpan(new ForegroundColorSpan(color_blue), weiStr.length(), (weiStr + recename).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_nickname.setText(ss2);
            }

            LXUtils.setImage(context, LXUtils.convertUrl(object.getThumb(), 42, true), iv_thumb);
        }

        this.setTag(object);
        this.invalidate();
    }

    /**
     * Requires layout to be non-null. The listener drives the next step: the combo starts only
     * after the slide-in ends.
     */
    public void setAnimation() {
        layout.startAnimation(in_anim);
        in_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The update time is stamped when the banner is fully in, not when the view is
                // created.
                object.setUpdateTime(System.currentTimeMillis());
                LPGiftView.this.setTag(object);

                startComboAnim(object);
            }
        });
    }

    /**
     * Draws message.getValue() as one image per digit. For example, 25 becomes "2" and "5", each
     * mapped by Constants.getNums() and sized 16x22. The digit row then scales from 1.8 down to 1
     * over 100 ms with overshoot.
     */
    public void startComboAnim(final BeanAnimMessage message) {
        String value = message.getValue() + "";

        // Old digits are removed first; otherwise each combo would append its digits after the
        // previous ones.
        ll_value.removeAllViews();
        for (int i = 0; i < value.length(); i++) {
            String s = value.substring(i, i + 1);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(Constants.getNums(s));
            imageView.setLayoutParams(ParamsUtils.get().getLinearParams(context, 16, 22));
            ll_value.addView(imageView);
        }

        // If the previous combo has not been flagged as finished, any view animation on the digit
        // row is cleared before the new scale starts.
        if (!message.isComboAnimOver()) {
            ll_num_value.clearAnimation();
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_num_value, "scaleX", 1.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_num_value, "scaleY", 1.8f, 1f);
        // 组合动画
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(scaleX, scaleY);


        // 开始动画
        set.start();
        // The listener is added after start(), but the end callback comes only after the 100 ms
        // run, so the finish flag is still set.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The finished flag is set on the message itself and the message is re-tagged, so
                // holders of the message see the change.
                message.setComboAnimOver(true);
                LPGiftView.this.setTag(message);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * The context must be an Activity for this cast. Posting to the UI thread lets remove() be
     * called from other threads.
     */
    public void remove(final LPAnimationManager.EffectCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A slide-out already playing is left to end; this call and its callback are dropped.
                if (layout.getAnimation() == out_anim) {
                    return;
                }
                // Whatever animation is running, such as the slide-in, is cleared so the slide-out
                // starts from the current state.
                layout.clearAnimation();
                layout.startAnimation(out_anim);
                out_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A null callback is allowed; the slide-out still plays and release()
                        // still runs.
                        if (callback != null) {
                            callback.onFinished();
                        }

                        // release() runs after the callback, and clears the finished slide-out
                        // from the layout.
                        release();
                    }
                });
            }
        });
    }

    /**
     * Assumes a "gift" or "supply" layout was inflated, since layout is dereferenced without a
     * check.
     */
    public void release() {
        layout.clearAnimation();
    }
}
