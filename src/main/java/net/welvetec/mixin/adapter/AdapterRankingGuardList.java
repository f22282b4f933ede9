/*
 * Supplies an AdapterView with ranking rows taken from a fastjson JSONArray, where each entry also
 * carries a nested host_info object. getView reuses the recycled row and its ButterKnife-bound
 * ViewHolder, which is stored as the view's tag. It then reads the entry's fields and paints the
 * rank badge, names, avatars, icon and value text. Entries with no nickname are drawn as an empty
 * slot with default avatars. getCount accepts a null array, but getItem and getView index into it
 * directly.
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
import net.welvetec.mixin.utils.StringUtil;

//排行榜
public class AdapterRankingGuardList extends BaseAdapter {
    /**
     * One JSON object per row. The constructor replaces this empty array with whatever it is
     * given, null included.
     */
    private JSONArray lists = new JSONArray();
    private Context context;

    public AdapterRankingGuardList(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so the list shows nothing instead of asking for entries.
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
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // A row is inflated only when no recycled row is offered. The holder rides along as the
        // tag, so reused rows skip the ButterKnife lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_guard_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        // The nickname is looked up under both nick_name and nickname, which lets entries use
        // either key.
        String nickname = JsonUtils.getJsonString(item, new String[]{"nick_name", "nickname"});
        String value = JsonUtils.getJsonString(item, "value_desc");
        String guard_thumb = JsonUtils.getJsonString(item, "guard_thumb");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");


        // The host's avatar, nickname and privilege come from the nested host_info object rather
        // than from the entry itself.
        JSONObject host_info = JsonUtils.getJsonObject(item, "host_info");
        String host_avatar = JsonUtils.getJsonString(host_info, "avatar");
        String host_nickname = JsonUtils.getJsonString(host_info, new String[]{"nick_name", "nickname"});
        JSONArray host_privilege = JsonUtils.getJsonArray(host_info, "privilege");


        // Each branch sets background, top_view and both rank widgets, so a recycled row never
        // keeps its previous position's styling. Positions 0 to 2 show an image and make the
        // number text INVISIBLE, which keeps its space. Only position 0 gets the rounded-top
        // background and a visible top_view.
        if (position == 0) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_white_top12_r8);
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
            // Ranks shown as text are one-based, so position 3 displays "4".
            holder.tv_ranking.setText("" + (position + 1));
        }
        // An empty nickname or the literal 暂无 is displayed as the placeholder 榜上无人.
        holder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);

        // The same empty test decides the slot styling, and it also catches data that already
        // holds the placeholder. Such a slot gets default avatars, a hidden host tag and guard
        // icon, and plain color_text_1 names.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            holder.ll_host_tag.setVisibility(View.GONE);
            holder.iv_avatar.setImageResource(R.drawable.ic_null_avatar);
            holder.iv_host_avatar.setImageResource(R.drawable.ic_null_avatar);
            holder.iv_guard.setVisibility(View.GONE);
            holder.tv_value.setText(value);
            LXUtils.setTextColor(context, holder.tv_nickname, R.color.color_text_1);
            LXUtils.setTextColor(context, holder.tv_host_nickname, R.color.color_text_1);
        } else {
            holder.ll_host_tag.setVisibility(View.VISIBLE);
            // Both avatars pass 44 and true to LXUtils.convertUrl and load as circles, falling
            // back to ic_null_avatar.
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 44, true), R.drawable.ic_null_avatar, holder.iv_avatar);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(host_avatar, 44, true), R.drawable.ic_null_avatar, holder.iv_host_avatar);
            holder.tv_host_nickname.setText(host_nickname);

            // Visibility depends only on whether guard_thumb is empty. The image load below runs
            // in both cases, with ic_null as its fallback.
            holder.iv_guard.setVisibility(StringUtil.isNotNull(guard_thumb) ? View.VISIBLE : View.GONE);
            LXUtils.setImage(context, LXUtils.convertUrl(guard_thumb, 33, true), R.drawable.ic_null, holder.iv_guard);

            holder.tv_value.setText(value);

            // Each name is coloured from its own privilege array, with color_text_1 as the colour
            // handed to setRainbow.
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, privilege);
            LXUtils.setRainbow(context, holder.tv_host_nickname, R.color.color_text_1, host_privilege);
        }

        return view;
    }

    /**
     * Fields are package-visible so that the binding class in the same package can assign and
     * clear them.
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
            // Looks up the binding class for this holder and fills every field from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
