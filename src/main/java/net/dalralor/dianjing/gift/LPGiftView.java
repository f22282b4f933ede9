/*
 * Builds one on-screen row that announces a gift or a pack opening, slides it in, then shows its
 * count as digit images that pop with a scale animation. The constructor that takes a message
 * picks a layout by the message type ("gift" or "supply"), fills avatar, names and thumbnail, and
 * sets the message as the view's tag so a manager can read it back from the container. When the
 * entry animation ends, the message's update time is stamped and the count is drawn. remove plays
 * the exit animation on the UI thread, then calls back and clears the animation. With the two XML
 * constructors (which pass an empty type), or any other type, no layout is inflated and layout
 * stays null, so no entry animation starts.
 */
package net.dalralor.dianjing.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StringUtil;

/**
 * 礼物 OR 礼包开出提示
 */
public class LPGiftView extends RelativeLayout {

	private Context context;
	/**
	 * Message shown by this row; it is also the view's tag, and the animation listeners change it
	 * in place (update time, combo flag).
	 */
	public AnimMessage object;

	private TranslateAnimation in_anim;
	private Animation out_anim ;

	private ImageView iv_user_avatar, iv_thumb;
	private TextView tv_nickname, tv_user_name;
	private LinearLayout ll_num_value;

	private LinearLayout layout ;
	private LinearLayout ll_value;

	/**
	 * Read from resources in init: color_nickname_dark tints the "打赏" prefix in the gift layout,
	 * color_blue tints names in the supply layout.
	 */
	private int color_nickname_dark = 0;
	private int color_blue = 0;

