/*
 * Shows one row per game in a JSON array, each with a title, an on/off switch image and a divider.
 * The list starts empty: getCount returns 0 until setData supplies an array and refreshes the
 * list. Tapping a switch does not change the image itself. It passes the row's current is_listened
 * value and game to the onSwitchClick callback. The image changes only when new data arrives
 * through setData.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;

public class AdapterDispatchGame extends BaseAdapter {
    private Context context;
    private JSONArray lists;
    /**
     * Optional callback for switch taps. While it is null, taps are ignored.
     */
    private AdapterDispatchGame.onSwitchClick onSwitchClick;

    public AdapterDispatchGame.onSwitchClick getOnSwitchClick() {
        return onSwitchClick;
    }

    public void setOnSwitchClick(AdapterDispatchGame.onSwitchClick onSwitchClick) {
        this.onSwitchClick = onSwitchClick;
    }

    public AdapterDispatchGame(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole array and makes the list view redraw every row from it.
     */
    public void setData(JSONArray lists){
        this.lists=lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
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
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.item_layout_give_game, viewGroup, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) contentView.getTag();
        }

        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        final String title = JsonUtils.getJsonString(jsonObject,"title");
        // The fallback "N" covers a missing key, so such a row shows the switch as off.
        final String isListened = JsonUtils.getJsonString(jsonObject,"is_listened","N");//是否听单：Y=是 N=否
        final String game = JsonUtils.getJsonString(jsonObject,"game");

        viewHolder.tv_set_server.setText(title);

        // Only the exact value "Y" draws the switch as on.
        if ("Y".equals(isListened)){
            viewHolder.im_switch.setImageResource(R.mipmap.ic_switch_on);
        }else{
            viewHolder.im_switch.setImageResource(R.mipmap.ic_switch_off);
        }

        // Hides the divider under the last row only. With 3 rows, position 2 hides it and
        // positions 0 and 1 show it. Both branches set the visibility because the row may be
        // recycled.
        if (position == lists.size() - 1){
            viewHolder.view_division_line.setVisibility(View.GONE);
        }else{
            viewHolder.view_division_line.setVisibility(View.VISIBLE);
        }

        // Rebound on each call, so the values passed are the ones this row is showing now, not a
        // recycled row's old values.
        viewHolder.im_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchClick !=null){
                    onSwitchClick.onMyClick(isListened,game);
                }
            }
        });

        return contentView;
    }

    class ViewHolder {
        @BindView(R.id.tv_set_server)
        TextView tv_set_server;
        @BindView(R.id.im_switch)
        ImageView im_switch;
        @BindView(R.id.view_division_line)
        View view_division_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row's current listening flag and game. The receiver decides the new state and
     * supplies it through setData.
     */
    public interface onSwitchClick {
        void onMyClick(String isListened, String game);
    }
}
