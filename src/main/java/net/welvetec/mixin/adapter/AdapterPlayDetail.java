/*
 * Feeds an adapter-backed list of rating entries from a fastjson array, one row per object.
 * getView reuses the holder kept in a recycled row's tag or inflates a new row and binds its views
 * through ButterKnife. It then reads avatar, nickname, title, content, comment time and privilege
 * from the entry at that index and writes them into the row. setData swaps in a new array and asks
 * the list to redraw.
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
import net.welvetec.mixin.utils.LXUtils;

/**
 * 评价列表适配器
 */

public class AdapterPlayDetail extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    private JSONArray lists;
    private Context context;

    public AdapterPlayDetail(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }
    //更新数据适配器
    public void setData(JSONArray lists) {
        // Replaces the reference rather than the contents; notifyDataSetChanged makes the list
        // call getView again for the rows it shows.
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
        // A null view means no recycled row is on hand; storing the holder in the tag lets later
        // reuse skip the id lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_appraise_play, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists, i);

        //评价人头像
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");

        //评价人
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");


        //游戏服务
        String title= JsonUtils.getJsonString(jsonObject, "title");
        //评价内容
        String content = JsonUtils.getJsonString(jsonObject, "content");
        //评论时间
        String commentAt = JsonUtils.getJsonString(jsonObject, "comment_at");
        //特权
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");

        // Loads the avatar as a circle, also passing the default male avatar image.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, holder.im_head_pic);

        holder.tv_name.setText(nickname);

        // setRainbow gets the name view, a base text color and the privilege array, and is called
        // after the nickname text is set.
        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, privilege);

        holder.tv_content.setText(content);

        holder.tv_game_service.setText(title);

        holder.tv_time.setText(commentAt);

        // The score is set to 3 here, so the switch picks the third rating image.
        int score=3;

        // Scores 1 to 5 each select their own star image; any other value makes the image
        // INVISIBLE, which still keeps its space in the row.
        switch (score) {
            case 1 :
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_1);
                break;
            case 2 :
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_2);
                break;
            case 3 :
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_3);
                break;
            case 4 :
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_4);
                break;
            case 5 :
                holder.im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_5);
                break;
            default:
                holder.im_rating_bar.setVisibility(View.INVISIBLE);
                break;
        }

        return view;
    }

    class ViewHolder {
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;//头像
        @BindView(R.id.tv_name)
        TextView tv_name;//昵称
        @BindView(R.id.tv_content)
        TextView tv_content;//评论内容
        @BindView(R.id.tv_game_service)
        TextView tv_game_service;//游戏服务
        @BindView(R.id.tv_time)
        TextView tv_time;//发布时间
        @BindView(R.id.im_rating_bar)
        ImageView im_rating_bar;//分星

         public ViewHolder(View view) {
             // Goes through AdapterPlayDetail$ViewHolder_ViewBinding, which fills all six fields
             // or throws.
             ButterKnife.bind(this,view);
        }
    }
}
