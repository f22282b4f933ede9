/*
 * Shows a list of topic and ad cards built from a JSON array. Each card is sized from
 * LXApplication's width and gets outer margins only when it is the first or last card.
 * onCreateViewHolder inflates and sizes a card. onBindViewHolder fills it from one JSON object,
 * sets its margins through layoutParams and attaches a click handler. A click on a card's
 * background image passes that card's JSON object to whichever OnInterfaceListener is set at the
 * moment of the click.
 */
package net.dalralor.dianjing.adapter;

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
import com.makeramen.roundedimageview.RoundedImageView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class AdapterAdtopic extends RecyclerView.Adapter<AdapterAdtopic.ViewHolder> {
    private Context context;
    /**
     * This is the array that rows are read from; setData replaces it as a whole, and nothing here
     * edits it in place.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterAdtopic(Context context, JSONArray lists) {
        this.context = context;
        // The adapter keeps a clone of the given array, and a null array throws here.
        this.lists = (JSONArray) lists.clone();
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        // Every row is rebound, because the whole list may differ from the previous one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_ad_topic, viewGroup, false);
        // Card width is two thirds of LXApplication's width, and the height keeps a 264:440 ratio
        // to that width. With a width of 1080 the card is 720 by 432, since 1080*2*264/3/440 is
        // 432 when the integer steps run left to right.
        ParamsUtils
                .get()
                .layoutParams(
                        rootView,
                        LXApplication.getInstance().width
                                * 2
                                / 3,
                        LXApplication
                                .getInstance().width * 2
                                * 264 / 3 / 440);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JSONObject jsonObject = lists.getJSONObject(position);
        String type = JsonUtils.getJsonString(jsonObject, "type");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
        String join_num = JsonUtils.getJsonString(jsonObject, "join_num");
        JSONArray avatars = JsonUtils.getJsonArray(jsonObject, "avatars");
        // Margins are reset and set again on every bind, because a recycled view keeps the margins
        // of the position it last showed.
        layoutParams(holder.layout, position);
        // Only the type "topic" shows the participant row. Any other type hides that row and shows
        // just the image and the title.
        if (type.equals("topic")) {
            holder.ll_content.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, thumb, holder.iv_bg);
            holder.tv_title.setText(title);
            // Up to three avatar slots are filled, one per URL in order, and URLs after the third
            // are ignored. Unused slots are set to GONE so that a recycled view does not keep
            // showing old avatars.
            if (avatars.size() == 0) {
                holder.iv_avatar0.setVisibility(View.GONE);
                holder.iv_avatar1.setVisibility(View.GONE);
                holder.iv_avatar2.setVisibility(View.GONE);
            } else if (avatars.size() == 1) {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.GONE);
                holder.iv_avatar2.setVisibility(View.GONE);
                LXUtils.setImageCircle(context, avatars.getString(0), R.mipmap.ic_register_man, holder.iv_avatar0);
            } else if (avatars.size() == 2) {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.VISIBLE);
                holder.iv_avatar2.setVisibility(View.GONE);
                LXUtils.setImageCircle(context, avatars.getString(0), R.mipmap.ic_register_man, holder.iv_avatar0);
                LXUtils.setImageCircle(context, avatars.getString(1), R.mipmap.ic_register_man, holder.iv_avatar1);
            } else {
                holder.iv_avatar0.setVisibility(View.VISIBLE);
                holder.iv_avatar1.setVisibility(View.VISIBLE);
                holder.iv_avatar2.setVisibility(View.VISIBLE);
                LXUtils.setImageCircle(context, avatars.getString(0), R.mipmap.ic_register_man, holder.iv_avatar0);
                LXUtils.setImageCircle(context, avatars.getString(1), R.mipmap.ic_register_man, holder.iv_avatar1);
                LXUtils.setImageCircle(context, avatars.getString(2), R.mipmap.ic_register_man, holder.iv_avatar2);
            }
            // The count is shown as it was received, followed by a fixed suffix.
            holder.tv_join_num.setText(join_num + "人参与");
        } else {
            holder.ll_content.setVisibility(View.GONE);
            LXUtils.setImage(context, thumb, holder.iv_bg);
            holder.tv_title.setText(title);
        }
        // A new click listener is set on each bind, so a click reports this row's object and not
        // the one the recycled view held before.
        holder.iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so a listener set after
                // binding is still used. With no listener set, a click does nothing.
                if (listener != null) listener.onAdtopics(jsonObject);
            }
        });
    }

    /**
     * 修改margin
     */
    private void layoutParams(View view, int type) {
        // reset here and params below are the same LayoutParams object. When the view has no
        // layout params, its margins are left unchanged.
        RecyclerView.LayoutParams reset = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (null != reset) {
            reset.leftMargin = 0;
            reset.rightMargin = 0;
        }
        // Position 0 gets a 10dp left margin and the last position gets a 10dp right margin. With
        // a single item only the left margin is set, because the first branch is taken.
        if (type == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (null != params) {
                params.leftMargin = ViewUtils.dp2px(context, 10.0F);
            }
        } else if (type == lists.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (null != params) {
                params.rightMargin = ViewUtils.dp2px(context, 10.0F);
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * 事件监听
     */
    public interface OnInterfaceListener {
        /**
         * Receives the JSON object of the clicked card, as it is stored in the list.
         */
        void onAdtopics(JSONObject obj);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_bg)
        RoundedImageView iv_bg;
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

        public ViewHolder(View view) {
            super(view);
            // bind assigns every @BindView field from the inflated item view, so the holder can be
            // used as soon as it is constructed.
            ButterKnife.bind(this, view);
        }
    }
}
