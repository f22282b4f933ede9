/*
 * Lists rooms in a RecyclerView, one row per JSON object in the array held by the adapter. Callers
 * pass an array to the constructor or to setData, and each call replaces the copy the adapter
 * reads from. RecyclerView then requests rows through onCreateViewHolder and onBindViewHolder.
 * Binding turns item fields into the avatar, title, host name, heat value and three flag views,
 * and a tap on the row passes the item to the listener.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterRoomList extends RecyclerView.Adapter<AdapterRoomList.ViewHolder> {
    private Context context;
    private JSONArray lists = new JSONArray();

    public AdapterRoomList(Context context, JSONArray lists) {
        this.context = context;
        // lists must not be null. Cloning gives the adapter its own array, so changes to the
        // caller's array show only after setData is called.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");
        String host_avatar = JsonUtils.getJsonString(item, "host_avatar");
        String host_nickname = JsonUtils.getJsonString(item, "host_nickname");
        String hot_num = JsonUtils.getJsonString(item, "hot_num");
        // is_lock defaults to "N" when absent, which the check below treats as unlocked. Only
        // exactly "Y" shows the lock.
        String is_lock = JsonUtils.getJsonString(item, "is_lock", "N");
        String tag_thumb = JsonUtils.getJsonString(item, "tag_thumb");
        String activity_status = JsonUtils.getJsonString(item, "activity_status");

        LXUtils.setImageCircle(context, host_avatar, R.mipmap.ic_register_man, holder.iv_avatar);

        // Every branch sets visibility both ways because rows are recycled, and a row that last
        // showed an active room would otherwise keep the badge. Only the exact value "ing" shows
        // it.
        if ("ing".equals(activity_status)) {
            holder.im_activity_status.setVisibility(View.VISIBLE);
        } else {
            holder.im_activity_status.setVisibility(View.GONE);
        }
        // With no thumbnail, the tag image is hidden and no load is started for it.
        if (StringUtil.isNull(tag_thumb)) {
            holder.im_tag_thumb.setVisibility(View.GONE);
        } else {
            holder.im_tag_thumb.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, tag_thumb, R.mipmap.ic_img_loading, holder.im_tag_thumb);
        }

        holder.tv_title.setText(title);
        // An empty or missing host name clears the text rather than leaving the previous row's
        // name. A name N is shown as [主持]N.
        if (!StringUtil.isNull(host_nickname)) {
            holder.tv_nickname.setText("[主持]" + host_nickname);
        } else {
            holder.tv_nickname.setText("");
        }
        // hot_num is read as a string, so it is shown exactly as given after the fixed label.
        holder.tv_hot_num.setText("热度值：" + hot_num);

        if ("Y".equals(is_lock)) {
            holder.iv_lockup.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lockup.setVisibility(View.GONE);
        }
        // The wave image is a fixed drawable that is loaded again on every bind.
        LXUtils.setImage(context, R.drawable.icon_wave, holder.iv_wave);

        // The listener is set on every bind so the click reports the item this row now shows. The
        // listener field is read only when the row is clicked.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoomInfo(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    private OnInterfaceListener listener = null;

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onRoomInfo(JSONObject item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_hot_num)
        TextView tv_hot_num;
        @BindView(R.id.iv_lockup)
        LinearLayout iv_lockup;
        @BindView(R.id.iv_wave)
        ImageView iv_wave;
        @BindView(R.id.im_tag_thumb)
        ImageView im_tag_thumb;
        @BindView(R.id.im_activity_status)
        ImageView im_activity_status;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
