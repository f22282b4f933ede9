/*
 * Renders ranking rows from a fastjson array in a list-style view, with input_type choosing the
 * avatar size and what the value column shows. getView reads each object through JsonUtils helpers
 * and fills the rank number, circular avatar, nickname, badges (through setBadge) and value, and
 * shows the bottom view only on the last row. An empty or placeholder nickname puts a row into an
 * empty state: substitute name text, hidden value and plain name color. Rows are recycled through
 * a holder kept in the view's tag.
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
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterRankingGiftList extends BaseAdapter {

    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * Compared with "god_score" and "gift"; any other value, null included, takes the default
     * branch that prefixes the value with a fixed label.
     */
    private String input_type;

    public AdapterRankingGiftList(Context context, String input_type, JSONArray lists) {
        this.context = context;
        this.lists = lists;
        this.input_type = input_type;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows instead of failing.
        return null == lists ? 0 : lists.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_ranking_gift_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        // The name may arrive under either of two keys, so both are passed to the lookup.
        String nick_name = JsonUtils.getJsonString(item, new String[]{"nick_name", "nickname"});
        String value = JsonUtils.getJsonString(item, "value");
        String value__desc = JsonUtils.getJsonString(item, "value__desc");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

        // Displayed ranks start at 4: position 0 shows "4" and position 5 shows "9".
        viewHolder.tv_ranking.setText((position + 4) + "");

        // The avatar is 50dp square for "god_score" and 44dp square otherwise, set on every bind
        // because a recycled row keeps its old size.
        if ("god_score".equals(input_type)) {
            ParamsUtils.get().layoutParams(viewHolder.iv_avatar, ViewUtils.dp2px(context, 50), ViewUtils.dp2px(context, 50));
        } else {
            ParamsUtils.get().layoutParams(viewHolder.iv_avatar, ViewUtils.dp2px(context, 44), ViewUtils.dp2px(context, 44));
        }

        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 44, true), R.drawable.ic_null_avatar, viewHolder.iv_avatar);
        // An empty name or the first placeholder string is replaced by the second placeholder
        // string.
        viewHolder.tv_nickname.setText(StringUtil.isNull(nick_name) || "暂无".equals(nick_name) ? "榜上无人" : nick_name);

        setBadge(context, viewHolder, item);

        // The value is hidden for the same empty cases, and also when the substitute text itself
        // arrives in the data.
        if (StringUtil.isNull(nick_name) || "暂无".equals(nick_name) || "榜上无人".equals(nick_name)) {
            viewHolder.tv_value.setVisibility(View.GONE);
        } else {
            viewHolder.tv_value.setVisibility(View.VISIBLE);
            // "god_score" shows the raw value in color_text_3, "gift" shows value__desc, and any
            // other type shows the labelled raw value.
            if ("god_score".equals(input_type)) {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_text_3));
                viewHolder.tv_value.setText(value);
            } else if ("gift".equals(input_type)) {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_text_2));
                viewHolder.tv_value.setText(value__desc);
            } else {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_text_2));
                viewHolder.tv_value.setText("积分：" + value);
            }
        }

        // Only a real name gets the rainbow treatment from privilege; the third placeholder string
        // is also excluded. The else branch resets the color a recycled row may still carry.
        if (StringUtil.isNotNull(nick_name) && !"暂无".equals(nick_name) && !"榜上无人".equals(nick_name) && !"神秘人".equals(nick_name)) {
            LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color_text_1, privilege);
        } else {
            viewHolder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }

        // With seven items, only position 6 shows bottom; both branches set it because recycled
        // rows keep their old visibility.
        if (position == lists.size() - 1) {
            viewHolder.bottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The badge container shows when either the noble or the vip thumb is present, and each image
     * shows only with its own thumb. Both images are loaded even when hidden, using ic_null as the
     * fallback, and the vip text is set regardless of vip_thumb.
     */
    private void setBadge(Context context, ViewHolder viewHolder, JSONObject item) {
        String noble_thumb = JsonUtils.getJsonString(item, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(item, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(item, "vip_badge");

        viewHolder.ll_badge.setVisibility(StringUtil.isNotNull(noble_thumb) || StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        viewHolder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
        viewHolder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);

        LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb, 22, true), R.drawable.ic_null, viewHolder.iv_noble);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), R.drawable.ic_null, viewHolder.iv_vip);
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
        @BindView(R.id.bottom)
        View bottom;

        /**
         * This holder has no base class, so the binding call alone fills its fields from the row
         * view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
