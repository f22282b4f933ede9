/*
 * Drives a RecyclerView of category labels taken from the "value_show" field of each JSON object.
 * The row whose index equals select_position is drawn in red and the others in the normal text
 * color, and the first row hides its view_heade view. A tap on a row's container passes the row
 * index to the listener given to setOnMyItemClickListener, which has to be set before any row is
 * clicked.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;

public class AdapterPopUpCategoryTop extends RecyclerView.Adapter<AdapterPopUpCategoryTop.MyViewHolder> {

    private Context context;
    private JSONArray list;
    private OnMyItemClickListener onMyItemClickListener;
    /**
     * Highlighted row index; nothing in this class changes it after construction.
     */
    private int select_position;

    public AdapterPopUpCategoryTop(Context context, JSONArray jsonArray, int select_position) {
        this.context = context;
        this.list = jsonArray;
        this.select_position = select_position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_category_top, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A missing "value_show" becomes an empty string, so the label never gets null text.
        String value_show = null != list.getJSONObject(position).getString("value_show") ? list.getJSONObject(position).getString("value_show") : "";

        // Only position 0 hides view_heade; with three rows it shows on rows 1 and 2. Both
        // branches set visibility because a recycled holder keeps its last state.
        holder.view_heade.setVisibility(0 == position ? View.GONE : View.VISIBLE);


        // With select_position 2, only row 2 gets color_red and every other row gets color_text_1,
        // which also resets a recycled red row.
        if (select_position == position) {
            holder.tv_popup_category.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            holder.tv_popup_category.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }

        holder.tv_popup_category.setText(value_show);

        holder.ll_popup_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the position captured when this holder was bound, not a fresh
                // lookup at click time.
                onMyItemClickListener.onMyItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of failing.
        return null == list ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_popup_category)
        TextView tv_popup_category;
        @BindView(R.id.ll_popup_category)
        LinearLayout ll_popup_category;
        @BindView(R.id.view_heade)
        View view_heade;

        MyViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields from the row view through the matching binding
            // class.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnMyItemClickListener {
        void onMyItemClick(int position);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }
}
