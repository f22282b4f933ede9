/*
 * Binds a RecyclerView grid of image URL strings that can hold up to maxNum entries. In edit mode,
 * cell 0 is an add cell and photos shift right by one until the list reaches maxNum; then the add
 * cell disappears and positions map straight to list indices. In read-only mode only photos show,
 * without delete icons. Add and delete taps go through OnChangeListener, and tapping a photo opens
 * PhotoPreview over every URL. Deletes change the caller's array and refresh.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterPhotoGoldInfo extends RecyclerView.Adapter<AdapterPhotoGoldInfo.ViewHolder> {

    private JSONArray list;
    private Context context;
    /**
     * The number of photos at which edit mode stops showing the add cell.
     */
    private int maxNum;
    private OnChangeListener onChangeListener;
    /**
     * Can be set directly or through setCanEdit. Neither way refreshes, so the new mode shows only
     * on the next bind.
     */
    public boolean isCanEdit = true;

    public AdapterPhotoGoldInfo(JSONArray list, Activity context, int maxNum) {
        this.list = list;
        this.context = context;
        this.maxNum = maxNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_more, parent, false);
        return new ViewHolder(view);
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (isCanEdit) {
            // A full list has no add cell, so the position is also the list index.
            if (list != null && list.size() == maxNum) {
                holder.addView.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(list, position), 58, true), holder.photoView);
                // A snapshot of every URL taken at bind time, so a preview started from this cell
                // shows the list as it was when bound.
                final ArrayList<String> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    datas.add(list.getString(i));
                }

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.remove(list.get(position));
                        // After removal the list is below maxNum again, so the add cell comes back
                        // at position 0 and every photo moves right by one.
                        notifyDataSetChanged();
                    }
                });

                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos(datas)
                                .setCurrentItem(position)
                                .setShowDeleteButton(false)
                                .start((Activity) context);
                    }
                });
            } else {
                // the first cell is the add button, photos are shifted by one
                if (position == 0) {
                    holder.addView.setVisibility(View.VISIBLE);
                    holder.photoView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                } else {
                    holder.addView.setVisibility(View.GONE);
                    holder.photoView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    // The index is one less than the position: for example, position 2 shows list
                    // index 1.
                    LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(list, position - 1), 58, true), holder.photoView);
                }

                final ArrayList<String> datas = new ArrayList<>();
                // Null-checked because a null list still gives one add cell in edit mode.
                for (int i = 0; list != null && i < list.size(); i++) {
                    datas.add(list.getString(i));
                }

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes index position - 1 to account for the add cell, then refreshes
                        // and tells the listener.
                        list.remove(list.get(position - 1));
                        notifyDataSetChanged();
                        if (onChangeListener != null) {
                            onChangeListener.onDelete();
                        }
                    }
                });
                // The adapter does not add anything itself. The listener must add to the list and
                // refresh.
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChangeListener != null) {
                            onChangeListener.onAdd();
                        }
                    }
                });

                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview index is also position - 1, so it points at the same entry
                        // in datas.
                        PhotoPreview.builder()
                                .setPhotos(datas)
                                .setCurrentItem(position - 1)
                                .setShowDeleteButton(false)
                                .start((Activity) context);
                    }
                });
            }
        } else {
            // In read-only mode positions map straight to list indices, and the delete icon keeps
            // its space but stays hidden.
            holder.addView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.INVISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(list, position), 55, true), holder.photoView);
            final ArrayList<String> datas = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                datas.add(list.getString(i));
            }

            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos(datas)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start((Activity) context);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (isCanEdit) {
            // Edit-mode count. For example, with maxNum 9: 4 photos give 5 cells (add cell plus
            // 4), 9 photos give 9, and a null list gives 1.
            return list == null ? 1 : list.size() == maxNum ? list.size() : list.size() + 1;
        } else {
            // Read-only count is just the photo count, 0 for a null list.
            return list == null ? 0 : list.size();
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when a delete shifts the cells.
        return position;
    }

    /**
     * Views are looked up with findViewById when the holder is created, and onBindViewHolder
     * reuses them for every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteView, addView, photoView;

        public ViewHolder(View itemView) {
            super(itemView);
            deleteView = (ImageView) itemView.findViewById(R.id.im_delete);
            addView = (ImageView) itemView.findViewById(R.id.im_photo_add);
            photoView = (ImageView) itemView.findViewById(R.id.im_photo);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * onAdd fires when the add cell is tapped. onDelete fires after a removal in the not-full edit
     * branch.
     */
    public interface OnChangeListener {
        void onDelete();

        void onAdd();
    }
}
