/*
 * Feeds a RecyclerView with photos from a list of local file paths, one image view per path,
 * loaded through LXUtils.setImageLocal. No click handling is set here, so taps are left to
 * whatever the RecyclerView's owner attaches.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 已选图片：one square per local photo path. Taps are caught by the caller's item touch listener.
 */
public class AdapterPhotoPickerRV extends RecyclerView.Adapter<AdapterPhotoPickerRV.ViewHolder> {

    private List<String> photoPaths;
    private Context context;

    public AdapterPhotoPickerRV(List<String> photoPaths, Context context) {
        this.photoPaths = photoPaths;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image is loaded on every bind because the holder may have shown another path before
        // being recycled.
        LXUtils.setImageLocal(context, photoPaths.get(position), holder.iv_photo);
    }

    @Override
    public int getItemCount() {
        // A null path list counts as empty.
        return photoPaths == null ? 0 : photoPaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public ViewHolder(View view) {
            super(view);
            iv_photo = view.findViewById(R.id.iv_photo);
        }
    }
}
