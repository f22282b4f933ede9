/*
 * Shows a row of image thumbnails from a list of image addresses, each thumbnail a quarter of the
 * app-wide width. With type "max", the item count is reported as Integer.MAX_VALUE and positions
 * wrap onto the real list, so the row keeps scrolling. Any other type shows each image once.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {
    private Context context;
    private JSONArray lists = new JSONArray();
    private String type = "";

    public AutoPollAdapter(Context context, JSONArray lists, String type) {
        this.context= context;
        // The array is cloned so the adapter keeps its own array rather than the caller's; a null
        // argument throws here.
        this.lists = (JSONArray) lists.clone();
        this.type = type;
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public AutoPollAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_poll, parent, false);
        return new AutoPollAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AutoPollAdapter.ViewHolder holder, int position) {
        // Wraps large positions onto the real entries; with 5 addresses, position 12 shows index
        // 12 % 5 = 2. An empty list never reaches this line, because getItemCount then returns 0.
        String url = JsonUtils.getJsonString(lists, position % (lists.size()));
        // Each item is a quarter of the app-wide width, so four items fill that width.
        ParamsUtils.get().layoutParams(holder.layout, LXApplication.getInstance().width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        LXUtils.setImage(context, url, R.drawable.ic_null, holder.iv_thumb);
    }

    @Override
    public int getItemCount() {
        // "max" loops the items endlessly; an empty list has nothing to loop
        if ("max".equals(type) && lists.size() > 0) {
            return Integer.MAX_VALUE;
        }
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
