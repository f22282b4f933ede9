/*
 * Lists room backgrounds or themes in a grid, depending on the type given at construction. With
 * "bg", each array entry is an image URL string. With "theme", each entry is a JSON object with
 * thumb, id and title fields. Taps go to the matching method of OnSelectionListener. A type other
 * than these two leaves cells unbound.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 房间背景/主题适配器
 */

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    private Context context;
    private JSONArray lists = new JSONArray();
    /**
     * Fixed at construction; it decides how entries of lists are read and which callback a tap
     * fires.
     */
    private String type = "bg";

    public BackgroundAdapter(Context context, JSONArray lists, String type) {
        this.context = context;
        // Holds the caller's array directly, so the caller's changes to it show up after a notify.
        this.lists = lists;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if ("bg".equals(type)) {
            // In "bg" mode, entries are plain strings, and the URL is passed back to the listener
            // along with the position.
            final String url = lists.getString(position);
            LXUtils.setImage(context, url, R.mipmap.ic_bg_chatroom, holder.iv_thumb);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onSelectBg(position, url);
                }
            });
            // Backgrounds have no title; it is hidden so a reused theme cell does not show one.
            holder.tv_theme_title.setVisibility(View.GONE);
        } else if ("theme".equals(type)) {
            // In "theme" mode, the listener gets only the theme's integer id, read when the tap
            // happens.
            final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
            LXUtils.setImage(context, JsonUtils.getJsonString(jsonObject, "thumb"), R.mipmap.ic_bg_chatroom, holder.iv_thumb);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onSelectTheme(JsonUtils.getJsonInteger(jsonObject, "id"));
                }
            });
            holder.tv_theme_title.setVisibility(View.VISIBLE);
            holder.tv_theme_title.setText(JsonUtils.getJsonString(jsonObject, "title"));
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return lists == null ? 0 : lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RoundedImageView iv_thumb;
        private TextView tv_theme_title;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_theme_title = view.findViewById(R.id.tv_theme_title);
        }
    }

    /**
     * Optional; taps do nothing while it is null.
     */
    private OnSelectionListener listener;

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelectBg(int position, String url);

        void onSelectTheme(int threme_id);
    }

}
