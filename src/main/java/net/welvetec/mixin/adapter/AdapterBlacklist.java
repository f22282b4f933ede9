/*
 * Feeds a list widget with one row per blacklisted user, drawn from a List<InfoBlacklist>. getView
 * inflates a row once, keeps its ButterKnife-bound ViewHolder in the view tag, and refills that
 * holder for each position the row is reused for. Taps on the avatar and on the move-out text are
 * passed, with the row's InfoBlacklist, to an OnInterfaceListener set through
 * setInterfaceListener. With no listener set, taps do nothing.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoBlacklist;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterBlacklist extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null. getCount
	 * guards that case, but getItem and getView read the list directly.
	 */
	private List<InfoBlacklist> lists = new ArrayList<>();


	public AdapterBlacklist(List<InfoBlacklist> lists, Context context) {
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
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_blacklist, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			// For a reused row, the holder built when the row was first inflated is recovered from
			// the tag.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listeners below capture this row's item. A new listener replaces the
		// old one on each bind, so a recycled row never reports an earlier item.
		final InfoBlacklist info = lists.get(position);

		LXUtils.setImageCircle(context, LXUtils.convertUrl(info.avatar,48,true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUserInfo(info);
				}
			}
		});

		holder.tv_nickname.setText(info.nickname);
		LXUtils.setRainbow(context,holder.tv_nickname,R.color.color_text_1,info.privilege);

		ViewUtils.checkSexAge(holder.ll_sex, holder.iv_sex, holder.tv_age, info.sex,LXUtils.getInteger(info.age, 0));

		holder.tv_content.setText(info.content);

		holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMoveout(info);
				}
			}
		});
		//判断是否第一个或最后一个
		if (position == 0) {
			// Every branch sets both views, because a recycled row keeps the visibility from its
			// last use. With three rows, row 0 shows the divider and actionbar, row 1 hides only
			// the divider, and row 2 hides both. A one-row list takes the first branch, because
			// position 0 is tested first.
			holder.divider.setVisibility(View.VISIBLE);
			holder.actionbar.setVisibility(View.VISIBLE);
		}else if (position == lists.size()-1) {
			holder.divider.setVisibility(View.GONE);
			holder.actionbar.setVisibility(View.GONE);
		}else {
			holder.divider.setVisibility(View.GONE);
			holder.actionbar.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.iv_avatar)
		ImageView iv_avatar;
		@BindView(R.id.tv_nickname)
		TextView tv_nickname;
		@BindView(R.id.ll_sex)
		LinearLayout ll_sex;
		@BindView(R.id.iv_sex)
		ImageView iv_sex;
		@BindView(R.id.tv_age)
		TextView tv_age;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_moveout)
		TextView tv_moveout;
		@BindView(R.id.actionbar)
		RelativeLayout actionbar;
		@BindView(R.id.divider)
		View divider;

		/**
		 * bind fills the annotated fields from the row view, so it must run before getView touches
		 * any of them.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
	

	//监听接口
	public interface  OnInterfaceListener {
		void onMoveout(InfoBlacklist info);
		void onUserInfo(InfoBlacklist  info);
	}
	/**
	 * The listener can be set or replaced at any time, because the click handlers read the field
	 * when tapped rather than when the row is bound.
	 */
	public void setInterfaceListener(OnInterfaceListener listener){
		this.listener = listener;
	}

	private OnInterfaceListener listener;
}
