/*
 * Binds a JSON array of guard-ranking entries to list rows. Each element is a JSONObject holding
 * the ranked user's avatar, nickname, value text, guard icon and privileges, plus a nested
 * host_info object with the host's avatar, nickname and privileges. getView inflates or reuses a
 * row, reads the entry through JsonUtils, picks the rank marker from the position, and then either
 * fills the row or shows an empty placeholder depending on the nickname. The array passed to the
 * constructor is kept, not copied, so each row shows whatever the array holds when that row is
 * drawn.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterRankingGuardList extends BaseAdapter {

    private Context context;
    /**
     * The empty default is replaced by the constructor argument, which may be null; getCount then
     * reports no rows.
     */
    private JSONArray lists = new JSONArray();

    public AdapterRankingGuardList(Context context, JSONArray jsonArray) {
        this.context = context;
        this.lists = jsonArray;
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
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled convertView already carries its ViewHolder as its tag, so views are looked up
        // only when a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_guard_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject object = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        String value_desc = JsonUtils.getJsonString(object, "value_desc");
        String guard_thumb = JsonUtils.getJsonString(object, "guard_thumb");
        JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");
        JSONObject host_info = JsonUtils.getJsonObject(object, "host_info");
        String host_avatar = JsonUtils.getJsonString(host_info, "avatar");
        String host_nickname = JsonUtils.getJsonString(host_info, "nickname");
        JSONArray host_privilege = JsonUtils.getJsonArray(host_info, "privilege");

        // The first three positions show an image medal and hide the number; from position 3 on,
        // the 1-based rank is shown as text, e.g. position 3 shows "4". Only position 0 gets the
        // rounded-top background and the visible top spacer. Every branch sets both visibilities
        // and the background because rows are recycled and may still carry another position's
        // state.
        if (position == 0) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_white_t16_r6_r0);
            holder.top_view.setVisibility(View.VISIBLE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_0, holder.iv_ranking);
        } else if (position == 1) {
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_2, holder.iv_ranking);
        } else if (position == 2) {
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_3, holder.iv_ranking);
        } else {
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.INVISIBLE);
            holder.tv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setText((position + 1) + "");
        }

        // A missing or "暂无" nickname is displayed as "榜上无人"; the check below also accepts "榜上无人"
        // itself, so an entry that already carries that text is handled as empty too.
        holder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);

        // For an empty entry, the host tag and guard icon are hidden and both avatars use the
        // default image; nickname colors are reset to color1 because a recycled row may have had
        // privilege colors applied.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            holder.ll_host_tag.setVisibility(View.GONE);
            holder.iv_avatar.setImageResource(R.drawable.ic_null_avatar);
            holder.iv_host_avatar.setImageResource(R.drawable.ic_null_avatar);
            holder.iv_guard.setVisibility(View.GONE);
            LXUtils.setTextColor(context, holder.tv_nickname, R.color.color1);
            LXUtils.setTextColor(context, holder.tv_host_nickname, R.color.color1);
        } else {
            holder.ll_host_tag.setVisibility(View.VISIBLE);
            LXUtils.setImageCircle(context, avatar, R.drawable.ic_null_avatar, holder.iv_avatar);
            LXUtils.setImageCircle(context, host_avatar, R.drawable.ic_null_avatar, holder.iv_host_avatar);
            holder.tv_host_nickname.setText(host_nickname);

            // The guard icon is hidden when guard_thumb is empty, but the load below still runs,
            // with ic_null passed as the fallback image.
            holder.iv_guard.setVisibility(StringUtil.isNotNull(guard_thumb) ? View.VISIBLE : View.GONE);
            LXUtils.setImage(context, guard_thumb, R.drawable.ic_null, holder.iv_guard);
            holder.tv_value.setText(value_desc);

            // Nickname styling comes from each person's own privilege array, with color1 passed as
            // the default color.
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
            LXUtils.setRainbow(context, holder.tv_host_nickname, R.color.color1, host_privilege);
        }

        return convertView;
    }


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
        @BindView(R.id.iv_host_avatar)
        ImageView iv_host_avatar;
        @BindView(R.id.ll_host_tag)
        LinearLayout ll_host_tag;
        @BindView(R.id.tv_host_nickname)
        TextView tv_host_nickname;
        @BindView(R.id.iv_guard)
        ImageView iv_guard;
        @BindView(R.id.tv_value)
        TextView tv_value;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
