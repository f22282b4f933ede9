/*
 * Shows a bag list held in a JSON array, one row per object with image, type label, count,
 * day-or-price text and title. At most one row is highlighted. index drives the background chosen
 * at bind time, and before_position remembers the last clicked row. A click on a new row
 * highlights it and reports its id, a combined name and its type to the listener. A second click
 * on the same row clears the highlight and reports a deselection. The click handler calls the
 * listener without checking it, so setOnBagItemClickListener must run before rows are clicked.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterMyBag extends RecyclerView.Adapter<AdapterMyBag.MyViewHolder> {
    private JSONArray listData;
    private Context context;
    private OnBagItemClickListener onOnBagItemClickListener;

    /**
     * Highlighted position read by onBindViewHolder; -1 means no row is highlighted.
     */
    private int index = -1;
    /**
     * Last clicked position, used to detect a repeat click; reset to -1 after a deselect.
     */
    private int before_position = -1;

    public AdapterMyBag(Context context, JSONArray listData) {
        this.context = context;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_bag, parent, false);
        return new MyViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The adapter position indexes listData directly, so the array must not shrink without a
        // refresh.
        final JSONObject item = listData.getJSONObject(position);
        final String image = JsonUtils.getJsonString(item, "image");
        // The image is loaded only when the image string is non-empty.
        if (!StringUtil.isNull(image)) {
            Glide.with(context).load(image).into(holder.iv_bag_img);
        }
        // type is captured by the click listener below and passed to the callback unchanged.
        final String type = JsonUtils.getJsonString(item, "type");
        holder.tv_bag_type.setText(getTypeName(type));
        holder.tv_bag_number.setText(JsonUtils.getJsonString(item, "num"));
        holder.tv_bag_days_or_price.setText(JsonUtils.getJsonString(item, "day_price"));
        holder.tv_bag_name.setText(JsonUtils.getJsonString(item, "title"));

        // Both branches set a background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (index != position) {
            holder.cl_bag_bg.setBackgroundResource(R.drawable.shape_bg_bag_item_1);
        } else {
            holder.cl_bag_bg.setBackgroundResource(R.drawable.shape_bg_bag_item_2);
        }

        // The listener is replaced on every bind so that it captures this row's position and JSON
        // item.
        holder.cl_bag_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果再次点击相同位置
                if (before_position == position) {

                    setSelection(-1);
                    onOnBagItemClickListener.OnBagItemClick(false, -1, null, null);
                    before_position = -1;
                } else {
                    setSelection(position);
                    before_position = position;

                    String typeName = getTypeName(JsonUtils.getJsonString(item, "type"));

                    if (index != -1) {
                        // The name is day_price, then title, then the type label, joined with no
                        // separator. For example, "7", "Crown" and type "prop" give "7Crown"
                        // followed by the prop label.
                        onOnBagItemClickListener.OnBagItemClick(true, JsonUtils.getJsonInteger(item, "id"),
                                item.getString("day_price") + item.getString("title") + typeName, type);
                    }
                }
            }
        });

    }

    /**
     * Maps a type code to its display label, and any unknown code gives "". A null type makes the
     * String switch throw NullPointerException.
     */
    private String getTypeName(String type) {
        String des;
        switch (type) {
            case "seat":
                des = "座位框";
                break;
            case "noble":
                des = "贵族";
                break;
            case "prop":
                des = "道具";
                break;
            case "mount":
                des = "坐骑";
                break;
            case "gift":
                des = "打赏礼物";
                break;
            default:
                des = "";
        }
        return des;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return listData == null ? 0 : listData.size();
    }


    /**
     * Redraws every row so the old and new highlight both update. Calling it from outside does not
     * change before_position, so repeat-click detection still refers to the last clicked row.
     */
    public void setSelection(int position) {
        this.index = position;
        notifyDataSetChanged();
    }

    public void setOnBagItemClickListener(OnBagItemClickListener onBagItemClickListener) {
        onOnBagItemClickListener = onBagItemClickListener;


    }

    public interface OnBagItemClickListener {
        /**
         * isSelect is false on deselect, and id is then -1 with name and type null.
         */
        void OnBagItemClick(boolean isSelect, int id, String name, String type);
    }

    /**
     * Its view fields are filled by ButterKnife.bind when the holder is constructed.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_bag_type)
        TextView tv_bag_type;
        @BindView(R.id.tv_bag_number)
        TextView tv_bag_number;
        @BindView(R.id.iv_bag_img)
        ImageView iv_bag_img;
        @BindView(R.id.tv_bag_days)
        TextView tv_bag_days_or_price;
        @BindView(R.id.tv_bag_name)
        TextView tv_bag_name;
        @BindView(R.id.cl_bag_bg)
        ConstraintLayout cl_bag_bg;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
