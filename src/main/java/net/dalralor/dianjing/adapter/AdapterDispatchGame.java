/*
 * Lists games as rows with a title and an on/off switch icon, read from a fastjson array supplied
 * through setData. A tap on the switch hands the row's current is_listened value and its game
 * field to the onSwitchClick callback. The adapter never changes the data itself.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;

public class AdapterDispatchGame extends BaseAdapter{

    private Context context;
    private JSONArray lists;
    public AdapterDispatchGame(Context context) {
        this.context = context;
    }

    /**
     * Keeps the array by reference and refreshes the list. Until the first call, getCount reports
     * zero rows.
     */
    public void setData(JSONArray lists){
        this.lists = lists;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_give_game, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);
        String title = JsonUtils.getJsonString(jsonObject, "title");
        // Only the exact string "Y" shows the on icon. Any other value, a missing field included,
        // shows the off icon.
        final String isListened= JsonUtils.getJsonString(jsonObject, "is_listened","N");
        final String game = JsonUtils.getJsonString(jsonObject, "game");
        holder.tv_set_server.setText(title);
        if ("Y".equals(isListened)){
            holder.im_switch.setImageResource(R.mipmap.ic_switch_on);
        }else {
            holder.im_switch.setImageResource(R.mipmap.ic_switch_off);
        }
        // The callback gets the state as it was bound, not the toggled one. The icon is not
        // flipped here, so the caller must change the data and call setData for the switch to show
        // its new state.
        holder.im_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwitchClick!=null){
                    onSwitchClick.onMyClick(isListened,game);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_set_server)
        TextView tv_set_server;
        @BindView(R.id.im_switch)
        ImageView im_switch;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Null until setOnSwitchClick is called, and switch taps are then ignored.
     */
    private onSwitchClick onSwitchClick;
    public interface onSwitchClick{
        void onMyClick(String isListened,String game);
    }
    public onSwitchClick getOnSwitchClick() {
        return onSwitchClick;
    }

    public void setOnSwitchClick(onSwitchClick onSwitchClick) {
        this.onSwitchClick = onSwitchClick;
    }

}
