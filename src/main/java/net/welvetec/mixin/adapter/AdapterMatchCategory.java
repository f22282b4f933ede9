/*
 * Lays out game categories from a JSON array as equal-width cells and reports the tapped
 * category's JSON object. The constructor and setData both store a clone of the given array;
 * setData also redraws every row. onBindViewHolder reads game, title, thumb and selected from each
 * object and sizes the cell. It uses "more" for a fixed icon and "selected" to enlarge and bold
 * the chosen category.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 比赛分类
 */
public class AdapterMatchCategory extends RecyclerView.Adapter<AdapterMatchCategory.ViewHolder>{

    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * Per-cell width in pixels, computed once in the constructor as LXApplication's width minus
     * 32dp, divided by four. For example, if dp2px turns 32 into 96 on a 1080-wide screen, each
     * cell is (1080-96)/4 = 246.
     */
    private int width= 0;
    private OnInterfaceListener listener;

    public AdapterMatchCategory(Context context, JSONArray response){
        this.context = context;
        this.lists = (JSONArray) response.clone();
        width = (LXApplication.getInstance().width- ViewUtils.dp2px(context,32))/4;
    }
    public void setData(JSONArray response){
        this.lists = (JSONArray) response.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final JSONObject item = JsonUtils.getJsonObject(lists,position);
        String game = JsonUtils.getJsonString(item,"game");
        String title = JsonUtils.getJsonString(item,"title");
        String thumb = JsonUtils.getJsonString(item,"thumb");
        String selected = JsonUtils.getJsonString(item,"selected");

        // Every cell gets the same computed width and a wrapped height, so four cells fill the
        // width left after the 32dp.
        ParamsUtils.get().layoutParams(holder.layout,width,LinearLayout.LayoutParams.WRAP_CONTENT);

        // The "more" entry clears the image and shows a fixed drawable as background. Other
        // entries reset the background to resource 0 before loading thumb, so a recycled cell
        // never keeps the other style.
        if("more".equals(game)){
            holder.iv_thumb.setImageDrawable(null);
            holder.iv_thumb.setBackgroundResource(R.drawable.ic_game_more);
        }else {
            holder.iv_thumb.setBackgroundResource(0);
            LXUtils.setImage(context,LXUtils.convertUrl(thumb,40,true),R.drawable.ic_null,holder.iv_thumb);
        }

        // The selected cell gets darker 15sp bold text and a 60dp icon; all others get 11sp normal
        // text and a 36dp icon. Both branches set every property because holders are reused across
        // rows.
        if("Y".equals(selected)){
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_text_1));
            holder.tv_title.setTextSize(15);
            holder.tv_title.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            ParamsUtils.get().layoutParams(holder.iv_thumb, ViewUtils.dp2px(context,60), ViewUtils.dp2px(context,60));
        }else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_text_3));
            holder.tv_title.setTextSize(11);
            holder.tv_title.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            ParamsUtils.get().layoutParams(holder.iv_thumb, ViewUtils.dp2px(context,36), ViewUtils.dp2px(context,36));
        }

        holder.tv_title.setText(title);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSeclected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * 设置回调接口
     * @param listener
     */
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
    public interface OnInterfaceListener{
        /**
         * 点击该分类执行相关动作
         */
        void onSeclected(JSONObject item);
    }

}
