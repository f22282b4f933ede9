/*
 * Shows one cell per image path from an ArrayList<String>, with no add tile. Tapping a cell opens
 * a PhotoPreview of the list at that index. The delete badge removes that path from the shared
 * list in place and redraws.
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

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;

/**
 * 上传图片的适配器
 */
public class AdapterPhotoResult extends RecyclerView.Adapter<AdapterPhotoResult.ViewHolder> {
    private ArrayList<String> list;
    private Context context;
    private Handler handler;

    /**
     * 构造器
     * @param list 数据
     * @param context 上下文
     * @param handler 实时从Fragment与Activity进行交互
     */
    public AdapterPhotoResult(ArrayList<String> list, Activity context, Handler handler) {
        this.list=list;
        this.context=context;
        this.handler=handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_layout_photo_result,parent,false);
        ViewHolder holder=new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions map straight to list indices.
        LXUtils.setImage(context,list.get(position),holder.imPhoto);
        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first equal string, so with duplicate paths the earlier copy goes
                // even if a later cell was tapped; the redraw then rebinds listeners with new
                // positions.
                list.remove(list.get(position));//从列表中移除当前项记录
                notifyDataSetChanged();
            }
        });


        holder.imPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the adapter's list and opens at the tapped index, with its own
                // delete button hidden.
                PhotoPreview
                        .builder()
                        .setPhotos(list)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start((Activity) context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return null == list ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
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
