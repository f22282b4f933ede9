/*
 * Adapts a JSONArray to a RecyclerView, with an optional header view that takes position 0 and
 * shifts every row down by one. Subclasses create their holders in onCreate and fill them in
 * onBind, receiving the row's index in the data.
 */
package net.welvetec.mixin.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * RecyclerView adapter over a JSONArray with an optional header view at position 0. Subclasses
 * create their holders in onCreate and fill them in onBind with the row's JSONObject.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 cannot collide with 0, the type returned for every data row.
     */
    private static final int TYPE_HEADER = -1;
    private JSONArray data = new JSONArray();
    private View headerView;

    public void setData(JSONArray data) {
        // A null array becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.data = data == null ? new JSONArray() : data;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row gets type 0, so onCreate always receives viewType 0 from this method.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the same view that setHeaderView received.
            return new Holder(headerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header is shown as it is and is never passed to onBind.
            return;
        }
        // With a header, adapter position 3 maps to data index 2; without one, the two are the
        // same.
        int pos = position - headerCount();
        onBind(holder, pos, data.getJSONObject(pos));
    }

    @Override
    public int getItemCount() {
        // An empty array with a header still gives a count of 1.
        return data.size() + headerCount();
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, JSONObject item);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
