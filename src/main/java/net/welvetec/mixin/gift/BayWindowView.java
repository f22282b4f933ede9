/*
 * Shows one animated banner for a BeanAnimWindow. The constructor inflates either the pair layout
 * or the scrolling-text layout according to the type, fills it from the JSON data string, then
 * slides the banner in. Control runs init, then setAnimMessage, then changeState(ENTER). The fade
 * state is reached either 7000 ms after the pair entry ends or when tv_content reports that its
 * text has finished. The end of the fade runs release and then the owner's Callback.onFinished.
 * Clicks pass the bound object to Callback.onClick.
 */
package net.welvetec.mixin.gift;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.DrawableSpan;
import net.welvetec.mixin.widget.HorizontalScorllTextView;

import org.jetbrains.annotations.NotNull;

public class BayWindowView extends RelativeLayout {

    /**
     * These are passed with every text to tv_content.setText, together with the fade callback, and
     * are not read anywhere else here.
     */
    private long delayMillis = 2000, maxMillis = 8000;
    /**
     * The green color is resolved once in init and used for every name and room-title span.
     */
    private int color_nickname_dark = 0;
    /**
     * Both are loaded in init; enter is started by the ENTER state and fade by the FADE state,
     * each on ll_bay_window.
     */
    private Animation fade, enter;
    /**
     * Only one layout's views are looked up. Pair sets ll_bay_window, iv_bg_svga, the avatars, the
     * names and ll_value; other types set ll_bay_window, tv_content, iv_thumb and left. The rest
     * stay null, so code for one layout must not touch the other layout's fields.
     */
    private LinearLayout ll_bay_window, ll_value;
    private SVGAImageView iv_bg_svga;
    private ImageView iv_user_avatar, iv_rece_avatar;
    private TextView tv_user_name, tv_rece_name;
    private HorizontalScorllTextView tv_content;
    private ImageView iv_thumb;
    private View left;
    /**
     * Copied from the constructor argument in init; it chooses the layout, the message branch and
     * whether the fade runs on a timer.
     */
    private String type = "";
    /**
     * This is null when the view is built from XML; setAnimMessage reads its data only in the
     * typed branches, so an empty type never touches it.
     */
    public BeanAnimWindow object;
    private Context context;
    /**
     * This is null from the XML constructors; both places that use it check for null first.
     */
    private Callback callback;

    /**
     * The XML constructors pass an empty type, which inflates the scrolling layout and matches no
     * branch in setAnimMessage. The entry still plays, but nothing here starts the fade.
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
     * The fields are assigned before init because init reads object through setAnimMessage and
     * starts the entry at once; the wrap layout params are applied afterwards.
     */
    public BayWindowView(Context context, BeanAnimWindow object, Callback callback) {
        super(context);
        this.context = context;
        this.object = object;
        this.callback = callback;
        init(object.getType());
        setLayoutParams(ParamsUtils.get().getLinearParamsWrap());
    }

