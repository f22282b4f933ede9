/*
 * Feeds a RecyclerView of chat-room messages. Each InfoMessage carries a JSON string whose "type"
 * field picks which of eight containers in one shared row layout is shown, and how its text,
 * images and spans are built. onBindViewHolder parses the JSON, hides the other containers and
 * fills the chosen one, sometimes through a background thread, a Glide load or timers. It then
 * attaches click and long-click handlers that forward to the OnInterfaceListener set through
 * setInterfaceListener. Because that work can finish after a row has been recycled, each holder
 * records the message last bound to it in bound, and each late callback returns early when that no
 * longer matches.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.bean.InfoMessage;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ThreadPool;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.VerticalImageSpan;
import net.welvetec.mixin.widget.XImageSpan;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;
import net.welvetec.mixin.widget.span.AtUtils;
import net.welvetec.mixin.widget.span.LongClickableSpan;
import net.welvetec.mixin.widget.span.MyLinkMovementMethod;
import net.welvetec.mixin.widget.span.Person;

/**
 * Keeps no per-row state of its own. View state lives on ViewHolder, and emoji timer state (start,
 * end_anim, dismiss timers) lives on each InfoMessage.
 */
public class AdapterMessageList extends RecyclerView.Adapter<AdapterMessageList.ViewHolder> {

	/**
	 * Replaced, never changed in place, by the constructor and setData. ArrayList.clone is
	 * shallow, so the InfoMessage objects are shared with the caller, and the timer flags written
	 * here are visible there.
	 */
	private List<InfoMessage> lists = new ArrayList<>();
	/**
	 * Must be an Activity rather than a plain Context, because background results are posted back
	 * with runOnUiThread.
	 */
	private Activity context;
	/**
	 * May be null. Each handler checks it when the event happens, so a listener set after binding
	 * still receives events.
	 */
	private OnInterfaceListener listener;
	
	/**
	 * Copies the caller's list, so later additions to that ArrayList appear only after setData is
	 * called with it.
	 */
	public AdapterMessageList(Activity context, ArrayList<InfoMessage> lists)
	{
		this.context = context;
		this.lists = (List<InfoMessage>) lists.clone();
	}

	/**
	 * Swaps in a fresh copy and redraws every row. There is no partial notify, so each visible row
	 * is rebound.
	 */
	public void setData(ArrayList<InfoMessage> lists) {
		this.lists = (List<InfoMessage>) lists.clone();
		notifyDataSetChanged();
	}


	/**
	 * Builds the badge list shown beside a sender's nickname. An optional position badge, taken
	 * from identity, comes first. It is followed by one badge per badge-array entry that has a
	 * non-empty thumb, in array order. The type field only chooses the layout. Example: identity
	 * "manager" with entries [vip with thumb, guard without thumb] yields two badges, the position
	 * badge and then the vip badge.
	 */
	private List<InfoBadge> getBadges(JSONObject json){
		List<InfoBadge> data = new ArrayList<>();

		String position = JsonUtils.getJsonString(json,"identity");
		JSONArray badges = JsonUtils.getJsonArray(json,"badge");

		if("host".equals(position))
		{
			// The host label depends on the room's chat type from RtmUtils: one label for "car"
			// rooms, another for all others.
			String positionText = "car".equals(RtmUtils.get().chat_type)?"队长":"主持";

			InfoBadge.Builder builder = new InfoBadge.Builder();
			builder.type("position")
					.thumb("")
					.value(positionText)
					.layout(R.layout.layout_badge_position_msg);
			data.add(builder.build());
		}

		// This is a separate if rather than else-if, but identity holds a single string, so at
		// most one position badge is added.
		if("manager".equals(position))
		{
			InfoBadge.Builder builder = new InfoBadge.Builder();
			builder.type("position")
					.thumb("")
					.value("管理")
					.layout(R.layout.layout_badge_position_msg);
			data.add(builder.build());
		}

		for(int i=0; i<badges.size(); i++) {

			JSONObject item = JsonUtils.getJsonObject(badges,i);
			String type = JsonUtils.getJsonString(item,"type");
			String value = JsonUtils.getJsonString(item,"title");
			String thumb = JsonUtils.getJsonString(item,"thumb");

			InfoBadge.Builder builder = new InfoBadge.Builder();
			if("vip".equals(type)&&StringUtil.isNotNull(thumb)){

				builder.type(type)
						.thumb(thumb)
						.value(value)
						.layout(R.layout.layout_badge_vip_msg);
				data.add(builder.build());

			}else if("nobility".equals(type)&&StringUtil.isNotNull(thumb)){

				builder.type(type)
						.thumb(thumb)
						.value(value)
						.layout(R.layout.layout_badge_noble_msg);
				data.add(builder.build());

			}else if("authority".equals(type)&&StringUtil.isNotNull(thumb)){

				builder.type(type)
						.thumb(thumb)
						.value(value)
						.layout(R.layout.layout_badge_official_msg);
				data.add(builder.build());

			}else if("guard".equals(type)&&StringUtil.isNotNull(thumb)){

				builder.type(type)
						.thumb(thumb)
						.value(value)
						.layout(R.layout.layout_badge_guard_msg);
				data.add(builder.build());

			}else if(StringUtil.isNotNull(thumb)){
				// Reached for any other type, including an empty one, as long as a thumb exists.
				builder.type(type)
						.thumb(thumb)
						.value(value)
						.layout(R.layout.layout_badge_default_msg);
				data.add(builder.build());
			}
		}

		return data;
	}
	
