/*
 * Shows photo and video cards from a JSON array, with an extra add cell after the last item unless
 * the adapter shows another user's cards. Add and delete taps are passed to a Handler the caller
 * supplies as messages, and a photo tap opens InfoLookActivity with the whole list. The delete
 * icon appears only after isShowDelete(true). Deleting also removes the entry from the array the
 * adapter shares with the caller, then refreshes.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.my.info.InfoLookActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;

public class AdapterPhotoCard extends BaseAdapter {
    private JSONArray list;
    private Context context;
    /**
     * Only the four-argument constructor sets this. When it is true, getCount leaves out the
     * trailing add cell.
     */
    private boolean isOther = false;
    private boolean isShowDelete = false;
    private Handler handler;

    public AdapterPhotoCard(JSONArray list, Activity activity, Handler handler) {
        this.list = list;
        this.context = activity;
        this.handler = handler;
    }

    public AdapterPhotoCard(JSONArray list, Activity activity, boolean isOther, Handler handler) {
        this.list = list;
        this.context = activity;
        this.handler = handler;
        this.isOther = isOther;
    }

    @Override
    public int getCount() {
        if (isOther) {
            return list == null ? 0 : list.size();
        } else {
            // The extra slot is the add cell. For example, 3 items give a count of 4, and position
            // 3 equals list.size(), so getView draws it as the add cell. A null list gives a
            // single add cell.
            return list == null ? 1 : list.size() + 1;
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This matches the trailing slot counted by getCount, and with a null list it matches
        // every position.
        if (list == null || position == list.size()) {
            holder.im_video.setVisibility(View.GONE);
            holder.im_photo.setVisibility(View.GONE);
            holder.im_photo_add.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the delete icon's space, so add cells line up with
            // photo cells.
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.im_video_play.setVisibility(View.GONE);
        } else {
            final JSONObject object = JsonUtils.getJsonObject(list, position);
            String type = JsonUtils.getJsonString(object, "type");
            String url = JsonUtils.getJsonString(object, "pic");
            holder.im_photo_add.setVisibility(View.GONE);
            // Picture entries load the pic URL as a photo. Video entries show a thumbnail with a
            // play overlay.
            if ("pic".equals(type)) {
                LXUtils.setImage(context, LXUtils.convertUrl(url, 76, true), holder.im_photo);
                holder.im_video.setVisibility(View.GONE);
                holder.im_video_play.setVisibility(View.GONE);
                holder.im_photo.setVisibility(View.VISIBLE);
            } else if ("video".equals(type)) {
                holder.im_video.setVisibility(View.VISIBLE);
                holder.im_photo.setVisibility(View.GONE);
                holder.im_video_play.setVisibility(View.VISIBLE);
                // The thumbnail is the video URL with Constants.OSS_VIDEO_SNAPSHOT appended,
                // loaded as an image.
                LXUtils.setImage(context, url + Constants.OSS_VIDEO_SNAPSHOT, holder.im_video);
                holder.im_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // This is driven by isShowDelete(boolean), which refreshes all cards when it changes.
            if (isShowDelete) {
                holder.im_delete.setVisibility(View.VISIBLE);
            } else {
                holder.im_delete.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are set again on every bind, so each one captures the position of the item the
        // recycled view now shows.
        holder.im_photo_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // With 8 entries the add tap only shows a toast. Below that it posts
                // WHAT_PHOTO_CARD_ADD for the owner of the Handler to act on.
                if (list.size() == 8) {
                    ToastUtils.toastShort("照片或视频最多上传数量为8,请删除部分后,在执行上传操作!");
                } else {
                    handler.sendEmptyMessage(Constants.WHAT_PHOTO_CARD_ADD);
                }
            }
        });

        holder.im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The preview gets the whole list as a JSON string plus the tapped index.
                Intent intent = new Intent(context, InfoLookActivity.class);
                intent.putExtra("list", list.toString());
                intent.putExtra("index", position);
                context.startActivity(intent);
            }
        });

        holder.im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pic URL is read and sent before removal, because after the remove this
                // position would point at the next entry.
                Message message = handler.obtainMessage(Constants.WHAT_PHOTO_CARD_DELETE);
                message.obj = JsonUtils.getJsonString(JsonUtils.getJsonObject(list, position), "pic");
                handler.sendMessage(message);
                // Removing from the shared array and calling notifyDataSetChanged shrinks the
                // count and redraws the cards.
                list.remove(list.getJSONObject(position));
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.im_video)
        ImageView im_video;
        @BindView(R.id.im_delete)
        ImageView im_delete;
        @BindView(R.id.im_photo_add)
        ImageView im_photo_add;
        @BindView(R.id.im_photo)
        ImageView im_photo;
        @BindView(R.id.im_video_play)
        ImageView im_video_play;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Toggles delete mode and refreshes, so every bound card shows or hides its delete icon.
     */
    public void isShowDelete(boolean is) {
        this.isShowDelete = is;
        notifyDataSetChanged();
    }
}
