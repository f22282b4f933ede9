/*
 * Shows a RecyclerView list of users forbidden in a room, one row per JSON object in an array. The
 * adapter keeps its own copy of the array, which setData replaces wholesale. onCreateViewHolder
 * inflates a row whose views the ViewHolder binds through ButterKnife, and onBindViewHolder fills
 * them from the item at that position. Tapping a row hands that item's JSONObject to the listener
 * set with setInterfaceListener, if there is one.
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

public class AdapterRoomForbidList extends RecyclerView.Adapter<AdapterRoomForbidList.ViewHolder> {
    private Context context;
    private JSONArray lists = new JSONArray();

    public AdapterRoomForbidList(Context context, JSONArray lists) {
        this.context = context;
        // lists must be non-null here because clone is called on it. The clone keeps later changes
        // to the caller's array out of this adapter until setData is called.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        // This is a full refresh of every visible row, since the old and new arrays are not
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_forbid_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        int account_id = JsonUtils.getJsonInteger(item, "account_id");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String forbid_end_at = JsonUtils.getJsonString(item, "forbid_end_at");
        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, holder.iv_avatar);
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
        // account_id is read as an int, so an item with id 42 shows ID:42.
        holder.tv_id.setText("ID:" + account_id);
        // The end time is shown as given, with the fixed suffix appended directly and no space
        // between them.
        holder.tv_forbid_at.setText(forbid_end_at + "解除");

        // A new listener is set on every bind so that a recycled row reports the item it now
        // shows, not the one it was first bound to. The listener field is read at click time, so a
        // listener set later still takes effect.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoomUserInfo(item);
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
        void onRoomUserInfo(JSONObject item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_id)
        TextView tv_id;
        @BindView(R.id.tv_forbid_at)
        TextView tv_forbid_at;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
