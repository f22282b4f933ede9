/*
 * Feeds a BaseAdapter-backed list with ranking rows built from a JSON array. getView inflates a
 * row only when no recycled view is passed, and keeps its ViewHolder in the view tag. It then
 * reads avatar, nickname, badge thumbnails, value and privilege from the i-th object. Rows whose
 * nickname is empty or a placeholder show only the no-data text. Other rows show the avatar, the
 * nickname, badges through setBadge, and a value label whose color and prefix depend on
 * input_type. The constructor stores the caller's array reference, so edits the caller makes to it
 * appear on the next getView.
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

public class AdapterRoomRankingList extends BaseAdapter
{
    /**
     * Replaced by the constructor argument; it may end up null, which getCount treats as zero
     * rows.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Only the exact string "charm" selects the red charm label; any other value, including the
     * empty default, selects the blue label.
     */
    private String input_type = "";
    private Context context;

    public AdapterRoomRankingList(Context context, String input_type, JSONArray lists)
    {
        this.context    = context;
        this.input_type = input_type;
        this.lists      = lists;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getView is never asked for a position.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is just the position, so after the array changes the same id can name a different
        // entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder viewHolder;
        // A non-null view is a recycled row, so every branch below sets visibility both ways;
        // otherwise a row reused from a placeholder entry would keep its hidden data views.
        if (null == view)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_ranking_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        JSONObject object = JsonUtils.getJsonObject(lists, i);
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String nickname = JsonUtils.getJsonString(object, "nick_name");
        String nobleThumb = JsonUtils.getJsonString(object, "noble_thumb");
        String vipThumb = JsonUtils.getJsonString(object, "vip_thumb");
        String value = JsonUtils.getJsonString(object, "value");
        JSONArray privilege = JsonUtils.getJsonArray(object, "privilege");

        // Numbering is offset by four: position 0 shows "4" and position 5 shows "9".
        viewHolder.tv_ranking.setText(i+4 + "");

        // A missing nickname or either placeholder literal ("暂无", "榜上无人") hides the data block and
        // avatar and shows the no-data text instead.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "榜上无人".equals(nickname))
        {
            viewHolder.ll_data.setVisibility(View.GONE);
            viewHolder.iv_avatar.setVisibility(View.GONE);

            viewHolder.tv_no_data.setVisibility(View.VISIBLE);
        }
        else
        {
            // 显示数据
            viewHolder.ll_data.setVisibility(View.VISIBLE);
            viewHolder.iv_avatar.setVisibility(View.VISIBLE);

            viewHolder.tv_no_data.setVisibility(View.GONE);

            // 头像
            LXUtils.setImageCircle(context, avatar, R.drawable.ic_null_avatar, viewHolder.iv_avatar);

            // 昵称
            viewHolder.tv_nickname.setText(nickname);

            // 徽章
            if (StringUtil.isNotNull(nobleThumb) || StringUtil.isNotNull(vipThumb))
            {
                // The badge container shows if either thumbnail is present; for example, an empty
                // noble_thumb with a vip_thumb keeps the container visible, and setBadge then
                // hides only the noble icon.
                viewHolder.ll_badge.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.ll_badge.setVisibility(View.GONE);
            }
            // setBadge reads noble_thumb and vip_thumb again from the same object, so it matches
            // the container decision just made.
            setBadge(context, viewHolder, object);

            // 价值
            if ("charm".equals(input_type))
            {
                // The same TextView gets both color and prefix set in each branch, so a recycled
                // row switching type never keeps the other label's color.
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_red));
                viewHolder.tv_value.setText("魅力值：" + value);
            }
            else
            {
                viewHolder.tv_value.setTextColor(context.getResources().getColor(R.color.color_blue));
                viewHolder.tv_value.setText("威望值：" + value);
            }

            // 昵称带彩虹
            if (!"神秘人".equals(nickname))
            {
                // Every nickname except the literal "神秘人" is passed with its privilege array and
                // color1 to LXUtils.setRainbow. "神秘人" is always set to plain color1 so it does not
                // keep a color from a reused row.
                LXUtils.setRainbow(context, viewHolder.tv_nickname, R.color.color1, privilege);
            }
            else
            {
                viewHolder.tv_nickname.setTextColor(context.getResources().getColor(R.color.color1));
            }
        }

        return view;
    }

    /**
     * Sets each badge icon's visibility from its own thumbnail string. It then loads both images
     * with the ic_null placeholder whether or not the icon is visible, and writes vip_badge into
     * the VIP text.
     */
    private void setBadge(Context context, ViewHolder holder, JSONObject obj)
    {
        String nobleThumb = JsonUtils.getJsonString(obj, "noble_thumb");
        String vipThumb   = JsonUtils.getJsonString(obj, "vip_thumb");
        String vipBadge   = JsonUtils.getJsonString(obj, "vip_badge");

        // 贵族
        holder.iv_noble.setVisibility(StringUtil.isNotNull(nobleThumb) ? View.VISIBLE : View.GONE);
        // VIP
        holder.ll_vip.setVisibility(StringUtil.isNotNull(vipThumb) ? View.VISIBLE : View.GONE);

        LXUtils.setImage(context, nobleThumb, R.drawable.ic_null, holder.iv_noble);
        LXUtils.setImage(context, vipThumb, R.drawable.ic_null, holder.iv_vip);
        holder.tv_vip.setText(vipBadge);
    }

    class ViewHolder
    {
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

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
