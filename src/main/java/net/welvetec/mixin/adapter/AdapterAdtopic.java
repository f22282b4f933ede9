/*
 * RecyclerView adapter that renders a JSONArray of items as fixed-ratio cards. It keeps its own
 * clone of the array, which setData replaces wholesale. onBindViewHolder reads each item's type,
 * title, thumb, join_num and avatars, and items of type topic also show a participant row.
 * layoutParams adds an outer margin only to the first and last card, and taps on the background
 * image pass the item's JSON to the listener set through setInterfaceListener.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class AdapterAdtopic extends RecyclerView.Adapter<AdapterAdtopic.ViewHolder> {
    private OnInterfaceListener listener;
    private Context context;
    private JSONArray lists = new JSONArray();

    /**
     * lists must not be null, because clone is called on it before anything is stored.
     */
    public AdapterAdtopic(Context context, JSONArray lists) {
        this.context = context;
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        // The clone keeps the adapter's array apart from the caller's, and notifyDataSetChanged
        // then rebinds the visible cards.
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ad_topic, parent, false);
        // Width is two thirds of LXApplication's width, and height keeps a 440:264 ratio to that
        // width. Multiplying before dividing limits integer truncation: a width of 1080 gives 720
        // by 1080*2*264/3/440 = 432.
        ParamsUtils.get().layoutParams(view, LXApplication.getInstance().width*2/3, LXApplication.getInstance().width*2*264/3/440);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = JsonUtils.getJsonObject(lists, position);
        String type = JsonUtils.getJsonString(item, "type");
        String title = JsonUtils.getJsonString(item, "title");
        String thumb = JsonUtils.getJsonString(item, "thumb");
        String join_num = JsonUtils.getJsonString(item, "join_num");
        JSONArray avatars = JsonUtils.getJsonArray(item, "avatars");
        // Margins are recalculated on every bind, since a recycled holder may still carry those of
        // another position.
        layoutParams(holder.layout, position);
        // Only the exact string topic shows the participant row; any other type hides it and shows
        // just the image and title.
        if (type.equals("topic")){
            holder.ll_content.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, LXApplication.getInstance().width*2/3, false), holder.iv_bg);
            holder.tv_title.setText(title);
            // Each branch sets all three avatar visibilities, so a recycled holder never keeps an
            // avatar from its previous item. Counts above three fall to the last branch and show
            // only the first three entries; five avatars display indices 0 to 2.
            if (avatars.size() == 0)
            {
                holder.iv_avatar0.setVisibility(View.GONE);
                holder.iv_avatar1.setVisibility(View.GONE);
                holder.iv_avatar2.setVisibility(View.GONE);
            }
            else if (avatars.size() == 1)
            {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.GONE);
                holder.iv_avatar2.setVisibility(View.GONE);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 0), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar0);
            }
            else if (avatars.size() == 2)
            {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.VISIBLE);
                holder.iv_avatar2.setVisibility(View.GONE);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 0), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar0);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 1), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar1);
            }
            else
            {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.VISIBLE);
                holder.iv_avatar2.setVisibility(View.VISIBLE);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 0), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar0);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 1), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar1);
                LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(avatars, 2), 28, true), R.mipmap.ic_register_avatar_male_s , holder.iv_avatar2);
            }
            holder.tv_join_num.setText(join_num + "人参与");
        }
        else{
            holder.ll_content.setVisibility(View.GONE);
            LXUtils.setImage(context, LXUtils.convertUrl(thumb, LXApplication.getInstance().width*2/3, false), holder.iv_bg);
            holder.tv_title.setText(title);
        }
        // A new listener is attached on each bind, so the captured item matches this position. The
        // listener field is read at click time, so setting it after binding still takes effect.
        holder.iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdtopics(item);
                }
            }
        });
    }

    /**
     * Margins are changed in place on the existing params, which are left alone when the view has
     * none. With a single item, position 0 wins and the card gets only the 10dp left margin.
     */
    private void layoutParams(View layout, int position){
        if (position == 0)
        {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
            if (params != null)
            {
                params.leftMargin = ViewUtils.dp2px(context, 10.0F);
                params.rightMargin = 0;
            }
        }
        else if (position == lists.size() - 1)
        {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
            if (params != null)
            {
                params.leftMargin = 0;
                params.rightMargin = ViewUtils.dp2px(context, 10.0F);
            }
        }
        else
        {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
            if (params != null)
            {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }


    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * json is the object that JsonUtils.getJsonObject returned for the tapped position during
     * binding.
     */
    public interface OnInterfaceListener {
        void onAdtopics(JSONObject json);
    }

    /**
     * Fields stay package-private so AdapterAdtopic$ViewHolder_ViewBinding can assign them;
     * ButterKnife.bind in the constructor fills them before any bind call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_bg)
        LXCustomRoundAngleImageView iv_bg;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.iv_avatar0)
        ImageView iv_avatar0;
        @BindView(R.id.iv_avatar1)
        ImageView iv_avatar1;
        @BindView(R.id.iv_avatar2)
        ImageView iv_avatar2;
        @BindView(R.id.tv_join_num)
        TextView tv_join_num;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
