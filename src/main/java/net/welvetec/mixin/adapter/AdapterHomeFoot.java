/*
 * Supplies a RecyclerView with user rows read from a fastjson array: avatar, nickname styled by
 * the privilege list, sex and age, official and VIP marks, a page text and a visit time.
 * onCreateViewHolder inflates a row and binds its views once through ButterKnife, and
 * onBindViewHolder fills them for each position. A tap on a row passes that row's JSON object to
 * the OnInterfaceListener, and setData replaces the array and redraws every row.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterHomeFoot extends RecyclerView.Adapter<AdapterHomeFoot.ViewHolder> {

    /**
     * The adapter keeps a clone of the caller's array, so entries added to or removed from the
     * original show up only after setData is called.
     */
    private JSONArray lists = new JSONArray();
    private Context context;
    private OnInterfaceListener listener;
    /**
     * A null array throws NullPointerException from clone, in both the constructor and setData.
     */
    public AdapterHomeFoot(Context mContext, JSONArray lists){
        context = mContext;
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists){
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public AdapterHomeFoot.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_layout_home_foot, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // jsonObject is final so the click listener can capture it; a tap reports the object bound
        // here, not one looked up again at tap time.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists,position);

        String avatar = JsonUtils.getJsonString(jsonObject,"avatar");
        String nickname = JsonUtils.getJsonString(jsonObject,"nickname");
        String sex = JsonUtils.getJsonString(jsonObject,"sex");
        String age = JsonUtils.getJsonString(jsonObject,"age");
        // Unlike the other fields, is_authority is read with "N" passed as an extra argument, and
        // that result is what checkOfficial receives.
        String isAuthority = JsonUtils.getJsonString(jsonObject,"is_authority","N");

        String vipThumb = JsonUtils.getJsonString(jsonObject,"vip_thumb");
        String vipBadge = JsonUtils.getJsonString(jsonObject,"vip_badge");

        String page = JsonUtils.getJsonString(jsonObject,"page");
        String visitAt = JsonUtils.getJsonString(jsonObject,"visit_at");

        JSONArray privilege = JsonUtils.getJsonArray(jsonObject,"privilege");


        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar,40,true),R.mipmap.ic_register_avatar_male_s,holder.iv_avatar);
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_1,privilege);
        // Age arrives as a string and is converted by LXUtils.getInteger with 0 passed as its
        // fallback.
        ViewUtils.checkSexAge(holder.ll_sex,holder.im_sex,holder.tv_age,sex,LXUtils.getInteger(age,0));
        ViewUtils.checkOfficial(holder.iv_official,isAuthority);
        ViewUtils.checkVip(context,holder.ll_vip,holder.iv_vip,holder.tv_vip,vipThumb,vipBadge);

        holder.tv_desc.setText(page);
        holder.tv_time.setText(visitAt);

        // Only the first row shows view_empty; the else branch is needed because a recycled holder
        // that once sat at position 0 would otherwise keep it visible.
        if(position == 0){
            holder.view_empty.setVisibility(View.VISIBLE);
        }else{
            holder.view_empty.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so setInterfaceListener still
                // works after rows are already bound.
                if(listener != null){
                    listener.onDetails(jsonObject);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0:lists.size();
    }

    public void setInterfaceListener(OnInterfaceListener listener){
        this.listener = listener;
    }

    public interface OnInterfaceListener{
        void onDetails(JSONObject jsonObject);
    }

    /**
     * ButterKnife.bind fills the annotated fields from the item view, so every id listed here must
     * exist in item_layout_home_foot.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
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
        @BindView(R.id.view_empty)
        View view_empty;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
