/*
 * Shows a guard ranking list from a fastjson array, one row per JSON object, through a recycled
 * ViewHolder. Each bind picks a medal icon for the first three positions and a number for the
 * rest. It then shows either the avatar, nickname, description and guard value, or a no-data text
 * when the nickname is blank or a placeholder.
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

public class AdapterRoomRankingGuardList extends BaseAdapter {
    private Context context;
    /**
     * The empty default is replaced by the constructor's argument, which may be null; getCount
     * treats null as empty.
     */
    private JSONArray lists = new JSONArray();

    public AdapterRoomRankingGuardList(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_ranking_guard_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JSONObject item = JsonUtils.getJsonObject(lists, i);
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String value = JsonUtils.getJsonString(item, "value");
        String desc = JsonUtils.getJsonString(item, "desc");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

        // Medals by position: index 0 uses icon_ranking_0, index 1 uses icon_ranking_2, and index
        // 2 uses icon_ranking_3. From index 3 on, the text shows position plus one, so index 3
        // reads 4. INVISIBLE, unlike GONE, keeps the unused view's space in the layout.
        if (i == 0) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_0, holder.iv_ranking);
        } else if (i == 1) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_2, holder.iv_ranking);
        } else if (i == 2) {
            holder.iv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, R.drawable.icon_ranking_3, holder.iv_ranking);
        } else {
            holder.iv_ranking.setVisibility(View.INVISIBLE);
            holder.tv_ranking.setVisibility(View.VISIBLE);
            holder.tv_ranking.setText((i + 1) + "");
        }

        // A nickname that StringUtil.isNull flags, or that equals "暂无" or "暂无守护", marks a
        // placeholder row. Only tv_no_data shows; the avatar and text fields keep whatever a
        // recycled row last set, hidden inside ll_list_data.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "暂无守护".equals(nickname)) {
            holder.ll_list_data.setVisibility(View.GONE);
            holder.tv_no_data.setVisibility(View.VISIBLE);
        } else {
            holder.ll_list_data.setVisibility(View.VISIBLE);
            holder.tv_no_data.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, avatar,
                    R.drawable.ic_null_avatar, holder.iv_avatar);
            holder.tv_nickname.setText(nickname);
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
            holder.tv_guard_desc.setText(desc);
            // The value is appended as returned by JsonUtils.getJsonString after the fixed label.
            holder.tv_value.setText("守护值：" + value);
        }
        return view;
    }


    /**
     * Filled by ButterKnife.bind and cached in the row's tag so recycled rows skip the id lookups.
     */
    class ViewHolder {
        @BindView(R.id.iv_ranking)
        ImageView iv_ranking;
        @BindView(R.id.tv_ranking)
        TextView tv_ranking;
        @BindView(R.id.ll_list_data)
        LinearLayout ll_list_data;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_guard_desc)
        TextView tv_guard_desc;
        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_no_data)
        TextView tv_no_data;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