    /**
     * Builds the view and begins the entry; the animations must be loaded before changeState runs,
     * since the state machine starts them.
     */
    private void init(String type) {
        this.type = type;
        color_nickname_dark = context.getResources().getColor(R.color.color_green);

        setFocusableInTouchMode(false);
        enter = AnimationUtils.loadAnimation(context, R.anim.enter_from_right2);
        fade = AnimationUtils.loadAnimation(context, R.anim.enter_to_fade);
        // Pair uses two avatars, two names, an SVGA background and digit images; every other type
        // shares the single scrolling line with a thumbnail.
        if ("pair".equals(type)) {
            LayoutInflater.from(context).inflate(R.layout.layout_window_pair, this);
            ll_bay_window = findViewById(R.id.ll_bay_window);
            iv_bg_svga = findViewById(R.id.iv_bg_svga);
            iv_user_avatar = findViewById(R.id.iv_user_avatar);
            iv_rece_avatar = findViewById(R.id.iv_rece_avatar);
            tv_user_name = findViewById(R.id.tv_user_name);
            tv_rece_name = findViewById(R.id.tv_rece_name);
            ll_value = findViewById(R.id.ll_value);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_window_bay, this);
            ll_bay_window = findViewById(R.id.ll_bay_window);
            tv_content = findViewById(R.id.tv_content);
            iv_thumb = findViewById(R.id.iv_thumb);
            left = findViewById(R.id.left);
        }
        // The callback is read at click time, so a null callback simply ignores the click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(object);
                }
            }
        });
        // Content is set before the entry starts, so the banner slides in already filled.
        setAnimMessage(type);
        changeState(STATE_ANIM_ENTER);
    }

    /**
     * A two-state machine: ENTER may lead to FADE, and the end of FADE is terminal, because it
     * clears the animation and tells the owner the banner is done.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_ANIM_ENTER:
                setAnimStart(ll_bay_window, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        // Only pair schedules its own exit; other types wait for the tv_content
                        // callback set up in setAnimMessage.
                        if ("pair".equals(type)) {
                            //播放七秒后退出
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeState(STATE_ANIM_FADE);
                                }
                            },7000);
                        }
                    }
                });
                break;
            case STATE_ANIM_FADE:
                setAnimStart(ll_bay_window, fade, new XCallback() {
                    @Override
                    public void onFinished() {
                        // Stops the fade so the view is not left mid-animation before the owner is
                        // told it has finished.
                        ll_bay_window.clearAnimation();
                        release();
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Parses the object's data as JSON and fills the views for the matching type. Each text branch
     * builds a SpannableString whose span offsets are the lengths of text prefixes. Changing any
     * fragment of a message therefore means changing the matching offset expressions too.
     */
    public void setAnimMessage(String type) {
        if ("pair".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String left_avatar = JsonUtils.getJsonString(object, "left_avatar");
            String right_avatar = JsonUtils.getJsonString(object, "right_avatar");
            String left_nickname = JsonUtils.getJsonString(object, "left_nickname");
            String right_nickname = JsonUtils.getJsonString(object, "right_nickname");
            int charm = JsonUtils.getJsonInteger(object, "charm");
            LXUtils.setImageCircle(context, LXUtils.convertUrl(left_avatar, 32, true), R.mipmap.ic_register_avatar_male_s, iv_user_avatar);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(right_avatar, 32, true), R.mipmap.ic_register_avatar_male_s, iv_rece_avatar);
            tv_user_name.setText(left_nickname);
            tv_rece_name.setText(right_nickname);

            // Charm is turned into its decimal string and drawn as one digit image per character.
            addValue("" + charm);

            // Parses the bg_pair.svga asset; the background is set only on completion, and errors
            // are ignored, which leaves it empty.
            SVGAParser parser = new WeakReference<>(new SVGAParser(context)).get();
            parser.parse("bg_pair.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // Shows the parsed animation; the following step goes to frame 0 with the play
                    // flag false.
                    iv_bg_svga.setVideoItem(videoItem);
                    //播放效果
                    iv_bg_svga.stepToFrame(0, false);
                }

                @Override
                public void onError() {

                }
            });
        } else if ("red_packets".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String room_title = JsonUtils.getJsonString(object, "room_title");
            String nickname = JsonUtils.getJsonString(object, "nickname");

            // Thumbnail and spacer sizes differ by type: 27/16 dp here, 44/30 for bay and supply,
            // and 32/18 for fm and prop.
            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 27), ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 16), 1);
            LXUtils.setImage(context, R.drawable.ic_red_packets, R.drawable.ic_null, iv_thumb);

            // Example: nickname "Ann" and room_title "R1" give "Ann 在 R1 发出红包，快去抢吧". The spans
            // cover 0–3 and 6–8, coloring the name and the room.
            SpannableString spannable = new SpannableString(nickname + " 在 " + room_title + " 发出红包，快去抢吧");
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 在 ").length()
                    , (nickname + " 在 " + room_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The fade starts only when tv_content calls back after showing the text.
            tv_content.setText(spannable, delayMillis, maxMillis, new net.welvetec.mixin.widget.HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    changeState(STATE_ANIM_FADE);
                }
            });
        } else if ("bay".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String room_title = JsonUtils.getJsonString(object, "room_title");
            String nick_name = JsonUtils.getJsonString(object, "nick_name");
            String to_nick_name = JsonUtils.getJsonString(object, "to_nick_name");
            String gift_thumb = JsonUtils.getJsonString(object, "gift_thumb");
            String gift_title = JsonUtils.getJsonString(object, "gift_title");
            // gift_num appears twice: once as the trailing "x" text and once as the digit image
            // from getValue.
            int gift_num = JsonUtils.getJsonInteger(object, "gift_num");

            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 44), ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 30), 1);
            LXUtils.setImage(context, LXUtils.convertUrl(gift_thumb, 44, true), R.drawable.ic_null, iv_thumb);

            // The image is rendered before the text is built, so the image span can be attached to
            // the count.
            Drawable rightDrawable = getValue("" + gift_num);

            SpannableString spannable = new SpannableString(nick_name + " 在 " + room_title + " 赠送给 " + to_nick_name + " " + gift_title + " x" + gift_num);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nick_name.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nick_name + " 在 ").length()
                    , (nick_name + " 在 " + room_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nick_name + " 在 " + room_title + " 赠送给 ").length()
                    , (nick_name + " 在 " + room_title + " 赠送给 " + to_nick_name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The image span starts after the gift title and its following space and runs to the
            // end, covering the "x" plus count characters. For example, gift_num 12 covers "x12".
            spannable.setSpan(new DrawableSpan(rightDrawable), (nick_name + " 在 " + room_title + " 赠送给 " + to_nick_name + " " + gift_title + " ").length()
                    , spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    changeState(STATE_ANIM_FADE);
                }
            });

        } else if ("fm".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String image = JsonUtils.getJsonString(object, "image");
            String title = JsonUtils.getJsonString(object, "title");

            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 18), 1);
            LXUtils.setImage(context, LXUtils.convertUrl(image, 44, true), R.drawable.ic_null, iv_thumb);

            // Both names are colored and the title stays plain; prop uses the same form when it
            // has a recipient.
            SpannableString spannable = new SpannableString(nickname + " 为 " + to_nickname + " " + title);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 为 ").length()
                    , (nickname + " 为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                @Override
                public void onFinished() {
                    changeState(STATE_ANIM_FADE);
                }
            });
        } else if ("prop".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String image = JsonUtils.getJsonString(object, "image");
            String title = JsonUtils.getJsonString(object, "title");

            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 18), 1);
            LXUtils.setImage(context, LXUtils.convertUrl(image, 44, true), R.drawable.ic_null, iv_thumb);

            // With no recipient, the message starts with 恭喜 and only the sender is colored.
            // Offsets then begin at "恭喜 ".length(), which is 3.
            if (StringUtil.isNull(to_nickname)) {
                SpannableString spannable = new SpannableString("恭喜 " + nickname + " " + title);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), "恭喜 ".length(), ("恭喜 " + nickname).length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE);
                    }
                });
            } else {
                SpannableString spannable = new SpannableString(nickname + " 为 " + to_nickname + " " + title);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 为 ").length()
                        , (nickname + " 为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE);
                    }
                });
            }
        } else if ("supply".equals(type)) {
            JSONObject object = JsonUtils.parseJsonObject(this.object.getData());
            String nickname = JsonUtils.getJsonString(object, "nickname");
            String to_nickname = JsonUtils.getJsonString(object, "to_nickname");
            String thumb = JsonUtils.getJsonString(object, "thumb");
            int num = JsonUtils.getJsonInteger(object, "num");
            String is_super_supply = JsonUtils.getJsonString(object, "is_super_supply");
            String is_golden_egg = JsonUtils.getJsonString(object, "is_golden_egg");
            String supply_title = JsonUtils.getJsonString(object, "supply_title");
            String prize_title = JsonUtils.getJsonString(object, "prize_title");
            //金蛋大奖
            String message = JsonUtils.getJsonString(object, "message");

            ParamsUtils.get().layoutParams(iv_thumb, ViewUtils.dp2px(context, 44), ViewGroup.LayoutParams.WRAP_CONTENT);
            ParamsUtils.get().layoutParams(left, ViewUtils.dp2px(context, 30), 1);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, 44, true), R.drawable.ic_null, iv_thumb);

            Drawable rightDrawable = getValue("" + num);
            // Either flag equal to "Y" selects the congratulation form built from message.
            // Anything else, including an empty value, uses the supply_title/prize_title form.
            if ("Y".equals(is_super_supply) || "Y".equals(is_golden_egg)) {
                SpannableString spannable = new SpannableString("恭喜 " + nickname + " " + message + " x" + num);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), "恭喜 ".length(), ("恭喜 " + nickname).length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new DrawableSpan(rightDrawable), ("恭喜 " + nickname + " " + message + " ").length()
                        , spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE);
                    }
                });
            } else {
                // Example: nickname "A", supply_title "S" and to_nickname "B" give the prefix "A
                // 用S为 ", which has length 6, so B is colored from 6 to 7.
                SpannableString spannable = new SpannableString(nickname + " 用" + supply_title + "为 " + to_nickname + " 开出了 " + prize_title + " x" + num);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, nickname.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(color_nickname_dark), (nickname + " 用" + supply_title + "为 ").length()
                        , (nickname + " 用" + supply_title + "为 " + to_nickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new DrawableSpan(rightDrawable), (nickname + " 用" + supply_title + "为 " + to_nickname + " 开出了 " + prize_title + " ").length()
                        , spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_content.setText(spannable, delayMillis, maxMillis, new HorizontalScorllTextView.Callback() {
                    @Override
                    public void onFinished() {
                        changeState(STATE_ANIM_FADE);
                    }
                });
            }
        }

        // Requests a redraw after the views change; a type that matches none of the branches
        // changes nothing.
        invalidate();
    }


    /**
     * Replaces ll_value's children with one bottom-aligned 10×13 dp image per character. For
     * example, "520" yields three images from Constants.getNums for "5", "2" and "0".
     */
    private void addValue(String nums) {
        ll_value.removeAllViews();
        for (int i = 0; i < nums.length(); i++) {
            String num = nums.substring(i, i + 1);
            ImageView asw = new ImageView(context);
            asw.setScaleType(ImageView.ScaleType.FIT_CENTER);
            asw.setImageResource(Constants.getNums(num));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 10), ViewUtils.dp2px(context, 13));
            params.gravity = Gravity.BOTTOM;
            asw.setLayoutParams(params);
            ll_value.addView(asw);
        }
    }

    /**
     * Builds an off-screen row of a 9×9 dp "x" image followed by one 10×13 dp digit image per
     * character, then renders the row to a Bitmap. Example: "12" gives a bitmap dp2px(2*10+9) =
     * dp2px(29) wide and dp2px(13) high.
     */
    private Drawable getValue(String value) {
        LinearLayout layout = new LinearLayout(context);
        layout.removeAllViews();

        ImageView symbol = new ImageView(context);
        symbol.setScaleType(ImageView.ScaleType.FIT_CENTER);
        symbol.setImageResource(R.drawable.num_x);

        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 9), ViewUtils.dp2px(context, 9));
        paramss.gravity = Gravity.BOTTOM;
        symbol.setLayoutParams(paramss);

        layout.addView(symbol);

        for (int i = 0; i < value.length(); i++) {
            String num = value.substring(i, i + 1);
            ImageView asw = new ImageView(context);
            asw.setScaleType(ImageView.ScaleType.FIT_CENTER);
            asw.setImageResource(Constants.getNums(num));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dp2px(context, 10), ViewUtils.dp2px(context, 13));
            params.gravity = Gravity.BOTTOM;
            asw.setLayoutParams(params);
            layout.addView(asw);
        }

        // The width equals the sum of the dp widths of the children added above.
        int width = ViewUtils.dp2px(context, value.length() * 10 + 9);
        int height = ViewUtils.dp2px(context, 13);
        Bitmap src = PicUtils.createBitmap3(layout, width, height);
        return getDrawable(src);
    }

    /**
     * Bounds are set to the bitmap's pixel size because a new Drawable's bounds start empty, and
     * DrawableSpan receives the drawable as it is.
     */
    public Drawable getDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    /**
     * Setting the listener replaces any earlier one on the same Animation, so each start carries
     * only its own finish action; the view becomes visible when the animation starts.
     */
    private void setAnimStart(final View view, Animation animation, final XCallback finished) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finish action is posted to this view's message queue rather than run inside
                // onAnimationEnd. State changes and clearAnimation therefore happen after the
                // animation callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished != null) {
                            finished.onFinished();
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
     * Clears any animation on the banner container; it runs at the end of the fade and is public,
     * so an owner may also call it.
     */
    public void release() {
        ll_bay_window.clearAnimation();
    }


    /**
     * An internal finish hook used by setAnimStart, separate from Callback, which reports to the
     * owner.
     */
    public interface XCallback {
        void onFinished();
    }


    /**
     * These are compile-time constants, so they can serve as case labels in changeState.
     */
    private final int STATE_ANIM_ENTER = 0;
    private final int STATE_ANIM_FADE = 1;

    /**
     * Owner hooks: onClick receives the bound BeanAnimWindow, and onFinished fires once the fade
     * has ended and release has run.
     */
    public interface Callback {
        void onClick(BeanAnimWindow object);

        void onFinished();
    }

}
