/*
 * Renders bag items for a RecyclerView from a JSON array and tracks one selected item. The array
 * is held by reference, not copied. index chooses which row gets the highlighted background, and
 * before_position remembers the last tapped row. setSelection sets both and redraws every row.
 * Tapping the selected row clears the selection and reports false with id -1; tapping any other
 * row selects it and reports its id, a display label and its raw type.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterMyBag extends RecyclerView.Adapter<AdapterMyBag.MyViewHolder> {
    private Context context;
    private JSONArray listData;
    /**
     * -1 means nothing is selected. onBindViewHolder compares it with each position to pick the
     * background.
     */
    private int index = -1;
    /**
     * setSelection keeps this equal to index. The click handler compares it with the tapped
     * position to choose between selecting and clearing.
     */
    private int before_position = -1;
    private OnBagItemClickListener onOnBagItemClickListener;

    public AdapterMyBag(Context context, JSONArray listData){
        this.context = context;
        // Held by reference, so changes to the caller's array appear once the RecyclerView
        // redraws.
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_bag, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final JSONObject item = listData.getJSONObject(position);
        // Positions 0 to 2 show view_empty and all others hide it. Both cases are set because
        // holders are recycled across positions.
        if (position == 0 || position ==1 || position == 2){
            holder.view_empty.setVisibility(View.VISIBLE);
        }else {
            holder.view_empty.setVisibility(View.GONE);
        }
        String image = JsonUtils.getJsonString(item,"image");
        // Loads only a non-empty image value, passed through convertUrl with 64 and true.
        // Otherwise the image view is left untouched.
        if (!StringUtil.isNull(image)) {
            LXUtils.setImage(context,LXUtils.convertUrl(image,64,true),holder.iv_bag_img);
        }

        final String type = JsonUtils.getJsonString(item,"type");
        holder.tv_bag_type.setText(getTypeName(type));
        holder.tv_bag_number.setText(JsonUtils.getJsonString(item,"num"));
        // An empty day_price hides the text view entirely rather than showing blank text.
        if (StringUtil.isNull(JsonUtils.getJsonString(item,"day_price"))){
            holder.tv_bag_days_or_price.setVisibility(View.GONE);
        }else {
            holder.tv_bag_days_or_price.setVisibility(View.VISIBLE);
            holder.tv_bag_days_or_price.setText(JsonUtils.getJsonString(item,"day_price"));
        }
        holder.tv_bag_name.setText(JsonUtils.getJsonString(item,"title"));
        // Only the row at index gets shape_bg_bag_item_2. With index -1, every row uses
        // shape_bg_bag_item_1.
        if (index != position){
            holder.cl_bag_bg.setBackgroundResource(R.drawable.shape_bg_bag_item_1);
        }else {
            holder.cl_bag_bg.setBackgroundResource(R.drawable.shape_bg_bag_item_2);
        }
        holder.cl_bag_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapping the selected item again clears the selection
                if (before_position == position){
                    // Also resets before_position to -1 and redraws every row.
                    setSelection(-1);
                    // Reports the cleared selection with id -1 and null names.
                    onOnBagItemClickListener.OnBagItemClick(false,-1,null,null);
                    before_position = -1;
                }else {
                    // Example: with row 2 selected, tapping row 5 sets index and before_position
                    // to 5. The redraw then moves the highlight from 2 to 5, and row 5's id is
                    // reported.
                    setSelection(position);
                    before_position = position;
                    String typeName = getTypeName(JsonUtils.getJsonString(item,"type"));
                    if (index != -1){
                        // The label joins the raw day_price, the title and the type label with no
                        // separator. fastjson's getString returns null for a missing key, and
                        // concatenation turns that into the text null.
                        onOnBagItemClickListener.OnBagItemClick(true, JsonUtils.getJsonInteger(item,"id"),item.getString("day_price")+item.getString("title")+typeName,type);
                    }
                }
            }
        });
    }

    /**
     * Maps the five known type codes to fixed display labels; any other code yields an empty
     * string.
     */
    private String getTypeName(String type){
        String type_name = "";
        switch (type){
            case "noble":
                type_name = "贵族";
                break;
            case "seat":
                type_name = "座位框";
                break;
            case "gift":
                type_name = "打赏礼物";
                break;
            case "mount":
                type_name = "坐骑";
                break;
            case "prop":
                type_name = "道具";
                break;
        }
        return type_name;
    }

    @Override
    public int getItemCount() {
        return listData == null? 0 : listData.size();
    }

    /**
     * Caches one bag row's child views through the ids in item_layout_bag.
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
        @BindView(R.id.view_empty)
        View view_empty;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Redraws every row, so both the old and the new highlight update. before_position follows
     * index.
     */
    public void setSelection(int index) {
        this.index = index;
        before_position = index;
        notifyDataSetChanged();
    }

    /**
     * Must be called before any row is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void setOnBagItemClickListener(OnBagItemClickListener onOnBagItemClickListener){
        this.onOnBagItemClickListener = onOnBagItemClickListener;
    }

    public interface OnBagItemClickListener {
        /**
         * is_send is true when an item is selected and false when the selection is cleared.
         */
        void OnBagItemClick(boolean is_send, int id,String gift_name,String gift_type);
    }
}
