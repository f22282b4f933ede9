/*
 * Shows a room's member list in a RecyclerView, one row per JSON object in the array. Each row has
 * a 1-based rank, a circular avatar, a nickname styled from the member's privilege array, an ID
 * line, a role badge and optional noble and guard icons. The adapter stores a clone of the array
 * passed to the constructor or setData, and setData triggers a full rebind. A tap on a row passes
 * that row's JSON object to the listener set through setInterfaceListener, if one is set.
 * chat_type only changes the label shown for owners.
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
import net.welvetec.mixin.utils.StringUtil;

public class AdapterRoomUserList extends RecyclerView.Adapter<AdapterRoomUserList.ViewHolder> {

    private JSONArray lists = new JSONArray();
    private Context context;
    private OnInterfaceListener listener;
    /**
     * Compared only with "car" when an owner badge is shown; any other value, including this empty
     * default, gives "房主".
     */
    private String chat_type = "";

    /**
     * mLists must not be null, because clone() is called on it directly.
     */
    public AdapterRoomUserList(Context mContext, JSONArray mLists,String chat_type) {
        this.context = mContext;
        this.lists = (JSONArray) mLists.clone();
        this.chat_type = chat_type;
    }

    public void setData(JSONArray mLists){
        this.lists = (JSONArray) mLists.clone();
        // Rebinds every row, because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_room_user_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // final because the click listener below captures it and must report the object for this
        // position.
        final JSONObject item = JsonUtils.getJsonObject(lists, position);

        int account_id = JsonUtils.getJsonInteger(item, "account_id");
        String nickname = JsonUtils.getJsonString(item, "nickname");
        String avatar = JsonUtils.getJsonString(item, "avatar");
        String identity = JsonUtils.getJsonString(item, "identity");
        String noble_thumb = JsonUtils.getJsonString(item, "noble_thumb");
        String guard_thumb = JsonUtils.getJsonString(item, "guard_thumb");

        JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");

        // Rank is the position plus one, so position 0 shows "1".
        holder.tv_order.setText(String.valueOf(position + 1));

        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar, 42, true), R.mipmap.ic_register_avatar_male_s ,holder.iv_avatar);
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname,R.color.color_text_1, privilege);
        // For example, an account_id of 1001 is shown as "ID:1001".
        holder.tv_id.setText("ID:"+account_id);
        // Role mapping: "owner" shows "队长" when chat_type is "car" and "房主" otherwise, "host"
        // shows "主持", "manager" shows "管理". Any other value, or a null or empty one, hides the
        // badge. Both branches set visibility because rows are recycled, and a badge left from an
        // earlier row would otherwise stay visible.
        if (StringUtil.isNotNull(identity)){
            holder.tv_identity.setVisibility(View.VISIBLE);
            if ("owner".equals(identity)) {
                holder.tv_identity.setText("car".equals(chat_type) ? "队长" : "房主");
            }else if ("host".equals(identity)) {
                holder.tv_identity.setText("主持");
            }else if ("manager".equals(identity)) {
                holder.tv_identity.setText("管理");
            }else{
                holder.tv_identity.setVisibility(View.GONE);
            }
        }else{
            holder.tv_identity.setVisibility(View.GONE);
        }

        // The icon is hidden or shown on every bind for the same recycling reason; the guard icon
        // below follows the same pattern.
        if (StringUtil.isNull(noble_thumb)){
            holder.iv_noble.setVisibility(View.GONE);
        }else{
            holder.iv_noble.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb, 22, true), holder.iv_noble);
        }

        if (StringUtil.isNull(guard_thumb)){
            holder.iv_guard.setVisibility(View.GONE);
        }else{
            holder.iv_guard.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(guard_thumb, 33, true), holder.iv_guard);
        }


        // A new listener replaces the one from the row's previous bind, so a tap always reports
        // the item that is bound now. listener is read at tap time, so a listener set after
        // binding still receives taps.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onRoomUserInfo(item);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns 0 when lists is null.
        return this.lists==null?0:lists.size();
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onRoomUserInfo(JSONObject object);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout) LinearLayout layout;
        @BindView(R.id.tv_order) TextView tv_order;
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_nickname) TextView tv_nickname;
        @BindView(R.id.tv_id) TextView tv_id;
        @BindView(R.id.tv_identity) TextView tv_identity;
        @BindView(R.id.iv_noble) ImageView iv_noble;
        @BindView(R.id.iv_guard) ImageView iv_guard;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
