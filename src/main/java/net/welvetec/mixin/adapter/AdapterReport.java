/*
 * Shows the photos attached to a report as a grid of thumbnails, built from a JSON array of image
 * URLs. Each cell shows a scaled thumbnail. Tapping it opens a full-screen preview at that index,
 * and the delete icon removes the entry and redraws.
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

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

/**
 * 举报照片
 */
public class AdapterReport extends RecyclerView.Adapter<AdapterReport.ViewHolder> {

	private Context context;

	private JSONArray list;

	private Handler handler;

	public AdapterReport(JSONArray list, Activity activity, Handler handler) {
		// The caller's array is kept without copying, so deleting a photo here also changes the
		// caller's list.
		this.list = list;
		this.context = activity;
		this.handler = handler;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_layout_photo_report, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final AdapterReport.ViewHolder holder, final int position) {

		// Every cell is shown as a photo and the add-photo icon is always hidden.
		holder.addPhotoIcon.setVisibility(View.GONE);
		holder.photoImage.setVisibility(View.VISIBLE);

		String url = JsonUtils.getJsonString(list, position);
		url = LXUtils.convertUrl(url, 58, true);

		LXUtils.setImage(this.context, url, holder.photoImage);

		// 图片全屏
		ArrayList<String> photos = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			photos.add(list.getString(i));
		}

		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the first entry equal to the one at this position, then redraws all
				// cells so the positions held by the remaining cells are bound again.
				list.remove(list.get(position));
				notifyDataSetChanged();
			}
		});

		holder.photoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast holds because the constructor only takes an Activity. The preview opens
				// on the tapped index and has its own delete button turned off.
				PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start((Activity) context);
			}
		});

	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView deleteIcon;
		ImageView photoImage;
		ImageView addPhotoIcon;

		public ViewHolder(View itemView) {
			super(itemView);
			deleteIcon = (ImageView) itemView.findViewById(R.id.im_delete);
			photoImage = (ImageView) itemView.findViewById(R.id.im_photo);
			addPhotoIcon = (ImageView) itemView.findViewById(R.id.im_photo_add);
		}
	}
}
