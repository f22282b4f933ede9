/*
 * Shows a list of dressup items from a JSON array in a RecyclerView, one item_dressup_list row
 * each. The type string given at construction picks the row style: "seat" shows the signed-in
 * user's avatar together with the item's seat image, any other type shows the item image alone.
 * Each row's status, level and position decide which badge, text, tag, divider and border are
 * visible. A tap on a row passes that row's JSON object to the registered listener. The adapter
 * never changes curr_index itself; outside code sets it to highlight a row.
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
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;

/**
 *  装扮列表
 */
public class AdapterDressupList extends RecyclerView.Adapter<AdapterDressupList.ViewHolder> {
    private Context context;
    private OnInterfaceListener listener;
    /**
     * Holds a clone made by the constructor or setData, so this field never refers to the caller's
     * array object.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Fixed at construction; only the value "seat" changes how rows are drawn.
     */
    private String type = "";
    /**
     * Position of the row drawn with a border; -1 matches no position, so no row is bordered.
     */
    public int curr_index = -1;

    public AdapterDressupList(Context context, String type, JSONArray lists) {
        this.context = context;
        this.type = type;
        // A null argument fails here, because clone is called on it.
        this.lists = (JSONArray) lists.clone();
        this.curr_index = -1;
    }
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        // Redraws every row from the new clone.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_dressup_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener at the end of this method captures this object, so a tap reports the
        // item that was bound, not whatever sits at the position later.
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");
        String image = JsonUtils.getJsonString(item, "image");
        String status = JsonUtils.getJsonString(item, "status");
        String status_desc = JsonUtils.getJsonString(item, "status__desc");
        String level = JsonUtils.getJsonString(item, "level");
        String price__desc = JsonUtils.getJsonString(item, "price__desc");
        // Every branch below sets both visibility states because recycled holders keep whatever
        // the previous row left visible.
        if ("seat".equals(type)) {
            holder.ll_seat.setVisibility(View.VISIBLE);
            holder.iv_mount.setVisibility(View.GONE);
            // The avatar comes from stored user info, not from the item, so every seat row shows
            // the same avatar, with the male register avatar as its placeholder.
            String avatar = LxStorageUtils.getUserInfo(context, "avatar");
            String thumb_avatar = CameraUtils.getInstance().getPicThumb(avatar);
            LXUtils.setImageCircle(context, LXUtils.convertUrl(thumb_avatar, 36, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
            LXUtils.setImage(context, LXUtils.convertUrl(image, 50, true), R.drawable.ic_null, holder.iv_seat);
        } else {
            holder.ll_seat.setVisibility(View.GONE);
            holder.iv_mount.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, image, R.drawable.ic_null, holder.iv_mount);
        }
        holder.tv_price.setText(price__desc);
        holder.tv_title.setText(title);
        // An empty status__desc hides both the badge and the text whatever the status is.
        // Otherwise "ing" shows only the badge, "yes" and "no" show the text, and any other status
        // hides both. Example: status "yes" with a non-empty description shows tv_desc with that
        // description.
        if (StringUtil.isNull(status_desc)) {
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.GONE);
        } else if ("ing".equals(status)) {
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.tv_desc.setVisibility(View.GONE);
        } else if ("yes".equals(status)) {
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(status_desc);
        } else if ("no".equals(status)) {
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(status_desc);
        } else {
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.GONE);
        }
        // Level "2" maps to ic_tag_2, "4" to ic_tag_3 and "8" to ic_tag_4; any other level,
        // including a missing one, hides the tag.
        if ("2".equals(level)) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.ic_tag_2);
        } else if ("4".equals(level)) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.ic_tag_3);
        } else if ("8".equals(level)) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.ic_tag_4);
        } else {
            holder.iv_tag.setVisibility(View.GONE);
        }
        // The divider appears only on the last row; with 5 items that is position 4.
        if (position == lists.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        if (curr_index == position) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind; taps that ClickUtils judges too fast
        // are dropped, and with no listener set a tap does nothing.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (listener != null) {
                    listener.onSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows when lists is null.
        return lists == null ? 0 : lists.size();
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public interface OnInterfaceListener {
        void onSelected(JSONObject item);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, which goes through the
     * ViewBinding class for this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.border)
        View border;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.ll_seat)
        RelativeLayout ll_seat;
        @BindView(R.id.iv_mount)
        ImageView iv_mount;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_seat)
        ImageView iv_seat;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.iv_status)
        ImageView iv_status;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
