/*
 * RecyclerView adapter over a list of local pictures that keeps a separate selection list, matched
 * by path. Data comes in through updateImagesData and updateSelectImages, and each of them rebinds
 * every row. Each bind wires the picture and check-mark clicks for its row. Check-mark taps edit
 * the selection list in place before passing it to the listener.
 */
package com.netease.nim.uikit.common.media.picker.qq;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the device's pictures for the chat input panel. Tapping a picture asks the
 * listener to preview it; tapping its check mark adds it to or removes it from the selection, and
 * the listener gets the whole selection after each change.
 */
public class HorizontalPictureSelectAdapter extends RecyclerView.Adapter<HorizontalPictureSelectAdapter.ViewHolder> {

    private Context context;
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Both lists are stored as given, not copied, so the caller's selection list is the one that
     * check-mark taps change.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnImageSelectChangeListener imageSelectChangeListener;

    public HorizontalPictureSelectAdapter(Context context) {
        this.context = context;
    }

    public void setImageSelectChangeListener(OnImageSelectChangeListener imageSelectChangeListener) {
        this.imageSelectChangeListener = imageSelectChangeListener;
    }

    public void updateImagesData(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection, for example with an empty list after sending.
     */
    public void updateSelectImages(List<LocalMedia> selectImages) {
        this.selectImages = selectImages;
        notifyDataSetChanged();
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nim_picture_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Click listeners are set again on every bind, so a recycled holder acts on the media it
        // now shows.
        final LocalMedia media = images.get(position);
        Glide.with(context).load(media.getPath()).into(holder.iv_picture);
        holder.iv_check.setSelected(isSelected(media));
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSelectChangeListener != null) {
                    // The position is read at click time, not taken from the bind, so it follows
                    // rows that have moved since.
                    imageSelectChangeListener.onPictureClick(media, holder.getAdapterPosition());
                }
            }
        });
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match may be an older object with the same path, so that stored object is
                // the one removed.
                LocalMedia selected = findSelected(media);
                if (selected != null) {
                    selectImages.remove(selected);
                } else {
                    selectImages.add(media);
                }
                // selected was looked up before the tap, so null means the picture was just added.
                // For example, unselected "/a.jpg" is added and its check shows; tapped again, it
                // is found, removed, and the check clears.
                holder.iv_check.setSelected(selected == null);
                if (imageSelectChangeListener != null) {
                    // The listener gets the live selection list itself, not a snapshot.
                    imageSelectChangeListener.onChange(selectImages);
                }
            }
        });
    }

    /**
     * Pictures are matched by path, since a reload of the folder gives new objects.
     */
    private LocalMedia findSelected(LocalMedia media) {
        for (LocalMedia item : selectImages) {
            // Entries with a null path never match, and a media with a null path matches nothing,
            // since equals(null) is false.
            if (item.getPath() != null && item.getPath().equals(media.getPath())) {
                return item;
            }
        }
        return null;
    }

    private boolean isSelected(LocalMedia media) {
        return findSelected(media) != null;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        ImageView iv_check;

        public ViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            iv_check = view.findViewById(R.id.iv_check);
        }
    }

    public interface OnImageSelectChangeListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }
}
