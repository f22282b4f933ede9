/*
 * Shows a row of circular images in a RecyclerView, one for each element of the fastjson array
 * given to the constructor. Each element is read as a string and passed to LXUtils.setImageCircle
 * together with R.drawable.ic_null. The array is held by reference for the adapter's life.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterGratuityTips extends RecyclerView.Adapter<AdapterGratuityTips.ViewHolder> {
    private JSONArray lists;
    private Context context;

    public AdapterGratuityTips(Context context, JSONArray lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public AdapterGratuityTips.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_gratuity_tips, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AdapterGratuityTips.ViewHolder holder, int position) {
        String thumb = lists.getString(position);
        LXUtils.setImageCircle(context, thumb, R.drawable.ic_null, holder.iv_thumb);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items, so onBindViewHolder, which reads lists without a null
        // check, is never reached with it.
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
