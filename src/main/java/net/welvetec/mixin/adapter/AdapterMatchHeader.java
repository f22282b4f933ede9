/*
 * Shows a row of user avatars from a JSON array, with one position marked as current. setData
 * replaces the list with a clone and setPosition moves the mark; both redraw all rows, but
 * setPosition does so only when the position actually changes. onBindViewHolder sizes each cell
 * from a sixth of the screen width and enlarges and rings the current one. Taps on non-"loading"
 * cells report their position to the listener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;

/**
 * 用户头像列表
 */
public class AdapterMatchHeader extends RecyclerView.Adapter<AdapterMatchHeader.ViewHolder>{

    private JSONArray lists = new JSONArray();
    private Context context;
    /**
     * For example, a width of 1080 gives 180 here.
     */
    private int width= 0;// 宽
    /**
     * Starts at 0, so the first row is marked current before setPosition is ever called.
     */
    private int curr_position = 0;//当前选中的position
    private OnInterfaceListener listener;

    public AdapterMatchHeader(Context context, JSONArray response){
        this.context = context;
        this.lists = (JSONArray) response.clone();
        width = LXApplication.getInstance().width/6;
    }
    public void setData(JSONArray response){
        this.lists = (JSONArray) response.clone();
        notifyDataSetChanged();
    }
    public void setPosition(int curr_position){
        if(this.curr_position!=curr_position){
            this.curr_position = curr_position;
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterMatchHeader.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_match_header, parent, false);
        return new AdapterMatchHeader.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterMatchHeader.ViewHolder holder, final int position) {

        final JSONObject item = JsonUtils.getJsonObject(lists,position);
        String type = JsonUtils.getJsonString(item,"type");
        String avatar = JsonUtils.getJsonString(item,"avatar");

       // The current cell is a square of width*50/44 with zero margins; multiplying first keeps
       // integer precision, so 180 gives 9000/44 = 204. Other cells stay width square, with
       // width*3/44 (12 for 180) as the second margin argument.
       if(curr_position == position){
           ParamsUtils.get().layoutParamsPxLinear(holder.layout,width*50/44,width*50/44,0,0,0,0);
           holder.iv_avatar.setBackgroundResource(R.drawable.frame_circle_red);
       }else {
           ParamsUtils.get().layoutParamsPxLinear(holder.layout,width,width,0,width*3/44,0,0);
           holder.iv_avatar.setBackground(null);
       }

       // "loading" rows show the text, hide the avatar and have their click listener cleared.
       if("loading".equals(type)){
           holder.tv_loading.setVisibility(View.VISIBLE);
           holder.iv_avatar.setVisibility(View.GONE);
           holder.layout.setOnClickListener(null);
       }else {
           holder.tv_loading.setVisibility(View.GONE);
           holder.iv_avatar.setVisibility(View.VISIBLE);
           // convertUrl receives the enlarged size width*50/44 for every cell, whether it is
           // current or not.
           LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar,width*50/44,false), R.drawable.ic_register_man, holder.iv_avatar);
           holder.layout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(listener!=null){
                       // position is captured at bind time; a new listener is attached on every
                       // bind, so each cell reports the index it was last bound to.
                       listener.onSelected(position);
                   }
               }
           });
       }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Views are found directly by id; each cast fails if the layout holds a different view type at
     * that id.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout layout;
        private ImageView iv_avatar;
        private TextView tv_loading;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_loading = (TextView) view.findViewById(R.id.tv_loading);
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
         * 选中该用户
         */
        void onSelected(int position);
    }

}
