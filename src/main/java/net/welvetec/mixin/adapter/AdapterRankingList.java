/*
 * Supplies an AdapterView with ranking rows from a fastjson JSONArray, and changes the row details
 * according to input_type. getView reuses a ButterKnife-bound ViewHolder kept in the view tag and
 * sets the rank badge, avatar and nickname. It then either hides the badge strip, when input_type
 * is "god", or fills it through setBadge. The value line and the nickname colour are chosen by
 * re-reading the nickname text just displayed, so those steps must stay after that setText call.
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

//排行榜
public class AdapterRankingList extends BaseAdapter {
    private JSONArray lists = new JSONArray();
    /**
     * Only compared against "god". Any other value, including the empty default or null, takes the
     * badge path.
     */
    private String input_type = "";
    private Context context;

    public AdapterRankingList(Context context, String input_type, JSONArray lists) {
        this.context = context;
        this.input_type = input_type;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // A row is inflated only when none is recycled, and the holder is cached as the tag for
        // later reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, new String[]{"nick_name", "nickname"});
        // This adapter reads the raw value key, unlike value_desc in the guard list.
        String value = JsonUtils.getJsonString(item, "value");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");


        // Positions 0 to 2 get image badges with the number text INVISIBLE. Later rows hide the
        // image and show a one-based number, so position 4 shows "5".
        if (position == 0) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_0, holder.iv_ranking);

        } else if (position == 1) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_2, holder.iv_ranking);

        } else if (position == 2) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_3, holder.iv_ranking);

        } else {
            holder.iv_ranking.setVisibility(View.INVISIBLE);
            holder.tv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setText("" + (position + 1));
        }

        // The avatar passes 44 and true to LXUtils.convertUrl, falling back to ic_null_avatar.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 44, true), R.drawable.ic_null_avatar, holder.iv_avatar);

        // An empty nickname or 暂无 becomes the placeholder 榜上无人, which the checks below detect by
        // reading the TextView back.
        holder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);


        if ("god".equals(input_type)) {
            holder.ll_badge.setVisibility(View.GONE);
        } else {

            // This is set again inside setBadge, where it depends on whether any badge thumbnail
            // exists.
            holder.ll_badge.setVisibility(View.VISIBLE);
            setBadge(context, holder, item);

        }

        // Placeholder rows never show a value. Real rows show it only for "god", in color_red and
        // prefixed with 人气值：.
        if ("榜上无人".equals(holder.tv_nickname.getText().toString().trim())) {
            holder.tv_value.setVisibility(View.GONE);
        } else {
            if ("god".equals(input_type)) {
                holder.tv_value.setVisibility(View.VISIBLE);
                holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.tv_value.setText("人气值：" + value);
            } else {
                holder.tv_value.setVisibility(View.GONE);
            }
        }
        // Placeholder and 神秘人 names keep plain color_text_1. Any other name is coloured from its
        // privilege array.
        if ("榜上无人".equals(holder.tv_nickname.getText().toString().trim()) || "神秘人".equals(holder.tv_nickname.getText().toString().trim())) {
            LXUtils.setTextColor(context, holder.tv_nickname, R.color.color_text_1);
        } else {
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, privilege);
        }
        return view;
    }

    /**
     * Fills the badge strip from three entry keys. The strip is hidden when both the noble_thumb
     * and vip_thumb keys are empty, and each part is hidden when its own thumbnail is empty.
     */
    private void setBadge(Context context, ViewHolder holder, JSONObject item) {
        String noble_thumb = JsonUtils.getJsonString(item, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(item, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(item, "vip_badge");

        holder.ll_badge.setVisibility(StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        holder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        holder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        // The images load even when their views are hidden, with ic_null as fallback. The noble
        // image passes 22 and the vip image 36 to convertUrl.
        LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb, 22, true), R.drawable.ic_null, holder.iv_noble);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), R.drawable.ic_null, holder.iv_vip);

        // vip_badge is set as text over the vip image regardless of visibility.
        holder.tv_vip.setText(vip_badge);
    }

    /**
     * Fields are package-visible so that the binding class can assign and clear them.
     */
    class ViewHolder {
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
        @BindView(R.id.tv_value)
        TextView tv_value;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
