/*
 * Feeds a grid of photo and video cards from a JSONArray of objects with "type" and "pic" keys,
 * plus, unless isOther is set, one trailing tile for adding more. getView binds each row through
 * the ButterKnife ViewHolder and wires its clicks. The add tile and the delete badge report to the
 * owning screen through the handler, while tapping an item opens InfoLookActivity on the whole
 * list. Delete removes the entry from the shared list in place and redraws, and isShowDelete
 * toggles the badges for every row at once.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.ui.my.info.InfoLookActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

public class AdapterPhotoCard extends BaseAdapter {
    private JSONArray list;
    private Context context;
    private Handler handler;
    /**
     * Off by default and set through isShowDelete(boolean); getView reads it for every row except
     * the add tile.
     */
    private boolean isShowDelete = false;
    /**
     * When true there is no add tile, and getCount equals the list size.
     */
    private boolean isOther = false;


    /**
     * 构造器
     *
     * @param list    数据
     * @param context 上下文
     * @param handler 实时从Fragment与Activity进行交互
     */
    public AdapterPhotoCard(JSONArray list, Activity context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    public AdapterPhotoCard(JSONArray list, Activity context, boolean isOther, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.isOther = isOther;
    }


    @Override
    public int getCount() {
        if (isOther)
            return null == list ? 0 : list.size();
        // Example: three items give a count of 4, with the add tile at position 3; a null list
        // still yields the single add tile.
        return null == list ? 1 : list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_card, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //最后一个条目添加item
        if (list == null || position == list.size()) {
            holder.im_video.setVisibility(View.GONE);
            holder.im_photo.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(context, R.mipmap.ic_photo_card_add, holder.im_photo);
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.im_video_play.setVisibility(View.GONE);
        } else {
            JSONObject jsonObject = list.getJSONObject(position);
            if ("pic".equals(jsonObject.getString("type"))) {
                LXUtils.setImage(context, jsonObject.getString("pic"), holder.im_photo);
                holder.im_video.setVisibility(View.GONE);
                holder.im_video_play.setVisibility(View.GONE);
                holder.im_photo.setVisibility(View.VISIBLE);
            } else if ("video".equals(jsonObject.getString("type"))) {
                holder.im_video.setVisibility(View.VISIBLE);
                holder.im_photo.setVisibility(View.GONE);
                holder.im_video_play.setVisibility(View.VISIBLE);
                // The video still is loaded from the stored "pic" URL with
                // Constants.OSS_VIDEO_SNAPSHOT appended, then cropped to fill the cell.
                LXUtils.setImage(context, jsonObject.getString("pic") + Constants.OSS_VIDEO_SNAPSHOT, holder.im_video);
                holder.im_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (isShowDelete) {
                holder.im_delete.setVisibility(View.VISIBLE);
            } else {
                holder.im_delete.setVisibility(View.INVISIBLE);
            }
        }


        holder.im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) return;
                // On the add tile, 8 entries already present means a toast and no further action;
                // otherwise message 4098 goes to the handler so the screen can start adding.
                if (position == AdapterPhotoCard.this.list.size()) {
                    if (AdapterPhotoCard.this.list.size() == 8) {
                        ToastUtils.toastShort("照片或视频最多上传数量为8,请删除部分后,在执行上传操作!");
                        return;
                    }
                    handler.sendEmptyMessage(4098);
                } else {
                    Intent intent = new Intent(context, InfoLookActivity.class);
                    // The viewer receives the whole list as JSON text plus the tapped index.
                    intent.putExtra("list", list.toString());
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }

            }
        });

        holder.im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "pic" value is read and sent with message 4097 before the entry is removed,
                // because afterwards position would point at the next entry or past the end.
                Message message = handler.obtainMessage(4097);
                JSONObject soso = JsonUtils.getJsonObject(list, position);
                String ppathString = JsonUtils.getJsonString(soso, "pic");
                message.obj = ppathString;
                handler.sendMessage(message);

                // Removes the first entry equal to the tapped object, then redraws so every row is
                // rebound and its listeners capture fresh positions.
                list.remove(list.getJSONObject(position));
                notifyDataSetChanged();
            }
        });
        return convertView;

    }

    /**
     * 改变是否显示减号图标
     *
     * @param isFlag
     */
    public void isShowDelete(boolean isFlag) {
        // Rebinds all rows so every delete badge turns visible or invisible together.
        isShowDelete = isFlag;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.im_delete)
        ImageView im_delete;
        @BindView(R.id.im_photo)
        ImageView im_photo;
        @BindView(R.id.im_video_play)
        ImageView im_video_play;
        @BindView(R.id.im_video)
        ImageView im_video;

        /**
         * Fills the four annotated fields through the generated binding class; a row missing one
         * of the ids fails here.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
