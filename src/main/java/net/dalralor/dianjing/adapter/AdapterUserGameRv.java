/*
 * Shows a user's games in a RecyclerView, each item with a label and a thumbnail read from the
 * JSONObject at that position. The label key is value_show, "title" unless the three-argument
 * constructor names another. The two-argument constructor also reads the stored account_id through
 * LxStorageUtils and parses it into my_id. setData swaps the array and redraws.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;

public class AdapterUserGameRv extends RecyclerView.Adapter<AdapterUserGameRv.ViewHolder> {

    private Context context;
    private JSONArray lists;
    private String value_show = "title";
    private int clickTemp = 0;
    private int myPosition = 0;
    private int my_id;

    public AdapterUserGameRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;

        String account_id = LxStorageUtils.getUserInfo(context, "account_id");
        // A missing or non-numeric account_id makes parseInt throw; the exception is caught and
        // my_id stays 0.
        try {
            my_id = Integer.parseInt(account_id);

        } catch (Exception e) {

        }
    }

    /**
     * This constructor does not read account_id, so my_id stays 0 here.
     */
    public AdapterUserGameRv(JSONArray lists, Context context, String value_show) {
        this.lists = lists;
        this.context = context;
        this.value_show = value_show;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_game;
        private ImageView iv_game;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_game = itemView.findViewById(R.id.tv_game);
            iv_game = itemView.findViewById(R.id.iv_game);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout_user_game, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int position) {
        JSONObject o = lists.getJSONObject(position);
        // The label key comes from value_show, while the thumbnail key is always "thumb".
        h.tv_game.setText(o.getString(value_show));
        String thumb = JsonUtils.getJsonString(o, "thumb");
        // The image is set on every bind, so a recycled item shows the thumbnail of its current
        // element.
        LXUtils.setImage(context, thumb, h.iv_game);
    }


    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lists == null) {
            return 0;
        } else {
            return lists.size();
        }
    }
}
