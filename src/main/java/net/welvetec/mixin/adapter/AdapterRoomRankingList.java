/*
 * Builds rows for a room ranking list from a fastjson array, one row per element, with rank labels
 * starting at 4. getView reuses rows through a ViewHolder stored in the tag. It reads nickname,
 * avatar, value, badge thumbnails and privilege from the element, then either shows the no-data
 * text or fills the row. input_type, fixed at construction, picks the label prefix and color of
 * the value. setBadge fills the noble and VIP badge views from the same element.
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

public class AdapterRoomRankingList extends BaseAdapter {

    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Compared only with "charm" and "love" in getView; any other value, including null, gets the
     * third label style.
     */
    private String input_type = "";

    /**
     * The array is kept by reference and may be null, which gives zero rows.
     */
    public AdapterRoomRankingList(Context context,String input_type, JSONArray lists) {
        this.context = context;
        this.input_type = input_type;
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
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered, and its holder is stored in
        // the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_room_ranking_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JSONObject json = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(json,"avatar");
        String nickname = JsonUtils.getJsonString(json,new String[]{"nick_name","nickname"});
        String value = JsonUtils.getJsonString(json,"value");
        String noble_thumb = JsonUtils.getJsonString(json,"noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(json,"vip_thumb");
        JSONArray privilege = JsonUtils.getJsonArray(json,"privilege");
        // The label is position + 4: position 0 shows "4" and position 6 shows "10".
        viewHolder.tv_ranking.setText((position+4)+"");
        // An empty nickname or either literal hides both the data block and the avatar and shows
        // the no-data text. The rank label still shows.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname)) {
            viewHolder.ll_data.setVisibility(View.GONE);
            viewHolder.iv_avatar.setVisibility(View.GONE);
            viewHolder.tv_no_data.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_data.setVisibility(View.VISIBLE);
            viewHolder.iv_avatar.setVisibility(View.VISIBLE);
            viewHolder.tv_no_data.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar,44,true),R.drawable.ic_null_avatar,viewHolder.iv_avatar);
            viewHolder.tv_nickname.setText(nickname);
            // The badge container appears when at least one thumbnail is non-empty. setBadge then
            // shows or hides each badge on its own.
            if (StringUtil.isNotNull(noble_thumb)||StringUtil.isNotNull(vip_thumb)) {
                viewHolder.ll_badge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_badge.setVisibility(View.GONE);
            }
            // setBadge reads the thumbnails from json again rather than taking the locals above.
            setBadge(context,viewHolder,json);
            // "charm" shows red text with one prefix, "love" shows the bare value in red, and
            // anything else shows blue text with another prefix. Each branch sets both the color
            // and the text, so a recycled row never keeps an older style.
            if ("charm".equals(input_type)) {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_red));
                viewHolder.tv_value.setText("魅力值："+value);
            } else if ("love".equals(input_type)) {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_red));
                viewHolder.tv_value.setText(value);
            } else {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.tv_value.setText("威望值："+value);
            }
            // One literal nickname gets the plain color_text_1 and skips setRainbow with the
            // privilege array.
            if (!"神秘人".equals(nickname)) {
                LXUtils.setRainbow(context,viewHolder.tv_nickname, R.color.color_text_1,privilege);
            } else {
                viewHolder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color_text_1));
            }
        }

        return convertView;
    }

    //設置徽章(頭銜、VIP)
    private void setBadge(Context context,ViewHolder viewHolder,JSONObject jsonData) {
        // Shows iv_noble only if noble_thumb is non-empty and the ll_vip frame only if vip_thumb
        // is non-empty. Both images are loaded whatever their visibility, each with ic_null as the
        // fallback drawable, and vip_badge becomes the text inside the VIP frame.
        String noble_thumb = JsonUtils.getJsonString(jsonData,"noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(jsonData,"vip_thumb");
        String vip_badge = JsonUtils.getJsonString(jsonData,"vip_badge");
        viewHolder.iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb)? View.VISIBLE : View.GONE);
        viewHolder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb)? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb,22,true),R.drawable.ic_null,viewHolder.iv_noble);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb,36,true),R.drawable.ic_null,viewHolder.iv_vip);
        viewHolder.tv_vip.setText(vip_badge);
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind through the matching binding class, and
     * kept in the row's tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_ranking)
        TextView tv_ranking;
        @BindView(R.id.ll_data)
        LinearLayout ll_data;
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
        @BindView(R.id.tv_no_data)
        TextView tv_no_data;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
