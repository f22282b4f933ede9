/*
 * Feeds a ListView-style list with one row per user, taken from a JSON array: name, signature,
 * avatar, seat image, location, status, a room strip and badges. Rows are recycled through a
 * ViewHolder kept in the view's tag. The type string picks the layout: "shop" hides city, status,
 * room strip, official mark and VIP badge, "relation" can show the room strip, and any other value
 * shows location and every badge. Taps on a row or on the room strip go to an optional
 * OnInterfaceListener. setData and setKeyword replace state and redraw the list.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;

public class AdapterRelationList extends BaseAdapter {

	private Context context;

	private JSONArray lists;

	private String keyword;

	private OnInterfaceListener listener;

	/**
	 * Defaults to an empty string, which matches neither "shop" nor "relation", so the
	 * two-argument constructor shows location and full badges but never the room strip.
	 */
	private String type = "";

	public AdapterRelationList(JSONArray lists, Context context) {
		// The adapter works on its own clone, so later adds or removes on the caller's array stay
		// hidden until setData is called.
		this.lists = (JSONArray) lists.clone();
		this.context = context;
	}

	public AdapterRelationList(JSONArray lists, Context context, String type) {
		this.lists = (JSONArray) lists.clone();
		this.context = context;
		this.type = type;
	}

	public void setData(JSONArray lists) {
		this.lists = (JSONArray) lists.clone();
		notifyDataSetChanged();
	}

	/**
	 * A null or empty keyword turns name highlighting off on the next redraw.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return this.lists != null ? this.lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return this.lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so an id names a slot and not a user once setData changes the order.
		return position;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is passed in. Otherwise the holder
		// stored in the tag is reused, and every field below must be set again to overwrite the
		// last user's values.
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_layout_relation, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		JSONObject object = JsonUtils.getJsonObject(this.lists, position);

		String nickname = JsonUtils.getJsonString(object, "nickname");
		String signature = JsonUtils.getJsonString(object, "signature");
		String avatar = JsonUtils.getJsonString(object, "avatar");

		String seat_thumb = JsonUtils.getJsonString(object, "seat");

		JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");

		// 用户名
		LXUtils.setRainbow(this.context, viewHolder.tv_name, R.color.color_text_1, privilege);
		if (StringUtil.isNotNull(this.keyword)) {
			// Marks where the keyword occurs in the nickname, using the red color resource. The
			// rainbow styling above is applied first.
			viewHolder.tv_name.setText(MatcherUtils.matcherSearchTitle(this.context.getResources().getColor(R.color.color_red), nickname, this.keyword));
		} else {
			viewHolder.tv_name.setText(nickname);
		}

		// 签名
		if (StringUtil.isNull(signature)) {
			// Placeholder text shown when the user has no signature.
			viewHolder.tv_signature.setText("这个人很懒，什么都没留下！");
		} else {
			viewHolder.tv_signature.setText(signature);
		}

		// 头像
		LXUtils.setImageCircle(this.context, LXUtils.convertUrl(avatar, 50, true), R.mipmap.ic_register_avatar_male_s, viewHolder.im_head_pic);

		// 座驾
		LXUtils.setImage(this.context, LXUtils.convertUrl(seat_thumb, 68, true), R.drawable.ic_null, viewHolder.iv_seat_thumb);

		// Shop rows hide the location, status and room views outright, so values left from a
		// recycled non-shop row cannot show through.
		if ("shop".equals(this.type)) {
			viewHolder.tv_city.setVisibility(View.GONE);
			viewHolder.tv_status.setVisibility(View.GONE);
			viewHolder.ll_chat.setVisibility(View.GONE);

		} else {
			String address = JsonUtils.getJsonString(object, "address");
			String status = JsonUtils.getJsonString(object, "status");
			// A missing in_room counts as "N", so the room strip stays hidden.
			String inRoom = JsonUtils.getJsonString(object, "in_room", "N");
			final int roomId = JsonUtils.getJsonInteger(object, "room_id");
			final String roomTitle = JsonUtils.getJsonString(object, "room_title");

			if (StringUtil.isNull(address)) {
				viewHolder.tv_city.setVisibility(View.GONE);
			} else {
				viewHolder.tv_city.setVisibility(View.VISIBLE);
				viewHolder.tv_city.setText(address);
			}

			// 状态
			viewHolder.tv_status.setText(status);

			// The separator appears only when both sides have text. For example, a status with an
			// empty address gives no city and no line, and only the status shows.
			if (StringUtil.isNotNull(status) && StringUtil.isNotNull(address)) {
				viewHolder.tv_line.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_line.setVisibility(View.GONE);
			}

			// The room strip shows only in "relation" lists and only for users whose in_room is
			// "Y".
			if ("relation".equals(this.type) && StringUtil.isNotNull(inRoom) && "Y".equals(inRoom)) {
				// 在房间内

				viewHolder.ll_chat.setVisibility(View.VISIBLE);
				// The listener is read at click time, so one set after binding still gets the
				// event. The room id is passed as a decimal string.
				viewHolder.ll_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onRoomInfo(roomId + "");
						}
					}
				});

				LXUtils.setImage(this.context, R.drawable.ic_voice_right, viewHolder.im_wave);
				viewHolder.tvVoiceChat.setText(roomTitle);
			} else {
				viewHolder.ll_chat.setVisibility(View.GONE);
			}

		}

		// A new listener is attached on every bind, replacing the one left on a recycled row, so
		// each click reports the position of this bind.
		viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

		setBadge(context, viewHolder, object);

		return view;
	}

	/**
	 * Shop rows show only sex and age and hide the official and VIP marks. Other rows also set
	 * those two marks from is_authority (default "N"), vip_thumb and vip_badge. An age that does
	 * not parse as a number becomes 0.
	 */
	private void setBadge(Context context, ViewHolder viewHolder, JSONObject object) {
		if ("shop".equals(this.type)) {
			String sex = JsonUtils.getJsonString(object, "sex");
			String age_str = JsonUtils.getJsonString(object, "age");
			int age = LXUtils.getInteger(age_str, 0);
			ViewUtils.checkSexAge(viewHolder.ll_sex, viewHolder.iv_sex, viewHolder.tv_age, sex, age);

			viewHolder.iv_official.setVisibility(View.GONE);
			viewHolder.ll_vip.setVisibility(View.GONE);

		} else {
			String sex = JsonUtils.getJsonString(object, "sex");
			String age_str = JsonUtils.getJsonString(object, "age");
			int age = LXUtils.getInteger(age_str, 0);
			String is_authority = JsonUtils.getJsonString(object, "is_authority", "N");

			String vip_thumb = JsonUtils.getJsonString(object, "vip_thumb");
			String vip_badge = JsonUtils.getJsonString(object, "vip_badge");

			ViewUtils.checkSexAge(viewHolder.ll_sex, viewHolder.iv_sex, viewHolder.tv_age, sex, age);
			ViewUtils.checkOfficial(viewHolder.iv_official, is_authority);
			ViewUtils.checkVip(context, viewHolder.ll_vip, viewHolder.iv_vip, viewHolder.tv_vip, vip_thumb, vip_badge);
		}
	}

	public void setInterfaceListener(OnInterfaceListener listener) {
		this.listener = listener;
	}

	/**
	 * Holds the views of one row. ButterKnife fills the annotated fields from the row view, so
	 * each id must exist in item_layout_relation.
	 */
	class ViewHolder {
		@BindView(R.id.im_head_pic)
		ImageView im_head_pic;// 头像
		@BindView(R.id.iv_seat_thumb)
		ImageView iv_seat_thumb;// 座驾

		@BindView(R.id.tv_signature)
		TextView tv_signature;// 签名
		@BindView(R.id.tv_name)
		TextView tv_name;// 用户名
		@BindView(R.id.tv_city)
		TextView tv_city;// 城市
		@BindView(R.id.tv_line)
		TextView tv_line;
		@BindView(R.id.tv_status)
		TextView tv_status;// 状态

		@BindView(R.id.ll_sex)
		LinearLayout ll_sex;// 性别框
		@BindView(R.id.iv_sex)
		ImageView iv_sex;// 性别
		@BindView(R.id.tv_age)
		TextView tv_age;// 年龄

		@BindView(R.id.iv_official)
		ImageView iv_official;// 官方标识

		@BindView(R.id.ll_vip)
		RelativeLayout ll_vip;// vip框
		@BindView(R.id.iv_vip)
		ImageView iv_vip;// vip图
		@BindView(R.id.tv_vip)
		TextView tv_vip;// vip等级

		@BindView(R.id.ll_chat)
		LinearLayout ll_chat;// 所在房间
		@BindView(R.id.tvVoiceChat)
		MarqueeTextView tvVoiceChat;// 房间名
		@BindView(R.id.im_wave)
		ImageView im_wave;// 声波图

		@BindView(R.id.ll_item)
		LinearLayout ll_item;// 每一行

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Callbacks from the rows: onItemClick gets the list position, and onRoomInfo gets the room id
	 * of a user shown in a room.
	 */
	public interface OnInterfaceListener {
		void onItemClick(int position);

		void onRoomInfo(String id);
	}
}
