/*
 * Lists player comments from a JSONArray in a ListView, one row per JSON object. getView inflates
 * a row or reuses a recycled one, then fills avatar, nickname, content, title, time and a rating
 * image from the object's "avatar", "nickname", "content", "title" and "comment_at" keys. The
 * ViewHolder kept in each row's tag gets its views through ButterKnife, which uses the generated
 * AdapterPlayDetail$ViewHolder_ViewBinding. setData swaps the whole array and asks the list to
 * redraw.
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
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterPlayDetail extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so getView and getItem are not asked for any
     * position.
     */
    private JSONArray lists;
    private Context context;
    public AdapterPlayDetail(JSONArray lists, Context context){
        this.lists=lists;
        this.context=context;
    }
    /**
     * Replaces the reference, so later edits to the passed array also show on the next redraw.
     */
    public void setData(JSONArray lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(lists!=null){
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
        // The row id is just the position, so ids do not follow entries across setData.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with the parent for its layout params but not attached, because the
            // ListView adds the returned row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_appraise_play, viewGroup, false);
            viewHolder = new ViewHolder(view);
            // Storing the holder in the tag lets a recycled row skip the id lookups in the else
            // branch below.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        JSONObject jsonObject=lists.getJSONObject(i);
        LXUtils.setImageCircle(context,jsonObject.getString("avatar")
                ,R.mipmap.ic_register_man,viewHolder.im_head_pic);

        viewHolder.tv_name.setText(jsonObject.getString("nickname"));
        // Nickname colouring depends on the privilege read from the same JSON object, with
        // R.color.color1 passed to LXUtils.setRainbow.
        LXUtils.setRainbow(context, viewHolder.tv_name, R.color.color1, JsonUtils.get().getPrivilege(jsonObject));
        viewHolder.tv_content.setText(jsonObject.getString("content"));
        viewHolder.tv_game_service.setText(jsonObject.getString("title"));

        viewHolder.tv_time.setText(jsonObject.getString("comment_at"));
        switch (3) {
            case 1:
                viewHolder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_1);
                break;
            case 2:
                viewHolder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_2);
                break;
            case 3:
                viewHolder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_3);
                break;
            case 4:
                viewHolder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_4);
                break;
            case 5:
                viewHolder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_5);
                break;
            default:
                viewHolder.im_rating_bar.setVisibility(View.INVISIBLE);
                break;
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_game_service)
        TextView tv_game_service;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.im_rating_bar)
        ImageView im_rating_bar;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
