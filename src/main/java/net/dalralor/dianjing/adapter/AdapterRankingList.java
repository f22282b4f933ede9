/*
 * Shows a ranked list of users from a JSON array whose elements carry avatar, nick_name, value,
 * privilege and badge fields. getView inflates or reuses a row, sets the rank marker from the
 * position, fills in the avatar, nickname and badges, and then shows the value with a label and
 * color chosen by input_type. Empty entries, whose nickname is missing or a placeholder, hide the
 * value and use the plain nickname color.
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

public class AdapterRankingList extends BaseAdapter {

    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Only "charm" and "reward" set tv_value's label and color; any other value makes tv_value
     * visible but leaves its text and color untouched.
     */
    private String input_type = "";

    public AdapterRankingList(Context context, String input_type, JSONArray jsonArray) {
        this.context = context;
        this.input_type = input_type;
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
        // A recycled convertView carries its ViewHolder as its tag, so the id lookups happen only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject object = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String nickname = JsonUtils.getJsonString(object, "nick_name");
        String value = JsonUtils.getJsonString(object, "value");
        JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");

        // Positions 0 to 2 get a medal image with the number hidden; later positions show the
        // 1-based rank, e.g. position 7 shows "8". Both visibilities are set on every path because
        // recycled rows keep their previous state.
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
            holder.tv_ranking.setText((position + 1) + "");
        }

        // The avatar is loaded for every entry, including empty ones, with ic_null_avatar passed
        // as the fallback image.
        LXUtils.setImageCircle(context, avatar, R.drawable.ic_null_avatar, holder.iv_avatar);
        holder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);

        //设置徽章级别
        setBadge(context, holder, object);

        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            holder.tv_value.setVisibility(View.GONE);
        } else {
            holder.tv_value.setVisibility(View.VISIBLE);

            // For example, a value of "1200" with input_type "charm" shows "魅力值：1200" in
            // color_red.
            if ("charm".equals(input_type)) {
                holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.tv_value.setText("魅力值：" + value);
            } else if ("reward".equals(input_type)) {
                holder.tv_value.setTextColor(context.getResources().getColor(R.color.color_blue));
                holder.tv_value.setText("威望值：" + value);
            }

        }

        // Privilege styling applies only to real names: besides the empty placeholders, "神秘人" also
        // gets the plain color1 and is never styled from privilege.
        if (StringUtil.isNotNull(nickname) && !"暂无".equals(nickname) && !"榜上无人".equals(nickname) && !"神秘人".equals(nickname)) {
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
        } else {
            LXUtils.setTextColor(context, holder.tv_nickname, R.color.color1);
        }
        return convertView;
    }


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

    /**
     * The badge strip is shown when either the noble or the VIP thumbnail is present, and each
     * icon only when its own thumbnail is present. For example, with only vip_thumb set, the strip
     * and VIP frame are shown and the noble icon is hidden. The vip_badge text is written on every
     * call, replacing any earlier row's text.
     */
    private void setBadge(Context context, ViewHolder holder, JSONObject object) {
        String noble_thumb = JsonUtils.getJsonString(object, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(object, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(object, "vip_badge");

        holder.ll_badge.setVisibility(StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        holder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        holder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, noble_thumb, R.drawable.ic_null, holder.iv_noble);
        LXUtils.setImage(context, vip_thumb, R.drawable.ic_null, holder.iv_vip);
        holder.tv_vip.setText(vip_badge);
    }

}
