/*
 * Supplies rows for an AdapterView from a cloned JSON array of music entries. The type given at
 * construction picks one of two row modes. In "my" mode a row has a delete button and a wave image
 * that shows only for the entry matching the current track in Constants while playback is flagged
 * on; tapping the row asks to play it. In any other mode a row shows an add control whose look
 * depends on is_added. Taps only forward the entry's id to the OnInterfaceListener, and are
 * dropped if none is set.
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
import com.bumptech.glide.Glide;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterMusicList extends BaseAdapter {
    private Context context;
    /**
     * Only the exact string "my" selects the delete/play layout. Any other value, including null,
     * selects the add layout.
     */
    private String type = "my";

    private OnInterfaceListener listener;
    private JSONArray lists;
    public AdapterMusicList(Context context, String type, JSONArray lists) {
        this.context = context;
        this.type = type;
        // Keeps the clone rather than the caller's array, so entries the caller later adds or
        // removes do not show until setData.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        // Re-renders the visible rows from the newly cloned array.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (lists!=null){
            return lists.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when setData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the AdapterView offers no recycled row. A recycled row brings its
        // holder through the tag, so the seven child lookups run once per row view rather than on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_music, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // id is captured by the click listeners below. is_added falls back to "N" when missing,
        // which leaves the add control active.
        JSONObject jsonObject = JsonUtils.getJsonObject(lists,position);
        final int id = JsonUtils.getJsonInteger(jsonObject,"id");
        String title = JsonUtils.getJsonString(jsonObject,"title");
        final String isAdded = JsonUtils.getJsonString(jsonObject,"is_added","N");

        holder.tv_music_name.setText(title);
        // Both branches set both containers' visibility and reassign the listeners, because a
        // recycled row may last have shown another entry.
        if ("my".equals(type)){
            holder.ll_music_my.setVisibility(View.VISIBLE);
            holder.ll_music_warehouse.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.icon_wave)
                    .into(holder.im_music_playing);

            // Reads the entry at Constants.music_position in Constants.list_music and compares
            // ids. Example: if that entry has id 7, only the row whose id is 7 shows the wave, and
            // only while Constants.is_music_status is true.
            JSONObject music_object = JsonUtils.getJsonObject(Constants.list_music,Constants.music_position);
            int music_id = JsonUtils.getJsonInteger(music_object,"id");
            boolean is_sam_music  = (music_id == JsonUtils.getJsonInteger(jsonObject,"id"));
            if (is_sam_music && Constants.is_music_status){
                holder.im_music_playing.setVisibility(View.VISIBLE);
            }else {
                holder.im_music_playing.setVisibility(View.GONE);
            }

            // Rebinding replaces the listener, so the captured id always belongs to the entry now
            // shown.
            holder.im_music_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onDelete(id);
                    }
                }
            });

            // In this mode the whole row view takes the play tap. The other mode sets no row
            // listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onPlay(id);
                    }
                }
            });
        }else {
            holder.ll_music_my.setVisibility(View.GONE);
            holder.ll_music_warehouse.setVisibility(View.VISIBLE);
            // Only the exact string "Y" counts as added. It shows tv_music_operate and the
            // ic_music_add_no icon.
            if ("Y".equals(isAdded)){
                holder.tv_music_operate.setVisibility(View.VISIBLE);
                LXUtils.setImage(context,R.drawable.ic_music_add_no,holder.im_music_operate);
            }else {
                holder.tv_music_operate.setVisibility(View.GONE);
                LXUtils.setImage(context,R.drawable.ic_music_add_can,holder.im_music_operate);
            }
            holder.im_music_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check requires exactly "N". So an is_added value that is neither "Y" nor
                    // "N" shows the can-add icon, yet taps on it are ignored.
                    if (listener!=null && "N".equals(isAdded)){
                        listener.onAdd(id);
                    }
                }
            });
        }
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener onInterfaceListener) {
        listener = onInterfaceListener;
    }


    /**
     * Caches one row's child views. ButterKnife.bind fills them from the annotated ids, so each id
     * must exist in item_layout_music.
     */
    class ViewHolder {
        @BindView(R.id.tv_music_name)
        TextView tv_music_name;
        @BindView(R.id.ll_music_my)
        LinearLayout ll_music_my;
        @BindView(R.id.im_music_playing)
        ImageView im_music_playing;
        @BindView(R.id.im_music_delete)
        ImageView im_music_delete;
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

    /**
     * Every callback receives the entry's id field, not its row position.
     */
    public interface OnInterfaceListener {
        void onDelete(int id);
        void onPlay(int id);
        void onAdd(int id);
    }
}
