/*
 * Shows a mixed feed of pictures and videos: each JSON item's "type" decides which view in the row
 * is visible, and its "pic" field holds the image or video address. A TxVideoPlayerController is
 * made once per holder, when the holder is created, and attached to that holder's NiceVideoPlayer,
 * so a rebind only changes the source. Video addresses pass through StringUtil.parseVideoUrl and
 * then the application's proxy before the player is set up.
 */
package net.welvetec.mixin.adapter;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterVideoRv extends RecyclerView.Adapter<AdapterVideoRv.ViewHolder> {

    private JSONArray list_data;
    private Context context;

    public AdapterVideoRv(JSONArray list_data, Context context) {
        this.list_data = list_data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_info_look, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        //初始化自定义的播放器控制器
        TxVideoPlayerController mController = new TxVideoPlayerController(context);
        // The controller is made here, once per holder, rather than in onBindViewHolder, so a
        // recycled holder keeps the same controller instead of getting a new one on each bind.
        viewHolder.setController(mController);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        JSONObject object = JsonUtils.getJsonObject(list_data, position);
        String type = JsonUtils.getJsonString(object, "type");
        String pic  = JsonUtils.getJsonString(object, "pic");
        // A type other than "pic" or "video" changes nothing, so the row keeps whatever visibility
        // it had from an earlier bind.
        if ("pic".equals(type)){
            // The image is requested at the full width held by LXApplication, and then the video
            // area is hidden.
            LXUtils.setImage(context, LXUtils.convertUrl(pic, LXApplication.getInstance().width, false), holder.thumbImage);
            holder.ll_video.setVisibility(View.GONE);
            holder.thumbImage.setVisibility(View.VISIBLE);
        }else if ("video".equals(type)){
            // The raw value is first parsed by StringUtil.parseVideoUrl, and the proxy then maps
            // the result to the address the player loads.
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(StringUtil.parseVideoUrl(pic));
            holder.video_view_nice.setUp(proxyUrl, null);
            holder.ll_video.setVisibility(View.VISIBLE);
            holder.thumbImage.setVisibility(View.GONE);
        }
    }

    public void setData(JSONArray data){
        this.list_data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list_data == null ? 0 : list_data.size();
    }


    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage, playImage;
        public LinearLayout ll_video;
        public TxVideoPlayerController mController;
        public NiceVideoPlayer video_view_nice;
        RelativeLayout rootView;

        public ViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
            playImage = (ImageView) view.findViewById(R.id.img_play);
            ll_video =  (LinearLayout) view.findViewById(R.id.ll_video);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);

            video_view_nice = (NiceVideoPlayer) view.findViewById(R.id.video_view_nice);
        }

        /**
         * Must be called before bindData, because bindData sets the title on mController, which
         * stays null until this runs.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            video_view_nice.setController(mController);
        }

        public void bindData(String url) {
            mController.setTitle("");

            // Unlike onBindViewHolder, this passes the url to the proxy as it is, without
            // StringUtil.parseVideoUrl.
            String proxyUrl = LXApplication.getProxy(context).getProxyUrl(url);

            video_view_nice.setUp(proxyUrl, null);
        }
    }

}
