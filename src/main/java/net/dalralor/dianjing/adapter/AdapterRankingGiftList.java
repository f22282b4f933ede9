/*
 * Lists ranking entries from a JSONArray, with each row showing a rank number, a round avatar, a
 * nickname, noble and VIP badges, and a value line whose wording depends on the type given to
 * setType. getView recycles rows through a ButterKnife-bound ViewHolder, reads each entry through
 * JsonUtils, and hands the badge area to setBadge. Entries whose nickname is empty or a
 * placeholder string are drawn as an empty slot: fixed placeholder text, no value line and the
 * plain color1 text color.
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

public class AdapterRankingGiftList extends BaseAdapter {
    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Null until setType is called; any value other than "gift", null included, selects the points
     * display.
     */
    private String input_type;


    public AdapterRankingGiftList(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    public void setType(String type) {
        this.input_type = type;
    }


    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_gift_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        JSONArray titles = JsonUtils.getJsonArray(jsonObject, "privilege");
        // Numbering starts at 4: position 0 shows "4" and position 5 shows "9".
        viewHolder.tv_ranking.setText(position + 4 + "");
        LXUtils.setImageCircle(context, avatar, R.drawable.ic_null_avatar, viewHolder.iv_avatar);
        // An empty nickname or the "暂无" placeholder is replaced by the fixed "榜上无人" text.
        viewHolder.tv_nickname.setText(StringUtil.isNull(nickname) || "暂无".equals(nickname) ? "榜上无人" : nickname);
        setBadge(context, viewHolder, jsonObject);

        // The replacement text itself is also tested, so an entry that already carries "榜上无人"
        // hides its value line too.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            viewHolder.tv_value.setVisibility(View.GONE);
        } else {
            viewHolder.tv_value.setVisibility(View.VISIBLE);
            // A "gift" type shows the ready-made "value__desc" text. Every other type prefixes the
            // raw "value" field with the "积分:" label.
            if ("gift".equals(input_type)) {
                viewHolder.tv_value.setText(JsonUtils.getJsonString(jsonObject, "value__desc"));
            } else {
                viewHolder.tv_value.setText("积分:" + JsonUtils.getJsonString(jsonObject, "value"));
            }
        }

        // Only real nicknames get rainbow coloring from the "privilege" array. "神秘人" is excluded
        // here but still shows its value line, for example.
        if (StringUtil.isNotNull(nickname) && !"暂无".equals(nickname) && !"榜上无人".equals(nickname) && !"神秘人".equals(nickname)) {
            LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color1, titles);
        } else {
            // The color is set on every bind because a recycled TextView keeps whatever text color
            // the previous row gave it.
            viewHolder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color1));
        }


        return view;
    }

    private void setBadge(Context context, ViewHolder viewHolder, JSONObject jsonObject) {
        String noble_thumb = JsonUtils.getJsonString(jsonObject, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(jsonObject, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(jsonObject, "vip_badge");

        // The badge container stays visible when at least one of the two thumbnails is present,
        // and is hidden only when both are empty.
        viewHolder.ll_badge.setVisibility(StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        viewHolder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        viewHolder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        // Both images are loaded even when their views are hidden, with ic_null passed as the
        // placeholder drawable.
        LXUtils.setImage(context, noble_thumb, R.drawable.ic_null, viewHolder.iv_noble);
        LXUtils.setImage(context, vip_thumb, R.drawable.ic_null, viewHolder.iv_vip);

        // The badge text is set regardless of whether the VIP frame is visible.
        viewHolder.tv_vip.setText(vip_badge);
    }

    class ViewHolder {
        @BindView(R.id.tv_ranking)
        TextView tv_ranking;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;

        @BindView(R.id.iv_noble)
        ImageView iv_noble;
        @BindView(R.id.ll_badge)
        LinearLayout ll_badge;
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
