/*
 * Shows a row of picked photos and videos, each a JSON object with "type" ("pic" or "video") and
 * "url", plus an add tile while fewer than maxNum are picked. When the list is full, position p
 * shows entry p; otherwise position 0 is the add tile and position p shows entry p - 1, so
 * getItemCount and onBindViewHolder must keep the same offset rule. Taps on the add tile go to
 * OnChangeListener.onAdd, delete taps remove an entry and rebind every row, picture taps open
 * PhotoPreview, and video taps play in one lazily created DialogVideoPlay. The context is cast to
 * Activity for both, which the constructor's Activity parameter provides.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogVideoPlay;
import net.welvetec.mixin.utils.LXUtils;

public class AdapterPhotoVideoRv extends RecyclerView.Adapter<AdapterPhotoVideoRv.ViewHolder> {
    private Context context;
    private JSONArray list;
    /**
     * Capacity at which the add tile disappears. It is only compared with list.size() for
     * equality.
     */
    private int maxNum;
    private OnChangeListener onChangeListener;
    /**
     * "optional" shows the add tile as addPhotoLayout; any other value shows it as
     * ic_photo_card_add inside photoImage instead.
     */
    private String type = "";
    /**
     * Shared by all rows; created on the first video tap and reused afterwards.
     */
    private DialogVideoPlay dialogVideoPlay = null;

    public AdapterPhotoVideoRv(JSONArray list, Activity context, String type,int maxNum) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.maxNum=maxNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Full list: there is no add tile, so position indexes the list directly and every row
        // gets a delete button.
        if(list.size()==maxNum){
            final JSONObject jsonObject=list.getJSONObject(position);
            // Each branch sets the visibility of every view because holders are recycled and may
            // arrive still showing an add tile or another media type.
            holder.addPhotoLayout.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.VISIBLE);
            if ("pic".equals(jsonObject.getString("type"))) {//图片
                LXUtils.setImage(context, jsonObject.getString("url"), holder.photoImage);
                holder.videoImage.setVisibility(View.GONE);
                holder.videoPlayImage.setVisibility(View.GONE);
                holder.photoImage.setVisibility(View.VISIBLE);
            } else if ("video".equals(jsonObject.getString("type"))) {//视频
                holder.videoImage.setVisibility(View.VISIBLE);
                holder.photoImage.setVisibility(View.GONE);
                holder.videoPlayImage.setVisibility(View.VISIBLE);
                // Video rows show a still loaded from the video URL with
                // Constants.OSS_VIDEO_SNAPSHOT appended, cropped to fill the tile.
                LXUtils.setImage(context, jsonObject.getString("url") + Constants.OSS_VIDEO_SNAPSHOT, holder.videoImage);
                holder.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry shown in this row and rebinds all rows, so dropping below
                    // maxNum brings the add tile back at position 0.
                    list.remove(list.get(position));
                    notifyDataSetChanged();
                }
            });
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(jsonObject.getString("url"));
                    PhotoPreview.builder()
                            .setPhotos(urls)
                            .setCurrentItem(position).setShowDeleteButton(false)
                            .start((Activity) context);
                }
            });

            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoUrl = jsonObject.getString("url");
                    if (dialogVideoPlay == null) {
                        dialogVideoPlay = new DialogVideoPlay((Activity) context);
                    }
                    dialogVideoPlay.setUp(videoUrl, 0L);
                    dialogVideoPlay.show();
                }
            });
        }else{
            // Position 0 is the add tile. For example, with maxNum 9 and three entries,
            // getItemCount is 4 and position 2 shows entry 1.
            if (position == 0) {
                holder.deleteImage.setVisibility(View.INVISIBLE);
                holder.videoImage.setVisibility(View.GONE);
                holder.videoPlayImage.setVisibility(View.GONE);
                if ("optional".equals(type)) {
                    holder.addPhotoLayout.setVisibility(View.VISIBLE);
                    holder.photoImage.setVisibility(View.GONE);
                } else {
                    holder.addPhotoLayout.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.VISIBLE);
                    LXUtils.setImageLocal(context, R.mipmap.ic_photo_card_add, holder.photoImage);
                }
            } else {
                holder.addPhotoLayout.setVisibility(View.GONE);
                holder.deleteImage.setVisibility(View.VISIBLE);

                JSONObject jsonObject = list.getJSONObject(position - 1);
                if ("pic".equals(jsonObject.getString("type"))) {//图片
                    LXUtils.setImage(context, jsonObject.getString("url"), holder.photoImage);
                    holder.videoImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.VISIBLE);
                } else if ("video".equals(jsonObject.getString("type"))) {//视频
                    holder.videoImage.setVisibility(View.VISIBLE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.videoPlayImage.setVisibility(View.VISIBLE);
                    LXUtils.setImage(context, jsonObject.getString("url") + Constants.OSS_VIDEO_SNAPSHOT, holder.videoImage);
                    holder.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete button is hidden on the add tile, so this only fires for media
                    // rows, where position - 1 indexes the list.
                    list.remove(list.get(position - 1));
                    notifyDataSetChanged();
                }
            });

            holder.addPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChangeListener != null) {
                        onChangeListener.onAdd();
                    }

                }
            });

            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the non-optional mode the add tile is photoImage itself, so a tap at
                    // position 0 means add, not preview.
                    if(!"optional".equals(type) && position==0){
                        if (onChangeListener != null) {
                            onChangeListener.onAdd();
                        }
                    }else{
                        ArrayList<String> urls = new ArrayList<>();
                        // Reads the URL from the list at click time, offset by one for the add
                        // tile.
                        urls.add(AdapterPhotoVideoRv.this.list.getJSONObject(position - 1).getString("url"));
                        PhotoPreview.builder()
                                .setPhotos(urls)
                                .setCurrentItem(position - 1).setShowDeleteButton(false)
                                .start((Activity) context);
                    }

                }
            });

            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoUrl = AdapterPhotoVideoRv.this.list.getJSONObject(position - 1).getString("url");
                    if (dialogVideoPlay == null) {
                        dialogVideoPlay = new DialogVideoPlay((Activity) context);
                    }
                    dialogVideoPlay.setUp(videoUrl, 0L);
                    dialogVideoPlay.show();
                }
            });
        }

    }

    /**
     * The listener may stay null; add taps then do nothing.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public int getItemCount() {
        // With no list there is still one row, the add tile. Otherwise there is one extra row
        // unless the list holds exactly maxNum entries.
        if(list==null) {
            return 1;
        }else{
            if(list.size()==maxNum) {
                return list.size();
            }else{
                return list.size() + 1;
            }
        }


    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnChangeListener {
        void onAdd();

        void onDelete();
    }

    /**
     * Each row inflates item_layout_photo_video once and caches its five views, which
     * onBindViewHolder shows or hides per row kind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage, deleteImage, videoPlayImage, videoImage;
        LinearLayout addPhotoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            addPhotoLayout = itemView.findViewById(R.id.ll_add_photo);
            deleteImage = itemView.findViewById(R.id.im_delete);
            photoImage = itemView.findViewById(R.id.im_photo);
            videoPlayImage = itemView.findViewById(R.id.im_video_play);
            videoImage = itemView.findViewById(R.id.im_video);
        }
    }
}