	/**
	 * Returns the thumb of the first nobility entry in the badge array, or an empty string when
	 * there is none. The search stops at that first entry even when its thumb is empty.
	 */
	private String getJoinNoble(JSONObject json){
		JSONArray badges = JsonUtils.getJsonArray(json,"badge");

		for(int i=0; i<badges.size(); i++) {

			JSONObject item = JsonUtils.getJsonObject(badges,i);
			String type = JsonUtils.getJsonString(item,"type");
			
			if("nobility".equals(type)){

				return JsonUtils.getJsonString(item,"thumb");
			}
		}

		return "";
	}

	@Override
	public AdapterMessageList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

		// Every message type shares one row layout and viewType is ignored. The per-type look
		// comes only from toggling container visibility at bind time. attachToRoot is false
		// because RecyclerView adds the view itself.
		View v = LayoutInflater.from(context).inflate(R.layout.item_layout_message,parent,false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final AdapterMessageList.ViewHolder holder, final int position){

		// bound is set before the null check, so a holder whose new item is empty also stops
		// accepting results meant for its previous message.
		final InfoMessage info = lists.get(position);
		holder.bound = info;
		if(info==null|| StringUtil.isNull(info.json))
			return;

		// Parsed on each bind. object and type are final because the listeners and background
		// tasks below capture them.
		final JSONObject object = JsonUtils.parseJsonObject(info.json);
		final String type = JsonUtils.getJsonString(object,"type");

		// These seven types share the sender row (avatar, seat frame, nickname and badges) and
		// differ only in the bubble below it.
		if("chat".equals(type)
				||"emoji".equals(type)
				||"gift".equals(type)
				||"g_supply".equals(type)
				||"b_supply".equals(type)
				||"red_packets".equals(type)
				||"car_join".equals(type))
		{
			// Each branch sets the visibility of the containers, because a recycled holder still
			// shows whatever its previous message left visible.
			holder.message.setVisibility(View.VISIBLE);
			holder.welcome.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

			// URLs go through LXUtils.convertUrl with a size argument before loading. The avatar
			// falls back to the default male avatar.
			LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(object,"avatar"),28,true),
					R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
			LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(object,"seat"),38,true),
					R.drawable.ic_null, holder.iv_seat_thumb);

			holder.tv_nickname.setText(JsonUtils.getJsonString(object,"nickname"));

			LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, JsonUtils.get().getJsonArray(object,"privilege"));

			// An empty list hides the flow layout instead of leaving the previous row's badges in
			// place.
			final List<InfoBadge> badges = getBadges(object);
			if(badges.size()==0){

				holder.fl_badge.setVisibility(View.GONE);

			}else{

				holder.fl_badge.setVisibility(View.VISIBLE);
				ViewUtils.initFluidView(context, holder.fl_badge, badges);
			}

			if("chat".equals(type))
			{
				holder.ll_message.setVisibility(View.VISIBLE);
				holder.red_packets.setVisibility(View.GONE);
				holder.tv_message.setVisibility(View.VISIBLE);
				holder.iv_emojis.setVisibility(View.GONE);
				holder.tv_reward.setVisibility(View.GONE);
				holder.car_join.setVisibility(View.GONE);

				String team = JsonUtils.getJsonString(object,"team");
				// A team value of exactly "true" selects the team bubble. Any other value,
				// including an empty one, gets the normal background.
				holder.ll_message.setBackgroundResource(!"true".equals(team)?R.drawable.shape_bg_tran7_r4_r12:R.drawable.shape_bg_team_tran7_r4_r12);

				// Plain chat_content is shown only when at_chat_content is empty. Otherwise the
				// mention text is turned into spans whose callbacks go to the listener.
				if(StringUtil.isNull(JsonUtils.getJsonString(object, "at_chat_content")))
				{
					final String message = JsonUtils.getJsonString(object,"chat_content");
					holder.tv_message.setText(message);

				}else{

					final String message = JsonUtils.getJsonString(object,"at_chat_content");

					SpannableString spannableString = AtUtils.get()
							.regReplace(context, message,true,13,R.color.color_green_tag,
									new AtUtils.XCallback(){

										@Override
										public void onUserInfo(Person person) {

											if(listener!=null)
											{
												listener.onUserInfo(LXUtils.getInteger(person.getId(),0));
											}
										}

										@Override
										public void onCopyInfo(){

											if(listener!=null)
											{
												listener.onCopyInfo(info);
											}
										}});

					holder.tv_message.setText(spannableString);
					// Without a movement method the mention spans would be drawn but would not
					// react to touch.
					holder.tv_message.setMovementMethod(MyLinkMovementMethod.getInstance());
				}

			}else if("emoji".equals(type)){

				holder.ll_message.setVisibility(View.VISIBLE);
				holder.red_packets.setVisibility(View.GONE);
				holder.tv_message.setVisibility(View.GONE);
				holder.iv_emojis.setVisibility(View.VISIBLE);
				holder.tv_reward.setVisibility(View.GONE);
				holder.car_join.setVisibility(View.GONE);

				String team = JsonUtils.getJsonString(object,"team");
				holder.ll_message.setBackgroundResource(!"true".equals(team)?R.drawable.shape_bg_tran7_r4_r12:R.drawable.shape_bg_team_tran7_r4_r12);

				// Dice-style emojis show an animation and then a result image, while other emojis
				// only show their animation.
				if(FaceManager.get().getDice(info.key)){

					// A message more than 2500 ms past info.update skips the animation. For
					// example, a row scrolled back into view 4 s later shows the result image at
					// once, and its pending timer is cancelled.
					if((System.currentTimeMillis()-info.update)>2500){

						holder.iv_emojis.clearAnimation();

						LXUtils.setImage(context, Integer.valueOf(info.resid), R.drawable.ic_null, holder.iv_emojis);

						info.cancelDismissTimer();

					}else{

						LXUtils.setImage(context, info.anim, R.drawable.ic_null, holder.iv_emojis);

						// start stays true until the 2000 ms timer completes. After that, binds
						// still inside the 2500 ms window go straight to onStopEmojis.
						if(info.start){

							info.startDismissTimer(context, new InfoMessage.TimerListener(){

								public void onComplete(){

									// The flags are written to this row's own message object.
									info.start = false;

									// The flag is cleared either way, but the view work is skipped
									// if the holder has since been rebound to another message.
									if(holder.bound!=info)
										return;

									onStopEmojis(holder, info, new InfoMessage.TimerListener(){
										public void onComplete(){

											// Clearing end_anim makes later onStopEmojis calls
											// show the result image without replaying the ending
											// animation.
											info.end_anim = null;

										}});

								}}, 2000);

						}else{

							onStopEmojis(holder, info, new InfoMessage.TimerListener(){
								public void onComplete(){

									info.end_anim = null;

								}});

						}
					}

				}else{

					LXUtils.setImage(context, info.anim, R.drawable.ic_null, holder.iv_emojis);
				}

			}else if("gift".equals(type)){

				holder.ll_message.setVisibility(View.VISIBLE);
				holder.red_packets.setVisibility(View.GONE);
				holder.tv_message.setVisibility(View.GONE);
				holder.iv_emojis.setVisibility(View.GONE);
				holder.tv_reward.setVisibility(View.VISIBLE);
				holder.car_join.setVisibility(View.GONE);

				// The gift thumbnail is fetched off the main thread because
				// PicUtils.GetLocalOrNetBitmap may load from the network. The text is assembled
				// there and applied back on the UI thread.
				ThreadPool.execute(new Runnable(){

					public void run(){

						final String be_nickname = JsonUtils.getJsonString(object,"be_nickname");
						final String giftname = JsonUtils.getJsonString(object,"giftname");

						final Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(LXUtils.convertUrl(JsonUtils.getJsonString(object,"thumb"),20,true));

						String giftnum = JsonUtils.getJsonString(object,"giftnum");
						// Count suffix: an empty value, "0" and "1" give no suffix, while "3"
						// gives "x3".
						giftnum = StringUtil.isNull(giftnum)?"":"0".equals(giftnum)||"1".equals(giftnum)?"":"x"+giftnum;

						// The two characters after the space are a placeholder that the ImageSpan
						// below draws over with the gift bitmap.
						final String html = "送给"+be_nickname+""+giftname+" 图片 "+giftnum;

						context.runOnUiThread(new Runnable(){

							public void run(){

								// The holder may have been recycled for another message while the
								// bitmap loaded. Writing now would show this gift in the wrong
								// row.
								if(holder.bound!=info)
									return;

								SpannableString spannableString = new SpannableString(html);

								// The green span covers only the receiver name. With be_nickname
								// "Amy" it runs from 2 to 5.
								spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
										"送给".length(),
										("送给"+be_nickname).length(),
										SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

								Drawable drawable = new BitmapDrawable(bitmap);
								// The bitmap is drawn at 20 dp square, whatever its own size.
								drawable.setBounds(0, 0, ViewUtils.dp2px(context,20),ViewUtils.dp2px(context,20));
								// The image span starts after the prefix, receiver, gift name and
								// space. "Amy" plus giftname "Rose" gives 2+3+4+1 = 10, so it
								// covers 10 to 12, the placeholder.
								spannableString.setSpan(new ImageSpan(drawable),
										("送给"+be_nickname+""+giftname+" ").length(),
										("送给"+be_nickname+""+giftname+" ").length()+2,
										SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.tv_reward.setText(spannableString);
							}});

					}});

				// A tap opens the receiver side ("to"). The long press below passes be_account_id
				// and be_nickname to onCallUser.
				holder.tv_reward.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						if(listener!=null)
						{
							listener.onUserInfo("to", info);
						}
					}});

				holder.tv_reward.setOnLongClickListener(new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {

						int account_id = JsonUtils.getJsonInteger(object,"be_account_id");
						final String nickname = JsonUtils.getJsonString(object,"be_nickname");

						if(listener!=null)
						{
							listener.onCallUser(account_id,nickname);
						}
						// Returning true consumes the event, so the click handler does not also
						// fire after a long press.
						return true;
					}
				});

			}else if("g_supply".equals(type)){

				holder.ll_message.setVisibility(View.VISIBLE);
				holder.red_packets.setVisibility(View.GONE);
				holder.tv_message.setVisibility(View.GONE);
				holder.iv_emojis.setVisibility(View.GONE);
				holder.tv_reward.setVisibility(View.VISIBLE);
				holder.car_join.setVisibility(View.GONE);

				// Same flow as the gift case, with the supply name and the receiver in the
				// sentence.
				ThreadPool.execute(new Runnable(){

					public void run(){

						final String be_nickname = JsonUtils.getJsonString(object,"be_nickname");
						final String supplyname = JsonUtils.getJsonString(object,"supplyname");
						final String giftname = JsonUtils.getJsonString(object,"giftname");

						final Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(LXUtils.convertUrl(JsonUtils.getJsonString(object,"thumb"),20,true));

						String giftnum = JsonUtils.getJsonString(object,"giftnum");
						giftnum = StringUtil.isNull(giftnum)?"":"0".equals(giftnum)||"1".equals(giftnum)?"":"x"+giftnum;

						final String html = "用"+supplyname+"为"+be_nickname+"开出了"+giftname+" 图片 "+giftnum;

						context.runOnUiThread(new Runnable(){

							public void run(){

								if(holder.bound!=info)
									return;

								SpannableString spannableString = new SpannableString(html);

								// Offsets are the lengths of the pieces in front. Supplyname "Box"
								// and be_nickname "Amy" color 5 to 8.
								spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
										("用"+supplyname+"为").length(),
										("用"+supplyname+"为"+be_nickname).length(),
										SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

								Drawable drawable = new BitmapDrawable(bitmap);
								drawable.setBounds(0, 0, ViewUtils.dp2px(context,20),ViewUtils.dp2px(context,20));
								spannableString.setSpan(new ImageSpan(drawable),
										("用"+supplyname+"为"+be_nickname+"开出了"+giftname+" ").length(),
										("用"+supplyname+"为"+be_nickname+"开出了"+giftname+" ").length()+2,
										SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.tv_reward.setText(spannableString);
							}});

					}});

				holder.tv_reward.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						if(listener!=null)
						{
							listener.onUserInfo("to", info);
						}
					}});

				holder.tv_reward.setOnLongClickListener(new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {

						int account_id = JsonUtils.getJsonInteger(object,"be_account_id");
						final String nickname = JsonUtils.getJsonString(object,"be_nickname");

						if(listener!=null)
						{
							listener.onCallUser(account_id,nickname);
						}
						return true;
					}
				});

			}else if("b_supply".equals(type)){

				holder.ll_message.setVisibility(View.VISIBLE);
				holder.red_packets.setVisibility(View.GONE);
				holder.tv_message.setVisibility(View.GONE);
				holder.iv_emojis.setVisibility(View.GONE);
				holder.tv_reward.setVisibility(View.VISIBLE);
				holder.car_join.setVisibility(View.GONE);

				// This sentence has no receiver, so only the image span is set. The click handlers
				// still read the be_ fields.
				ThreadPool.execute(new Runnable(){

					public void run(){

						final String supplyname = JsonUtils.getJsonString(object,"supplyname");
						final String giftname = JsonUtils.getJsonString(object,"giftname");

						final Bitmap bitmap = PicUtils.GetLocalOrNetBitmap(LXUtils.convertUrl(JsonUtils.getJsonString(object,"thumb"),20,true));

						String giftnum = JsonUtils.getJsonString(object,"giftnum");
						giftnum = StringUtil.isNull(giftnum)?"":"0".equals(giftnum)||"1".equals(giftnum)?"":"x"+giftnum;

						final String html = "用"+supplyname+"开出了"+giftname+" 图片 "+giftnum;

						context.runOnUiThread(new Runnable(){

							public void run(){

								if(holder.bound!=info)
									return;

								SpannableString spannableString = new SpannableString(html);

								Drawable drawable = new BitmapDrawable(bitmap);
								drawable.setBounds(0, 0, ViewUtils.dp2px(context,20),ViewUtils.dp2px(context,20));
								spannableString.setSpan(new ImageSpan(drawable),
										("用"+supplyname+"开出了"+giftname+" ").length(),
										("用"+supplyname+"开出了"+giftname+" ").length()+2,
										SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

							holder.tv_reward.setText(spannableString);
							}});

					}});

				holder.tv_reward.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						if(listener!=null)
						{
							listener.onUserInfo("to", info);
						}
					}});

				holder.tv_reward.setOnLongClickListener(new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {

						int account_id = JsonUtils.getJsonInteger(object,"be_account_id");
						final String nickname = JsonUtils.getJsonString(object,"be_nickname");

						if(listener!=null)
						{
							listener.onCallUser(account_id,nickname);
						}
						return true;
					}
				});

			}else if("red_packets".equals(type)){

				holder.ll_message.setVisibility(View.GONE);
				holder.red_packets.setVisibility(View.VISIBLE);
				holder.car_join.setVisibility(View.GONE);

				// The key is read exactly as grab_type__desc. An empty note falls back to a fixed
				// title.
				final String grab_type_desc = JsonUtils.getJsonString(object,"grab_type__desc");
				final String status= JsonUtils.getJsonString(object,"status");
				String note = JsonUtils.getJsonString(object,"note");

				holder.tv_red_title.setText(StringUtil.isNull(note)?"红包来啦~":note);
				holder.tv_red_content.setText(grab_type_desc);

				// Only status "unopened" gets the unopened background. Any other value, including
				// an empty one, shows the opened background.
				if("unopened".equals(status))
				{
					holder.red_packets.setBackgroundResource(R.drawable.ic_bg_red_unopened);

				}else{

					holder.red_packets.setBackgroundResource(R.drawable.ic_bg_red_opened);
				}

			}else if("car_join".equals(type)){

				holder.ll_message.setVisibility(View.GONE);
				holder.red_packets.setVisibility(View.GONE);
				holder.car_join.setVisibility(View.VISIBLE);

				final String car_name = JsonUtils.getJsonString(object,"car_name");
				final String car_tag = JsonUtils.getJsonString(object,"car_tag");
				final String car_current_count= JsonUtils.getJsonString(object,"car_current_count");
				final String car_all_count= JsonUtils.getJsonString(object,"car_all_count");

				holder.tv_car_title.setText(car_name);

				// The tag view is hidden when the tag is empty, so a recycled row does not keep an
				// old tag.
				if(StringUtil.isNotNull(car_tag))
				{
					holder.tv_car_tag.setVisibility(View.VISIBLE);
					holder.tv_car_tag.setText(car_tag);

				}else{

					holder.tv_car_tag.setVisibility(View.GONE);
				}

				// Counts "3" and "5" show as 3/5 after the label. The values are shown as
				// received.
				holder.tv_car_num.setText("人数："+car_current_count+"/"+car_all_count);

				// Forwards the whole message to onJoinCar.
				holder.tv_joincar.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						if(listener!=null)
						{
							listener.onJoinCar(info);
						}
					}});
			}

		}else if("join".equals(type)||"tourist_join".equals(type)){

			// Both join kinds show the welcome row, but only "join" makes a tap on it do anything
			// (see the welcome click handler below).
			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.VISIBLE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

			final String nickname = JsonUtils.getJsonString(object,"nickname");
			// Shows a nobility icon beside the name when the sender's badges include a nobility
			// entry with a thumb.
			final String noble_thumb = getJoinNoble(object);

			if(StringUtil.isNotNull(noble_thumb))
			{
				holder.iv_join_noble.setVisibility(View.VISIBLE);
				LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb,20,true), R.drawable.ic_null, holder.iv_join_noble);
				
			}else{
				
				holder.iv_join_noble.setVisibility(View.GONE);
			}
			
			holder.tv_welcome.setText(nickname);

		}else if("ann".equals(type)){

			// The notice container appears only when announcement is non-empty, so an empty
			// announcement renders as nothing.
			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

			if(StringUtil.isNull(JsonUtils.getJsonString(object,"announcement")))
			{
				holder.notice.setVisibility(View.GONE);
				
			}else{
				
				holder.notice.setVisibility(View.VISIBLE);

				final String announcement = JsonUtils.getJsonString(object,"announcement");
				holder.tv_notice.setText(announcement);
			}

		}else if("mutual".equals(type)){

			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.VISIBLE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

			// msg already contains both nicknames. Each one is located by its first occurrence in
			// msg, colored green and made clickable for its own account.
			String msg = JsonUtils.getJsonString(object,"msg");
			int current_account_id = JsonUtils.getJsonInteger(object,"current_account_id");
			final int aim_account_id = JsonUtils.getJsonInteger(object,"aim_account_id");

			String current_nickname = JsonUtils.getJsonString(object,"current_nickname");
			String aim_nickname = JsonUtils.getJsonString(object,"aim_nickname");
			String is_mutual = JsonUtils.getJsonString(object,"is_mutual");

			// When is_mutual is "Y", a space and a two-character placeholder are appended, and the
			// XImageSpan covers the placeholder. A msg of 10 characters puts the image at 11 to
			// 13.
			String text = "Y".equals(is_mutual)?" 图片":"";
			SpannableStringBuilder spannableString = new SpannableStringBuilder(msg+text);

			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					msg.indexOf(current_nickname),
					msg.indexOf(current_nickname)+current_nickname.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					msg.indexOf(aim_nickname),
					msg.indexOf(aim_nickname)+aim_nickname.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			// Each span keeps its own account id and nickname, so a tap or long press reaches the
			// right user.
			MyClickableSpan currentUserSpan = new MyClickableSpan(current_account_id,current_nickname);
			MyClickableSpan aimUserSpan = new MyClickableSpan(aim_account_id,aim_nickname);

			spannableString.setSpan(currentUserSpan, msg.indexOf(current_nickname), (msg.indexOf(current_nickname)+current_nickname.length()), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(aimUserSpan, msg.indexOf(aim_nickname), (msg.indexOf(aim_nickname)+aim_nickname.length()), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

			if("Y".equals(is_mutual))
			{
				XImageSpan img = new XImageSpan(context, R.drawable.ic_matching_success);
				spannableString.setSpan(img,
								(msg+" ").length(),
								(msg+" ").length()+2,
								SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Needed for the clickable spans to receive touches.
			holder.tv_mutual.setMovementMethod(MyLinkMovementMethod.getInstance());
			holder.tv_mutual.setText(spannableString);

		}else if("collect".equals(type)){

			// There is nothing to fill: the container is static, and its tap goes to onCollect
			// below.
			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.collect.setVisibility(View.VISIBLE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

		}else if("activity".equals(type)){

			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.VISIBLE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.GONE);

			// Read with fastjson getString directly. The shown text is the three fields joined
			// with no separator.
			String nickname = object.getString("nickname");
			String desc = object.getString("desc");
			String prize_title = object.getString("prize_title");

			SpannableStringBuilder spannableString = new SpannableStringBuilder(nickname+desc+prize_title);

			ClickableSpan myClickSpan = new ClickableSpan() {

				public void onClick(View widget) {

					if(listener!=null&&"activity".equals(type))
					{
						listener.onUserInfo("from", info);
					}
				}

				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
					ds.bgColor = Color.TRANSPARENT;
				}
			};

			// Only the nickname is clickable, and it opens the sender ("from"). Nickname and prize
			// title are green: "Amy", "won a " and "Cup" color 0 to 3 and 9 to 12.
			spannableString.setSpan(myClickSpan, 0, nickname.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					0,
					nickname.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					nickname.length()+desc.length(),
					nickname.length()+desc.length()+prize_title.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			// Uses the framework LinkMovementMethod, since the span here only handles taps.
			holder.tv_act_desc.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tv_act_desc.setText(spannableString);

		}else if("guard".equals(type)){

			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.VISIBLE);
			holder.tarot.setVisibility(View.GONE);

			String action = JsonUtils.getJsonString(object,"action");
			// Cleared first because the new text arrives later, once the thumb loads. Without
			// this, a recycled row would show the previous guard text in the meantime.
			holder.tv_guard.setText("");


			// The "join" action and any other action differ only in the connecting word placed
			// between user and host.
			if("join".equals(action)){

				// The text arrives asynchronously once the thumb loads, and is set on the holder
				// at that time if it still shows this message.
				setGuardText(object,"加入了", new Callback(){

					public void onCallback(SpannableStringBuilder spannableStringBuilder){

						if(holder.bound!=info)
							return;
						holder.tv_guard.setText(spannableStringBuilder);
					}});

			}else{

				setGuardText(object,"为", new Callback(){

					public void onCallback(SpannableStringBuilder spannableStringBuilder){

						if(holder.bound!=info)
							return;
						holder.tv_guard.setText(spannableStringBuilder);
					}});
			}

		}else if("tarot".equals(type)){

			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.VISIBLE);

			// The nickname is found in msg by its first occurrence and becomes green and
			// clickable. msg itself is shown as received.
			String msg = JsonUtils.getJsonString(object,"msg");
			int account_id = JsonUtils.getJsonInteger(object,"account_id");

			String nickname = JsonUtils.getJsonString(object,"nickname");

			SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					msg.indexOf(nickname),
					msg.indexOf(nickname)+nickname.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			MyClickableSpan clickableSpan = new MyClickableSpan(account_id,nickname);
			spannableString.setSpan(clickableSpan, msg.indexOf(nickname), (msg.indexOf(nickname)+nickname.length()), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tv_tarot.setMovementMethod(MyLinkMovementMethod.getInstance());
			holder.tv_tarot.setText(spannableString);

		}else if("level_up".equals(type)){

			// Reuses the tarot container and tv_tarot but builds its own sentence from nickname
			// and current_level. Nickname "Amy" puts the span at 2 to 5.
			holder.message.setVisibility(View.GONE);
			holder.welcome.setVisibility(View.GONE);
			holder.notice.setVisibility(View.GONE);
			holder.mutual.setVisibility(View.GONE);
			holder.collect.setVisibility(View.GONE);
			holder.activity.setVisibility(View.GONE);
			holder.guard.setVisibility(View.GONE);
			holder.tarot.setVisibility(View.VISIBLE);

			int account_id = JsonUtils.getJsonInteger(object,"account_id");
			String nickname = JsonUtils.getJsonString(object,"nickname");
			String levelUpText = "恭喜"+nickname+"升级到VIP"+JsonUtils.getJsonInteger(object,"current_level");

			SpannableStringBuilder spannableString = new SpannableStringBuilder(levelUpText);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
					levelUpText.indexOf(nickname),
					levelUpText.indexOf(nickname)+nickname.length(),
					SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

			MyClickableSpan clickableSpan = new MyClickableSpan(account_id,nickname);
			spannableString.setSpan(clickableSpan, levelUpText.indexOf(nickname), (levelUpText.indexOf(nickname)+nickname.length()), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tv_tarot.setMovementMethod(MyLinkMovementMethod.getInstance());
			holder.tv_tarot.setText(spannableString);
		}

		// The handlers below are set on every bind, whatever the type. Each captures this bind's
		// info and object, so a recycled holder's views report their current message.
		holder.welcome.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Only "join", not "tourist_join", opens a profile on tap. The long press works
				// for both.
				if(listener!=null&&"join".equals(type))
				{
					listener.onUserInfo("from", info);
				}
			}});

		holder.welcome.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {

				int account_id = JsonUtils.getJsonInteger(object,"account_id");
				final String nickname = JsonUtils.getJsonString(object,"nickname");

				if(listener!=null)
				{
					listener.onCallUser(account_id,nickname);
				}
				return true;
			}
		});

		// Avatar and nickname taps open the sender ("from"). Long presses on them hand account_id
		// and nickname to onCallUser.
		holder.ll_avatar.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {

				if(listener!=null)
				{
					listener.onUserInfo("from", info);
				}
			}});

		holder.ll_nickname.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(listener!=null)
				{
					listener.onUserInfo("from", info);
				}
			}});

		holder.ll_avatar.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {

				int account_id = JsonUtils.getJsonInteger(object,"account_id");
				final String nickname = JsonUtils.getJsonString(object,"nickname");

				if(listener!=null)
				{
					listener.onCallUser(account_id,nickname);
				}
				return true;
			}
		});

		holder.ll_nickname.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {

				int account_id = JsonUtils.getJsonInteger(object,"account_id");
				final String nickname = JsonUtils.getJsonString(object,"nickname");

				if(listener!=null)
				{
					listener.onCallUser(account_id,nickname);
				}
				return true;
			}
		});

		holder.red_packets.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(listener!=null)
				{
					listener.onRedPackets(info);	
				}
			}});

		holder.collect.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(listener!=null)
				{
					listener.onCollect(info);	
				}
			}});

		// A long press on the message text, plain or with mentions, offers the message for
		// copying.
		holder.tv_message.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v){

				if(listener!=null)
				{
					listener.onCopyInfo(info);
				}
				return true;
			}
		});
	}

	/**
	 * Loads thumb as a bitmap with Glide, scales it to 12 dp high, and builds user, text, host and
	 * msg followed by the badge image. The result is delivered only through callback, when Glide
	 * hands over the bitmap, which is after this method returns. Only onResourceReady is
	 * overridden, so a failed load delivers nothing.
	 */
	private void setGuardText(final JSONObject object, final String text,final Callback callback){

		final String user = JsonUtils.getJsonString(object,"user");
		final String host = JsonUtils.getJsonString(object,"host");
		final String thumb = JsonUtils.getJsonString(object,"thumb");
		final String msg = JsonUtils.getJsonString(object,"msg");

		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.ic_null).error(R.drawable.ic_null);
		Glide.with(context).asBitmap().load(thumb).apply(options).into(new SimpleTarget<Bitmap>(){

			@Override
			public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition){

				int dp_12 = ViewUtils.dp2px(context,12);
				// Scaling keeps the aspect ratio with integer math: a 60×30 bitmap with dp_12 = 36
				// becomes 72×36.
				Bitmap bitmap = PicUtils.zoomImg(resource,resource.getWidth()*dp_12/resource.getHeight(),dp_12);

				// trailing placeholder text is replaced by the badge image
				String result = user+text+host+msg+" xxxx";

				SpannableStringBuilder spannableString = new SpannableStringBuilder(result);

				// Green covers user (from 0) and host. With user "Amy", text "为" and host "Bob",
				// the host span is 4 to 7.
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
						0,
						user.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green_tag)),
						(user+text).length(),
						(user+text+host).length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

				// If user, text, host and msg total 12 characters, the image spans 13 to 17, the
				// four placeholder characters.
				spannableString.setSpan(new VerticalImageSpan(context, bitmap),
						(user+text+host+msg+" ").length(),
						result.length(),
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

				if(callback!=null)
				{
					callback.onCallback(spannableString);
				}
			}});
	}
	
	@Override
	public int getItemCount(){
		
		// Reports zero rows when lists is null.
		return lists==null?0:lists.size();
	}

	/**
	 * Span for a user name inside text. A tap opens that account by id, and a long press hands id
	 * and nickname to onCallUser. It reads the adapter's listener at event time.
	 */
	class MyClickableSpan extends LongClickableSpan {

		private String nickname = "";
		private int account_id;
		public MyClickableSpan(int account_id,String nickname)
		{
			this.account_id = account_id;
			this.nickname = nickname;
		}
		
		@Override
		public void onLongClick(View widget) {

			if(listener!=null)
			{
				listener.onCallUser(account_id,nickname);
			}
		}

		public void onClick(@NonNull View widget) {
			
			// An account_id of 0 opens nothing on tap, though a long press still reports it.
			if(listener!=null&&account_id!=0)
			{
				listener.onUserInfo(account_id);
			}
		}
		
		/**
		 * Drops the default underline and highlight background, so the name looks like plain
		 * colored text.
		 */
		public void updateDrawState(TextPaint ds) {
			
			ds.setUnderlineText(false);
			ds.bgColor = Color.TRANSPARENT;
		}
	}

	/**
	 * Switches a dice emoji to its result image resid. If info.end_anim is set, it plays that
	 * animation and arms a dismiss timer: 500 ms for keys FaceManager reports as lottery, 100 ms
	 * otherwise. When the timer ends, the passed TimerListener runs, and the callers' listener
	 * clears end_anim, so the ending plays once. With no end_anim, it only clears any running
	 * animation. The listener parameter shadows the adapter's field.
	 */
	private void onStopEmojis(final ViewHolder holder, final InfoMessage info, final InfoMessage.TimerListener listener){

		LXUtils.setImage(context, Integer.valueOf(info.resid), R.drawable.ic_null, holder.iv_emojis);
		holder.iv_emojis.setVisibility(View.VISIBLE);

		if(info.end_anim!=null){

			holder.iv_emojis.clearAnimation();

			if(FaceManager.get().getLottery(info.key)){

				holder.iv_emojis.startAnimation(info.end_anim);

				info.startDismissTimer(context, listener, 500);

			}else{

				holder.iv_emojis.startAnimation(info.end_anim);

				info.startDismissTimer(context, listener, 100);
			}

		}else{

			holder.iv_emojis.clearAnimation();
		}
	}
	
	/**
	 * Holds the row's views, which ButterKnife.bind fills in the constructor. It also holds the
	 * bound marker used to discard late async results.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Each handled type shows at most one of these eight containers and hides the rest.
		 */
		@BindView(R.id.notice)
		View notice;

		@BindView(R.id.welcome)
		View welcome;

		@BindView(R.id.message)
		View message;

		@BindView(R.id.mutual)
		View mutual;

		@BindView(R.id.collect)
		View collect;

		@BindView(R.id.activity)
		View activity;
		
		@BindView(R.id.guard)
		View guard;

		@BindView(R.id.tarot)
		View tarot;
		
		@BindView(R.id.layout)
		LinearLayout layout;

		@BindView(R.id.tv_notice)
		TextView tv_notice;

		@BindView(R.id.iv_join_noble)
		ImageView iv_join_noble;

		@BindView(R.id.tv_welcome)
		TextView tv_welcome;

		@BindView(R.id.ll_avatar)
		FrameLayout ll_avatar;
		
		@BindView(R.id.ll_nickname)
		LinearLayout ll_nickname;
				
		@BindView(R.id.iv_avatar)
		ImageView iv_avatar;

		@BindView(R.id.iv_seat_thumb)
		ImageView iv_seat_thumb;

		@BindView(R.id.tv_nickname)
		TextView tv_nickname;

		@BindView(R.id.fl_badge)
		TagFlowLayout fl_badge;

		@BindView(R.id.ll_message)
		View ll_message;

		@BindView(R.id.tv_message)
		TextView tv_message;

		@BindView(R.id.iv_emojis)
		ImageView iv_emojis;

		@BindView(R.id.tv_reward)
		TextView tv_reward;

		@BindView(R.id.red_packets)
		View red_packets;

		@BindView(R.id.tv_red_title)
		TextView tv_red_title;

		@BindView(R.id.tv_red_content)
		TextView tv_red_content;

		@BindView(R.id.car_join)
		View car_join;

		@BindView(R.id.tv_car_title)
		TextView tv_car_title;

		@BindView(R.id.tv_car_tag)
		TextView tv_car_tag;

		@BindView(R.id.tv_car_num)
		TextView tv_car_num;

		@BindView(R.id.tv_joincar)
		TextView tv_joincar;

		@BindView(R.id.tv_mutual)
		TextView tv_mutual;

		@BindView(R.id.tv_act_desc)
		TextView tv_act_desc;

		@BindView(R.id.tv_guard)
		TextView tv_guard;

		@BindView(R.id.tv_tarot)
		TextView tv_tarot;

		// Message most recently bound to this holder.
		InfoMessage bound;

		public ViewHolder(View view){
			
			super(view);
			
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Can be called at any time. Handlers already attached pick up the new listener on their next
	 * event.
	 */
	public void setInterfaceListener(OnInterfaceListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Callbacks for user actions on rows. The (String, InfoMessage) onUserInfo receives "from" for
	 * the sender or "to" for a gift receiver. The int overload carries an account id taken from a
	 * name span.
	 */
	public interface OnInterfaceListener {
		
		public abstract void onUserInfo(String type,InfoMessage info);
		
		public abstract void onCallUser(int account_id,String nickname);
		
		public abstract void onRedPackets(InfoMessage info);
		
		public abstract void onCollect(InfoMessage info);

		public abstract void onUserInfo(int account_id);

		public abstract void onCopyInfo(InfoMessage info);

		public abstract void onJoinCar(InfoMessage info);
	}
	
	/**
	 * Receives the finished guard text from setGuardText once the thumb bitmap is ready.
	 */
	public interface Callback {
		
		public abstract void onCallback(SpannableStringBuilder spannableString);
	}
}
