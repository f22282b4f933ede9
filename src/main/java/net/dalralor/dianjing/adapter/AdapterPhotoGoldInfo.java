/*
 * Shows up to maxNum image URLs from a JSONArray in a RecyclerView, in two modes chosen by whether
 * the list is full. While fewer than maxNum are held, position 0 is an add tile and photo i sits
 * at position i + 1. Once exactly maxNum are held, the add tile vanishes and positions map
 * straight to indices. Tapping the add tile, and deleting in the non-full mode, notify the
 * OnChangeListener; tapping a photo opens a PhotoPreview of all URLs, and deleting removes the URL
 * from the list in place.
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

/**
 * 上传图片的适配器
 */
public class AdapterPhotoGoldInfo extends RecyclerView.Adapter<AdapterPhotoGoldInfo.ViewHolder> {
    private JSONArray list;

    private Context context;
    private Handler handler;
    private int maxNum;
    private OnChangeListener onChangeListener;

    /**
     * 构造器
     * @param list 数据
     * @param context 上下文
     * @param handler 实时从Fragment与Activity进行交互
     */
    public AdapterPhotoGoldInfo(JSONArray list, Activity context, Handler handler, int maxNum) {
        // A null list is replaced with an empty one, so later size calls never see null.
        this.list=list == null ? new JSONArray() : list;
        this.context=context;
        this.handler=handler;
        this.maxNum=maxNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_layout_photo_result,parent,false);
        ViewHolder holder=new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Full mode: every cell is a photo with a visible delete badge.
        if (list.size() == maxNum) {
            holder.imDelete.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, list.get(position), holder.imPhoto);
            // A copy of the URLs taken at bind time, passed to the preview.
            final ArrayList<String> photos = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                photos.add(list.getString(j));
            }

            //点击事件
            holder.imDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In full mode the listener is not told about the delete; afterwards the list
                    // holds maxNum - 1 entries, and the redraw switches to the add-tile layout.
                    list.remove(list.get(position));//从列表中移除当前项记录
                    notifyDataSetChanged();
                }
            });
            holder.imPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview
                            .builder()
                            .setPhotos(photos)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start((Activity) context);
                }
            });
        } else {
            // Example with maxNum 3 and two URLs: the count is 3, position 0 is the add tile, and
            // positions 1 and 2 show entries 0 and 1.
            if (position == 0) {
                LXUtils.setImageLocal(context, R.mipmap.ic_photo_card_add, holder.imPhoto);
                holder.imDelete.setVisibility(View.INVISIBLE);
            } else {
                LXUtils.setImage(context, list.get(position - 1), holder.imPhoto);
                holder.imDelete.setVisibility(View.VISIBLE);
            }
            final ArrayList<String> photos = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                photos.add(list.getString(j));
            }

            //点击事件
            holder.imDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is offset by one for the add tile; this removes the first equal
                    // URL, redraws, then calls onDelete.
                    list.remove(list.get(position - 1));//从列表中移除当前项记录
                    notifyDataSetChanged();
                    if (null != onChangeListener) {
                        onChangeListener.onDelete();
                    }
                }
            });
            holder.imPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (null != onChangeListener) {
                            // Adding is left to the listener; with none set, the tap does nothing.
                            onChangeListener.onAdd();
                        }
                    } else {
                        // The preview index is position - 1 so that the add tile is skipped.
                        PhotoPreview
                                .builder()
                                .setPhotos(photos)
                                .setCurrentItem(position - 1)
                                .setShowDeleteButton(false)
                                .start((Activity) context);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 1;
        // One cell per URL when full, otherwise one more for the add tile.
        if (list.size() == maxNum) {
            return list.size();
        } else {
            return list.size() + 1;
        }
    }

    /**
     * Without a listener, the add tile does nothing and deletes in non-full mode go unreported.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callbacks for the owning screen: onAdd on an add-tile tap, and onDelete after a URL is
     * removed in non-full mode.
     */
    public interface OnChangeListener {
        void onAdd();

        void onDelete();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imDelete;
        ImageView imPhoto;
        public ViewHolder(View itemView) {
            super(itemView);
            imDelete= (ImageView) itemView.findViewById(R.id.im_delete);
            imPhoto= (ImageView) itemView.findViewById(R.id.im_photo);
        }
    }
}
