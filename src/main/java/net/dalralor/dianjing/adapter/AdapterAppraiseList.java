/*
 * Feeds a ListView with appraisal rows, one per element of a JSONArray. Each row shows the
 * author's avatar and name, optional content and time, a VIP mark, a one-to-five star image and up
 * to three tag labels. Rows are recycled through a ViewHolder stored in the view tag. For that
 * reason every branch in getView sets the visibility of each view it touches, so a reused row
 * never keeps the state of an earlier one. New data arrives through setData, which replaces the
 * list and refreshes the view.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterAppraiseList extends BaseAdapter {

	/**
	 * Rows are read from here by position, so getView's position indexes straight into this array.
	 */
	private JSONArray lists;
	private Context context;
	/**
	 * Drawable resource applied as the background of every tag label that is shown.
	 */
	private int resid;

	public AdapterAppraiseList(JSONArray lists, Context context, int resid) {
		// A clone of the given array is kept. A null argument throws here, even though getCount
		// tolerates a null list.
		this.lists = (JSONArray) lists.clone();
		this.context = context;
		this.resid = resid;
	}

	public void setData(JSONArray lists) {
		this.lists = (JSONArray) lists.clone();
		// Tells the attached ListView to query getCount and getView again, so the new rows appear.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView draws nothing.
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
		// The id is just the position, so ids do not stay with a given appraisal after setData
		// reorders the list.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout once and stores its ViewHolder in the tag. A recycled row
		// takes the holder back from that tag and skips the view lookups.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_layout_appraise,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject jsonObject = lists.getJSONObject(position);
		LXUtils.setImageCircle(context, jsonObject.getString("avatar"),
				R.mipmap.ic_register_man, holder.im_head_pic);
		holder.tv_name.setText(jsonObject.getString("nickname"));
		int color = R.color.color1;
		LXUtils.setRainbow(context, holder.tv_name, color, JsonUtils.get().getPrivilege(jsonObject));

		String content = jsonObject.getString("content");
		// Content that StringUtil reports as empty hides the text view entirely with GONE, so it
		// takes no space.
		if (StringUtil.isNotNull(content)) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(content);
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(jsonObject.getString("comment_at"))) {
			holder.tv_time.setText(jsonObject.getString("comment_at"));
			holder.tv_time.setVisibility(View.VISIBLE);
		} else {
			holder.tv_time.setVisibility(View.GONE);
		}

		// Only the exact string "Y" shows the VIP icon. Any other value, or a missing field, hides
		// it.
		if ("Y".equals(JsonUtils.getJsonString(jsonObject, "is_vip"))) {
			holder.iv_vip.setVisibility(View.VISIBLE);
		}else{
			holder.iv_vip.setVisibility(View.GONE);
		}

		// a recycled row may have hidden the rating bar
		holder.im_rating_bar.setVisibility(View.VISIBLE);
		// The star values 1 to 5 each pick their own image. Any other value, such as 0 or 6, falls
		// to default, which uses INVISIBLE, so the bar still keeps its space in the layout.
		switch (JsonUtils.getJsonInteger(jsonObject, "star")){
			case 1:
				holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_1);
				break;
			case 2:
				holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_2);
				break;
			case 3:
				holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_3);
				break;
			case 4:
				holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_4);
				break;
			case 5:
				holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_5);
				break;
			default:
				holder.im_rating_bar.setVisibility(View.INVISIBLE);
				break;
		}

		JSONArray tags = null;
		// If the tags field cannot be read as an array, tags stays null and all three labels are
		// hidden.
		try {
			tags = JsonUtils.getJsonArray(jsonObject, "tags");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The label count follows the tag count, up to three. For example, five tags a to e show
		// a, b and c in labels 1 to 3, and d and e are not shown. One tag shows only label 1. An
		// empty array hides all three labels.
		if (tags != null) {
			if (tags.size() == 1) {
				holder.tv_label_1.setVisibility(View.VISIBLE);
				holder.tv_label_2.setVisibility(View.GONE);
				holder.tv_label_3.setVisibility(View.GONE);

				// The resid background is set again in every branch, because a recycled label may
				// come from a row where it was hidden.
				holder.tv_label_1.setBackgroundResource(resid);
				holder.tv_label_1.setText(tags.getString(0));
			} else if (tags.size() == 2) {
				holder.tv_label_1.setVisibility(View.VISIBLE);
				holder.tv_label_2.setVisibility(View.VISIBLE);
				holder.tv_label_3.setVisibility(View.GONE);

				holder.tv_label_1.setBackgroundResource(resid);
                holder.tv_label_2.setBackgroundResource(resid);

                holder.tv_label_1.setText(tags.getString(0));
				holder.tv_label_2.setText(tags.getString(1));
			} else if (tags.size() >= 3) {
				holder.tv_label_1.setVisibility(View.VISIBLE);
				holder.tv_label_2.setVisibility(View.VISIBLE);
				holder.tv_label_3.setVisibility(View.VISIBLE);

				holder.tv_label_1.setBackgroundResource(resid);
				holder.tv_label_2.setBackgroundResource(resid);
                holder.tv_label_3.setBackgroundResource(resid);

                holder.tv_label_1.setText(tags.getString(0));
				holder.tv_label_2.setText(tags.getString(1));
				holder.tv_label_3.setText(tags.getString(2));
			} else {
				holder.tv_label_1.setVisibility(View.GONE);
				holder.tv_label_2.setVisibility(View.GONE);
				holder.tv_label_3.setVisibility(View.GONE);
			}
		} else {
			holder.tv_label_1.setVisibility(View.GONE);
			holder.tv_label_2.setVisibility(View.GONE);
			holder.tv_label_3.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.im_head_pic)
		ImageView im_head_pic;
		@BindView(R.id.tv_label_1)
		TextView tv_label_1;
		@BindView(R.id.tv_label_2)
		TextView tv_label_2;
		@BindView(R.id.tv_label_3)
		TextView tv_label_3;
		@BindView(R.id.tv_name)
		TextView tv_name;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.im_rating_bar)
		ImageView im_rating_bar;
		@BindView(R.id.iv_vip)
		ImageView iv_vip;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
