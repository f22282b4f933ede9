/*
 * Supplies a list widget with guard-ranking rows built from a fastjson array, one row per element.
 * getView inflates a row once and keeps its ViewHolder in the view's tag so recycled rows skip the
 * lookups. It then reads avatar, nickname, value, desc and privilege from the element at that
 * position and fills the row. The first three positions show a rank image and later ones a 1-based
 * rank number. Rows whose nickname is empty or matches one of two literal strings show only the
 * no-data text.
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

public class AdapterRoomRankingGuardList extends BaseAdapter {

    /**
     * Used to inflate rows, load images and reach resources.
     */
    private Context context;
    /**
     * The constructor replaces this initializer with the caller's array as given, which may be
     * null; getCount turns null into zero rows.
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
        // The position doubles as the id, so an id follows the slot rather than the element when
        // the array changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored in the tag. Otherwise that stored tag is cast back, which works only
        // because every row reaching here was created by this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_room_ranking_guard_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JSONObject json = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(json,"avatar");
        String nickname = JsonUtils.getJsonString(json,new String[]{"nick_name","nickname"});
        String value = JsonUtils.getJsonString(json,"value");
        String desc = JsonUtils.getJsonString(json,"desc");
        JSONArray privilege = JsonUtils.getJsonArray(json,"privilege");
        // Every branch sets the visibility of both rank views, because a recycled row may arrive
        // in the other state. For example, position 5 hides the image and shows the text "6".
        if (position == 0) {
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            viewHolder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context,R.drawable.icon_ranking_0,viewHolder.iv_ranking);
        } else if (position == 1) {
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            viewHolder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context,R.drawable.icon_ranking_2,viewHolder.iv_ranking);
        } else if (position == 2) {
            viewHolder.iv_ranking.setVisibility(View.VISIBLE);
            viewHolder.tv_ranking.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context,R.drawable.icon_ranking_3,viewHolder.iv_ranking);
        } else {
            viewHolder.iv_ranking.setVisibility(View.INVISIBLE);
            viewHolder.tv_ranking.setVisibility(View.VISIBLE);
            viewHolder.tv_ranking.setText((position+1)+"");
        }
        // An empty nickname (per StringUtil.isNull) or either literal hides the whole data block
        // and shows the no-data text. The rank column is still shown.
        if (StringUtil.isNull(nickname) || "暂无".equals(nickname) || "暂无守护".equals(nickname)) {
            viewHolder.ll_list_data.setVisibility(View.GONE);
            viewHolder.tv_no_data.setVisibility(View.VISIBLE);
        } else {
            // Every view in the data block is rewritten here, so a recycled row keeps nothing from
            // the element it showed before.
            viewHolder.ll_list_data.setVisibility(View.VISIBLE);
            viewHolder.tv_no_data.setVisibility(View.GONE);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar,44,true),R.drawable.ic_null_avatar,viewHolder.iv_avatar);
            viewHolder.tv_nickname.setText(nickname);
            // setRainbow gets the nickname view, a default color and the element's privilege
            // array, and runs after the text is set.
            LXUtils.setRainbow(context,viewHolder.tv_nickname, R.color.color_text_1,privilege);
            viewHolder.tv_guard_desc.setText(desc);
            viewHolder.tv_value.setText("守护值："+value);
        }

        return convertView;
    }

    /**
     * Holds one inflated row's views, filled by ButterKnife.bind through the matching binding
     * class. One instance exists per inflated row and lives in that row's tag.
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
