/*
 * Fills the rows of an adapter view from a JSONArray of user objects, one row per element in array
 * order. getView reuses a row and its ViewHolder through the view tag, then styles the row by
 * position: the first three rows show a rank icon and later rows show the number position + 1. The
 * nickname then decides what else appears: either the user's avatar, badges from setBadge, guard
 * count and value text, or a default avatar with guard and badges hidden. The constructor keeps
 * the array it is given, and every call reads that array, so changes to it appear once the list
 * redraws.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterRankingStarList extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor's argument, which may be null; getCount then reports zero rows.
     */
    private JSONArray lists = new JSONArray();

    public AdapterRankingStarList(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw JSON element at that index; a position outside the array throws.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a new row inflates the layout and binds a ViewHolder; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_star_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Values are read by key through JsonUtils; guard_num and value_desc are later shown
        // exactly as read, without formatting.
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String valueDesc = JsonUtils.getJsonString(item, "value_desc");
        String guardNum = JsonUtils.getJsonString(item, "guard_num");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

        // Every branch sets the background, top_view and both rank views, because a recycled row
        // keeps whatever its last position set. For example, a row first drawn at position 0 and
        // reused at position 5 must lose the rounded top background and the rank icon.
        if (position == 0) {
            // 第一名
            holder.layout.setBackgroundResource(R.drawable.shape_bg_white_t16_r6_r0);
            holder.top_view.setVisibility(View.VISIBLE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_0, holder.iv_ranking);
        } else if (position == 1) {
            // 第二名
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_2, holder.iv_ranking);
        } else if (position == 2) {
            // 第三名
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_3, holder.iv_ranking);
        } else {
            // 其它名次
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.INVISIBLE);
            holder.tv_ranking.setVisibility(View.VISIBLE);
            // The rank shown counts from one, so position 3 displays 4.
            holder.tv_ranking.setText((position + 1) + "");
        }

        // A null or "暂无" nickname is displayed as "榜上无人"; the check below treats all three values
        // as an empty slot.
        holder.tv_nickname.setText(!StringUtil.isNull(nickname) && !"暂无".equals(nickname) ? nickname : "榜上无人");
        // 昵称是否为空
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            // 为空
            // 不显示守护
            holder.ll_guard_tag.setVisibility(View.GONE);
            // 用户头像（默认）
            holder.iv_avatar.setImageResource(R.drawable.ic_null_avatar);
            // 不显示徽章
            holder.ll_badge.setVisibility(View.GONE);
        } else {
            // 不为空
            holder.ll_guard_tag.setVisibility(View.VISIBLE);
            // Loads the avatar as a circle from the avatar value, with ic_null_avatar as the
            // fallback image.
            LXUtils.setImageCircle(context, avatar, R.drawable.ic_null_avatar, holder.iv_avatar);
            // 设置徽章
            setBadge(context, holder, item);
            holder.tv_guard_desc.setText(guardNum);
            holder.tv_value.setText(valueDesc);
        }

        // 昵称颜色
        if (StringUtil.isNotNull(nickname) && !"暂无".equals(nickname) && !"榜上无人".equals(nickname)) {
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
        } else {
            LXUtils.setTextColor(context, holder.tv_nickname, R.color.color1);
        }

        return convertView;
    }

    /**
     * @title 设置徽章
     */
    private void setBadge(Context context, ViewHolder holder, JSONObject jsonObject) {
        // Called only for rows with a real nickname; reads the three badge keys from the same item
        // that fills the row.
        String noble_thumb = JsonUtils.getJsonString(jsonObject, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(jsonObject, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(jsonObject,"vip_badge");

        // The badge strip shows when either thumbnail is present, and each badge shows only for
        // its own value. For example, a set noble_thumb with an empty vip_thumb shows the strip
        // with only iv_noble.
        holder.ll_badge.setVisibility(StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        // 显示
        holder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        holder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        // 徽章
        LXUtils.setImage(context, noble_thumb, R.drawable.ic_null, holder.iv_noble);
        LXUtils.setImage(context, vip_thumb, R.drawable.ic_null, holder.iv_vip);
        holder.tv_vip.setText(vip_badge);
    }

    /**
     * Views bound by ButterKnife to the row layout's ids; one instance lives in the tag of each
     * inflated row.
     */
    class ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.top_view)
        View top_view;
        @BindView(R.id.iv_ranking)
        ImageView iv_ranking;
        @BindView(R.id.tv_ranking)
        TextView tv_ranking;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.ll_badge)
        LinearLayout ll_badge;
        @BindView(R.id.iv_noble)
        ImageView iv_noble;
        @BindView(R.id.ll_vip)
        FrameLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.ll_guard_tag)
        LinearLayout ll_guard_tag;
        @BindView(R.id.tv_guard_desc)
        TextView tv_guard_desc;
        @BindView(R.id.tv_value)
        TextView tv_value;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