	public LPGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init("");
	}

	public LPGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.init("");
	}

	public LPGiftView(Context context, AnimMessage object) {
		super(context);
		this.context = context;
		this.object = object;
		this.init(object.getType());
	}

	/**
	 * Colors and both animations are loaded before any layout is inflated, so in_anim and out_anim
	 * exist even when the type matches no branch; the cast assumes lp_gift_in loads as a
	 * TranslateAnimation.
	 */
	private void init(String type) {
		color_nickname_dark = context.getResources().getColor(R.color.color_nickname_dark);
		color_blue = context.getResources().getColor(R.color.color_blue);

		//进出动画
		in_anim = (TranslateAnimation)AnimationUtils.loadAnimation(context, R.anim.lp_gift_in);
		out_anim = AnimationUtils.loadAnimation(context, R.anim.lp_gift_out);

		// Both branches look up the same view ids and differ only in the layout they inflate.
		if("gift".equals(type)){

			LayoutInflater.from(context).inflate(R.layout.lp_item_gift_animal, this);
			layout = (LinearLayout) findViewById(R.id.layout);

			iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
			tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			tv_nickname = (TextView) findViewById(R.id.tv_nickname);
			iv_thumb = (ImageView) findViewById(R.id.iv_thumb);

			ll_num_value = (LinearLayout) findViewById(R.id.ll_num_value);
			ll_value = (LinearLayout) findViewById(R.id.ll_value);

		}else if("supply".equals(type)){

			LayoutInflater.from(context).inflate(R.layout.lp_item_pkg_animal, this);
			layout = (LinearLayout) findViewById(R.id.layout);

			iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
			tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			tv_nickname = (TextView) findViewById(R.id.tv_nickname);
			iv_thumb = (ImageView) findViewById(R.id.iv_thumb);

			ll_num_value = (LinearLayout) findViewById(R.id.ll_num_value);
			ll_value = (LinearLayout) findViewById(R.id.ll_value);
		}

		setAnimMessage(type);
		// layout is still null when neither branch ran, and startAnimation on it would fail, so
		// the entry animation is skipped then.
		if (layout != null) {
			setAnimation();
		}
	}

	/**
	 * Fills the views inflated for the same type; with any other type only the tag is set. User
	 * and receiver names longer than 10 characters are cut to their first 10, so a 12-character
	 * name shows its first 10.
	 */
	public void setAnimMessage(String type) {

		if("gift".equals(type)){

			LXUtils.setImageCircle(context, object.getUserAvatar(), R.mipmap.ic_register_man, iv_user_avatar);

			String userName = "";
			if(StringUtil.isNotNull(object.getUserName()) && object.getUserName().length() > 10){
				userName = object.getUserName().substring(0, 10);
			}else{
				userName = object.getUserName();
			}
			tv_user_name.setText(userName);

			String receName = "";
			if(StringUtil.isNotNull(object.getReceName()) && object.getReceName().length() > 10){
				receName = object.getReceName().substring(0, 10);
			}else{
				receName = object.getReceName();
			}
			String uName = "打赏" + receName;
			SpannableString spStr = new SpannableString(uName);
			// The span runs from 0 to 2, tinting only the two prefix characters and leaving the
			// receiver name in the default color.
			spStr.setSpan(new ForegroundColorSpan(color_nickname_dark), 0, "打赏".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_nickname.setText(spStr);

			LXUtils.setImage(context,object.getThumb(), iv_thumb);

		}else if("supply".equals(type)){

			LXUtils.setImageCircle(context, object.getUserAvatar(), R.mipmap.ic_register_man, iv_user_avatar);

			String userName = "";
			if(StringUtil.isNotNull(object.getUserName()) && object.getUserName().length() > 10){
				userName = object.getUserName().substring(0, 10);
			}else{
				userName = object.getUserName();
			}
			// Null becomes "" here because its length sets the span end just below and it is
			// joined into the text.
			if (userName == null) {
				userName = "";
			}
			// Reads as user name, then "用", then the pack name, with only the user name part
			// tinted blue.
			String userInfo = userName + "用" + object.getPkgName();
			SpannableString spStrUserInfo = new SpannableString(userInfo);
			spStrUserInfo.setSpan(new ForegroundColorSpan(color_blue), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_user_name.setText(spStrUserInfo);

			// With no receiver the line is just "开出了" plus the goods name, untinted.
			if(StringUtil.isNull(object.getReceName())){
				tv_nickname.setText("开出了" + object.getGoodsName());
			}else{
				String receName;
				// Receivers over 6 characters show their first 5 plus "...", so a 7-character name
				// becomes 8 characters; a 6-character name is shown whole.
				if(object.getReceName().length() > 6){
					receName = object.getReceName().substring(0,5) + "...";
				}else{
					receName = object.getReceName();
				}
				String sippleInfo = "为" + receName + "开出了" + object.getGoodsName();
				SpannableString spStrSippleTo = new SpannableString(sippleInfo);
				// The span starts at 1, just after "为", and ends at 1 plus the shown receiver
				// length, so the tint covers the name and any "...".
				spStrSippleTo.setSpan(new ForegroundColorSpan(color_blue), "为".length(), ("为" + receName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_nickname.setText(spStrSippleTo);
			}

			LXUtils.setImage(context,object.getThumb(), iv_thumb);
		}

		// LPOutManager reads this tag to match rows by user name, receiver name and id and to
		// measure how long a row has been idle.
		this.setTag(object);
		this.invalidate();
	}

	/**
	 * Runs only when a layout was inflated. The layout turns visible as the slide begins; when the
	 * slide ends the update time is stamped, which starts the 3-second idle clock the manager
	 * checks, and the count is drawn.
	 */
	public void setAnimation() {

		layout.startAnimation(in_anim);
		in_anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				layout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				object.setUpdateTime(System.currentTimeMillis());
				LPGiftView.this.setTag(object);
				startComboAnim(object);
			}
		});

	}


	/**
	 * Rebuilds the count from scratch: value is turned into its decimal string and each character
	 * gets one FIT_CENTER image with 16, 22 layout params, from Constants.getNums. For value 25
	 * the string is "25", giving images for "2" and "5"; earlier digits are removed first so
	 * repeated calls replace rather than append.
	 */
	public void startComboAnim(AnimMessage object){

		String value = object.getValue() + "" ;

		/******数量********/
		ll_value.removeAllViews();
		for (int i = 0; i < value.length(); i++) {
			String number = value.substring(i, i + 1);
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageResource(Constants.getNums(number));
			img.setLayoutParams(ParamsUtils.get().getLinearParams(context, 16, 22));
			ll_value.addView(img);
		}

		/**缩放****/
		if (!object.isComboAnimOver()) {
			// Any running animation on the count is cleared only while the combo flag is still
			// unset.
			ll_num_value.clearAnimation();
		}

		// Both axes go from 1.8 to 1 together over 100 ms with an overshoot, so every refresh
		// makes the count pop.
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(ll_num_value, "scaleX", new float[]{ 1.8F, 1F });
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(ll_num_value, "scaleY", new float[]{ 1.8F, 1F });

		AnimatorSet set = new AnimatorSet();
		set.setDuration(100L);  //时长
		set.setInterpolator(new OvershootInterpolator());
		set.playTogether(new Animator[]{ scaleXAnim, scaleYAnim });
		set.start();
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Marks the combo as played and sets the changed message as the tag again.
				object.setComboAnimOver(true);
				LPGiftView.this.setTag(object);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	}


	/**播放退出动画，结束后回调并释放**/
	public void remove(final LPAnimationManager.EffectCallback callback) {

		((Activity)context).runOnUiThread( new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread through the context cast to Activity, so the row must have
				// been built with an Activity. The entry animation is cleared first so the exit
				// starts from the current state.
				layout.clearAnimation();
				layout.startAnimation(out_anim);
				out_anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override

					public void onAnimationEnd(Animation arg0) {

						// The callback runs before release; removing the row from its parent is
						// left to the callback's owner.
						if (callback != null){
							callback.onFinished();
						}

						release();
					}
				});
			}
		});
	}

	/**
	 * Only stops the animation on layout; the view stays attached to its parent.
	 */
	public void release() {
		layout.clearAnimation();
	}


}
