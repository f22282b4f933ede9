/*
 * Shows a list of JSON media items, each row as either a still image or an inline video player,
 * chosen by the item's "type" value. Each holder gets its own player controller when it is
 * created, and each bind then points that player at a new source. Both types read their address
 * from the "pic" key. Video addresses go through StringUtil.parseVideoUrl and then through the
 * application's proxy before reaching the player.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterVideoRv extends RecyclerView.Adapter<AdapterVideoRv.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as zero rows.
     */
    private  JSONArray list_data;

    public AdapterVideoRv(JSONArray datas, Context context) {
        list_data = datas;
        this.context = context;
    }

    @Override
    public AdapterVideoRv.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_layout_info_look, viewGroup, false);
        ViewHolder holder = new ViewHolder(viewHolder);
        // One controller per holder, made here rather than in onBindViewHolder, so a recycled row
        // reuses its controller instead of getting a new one on every bind.
        TxVideoPlayerController controller = new TxVideoPlayerController(context);
        holder.setController(controller);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = list_data.getJSONObject(position);
        String type = item.getString("type");
        if ("pic".equals(type)) {
            LXUtils.setImage(context, item.getString("pic"), holder.iv_thumb);
            // Both branches set the visibility of both views, because a holder may be recycled
            // from a row of the other type.
            holder.ll_video.setVisibility(View.GONE);
            holder.iv_thumb.setVisibility(View.VISIBLE);
        } else if ("video".equals(type)) {
            // The address is parsed first and then rewritten to the proxy's address, and the
            // player loads the proxy address.
            String videoUrl = StringUtil.parseVideoUrl(item.getString("pic"));
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(videoUrl);
            holder.video_view_nice.setUp(proxyUrl, null);
            holder.ll_video.setVisibility(View.VISIBLE);
            holder.iv_thumb.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in the new array and redraws every row; passing null empties the list.
     */
    public void setData(JSONArray datas) {
        list_data = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list_data == null ? 0 : list_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;
        ImageView iv_play;
        public LinearLayout ll_video;
        RelativeLayout rl_root;
        public NiceVideoPlayer video_view_nice;
        public TxVideoPlayerController mController;

        public ViewHolder(View paramView) {
            super(paramView);
            iv_thumb = (ImageView) paramView.findViewById(R.id.img_thumb);
            iv_play = (ImageView) paramView.findViewById(R.id.img_play);
            this.ll_video = (LinearLayout) paramView.findViewById(R.id.ll_video);
            rl_root = (RelativeLayout) paramView.findViewById(R.id.root_view);
            video_view_nice = (NiceVideoPlayer) paramView.findViewById(R.id.video_view_nice);
        }

        /**
         * Must run before bindData, because bindData calls mController.setTitle and a null
         * controller throws there.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            video_view_nice.setController(mController);
        }

        /**
         * Clears the controller title, then loads the given address through the same proxy as
         * onBindViewHolder, but without the parseVideoUrl step.
         */
        public void bindData(String data) {
            mController.setTitle("");
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(data);
            video_view_nice.setUp(proxyUrl, null);
        }
    }
}
