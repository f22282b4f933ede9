/*
 * Shows a grid of picked photo paths followed by one extra slot, and reports user taps to the
 * owning screen through a Handler instead of acting on them here. getItemCount adds one row past
 * the list, and onBindViewHolder turns that row into the add tile, or a blank once nine photos are
 * held. The delete icon removes a path from the list and redraws every row. The list is held by
 * reference, so the caller and this adapter see the same removals.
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

/**
 * 相册适配器
 */
public class AdapterPhotoMoments extends RecyclerView.Adapter<AdapterPhotoMoments.ViewHolder> {
    private ArrayList<String> list;// 适配数据

    private Context context;// 上下文

    /**
     * Receives bare message codes (4098 from the add tile, 4097 from delete); the owner decides
     * what they mean.
     */
    private Handler handler;

    public AdapterPhotoMoments(ArrayList<String> list, Activity activity, Handler handler) {
        this.list = list;
        this.context = activity;
        this.handler = handler;
    }

    @Override
    public AdapterPhotoMoments.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_moments, parent, false);
        return new AdapterPhotoMoments.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPhotoMoments.ViewHolder holder, final int position) {
        // The row at index list.size() is the extra slot from getItemCount; with 3 paths,
        // positions 0–2 show photos and position 3 shows the add tile.
        if (position == list.size() && list.size() != 9) {
            // 显示添加图片界面
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.photoImage.setVisibility(View.GONE);

            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else if (position == list.size() && list.size() == 9) {
            // 九张图片满后隐藏添加界面
            holder.addIcon.setVisibility(View.GONE);
            holder.photoImage.setVisibility(View.GONE);

            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            // 正常的图片显示界面
            holder.addIcon.setVisibility(View.GONE);
            holder.photoImage.setVisibility(View.VISIBLE);

            holder.deleteIcon.setVisibility(View.VISIBLE);

            LXUtils.setImage(context, LXUtils.convertUrl(list.get(position), 73, true), holder.photoImage);
        }

        // Listeners are set again on every bind, because a recycled holder may have served another
        // position before.
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(4098);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message goes out before the bounds check, so the owner is told even when the
                // tapped row lies past the list.
                handler.sendEmptyMessage(4097);
                if (position >= list.size()) return;
                // Removal is by value, so if a path appears twice its first occurrence is the one
                // removed.
                list.remove(list.get(position));

                AdapterPhotoMoments.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, so the add tile appears only once at least one photo
        // is held.
        if (list == null || list.size() == 0) return 0;
        return list.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIcon;// 删除图标
        ImageView addIcon;// 添加图标
        LXCustomRoundAngleImageView photoImage;// 圆角图片组件

        public ViewHolder(View view) {
            super(view);
            deleteIcon = (ImageView) view.findViewById(R.id.im_delete);

            addIcon = (ImageView) view.findViewById(R.id.im_photo_add);

            photoImage = (LXCustomRoundAngleImageView) view.findViewById(R.id.im_photo);
        }
    }
}
