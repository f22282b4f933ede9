/*
 * Lists music entries held in a JSONArray through a BaseAdapter, in one of two modes fixed at
 * construction. "my" shows a playing marker, a delete button and tap-to-play. Any other type shows
 * an add button that works only when is_added is "N". Rows are recycled through a holder stored as
 * the convertView tag. Taps send the entry's id to the OnInterfaceListener and do nothing while no
 * listener is set.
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
import com.bumptech.glide.Glide;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterMusicList extends BaseAdapter{

    private Context context;
    /**
     * The constructor always overwrites this "my" default with the type it is given.
     */
    private String type = "my";
    private JSONArray lists;

    public AdapterMusicList(Context context, String type, JSONArray lists) {
        this.context = context;
        this.type = type;
        // The adapter keeps a clone of the given array. setData replaces it with a fresh clone and
        // then redraws.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(lists != null) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw entry from the array; the position must be within the array's size.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is nothing to recycle. Otherwise the holder is
        // taken back from the view's tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_music, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        final int id = JsonUtils.getJsonInteger(jsonObject, "id");
        final String title = JsonUtils.getJsonString(jsonObject, "title");
        // is_added defaults to "N", so an entry without the key counts as addable.
        final String is_added = JsonUtils.getJsonString(jsonObject, "is_added", "N");  //Y 表示已添加，不可操作； N 表示可添加

        holder.tv_music_name.setText(title);

        if("my".equals(type)) {
            holder.ll_music_my.setVisibility(View.VISIBLE);
            holder.ll_music_warehouse.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.icon_wave_music).into(holder.im_music_playing);

            // The row counts as playing when its id equals the id of the entry at
            // Constants.music_position in Constants.list_music. The marker shows only if
            // Constants.is_music_status is also true. For example, position 2 holding id 17 marks
            // the row with id 17.
            boolean playing = JsonUtils.getJsonInteger(JsonUtils.getJsonObject(Constants.list_music, Constants.music_position), "id") == JsonUtils.getJsonInteger(jsonObject, "id");
            if(playing && Constants.is_music_status) {
                holder.im_music_playing.setVisibility(View.VISIBLE);
            } else {
                holder.im_music_playing.setVisibility(View.GONE);
            }
            holder.im_music_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onDelete(id);
                    }
                }
            });
            // In my mode, tapping anywhere on the row asks the listener to play this entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onPlay(id);
                    }
                }
            });
        } else {
            holder.ll_music_my.setVisibility(View.GONE);
            holder.ll_music_warehouse.setVisibility(View.VISIBLE);

            // "Y" shows the operate label and the no-add icon; any other value shows the add icon.
            if("Y".equals(is_added)) {
                holder.tv_music_operate.setVisibility(View.VISIBLE);
                LXUtils.setImage(context, R.drawable.ic_music_add_no, holder.im_music_operate);
            } else {
                holder.tv_music_operate.setVisibility(View.GONE);
                LXUtils.setImage(context, R.drawable.ic_music_add_can, holder.im_music_operate);
            }
            holder.im_music_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // onAdd is sent only for "N". Any other value, including "Y", makes the
                        // tap do nothing.
                        if("N".equals(is_added)) {
                            listener.onAdd(id);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * The fields are filled by ButterKnife.bind in the constructor. The holder is stored as
         * the convertView tag so recycled rows can reuse it.
         */
        @BindView(R.id.tv_music_name)
        TextView tv_music_name;     //音乐名称

        @BindView(R.id.ll_music_my)
        LinearLayout ll_music_my;   //我的音乐
        @BindView(R.id.im_music_playing)
        ImageView im_music_playing; //是否在播放音乐
        @BindView(R.id.im_music_delete)
        ImageView im_music_delete;  //删除按钮

        @BindView(R.id.ll_music_warehouse)
        LinearLayout ll_music_warehouse;
        @BindView(R.id.tv_music_operate)
        TextView tv_music_operate;
        @BindView(R.id.im_music_operate)
        ImageView im_music_operate;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //设置接口监听
    private OnInterfaceListener listener;
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
    public interface OnInterfaceListener {
        void onDelete(int id);
        void onAdd(int id);
        void onPlay(int id);
    }
}
