/*
 * Shows photo paths held in a JSONArray as RecyclerView items, each with an image and a delete
 * button. The adapter keeps the caller's array itself, so a delete removes the path from that
 * shared array and refreshes every item. Tapping an image opens a PhotoPreview of all paths,
 * starting at that item; this needs the context to be an Activity.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

public class AdapterReport extends RecyclerView.Adapter<AdapterReport.ViewHolder> {
    private Context context;
    private JSONArray list;
    private Handler handler;

    /**
     * The array reference is stored as given, and taking an Activity here makes the cast in the
     * preview click hold.
     */
    public AdapterReport(JSONArray list, Activity context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public net.dalralor.dianjing.adapter.AdapterReport.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_result, viewGroup, false);
        return new net.dalralor.dianjing.adapter.AdapterReport.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final net.dalralor.dianjing.adapter.AdapterReport.ViewHolder holder, final int position) {
        LXUtils.setImage(context, list.get(position), holder.photoView);
        // Rebuilt on each bind from every entry in array order, so setCurrentItem(position) lands
        // on this photo.
        final ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            photos.add(list.getString(i));
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by value, so with duplicate paths the first equal entry goes.
                list.remove(list.get(position));
                notifyDataSetChanged();
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start((Activity) context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView, deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.im_delete);
            photoView = (ImageView) itemView.findViewById(R.id.im_photo);
        }
    }
}
