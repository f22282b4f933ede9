/*
 * Builds rows for a list of comments on a moment. Each row shows the avatar, name, official and
 * VIP badges, time, a like icon and count, and the content, where a reply gets a tappable, colored
 * "reply to" prefix. Taps on the avatar or the reply name open InfoActivity with an account id.
 * The other actions are passed to the Handler given to the constructor as Messages: what 2121 for
 * a row tap with the row JSON, 2129 for a like tap with a summary object, and 2128 for a confirmed
 * delete with the comment id in arg1. A null handler makes those actions do nothing, except that
 * the delete popup still appears.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.dialog.PopupDelete;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterAppraiseMoments extends BaseAdapter {

	/**
	 * The caller's array is kept as given, not copied, so changes the caller makes to it show up
	 * after the adapter is told to refresh.
	 */
	private JSONArray lists;
	private Context context;
	private Handler handler;
	/**
	 * Id of the deletable row last long-pressed. It is written when the popup opens and read only
	 * when the user confirms, so it holds the id of the most recent long press at that moment.
	 */
	private int id_cur;

	public AdapterAppraiseMoments(JSONArray lists, Context context,
								  Handler handler) {
		this.lists = lists;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		if (lists != null) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.item_layout_appraise_moments, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every listener below is attached again on each bind and captures this row's JSON, so a
		// recycled view never acts on the row it showed before.
		final JSONObject jsonObject = lists.getJSONObject(position);

		LXUtils.setImageCircle(context, jsonObject.getString("avatar"),
				R.mipmap.ic_register_man, holder.im_head_pic);
		holder.im_head_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// When ClickUtils.isFastClick() returns true, the tap is ignored, and no second
				// activity is started.
				if (ClickUtils.isFastClick()) {
					return;
				} else {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra(
							"account_id",
							JsonUtils.getJsonInteger(jsonObject, "account_id") + "");
					context.startActivity(intent);
				}
			}
		});
		holder.tv_name.setText(jsonObject.getString("nickname"));
		int color = R.color.color1;
		LXUtils.setRainbow(context, holder.tv_name, color, JsonUtils.get().getPrivilege(jsonObject));

		setBadge(context, holder, jsonObject);

		final String content = jsonObject.getString("content");

		if (StringUtil.isNotNull(jsonObject.getString("comment_at"))) {
			holder.tv_time.setText(jsonObject.getString("comment_at"));
			holder.tv_time.setVisibility(View.VISIBLE);
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}
		final String likedNum = jsonObject.getString("liked_num");
		// A count of exactly "0" is shown as blank text rather than the digit.
		holder.tv_click_num.setText("0".equals(likedNum) ? "" : likedNum);

		// A liked row, where is_liked is "Y", gets the filled icon and a red count. Any other
		// value gets the outline icon and the default color.
		if ("Y".equals(jsonObject.getString("is_liked"))) {
			holder.im_click
					.setImageResource(R.drawable.icon_likes_y);
			holder.tv_click_num.setTextColor(context.getResources()
					.getColor(R.color.color_red));
		} else {
			holder.im_click
					.setImageResource(R.drawable.icon_likes_n);
			holder.tv_click_num.setTextColor(context.getResources().getColor(
					R.color.color1));
		}
		holder.im_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The message carries the id, the position and the liked state and count as they
				// were when the row was bound, so the receiver gets what the row currently
				// displays.
				if (handler == null) {

					return;
				} else {
					Message msg = new Message();
					msg.what = 2129;
					JSONObject object = new JSONObject();
					object.put("item_id",
							JsonUtils.getJsonInteger(jsonObject, "id"));
					object.put("item_position", position);
					object.put("item_click_status",
							jsonObject.getString("is_liked"));
					object.put("item_liked_num", likedNum);
					msg.obj = object;
					handler.sendMessage(msg);
				}
			}
		});
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (StringUtil.isNotNull(content)) {
			holder.tv_content.setVisibility(View.VISIBLE);
			// The reply text is the prefix, then the nickname, then two spaces, then the content.
			// The span length is the nickname length plus 4, which covers the four-character
			// prefix plus the name. For example, the nickname "Ann" gives spans from 0 to 7: the
			// prefix and name are blue and tappable, while the spaces and content are not.
			if ("Y".equals(jsonObject.getString("is_reply"))) {
				builder.append("回复: " + jsonObject.getString("to_nickname")
						+ "  " + content);
				builder.setSpan(
						new ClickableSpan() {
							@Override
							public void onClick(View view) {
								if (ClickUtils.isFastClick()) {
									return;
								} else {
									Intent intent = new Intent(context,
											InfoActivity.class);
									intent.putExtra(
											"account_id",
											JsonUtils.getJsonInteger(jsonObject, "to_account_id") + "");
									context.startActivity(intent);
								}
							}

							@Override
							public void updateDrawState(
									TextPaint ds) {
								// The underline is removed, so only the blue color marks the
								// tappable name.
								ds.setUnderlineText(false);
							}
						},
						0,
						jsonObject.getString("to_nickname").length() + 4,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				builder.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.color_blue)),
						0,
						jsonObject.getString("to_nickname").length() + 4,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// Without LinkMovementMethod, the TextView does not send taps to the
				// ClickableSpan, and the name would not respond.
				holder.tv_content
						.setMovementMethod(LinkMovementMethod
								.getInstance());
				holder.tv_content.setText(builder);
			} else {
				holder.tv_content.setText(content);
			}
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

		// A row tap hands the whole row JSON to the handler as message 2121.
		holder.ll_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (handler == null) {
					return;
				} else {
					Message msg = new Message();
					msg.what = 2121;
					msg.obj = jsonObject;
					handler.sendMessage(msg);
				}
			}
		});
		holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only rows whose can_delete is "Y" open the delete popup. Returning true in every
				// case consumes the long press, so no row tap follows it.
				if ("Y".equals(jsonObject.getString("can_delete"))) {
					id_cur = JsonUtils.getJsonInteger(jsonObject, "id");
					PopupDelete popupDelete = new PopupDelete(context);
					popupDelete.show();
					popupDelete.setOnConfirmListener(new PopupDelete.OnConfirmListener() {
						@Override
						public void onConfirm() {
							Message msg = new Message();
							msg.what = 2128;
							// The comment id travels in arg1, and no obj is set on this message.
							msg.arg1 = id_cur;
							if (handler != null) {
								handler.sendMessage(msg);
							}
						}
					});
				}
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Shows the official icon when is_authority is "Y", and shows the VIP container only when
	 * vip_thumb is non-empty. The thumb image is loaded either way, and a null vip_badge becomes
	 * empty text.
	 */
	private void setBadge(Context context, ViewHolder holder,
						  JSONObject jobAccount) {
		holder.iv_official.setVisibility("Y".equals(jobAccount
				.getString("is_authority")) ? View.VISIBLE : View.GONE);
		holder.ll_vip.setVisibility(StringUtil.isNotNull(jobAccount
				.getString("vip_thumb")) ? View.VISIBLE : View.GONE);
		LXUtils.setImage(context, jobAccount.getString("vip_thumb"),
				holder.iv_vip);
		holder.tv_vip.setText(jobAccount.getString("vip_badge") == null ? "" : jobAccount.getString("vip_badge"));
	}

	class ViewHolder {
		@BindView(R.id.im_head_pic)
		ImageView im_head_pic;
		@BindView(R.id.ll_item)
		LinearLayout ll_item;
		@BindView(R.id.tv_name)
		TextView tv_name;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.im_click)
		ImageView im_click;
		@BindView(R.id.tv_click_num)
		TextView tv_click_num;
		@BindView(R.id.iv_official)
		ImageView iv_official;
		@BindView(R.id.ll_vip)
		RelativeLayout ll_vip;
		@BindView(R.id.iv_vip)
		ImageView iv_vip;
		@BindView(R.id.tv_vip)
		TextView tv_vip;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
