/*
 * Shows a one-shot banner for a room event described by an AnimWindow whose data is a JSON string.
 * The type decides the layout: "pair" gets an avatar-and-SVGA layout, and every other type gets a
 * scrolling-text layout. The constructors call init, which inflates the layout, fills it through
 * setAnimMessage and then starts the enter animation through changeState. The exit fade starts
 * 7000 ms after enter ends for "pair", or when the scrolling text reports it has finished for the
 * text types. When the fade ends, the owner's Callback.onFinished is told, and taps pass the
 * AnimWindow to Callback.onClick.
 */
package net.dalralor.dianjing.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.DrawableSpan;
import net.dalralor.dianjing.widget.HorizontalScorllTextView;

import org.jetbrains.annotations.NotNull;

public class BayWindowView extends RelativeLayout {

    private final long delayMillis = 2000; // 动画延迟
    /**
     * Passed to HorizontalScorllTextView.setText together with delayMillis for every text-type
     * message; its meaning is set by that view.
     */
    private final long maxMillis = 8000;
    /**
     * Chosen once in init and read again in changeState and setAnimMessage. It must equal the type
     * the layout was inflated for, because the view fields below belong to only one of the two
     * layouts.
     */
    private String type = "";
    /**
     * Root of the inflated content in both layouts, and the view that the enter and fade
     * animations run on.
     */
    private LinearLayout ll_bay_window;
    /**
     * tv_content, iv_thumb and left exist only in the non-pair layout and stay null for "pair".
     */
    private HorizontalScorllTextView tv_content;
    private ImageView iv_thumb;
    private View left;
    /**
     * Both animations are loaded for every type. enter runs on creation, and fade runs once the
     * message has been shown.
     */
    private Animation enter;
    private Animation fade;
    private Context context;
    private final int STATE_ANIM_ENTER = 0;
    private final int STATE_ANIM_FADE = 1;
    /**
     * Held only weakly, so the parser made in init may already be gone; setAnimMessage checks for
     * that and builds a new one.
     */
    private WeakReference<SVGAParser> parser = null;
    /**
     * The fields from here to tv_rece_name exist only in the pair layout and stay null for the
     * other types.
     */
    private SVGAImageView iv_bg_svga;
    private ImageView iv_user_avatar;
    private ImageView iv_rece_avatar;
    private LinearLayout ll_value;
    private TextView tv_user_name;
    private TextView tv_rece_name;
    /**
     * The message being shown. Its getData() must be parseable JSON for every type that
     * setAnimMessage handles.
     */
    public AnimWindow object;
    /**
     * Null when the view is built from XML, so every use checks for null.
     */
    private Callback callback;
    /**
     * Colour used for the highlighted name and room spans. It is read in init before
     * setAnimMessage builds any span.
     */
    private int color_nickname_dark = 0;

