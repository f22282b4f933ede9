/*
 * Feeds a ranking list view from a JSON array, one row per entry, showing a rank marker, avatar,
 * nickname, badges, guard count and value text. getView reuses a recycled row through the
 * ViewHolder kept in its tag, then picks the rank marker by position. It then splits on whether
 * the nickname is a real name or a placeholder: real entries load the avatar, badges and texts,
 * while placeholders get a default avatar and hidden badge and guard areas. setBadge decides which
 * badge icons appear. The array is supplied once at construction and read on every getView call.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterRankingStarList extends BaseAdapter {
    private Context context;
    /**
     * The initial empty array is replaced by the constructor argument, which may be null; getCount
     * guards that case.
     */
    private JSONArray lists = new JSONArray();

    public AdapterRankingStarList(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows, so the list draws nothing instead of failing.
        if (lists != null) return lists.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever entries are added or removed.
        return i;
    }

    @Override
    public View getView(int itemPosition, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // On first use of a row the layout is inflated and its holder is stored in the tag. Later
        // calls with a recycled row read the holder back. That is why every branch below sets each
        // view it touches: otherwise the previous entry's state would show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_star_list, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        JSONObject object = JsonUtils.getJsonObject(lists, itemPosition);

        String avatar = JsonUtils.getJsonString(object, "avatar");
        // Both key names are given, for entries that spell the nickname either way.
        String nickname = JsonUtils.getJsonString(object, new String[]{"nick_name", "nickname"});
        String value_desc = JsonUtils.getJsonString(object, "value_desc");
        String guard_num = JsonUtils.getJsonString(object, "guard_num");
        JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");

        // The first three positions show an image marker and hide the number text. Only position 0
        // also gets the rounded top background and the visible top spacer. Example: position 1
        // shows icon_ranking_2.
        if (itemPosition == 0) {
            holder.layout.setBackgroundResource(R.drawable.shape_bg_white_top12_r8);
            holder.top_view.setVisibility(View.VISIBLE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_0, holder.iv_ranking);
        } else if (itemPosition == 1) {
            holder.layout.setBackgroundResource(R.color.white);
            holder.top_view.setVisibility(View.GONE);
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_2, holder.iv_ranking);
        } else if (itemPosition == 2) {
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
            holder.tv_ranking.setText((itemPosition + 1) + "");
        }
        // An empty nickname, or the '暂无' value, is displayed as '榜上无人'.
        holder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);

        // An empty slot gets the default avatar image and no guard tag or badges. This test also
        // matches an entry whose nickname is already '榜上无人'.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            holder.ll_guard_tag.setVisibility(View.GONE);
            holder.iv_avatar.setImageResource(R.drawable.ic_null_avatar);
            holder.ll_badge.setVisibility(View.GONE);
        } else {
            holder.ll_guard_tag.setVisibility(View.VISIBLE);
            // The avatar URL goes through convertUrl with size 44, and ic_null_avatar is the
            // fallback image.
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 44, true), R.drawable.ic_null_avatar, holder.iv_avatar);
            setBadge(context, holder, object);
            holder.tv_guard_desc.setText(guard_num);
            holder.tv_value.setText(value_desc);
        }
        // This is the test above, inverted. Real names get the privilege-based colouring;
        // placeholders get plain color_text_1.
        if (StringUtil.isNotNull(nickname) && !"暂无".equals(nickname) && !"榜上无人".equals(nickname)) {
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, privilege);
        } else LXUtils.setTextColor(context, holder.tv_nickname, R.color.color_text_1);

        return convertView;
    }


    /**
     * Fills the badge row for one entry. The row is visible when either the noble or the vip thumb
     * is non-empty, and each icon is visible only when its own thumb is. setImage is called for
     * both thumbs even when they are empty, with ic_null as the fallback.
     */
    private void setBadge(Context context, ViewHolder holder, JSONObject object) {
        String noble_thumb = JsonUtils.getJsonString(object, "noble_thumb");//贵族
        String vip_thumb = JsonUtils.getJsonString(object, "vip_thumb");//大V
        String vip_badge = JsonUtils.getJsonString(object, "vip_badge");//大V标签 -- 网红

        holder.ll_badge.setVisibility((StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb)) ? View.VISIBLE : View.GONE);

        holder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        holder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb, 22, true), R.drawable.ic_null, holder.iv_noble);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), R.drawable.ic_null, holder.iv_vip);
        holder.tv_vip.setText(vip_badge);
    }


    /**
     * Holds a row's child views. ButterKnife.bind in the constructor fills the annotated fields
     * from the row view passed in.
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
