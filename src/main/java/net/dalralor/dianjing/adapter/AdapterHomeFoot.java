/*
 * Shows a list of user rows built from a JSONArray of JSON objects in a RecyclerView.
 * onCreateViewHolder inflates item_layout_home_foot and the ViewHolder fills its fields through
 * ButterKnife. onBindViewHolder reads the row's object and passes each value to LXUtils and
 * ViewUtils or straight to a TextView. A tap on a row hands that row's JSONObject to the listener
 * given to setInterfaceListener, if one is set. setData replaces the list and redraws every row.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterHomeFoot extends RecyclerView.Adapter<AdapterHomeFoot.ViewHolder> {

    private Context context;
    /**
     * Holds the rows shown; its size is the item count and each index is an adapter position.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterHomeFoot(Context context, JSONArray lists) {
        this.context = context;
        // Calls clone on the argument, so a null array throws NullPointerException here and in
        // setData.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public AdapterHomeFoot.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_home_foot, parent, false);
        AdapterHomeFoot.ViewHolder holder = new AdapterHomeFoot.ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterHomeFoot.ViewHolder holder, final int position) {
        // Declared final so the click listener below captures this row's object.
        final JSONObject data = JsonUtils.getJsonObject(lists, position);
        String avatar = JsonUtils.getJsonString(data, "avatar");
        String nickname = JsonUtils.getJsonString(data, "nickname");
        String sex = JsonUtils.getJsonString(data, "sex");
        String age = JsonUtils.getJsonString(data, "age");
        // A row without is_authority is treated as "N".
        String official = JsonUtils.getJsonString(data, "is_authority", "N");
        String vipThumb = JsonUtils.getJsonString(data, "vip_thumb");
        String vipBadge = JsonUtils.getJsonString(data, "vip_badge");
        String desc = JsonUtils.getJsonString(data, "page");
        String time = JsonUtils.getJsonString(data, "visit_at");
        JSONArray privilege = JsonUtils.getJsonArray(data, "privilege");

        LXUtils.setImageCircle(context, avatar, R.mipmap.ic_register_man, holder.iv_avatar);
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, privilege);
        // Age reaches ViewUtils as an integer, with 0 given as the default.
        ViewUtils.checkSexAge(holder.ll_sex, holder.im_sex, holder.tv_age, sex, LXUtils.getInteger(age, 0));
        ViewUtils.checkOfficial(holder.iv_official, official);
        ViewUtils.checkVip(context, holder.ll_vip, holder.iv_vip, holder.tv_vip, vipThumb, vipBadge);
        holder.tv_desc.setText(desc);
        holder.tv_time.setText(time);

        // Only the last row shows the divider; with 5 rows only position 4 does. The else branch
        // matters because holders are recycled, and a holder that was once last would keep its
        // divider.
        if (position == lists.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Each bind installs a new listener on the recycled row, so a tap reports the data
        // currently shown.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setInterfaceListener has been called.
                if (listener != null) {
                    listener.onDetails(data);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Fields are package-private so the generated binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.im_sex)
        ImageView im_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            // Runs AdapterHomeFoot$ViewHolder_ViewBinding on this row, which throws if the layout
            // lacks any bound id.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The listener is read at tap time, so replacing it also affects rows that are already bound.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onDetails(JSONObject data);
    }
}
