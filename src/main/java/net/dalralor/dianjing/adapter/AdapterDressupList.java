/*
 * Shows a RecyclerView list of dress-up items, either seats or mounts, chosen once by the type
 * string. onBindViewHolder reads each item's fields and sets images, price, title, status marker,
 * level tag, divider and selection border. A tap sends the whole item to OnInterfaceListener. The
 * selection border follows curr_index, which the caller sets, so choosing an item means setting
 * curr_index and refreshing.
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
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterDressupList extends RecyclerView.Adapter<AdapterDressupList.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();
    private String type = "";
    /**
     * Index of the row that shows the border. The value -1 selects none. Nothing in this class
     * changes it after construction.
     */
    public int curr_index = -1;

    public AdapterDressupList(Context context, String type, JSONArray lists) {
        this.context = context;
        this.type = type;
        // The passed array must not be null, since clone() is called on it. The adapter holds the
        // clone rather than the caller's array.
        this.lists = (JSONArray) lists.clone();
        this.curr_index = -1;
    }

    /**
     * Same precondition as the constructor: a null array throws here.
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dressup_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String title = JsonUtils.getJsonString(item, "title");
        String image = JsonUtils.getJsonString(item, "image");
        String status = JsonUtils.getJsonString(item, "status");
        String statusDesc = JsonUtils.getJsonString(item, "status__desc");
        String level = JsonUtils.getJsonString(item, "level");
        String priceDesc = JsonUtils.getJsonString(item, "price__desc");

        // For "seat", the current user's avatar thumbnail from local storage is drawn inside the
        // seat frame. Any other type shows only the item image in the mount view.
        if ("seat".equals(type)) {
            holder.ll_seat.setVisibility(View.VISIBLE);
            holder.iv_mount.setVisibility(View.GONE);
            String avatar=LxStorageUtils.getUserInfo(context, "avatar");
            String thumb = CameraUtils.getInstance().getPicThumb(avatar);
            LXUtils.setImageCircle(context, thumb, R.mipmap.ic_register_man, holder.iv_avatar);
            LXUtils.setImage(context, image, R.drawable.ic_null, holder.iv_seat);
        } else {
            holder.ll_seat.setVisibility(View.GONE);
            holder.iv_mount.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, image, R.drawable.ic_null, holder.iv_mount);
        }
        holder.tv_price.setText(priceDesc);
        holder.tv_title.setText(title);

        // An empty status__desc hides both markers whatever the status. Otherwise "ing" shows only
        // the status icon, while "yes" and "no" show only the text.
        if (StringUtil.isNull(statusDesc)) {
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            if ("ing".equals(status)) {
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.tv_desc.setVisibility(View.GONE);
            } else if ("yes".equals(status)) {
                holder.iv_status.setVisibility(View.GONE);
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(statusDesc);
            } else if ("no".equals(status)) {
                holder.iv_status.setVisibility(View.GONE);
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(statusDesc);
            }
        }


        // Level values map to tags as 1 to tag 1, 2 to tag 2, 4 to tag 3 and 8 to tag 4. For
        // example, level "8" shows ic_tag_4, and a level such as "3" hides the tag.
        if ("1".equals(level)) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.ic_tag_1);
        } else if ("2".equals(level)) {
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

        // The divider view is shown only under the last row. With five items, only position 4
        // shows it.
        if (position == lists.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Rebinding a row is what updates its border, so after curr_index changes, the old and new
        // rows must be refreshed.
        if (curr_index == position) {
            holder.border.setVisibility(View.VISIBLE);
        } else {
            holder.border.setVisibility(View.GONE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while ClickUtils.isFastClick() reports true, so quick repeats
                // do not reach the listener.
                if (ClickUtils.isFastClick())return;
                if (listener != null) {
                    listener.onSelected(item);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // Reports zero rows when the array is null.
        return lists == null ? 0 : lists.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.border)
        View border;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private OnInterfaceListener listener;

    public interface OnInterfaceListener {
        void onSelected(JSONObject item);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

}
