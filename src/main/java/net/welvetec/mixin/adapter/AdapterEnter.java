/*
 * Shows items from a JSON array as square image cards in a RecyclerView and reports a tapped
 * card's JSON object to the listener. The card side length is worked out once, in the constructor,
 * from the application's stored screen width. Binding gives the first and last cards wider spacing
 * than the ones between them, then loads each thumbnail at that side length.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class AdapterEnter extends RecyclerView.Adapter<AdapterEnter.ViewHolder> {
    private Context context;
    private OnInterfaceListener listener;
    private JSONArray lists = new JSONArray();
    /**
     * Side length in pixels for each card, used as both width and height and also passed to
     * convertUrl.
     */
    private int width = 0;

    public AdapterEnter(Context context, JSONArray lists) {
        this.context = context;
        this.lists = (JSONArray) lists.clone();
        // Screen width minus 90dp, shared among four cards with integer division. Example: with a
        // width of 1080px and 90dp coming to 270px, (1080 - 270) / 4 = 202, since 202.5 is
        // truncated.
        width = (LXApplication.getInstance().width - ViewUtils.dp2px(context, 90)) / 4;
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_grid_enter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final JSONObject item = JsonUtils.getJsonObject(lists, position);
        String thumb = JsonUtils.getJsonString(item, "thumb");
        // The first card gets 16dp as its first spacing argument and the last card gets 16dp as
        // its third; the others get 6dp in both. With a single item only the position 0 branch
        // runs.
        if(position == 0) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, ViewUtils.dp2px(context, 16), 0, ViewUtils.dp2px(context, 6), 0);
        } else if(position == lists.size() - 1) {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, ViewUtils.dp2px(context, 6), 0, ViewUtils.dp2px(context, 16), 0);
        } else {
            ParamsUtils.get().layoutParamsPxLinear(holder.layout, width, width, ViewUtils.dp2px(context, 6), 0, ViewUtils.dp2px(context, 6), 0);
        }
        LXUtils.setImage(context, LXUtils.convertUrl(thumb, width, false), R.drawable.ic_null, holder.iv_thumb);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing; unlike the dressup list, no fast-click
                // check is made here.
                if (listener != null) {
                    listener.onJump(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView layout;
        private ImageView iv_thumb;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            iv_thumb = view.findViewById(R.id.iv_thumb);
        }
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
    public interface OnInterfaceListener {
        void onJump(JSONObject item);
    }
}
