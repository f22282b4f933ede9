/*
 * Lists image paths from an ArrayList<String> with one trailing add tile, which is hidden once 9
 * images are held. Add taps and delete taps reach the owning screen as handler messages 4098 and
 * 4097. A delete also removes the path from the shared list in place and redraws.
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.widget.LXCustomRoundAngleImageView;

/**
 * 上传图片的适配器
 */
public class AdapterPhotoMoments extends RecyclerView.Adapter<AdapterPhotoMoments.ViewHolder> {
    private ArrayList<String> list;
    private Context context;
    private Handler handler;

    /**
     * 构造器
     * @param list 数据
     * @param context 上下文
     * @param handler 实时从Fragment与Activity进行交互
     */
    public AdapterPhotoMoments(ArrayList<String> list, Activity context, Handler handler) {
        this.list=list;
        this.context=context;
        this.handler=handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_layout_photo_moments,parent,false);
        ViewHolder holder=new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position list.size() is the add tile; at 9 entries it is hidden instead of showing the
        // add image.
        if(position==list.size()&&list.size()!=9) {
            holder.imPhoto.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(context,R.mipmap.ic_photo_card_add,holder.imPhoto);
            holder.imDelete.setVisibility(View.INVISIBLE);
        }else if(position==list.size()&&list.size()==9){
            holder.imPhoto.setVisibility(View.GONE);
            holder.imDelete.setVisibility(View.INVISIBLE);
        }else{
            LXUtils.setImage(context,list.get(position),holder.imPhoto);
            holder.imPhoto.setVisibility(View.VISIBLE);
            holder.imDelete.setVisibility(View.VISIBLE);
        }
        holder.imPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trailing tile reacts to taps; photo cells have no tap action here.
                if(position==list.size()){
                    handler.sendEmptyMessage(4098);
                }
            }
        });
        holder.imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 4097 is sent before the bounds check, and the check then stops the
                // trailing tile's position from removing anything.
                handler.sendEmptyMessage(4097);
                if(position>=list.size())return;
                // Removes the first path equal to the tapped one, then redraws so listeners
                // capture fresh positions.
                list.remove(list.get(position));//从列表中移除当前项记录
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows nothing, not even the add tile, so onBindViewHolder runs
        // only while the list holds entries.
        if(list==null||list.size()==0){
            return 0;
        }
        return list.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imDelete;
        LXCustomRoundAngleImageView imPhoto;
        public ViewHolder(View itemView) {
            super(itemView);
            imDelete= (ImageView) itemView.findViewById(R.id.im_delete);
            imPhoto= (LXCustomRoundAngleImageView) itemView.findViewById(R.id.im_photo);
        }
    }
}
