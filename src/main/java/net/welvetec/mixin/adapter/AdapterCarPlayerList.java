/*
 * Feeds a list widget with the players of a car from a fastjson JSONArray, one row per element.
 * getView reuses rows through a ViewHolder kept in the view tag and reads avatar and nickname from
 * the element at that position through JsonUtils. It marks the first row as captain and drops the
 * separator under the last row.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterCarPlayerList extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private JSONArray lists;


	public AdapterCarPlayerList(JSONArray lists, Context context) {
		super();
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (lists != null) {
			return lists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_cur_car_player_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The element is fetched by position on every bind, so a recycled row always shows its
		// current player's nickname and avatar.
		JSONObject item = JsonUtils.getJsonObject(lists,position);
		String avatar = JsonUtils.getJsonString(item,"avatar");
		String nickname = JsonUtils.getJsonString(item,"nickname");

		holder.tv_nickname.setText(nickname);

		LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar, 22,true), R.mipmap.ic_register_avatar_male_s,holder.im_avatar);

		// Visibility is set in both branches because recycled rows keep their last state. Only
		// position 0 shows the captain label.
		if (position == 0) {
			holder.tv_captain.setVisibility(View.VISIBLE);
		}else {
			holder.tv_captain.setVisibility(View.GONE);
		}
		// The last row hides its separator line. In a one-row list, the single row both shows the
		// captain label and hides the line.
		if (position == lists.size() - 1) {
			holder.ll_line.setVisibility(View.GONE);
		}else {
			holder.ll_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.ll_line)
		LinearLayout ll_line;

		@BindView(R.id.im_avatar)
		ImageView im_avatar;
		@BindView(R.id.tv_nickname)
		TextView tv_nickname;
		@BindView(R.id.tv_captain)
		TextView tv_captain;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
