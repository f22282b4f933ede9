/*
 * Shows room manager users in a RecyclerView, one row per JSON object in a fastjson array. Each
 * row has a circular avatar, a nickname styled from the user's privilege array, "ID:" plus the
 * account id, and identity text. The adapter keeps a clone of the array it is given, so rows
 * change only through setData, which swaps in a new clone and redraws every row. Tapping a row
 * hands that row's whole user object to the listener set through setInterfaceListener.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 房间管理用户列表
 *
 *
 */
public class AdapterRoomManagerList extends RecyclerView.Adapter<AdapterRoomManagerList.ViewHolder>{
    private JSONArray lists = new JSONArray();
    private Context context;
    private OnInterfaceListener listener;
    /**
     * datas must not be null, since clone is called on it directly.
     */
    public AdapterRoomManagerList(Context context, JSONArray datas){
        this.context = context;
        this.lists = (JSONArray) datas.clone();
    }
    public void setData(JSONArray datas){
        this.lists = (JSONArray) datas.clone();
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_manager_list, parent ,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject user = JsonUtils.getJsonObject(lists,position);
        final int account_id = JsonUtils.getJsonInteger(user,"account_id");
        String nickname = JsonUtils.getJsonString(user,"nickname");
        String avatar = JsonUtils.getJsonString(user,"avatar");
        String identity_desc = JsonUtils.getJsonString(user,"identity__desc");
        final JSONArray privilegeArr = JsonUtils.getJsonArray(user, "privilege");
        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar,42,true),R.mipmap.ic_register_avatar_male_s,holder.iv_avatar);
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context,holder.tv_nickname,R.color.color_text_1,privilegeArr);
        holder.tv_id.setText("ID:"+account_id);
        holder.tv_identity.setText(identity_desc);
        // Set again on every bind because rows are reused, so the click captures the user at the
        // current position rather than an earlier one.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound; while
                // it is null, clicks do nothing.
                if(listener!=null){
                    listener.onRoomUserInfo(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists==null?0:lists.size();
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
        @BindView(R.id.tv_identity)
        TextView tv_identity;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public interface OnInterfaceListener{
        void onRoomUserInfo(JSONObject user);
    }
    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }
}
