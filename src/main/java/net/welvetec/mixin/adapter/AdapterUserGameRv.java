/*
 * Shows a JSON array of game entries in a RecyclerView, one row per element with a thumbnail and a
 * text label. Each row reads its object by position, takes the label from the key held in
 * value_show, and loads the "thumb" value as its image. setData swaps the whole array and redraws
 * every row.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

public class AdapterUserGameRv extends RecyclerView.Adapter<AdapterUserGameRv.ViewHolder> {

    private JSONArray lists;
    private Context context;
    /**
     * JSON key that the row label is read from; it is "title" unless the three-argument
     * constructor supplies another key.
     */
    private String value_show = "title";
    private int my_id;

    private int clickTemp = 0;
    private int myPosition = 0;

    public AdapterUserGameRv(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
        // The stored account_id is parsed into my_id; a missing or non-numeric value throws inside
        // the try, the exception is swallowed, and my_id stays 0.
        String account_id = LxStorageUtils.getUserInfo(context, "account_id");
        try {
            my_id = Integer.parseInt(account_id);
        }catch (Exception e){

        }

    }

    public AdapterUserGameRv(JSONArray lists, Context context, String value_show) {
        this.lists = lists;
        this.context = context;
        // This constructor does not read the account id, so my_id stays 0 when it is used.
        this.value_show = value_show;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_user_game, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final JSONObject object = JsonUtils.getJsonObject(lists, position);

        final String icon = JsonUtils.getJsonString(object, "thumb");
        final String title = JsonUtils.getJsonString(object, value_show);
        holder.tv_game.setText(title);

        LXUtils.setImage(context, LXUtils.convertUrl(icon, 30, true), holder.iv_game);
    }

    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so the adapter can be attached before any data arrives.
        return lists == null ? 0 : lists.size();
    }


    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_game;
        private ImageView iv_game;

        public ViewHolder(View view) {
            super(view);

            tv_game = (TextView) view.findViewById(R.id.tv_game);
            iv_game = (ImageView) view.findViewById(R.id.iv_game);

        }
    }

}
