/*
 * Shows a RecyclerView list of users from a JSON array. Each row has a circular avatar, a nickname
 * passed with the entry's privilege array to LXUtils.setRainbow, the account id, and the
 * forbid_end_at text with a suffix. The adapter keeps a clone of the array, which setData replaces
 * wholesale before redrawing every row. A tap on a row's layout hands that row's JSON object to
 * the listener set through setInterfaceListener, if one is set.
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

public class AdapterRoomForbidList extends RecyclerView.Adapter<AdapterRoomForbidList.ViewHolder> {
    private JSONArray lists = new JSONArray();
    private Context context;
    private AdapterRoomForbidList.OnInterfaceListener listener;

    public AdapterRoomForbidList(Context context, JSONArray lists){
        this.context = context;
        // lists must not be null, since clone is called on it directly. Working on a clone keeps
        // the row count fixed until setData runs, even if the caller's array changes.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public AdapterRoomForbidList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_room_forbid_list, parent, false);
        return new AdapterRoomForbidList.ViewHolder(inflate);
    }
    @Override
    public void onBindViewHolder(final AdapterRoomForbidList.ViewHolder holder, int position) {

        // item is captured as final so the click listener below reports the object for the
        // position bound now. Rebinding a recycled holder installs a new listener with the new
        // item.
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        final int account_id = JsonUtils.getJsonInteger(item, "account_id");
        final String nickname = JsonUtils.getJsonString(item, "nickname");
        final String avatar = JsonUtils.getJsonString(item, "avatar");
        final String forbid_end_at = JsonUtils.getJsonString(item, "forbid_end_at");
        final JSONArray privilege = JsonUtils.getJsonArray(item, "privilege");


        // The avatar URL goes through LXUtils.convertUrl with 42 and true before loading.
        // ic_register_avatar_male_s is passed as the drawable argument.
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 42, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);

        // 昵称与特效
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1, privilege);

        // ID 号
        holder.tv_id.setText("ID:"+account_id);
        // The suffix 解除 is appended directly to forbid_end_at with no space. A missing field gives
        // whatever getJsonString returns, followed by the suffix.
        holder.tv_forbid_at.setText(forbid_end_at+"解除");

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored rather than failing.
                if(listener != null){
                    listener.onRoomUserInfo(item);
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    public void setInterfaceListener(AdapterRoomForbidList.OnInterfaceListener listener){
        this.listener = listener;
    }
    /**
     * Callback for row taps. It receives the JSONObject held in the adapter's cloned array for
     * that row.
     */
    public interface OnInterfaceListener {
        void onRoomUserInfo(JSONObject userinfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout) LinearLayout layout;
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_nickname) TextView tv_nickname;
        @BindView(R.id.tv_id) TextView tv_id;
        @BindView(R.id.tv_forbid_at) TextView tv_forbid_at;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
