/*
 * Lists picked photo paths, one row per path with no extra slot. Each row lets the user delete its
 * path or open a full-screen preview of the whole list starting at that photo. Deletion edits the
 * shared list in place and redraws all rows.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 相册适配器
 */
public class AdapterPhotoResult extends RecyclerView.Adapter<AdapterPhotoResult.ViewHolder> {
    private ArrayList<String> list;// 适配数据

    private Context context;// 上下文

    private Handler handler;

    public AdapterPhotoResult(ArrayList<String> list, Activity activity, Handler handler) {
        this.list = list;
        this.context = activity;
        this.handler = handler;
    }

    @Override
    public AdapterPhotoResult.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_result_more, parent, false);
        return new AdapterPhotoResult.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPhotoResult.ViewHolder holder, final int position) {
        // The add icon stays hidden, since every row here stands for a real path.
        holder.addIcon.setVisibility(View.GONE);
        holder.photoImage.setVisibility(View.VISIBLE);

        // Passes 58 and true to convertUrl, where the moments grid passes 73.
        LXUtils.setImage(context, LXUtils.convertUrl(list.get(position), 58, true), holder.photoImage);

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by value, so with duplicate paths the first match goes;
                // notifyDataSetChanged then rebinds all rows, so the positions their listeners
                // capture match the new list.
                list.remove(list.get(position));

                AdapterPhotoResult.this.notifyDataSetChanged();
            }
        });

        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the live list and the tapped index, with its own delete button
                // turned off.
                PhotoPreview.builder()
                        .setPhotos(list)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start((Activity) context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIcon;// 删除图标
        ImageView addIcon;// 添加图标
        ImageView photoImage;// 图片组件

        public ViewHolder(View view) {
            super(view);
            deleteIcon = (ImageView) view.findViewById(R.id.im_delete);

            photoImage = (ImageView) view.findViewById(R.id.im_photo);
            addIcon = (ImageView) view.findViewById(R.id.im_photo_add);
        }
    }
}