    /**
     * The XML constructors pass an empty type and leave object null. setAnimMessage matches none
     * of its branches in that case, so object is never read. After the enter animation, nothing in
     * this class starts the fade for such a view.
     */
    public BayWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init("");
    }

    public BayWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init("");
    }

    /**
     * object must not be null, because its type is read here before init runs. The layout params
     * are set after init, so they are not affected by the inflation.
     */
    public BayWindowView(Context context, AnimWindow object, Callback callback) {
        super(context);
        this.context = context;
        this.object = object;
        this.callback = callback;
        init(object.getType());
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }

    /**
     * The order matters. The colour and both animations are loaded, then the layout is inflated
     * and its views looked up, then the content is filled, and only then does the enter animation
     * start. setAnimMessage needs the views and the colour, and changeState needs ll_bay_window
     * and the enter animation.
     */
    private void init(String type) {
        this.type = type;
        color_nickname_dark = context.getResources().getColor(R.color.color_green);
        //触摸模式下不获取焦点
        setFocusableInTouchMode(false);
        enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_right2);
        fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade);
        // Only "pair" uses the pair layout; any other string, including the empty one, falls to
        // the scrolling-text layout.
        if ("pair".equals(type)) {
            LayoutInflater.from(context).inflate(R.layout.layout_window_pair, this);
            ll_bay_window = (LinearLayout) findViewById(R.id.ll_bay_window);
            iv_bg_svga = (SVGAImageView) findViewById(R.id.iv_bg_svga);
            iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
            iv_rece_avatar = (ImageView) findViewById(R.id.iv_rece_avatar);
            tv_user_name = (TextView) findViewById(R.id.tv_user_name);
            tv_rece_name = (TextView) findViewById(R.id.tv_rece_name);
            ll_value = (LinearLayout) findViewById(R.id.ll_value);
            // A parser is created here, but setAnimMessage does not rely on it still existing,
            // because only a weak reference is kept.
            parser = new WeakReference(new SVGAParser(context));
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_window_bay, this);
            ll_bay_window = (LinearLayout) findViewById(R.id.ll_bay_window);
            tv_content = (HorizontalScorllTextView) findViewById(R.id.tv_content);
            iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
            left = findViewById(R.id.left);
        }
        // The click goes to the owner together with the AnimWindow, so the owner can act on the
        // message that was tapped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onClick(object);
                }
            }
        });
        setAnimMessage(type);
        changeState(STATE_ANIM_ENTER);
    }

    /**
     * Drives the banner's two steps. STATE_ANIM_ENTER slides the window in, and STATE_ANIM_FADE
     * fades it out, clears the animation and reports completion to the owner.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_ANIM_ENTER:
                Logs.e("进场");
                setAnimStart(ll_bay_window, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        // Only "pair" schedules its own exit here, because its layout has no
                        // scrolling text to signal the end. The other types reach the fade from
                        // the tv_content callbacks set in setAnimMessage.
                        if ("pair".equals(type)) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logs.e("退场");
                                    changeState(STATE_ANIM_FADE);
                                }
                            }, 7000);
                        }
                    }
                });
                break;
            case STATE_ANIM_FADE:
                setAnimStart(ll_bay_window, fade, new XCallback() {
                    @Override
                    public void onFinished() {
                        // The animation is cleared before the owner is notified, so the owner sees
                        // an idle view when it handles onFinished.
                        ll_bay_window.clearAnimation();
                        release();
                        if (null != callback) {
                            callback.onFinished();
                        }
                    }
                });
                break;

        }
    }

    /**
     * Parses object's JSON and fills the views for the given type, then returns without waiting
     * for the text or SVGA to finish. Text types build a SpannableString and colour the name
     * segments. Each span's start and end are worked out by rebuilding the prefix of the same
     * concatenation and taking its length, so any change to a template must be made in the span
     * offsets too. Every text branch hands the same fade transition to tv_content as its finish
     * callback.
     */
    public void setAnimMessage(String type) {
        if ("pair".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String avatar_left = JsonUtils.getJsonString(object, "left_avatar");
            String avatar_right = JsonUtils.getJsonString(object, "right_avatar");
            String nickname_left = JsonUtils.getJsonString(object, "left_nickname");
            String nickname_right = JsonUtils.getJsonString(object, "right_nickname");
            int charm = JsonUtils.getJsonInteger(object, "charm");
            LXUtils.setImageCircle(context, avatar_left, R.mipmap.ic_register_man, iv_user_avatar);
            LXUtils.setImageCircle(context, avatar_right, R.mipmap.ic_register_man, iv_rece_avatar);
            tv_user_name.setText(nickname_left);
            tv_rece_name.setText(nickname_right);
            // The charm number is drawn as digit images rather than text. For example, 520 becomes
            // three image views in ll_value.
            addValue(charm + "");
            // The weak reference may have been cleared since init. In that case a fresh parser is
            // created and stored, and the local variable keeps it alive for this call.
            SVGAParser svgaParser = null == parser ? null : parser.get();
            if (null == svgaParser) {
                svgaParser = new SVGAParser(context);
                parser = new WeakReference(svgaParser);
            }
            svgaParser.parse("bg_pair.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity entity) {
                    iv_bg_svga.setVideoItem(entity);
                    // Stops on the first frame, so the parsed SVGA shows a still background
                    // instead of playing.
                    iv_bg_svga.stepToFrame(0, false);
                }

                @Override
                public void onError() {

                }
            });
        } else if ("red_packets".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String room_title = JsonUtils.getJsonString(object, "room_title");
            String nickname = JsonUtils.getJsonString(object, "nickname");
            // Each text type sets its own sizes for the thumbnail and the left view. Here they are
            // 27 dp and 16 dp, against 44/30 for "bay" and "supply" and 32/18 for "fm" and "prop".
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 27), LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 16), 1);
            LXUtils.setImage(context, R.drawable.ic_red_packets, R.drawable.ic_null, iv_thumb);
            String temp = nickname + " 在 " + room_title + " 发出红包，快去抢吧";
            SpannableString str = new SpannableString(temp);
            // Worked example with nickname "Ann" and room_title "R1": temp is "Ann 在 R1
            // 发出红包，快去抢吧". The first span covers 0–3 ("Ann"), and the span on the next line covers
            // 5–7 ("R1").
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 在 ").length(), (nickname + " 在 " + room_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    Logs.e("退场");
                    changeState(STATE_ANIM_FADE);
                }
            });
        } else if ("bay".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String room_title = JsonUtils.getJsonString(object, "room_title");
            String nickname = JsonUtils.getJsonString(object, "nick_name");
            String to_nickname = JsonUtils.getJsonString(object, "to_nick_name");
            String gift_thumb = JsonUtils.getJsonString(object, "gift_thumb");
            String gift_title = JsonUtils.getJsonString(object, "gift_title");
            int gift_num = JsonUtils.getJsonInteger(object, "gift_num");
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 44), LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 30), 1);
            LXUtils.setImage(context, gift_thumb, R.drawable.ic_null, iv_thumb);
            // Renders "x" followed by gift_num as one bitmap. The span set on the last line of
            // this block replaces the text's trailing "x" + gift_num with that image.
            Drawable drawable = getValue(gift_num + "");
            String temp = nickname + " 在 " + room_title + " 赠送给 " + to_nickname + " " + gift_title + " x" + gift_num;
            SpannableString str = new SpannableString(temp);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 在 ").length(), (nickname + " 在 " + room_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 在 " + room_title + " 赠送给 ").length(), (nickname + " 在 " + room_title + " 赠送给 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span begins just after the space that follows gift_title and runs to the end.
            // With gift_num 12 it covers the 3 characters "x12".
            str.setSpan(new DrawableSpan(drawable), (nickname + " 在 " + room_title + " 赠送给 " + to_nickname + " " + gift_title + " ").length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    Logs.e("退场");
                    changeState(STATE_ANIM_FADE);
                }
            });
        } else if ("fm".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String image = JsonUtils.getJsonString(object, "image");
            String title = JsonUtils.getJsonString(object, "title");
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 32), LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 18), 1);
            LXUtils.setImage(context, image, R.drawable.ic_null, iv_thumb);
            String temp = nickname + " 为 " + to_nickname + " " + title;
            SpannableString str = new SpannableString(temp);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 为 ").length(), (nickname + " 为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    Logs.e("退场");
                    changeState(STATE_ANIM_FADE);
                }
            });
        } else if ("prop".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String image = JsonUtils.getJsonString(object, "image");
            String title = JsonUtils.getJsonString(object, "title");
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 32), LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 18), 1);
            LXUtils.setImage(context, image, R.drawable.ic_null, iv_thumb);
            // With no receiver, the message becomes "恭喜 <nickname> <title>", with only the
            // nickname coloured. Otherwise it follows the "<nickname> 为 <to_nickname> <title>"
            // form used by "fm".
            if (StringUtil.isNull(to_nickname)) {
                String temp = "恭喜 " + nickname + " " + title;
                SpannableString str = new SpannableString(temp);
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), "恭喜 ".length(), ("恭喜 " + nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        Logs.e("退场");
                        changeState(STATE_ANIM_FADE);
                    }
                });
            } else {
                String temp = nickname + " 为 " + to_nickname + " " + title;
                SpannableString str = new SpannableString(temp);
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 为 ").length(), (nickname + " 为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        Logs.e("退场");
                        changeState(STATE_ANIM_FADE);
                    }
                });
            }
        } else if ("supply".equals(type)) {
            JSONObject object = JSON.parseObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String thumb = JsonUtils.getJsonString(object, "thumb");
            int num = JsonUtils.getJsonInteger(object, "num");
            String is_super_supply = JsonUtils.getJsonString(object, "is_super_supply");
            String is_golden_egg = JsonUtils.getJsonString(object, "is_golden_egg");
            String supply_title = JsonUtils.getJsonString(object, "supply_title");
            // The prize name comes from the key "prize_title", although the local variable is
            // named gift_title.
            String gift_title = JsonUtils.getJsonString(object, "prize_title");
            String message = JsonUtils.getJsonString(object, "message");
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 44), LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 30), 1);
            LXUtils.setImage(context, thumb, R.drawable.ic_null, iv_thumb);
            Drawable drawable = getValue(num + "");
            // If either flag is exactly "Y", the short congratulation form is used without a
            // receiver. Any other value, including an empty or absent one, gives the "<nickname>
            // 用<supply_title>为 <to_nickname> 开出了 …" form.
            if ("Y".equals(is_super_supply) || "Y".equals(is_golden_egg)) {
                String temp = "恭喜 " + nickname + " " + message + " x" + num;
                SpannableString str = new SpannableString(temp);
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), "恭喜 ".length(), ("恭喜 " + nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // As in "bay", the trailing "x" + num characters are shown as the bitmap from
                // getValue, not as text.
                str.setSpan(new DrawableSpan(drawable), ("恭喜 " + nickname + " " + message + " ").length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        Logs.e("退场");
                        changeState(STATE_ANIM_FADE);
                    }
                });
            } else {
                String temp = nickname + " 用" + supply_title + "为 " + to_nickname + " 开出了 " + gift_title + " x" + num;
                SpannableString str = new SpannableString(temp);
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The receiver span starts after "用" + supply_title + "为 ". There is no space
                // between "用" and supply_title, so the offsets must follow this exact
                // concatenation.
                str.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 用" + supply_title + "为 ").length(), (nickname + " 用" + supply_title + "为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new DrawableSpan(drawable), (nickname + " 用" + supply_title + "为 " + to_nickname + " 开出了 " + gift_title + " ").length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(str, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        Logs.e("退场");
                        changeState(STATE_ANIM_FADE);
                    }
                });
            }
        }
        invalidate();
    }

    /**
     * Replaces ll_value's children with one 10×13 dp image per character of nums. Each image is
     * taken from Constants.getNums for that character and aligned to the bottom.
     */
    private void addValue(String nums) {
        ll_value.removeAllViews();
        for (int i = 0; i < nums.length(); i++) {
            String num = nums.substring(i, i + 1);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(Constants.getNums(num));
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 10), ViewUtils.dp2px(context, 13));
            linearLayout.gravity = Gravity.BOTTOM;
            imageView.setLayoutParams(linearLayout);
            ll_value.addView(imageView);
        }
    }

    /**
     * Builds an off-screen row holding a 9×9 dp "x" image followed by one 10×13 dp image per
     * digit, and draws it into a bitmap. The bitmap is 9 + 10·n dp wide and 13 dp high, which fits
     * the children exactly. For example, "12" gives 29 dp by 13 dp.
     */
    private Drawable getValue(String nums) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.removeAllViews();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.num_x);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 9), ViewUtils.dp2px(context, 9));
        linearParams.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(linearParams);
        linearLayout.addView(imageView);
        for (int i = 0; i < nums.length(); i++) {
            String num = nums.substring(i, i + 1);
            ImageView imageView1 = new ImageView(context);
            imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView1.setImageResource(Constants.getNums(num));
            LinearLayout.LayoutParams linearLayout1 = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 10), ViewUtils.dp2px(context, 13));
            linearLayout1.gravity = Gravity.BOTTOM;
            imageView1.setLayoutParams(linearLayout1);
            linearLayout.addView(imageView1);
        }
        // The dp sum is converted in a single dp2px call, so the bitmap width can differ from the
        // sum of the separately converted child widths by rounding.
        Bitmap bitmap = PicUtils.createBitmap3(linearLayout, ViewUtils.dp2px(context, 9 + nums.length() * 10), ViewUtils.dp2px(context, 13));
        return getDrawable(bitmap);
    }

    /**
     * Wraps the bitmap and sets bounds to its pixel size. A Drawable's bounds start empty, so a
     * span drawing it without this would get zero size.
     */
    public Drawable getDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    /**
     * Starts animation on view and shows the view when the animation begins. When it ends,
     * finishCallback is posted to this view's message queue, so it runs after the animation's end
     * dispatch returns and not inside it.
     */
    private void setAnimStart(final View view, Animation animation, final XCallback finishCallback) {
        //  创建动画监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (finishCallback != null) {
                            finishCallback.onFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
        invalidate();
    }

    /**
     * Only clears the running animation on the window. It is called after the fade finishes and is
     * public so the owner can stop the banner early.
     */
    public void release() {
        ll_bay_window.clearAnimation();
    }

    /**
     * Implemented by whoever adds this view. onFinished fires once the fade has ended, and onClick
     * fires on each tap with the message being shown.
     */
    public interface Callback {
        void onFinished();

        void onClick(AnimWindow object);
    }

    /**
     * Internal hook that changeState uses to chain the next step after an animation ends.
     */
    public interface XCallback {
        void onFinished();
    }
}
